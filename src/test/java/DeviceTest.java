import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class DeviceTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void textsAreReadByIdAndFilled() {
		assertEquals("en", d.a_8(100));
		assertEquals("Level 3 completed!", d.a(d.a_8(82), new String[]{d.a_8(54)}));
	}

	@Test
	public void propertiesComeFromTheJad() {
		assertEquals("none", d.c_4(2));
		assertNull(d.c_4(3));
	}

	@Test
	public void aRecordIsSavedAndReadBack() {
		assertNull(d.a("test"));
		d.a("test", new byte[]{1, 2, 3}, 0);
		assertArrayEquals(new byte[]{1, 2, 3}, d.a("test"));
	}

	@Test
	public void keysMapToTheKeypadDigitsTheGameTests() {
		Canvas canvas = c.a_6.canvas;
		assertEquals(52, d.a_7(canvas.getKeyCode(Canvas.LEFT)));
		assertEquals(56, d.a_7(canvas.getKeyCode(Canvas.DOWN)));
		assertEquals(53, d.a_7(canvas.getKeyCode(Canvas.FIRE)));
		assertEquals(48, d.a_7(Canvas.KEY_NUM0));
	}
}
