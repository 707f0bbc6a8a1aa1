/*
 * Checks Device's helpers once the game runs in the emulator: texts read by id and filled in,
 * properties from the JAD, a record saved and read back, and keys mapped to keypad digits.
 */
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
		assertEquals("en", Device.text(100));
		assertEquals("Level 3 completed!", Device.format(Device.text(82), new String[]{Device.text(54)}));
	}

	@Test
	public void propertiesComeFromTheJad() {
		assertEquals("none", Device.property(2));
		assertNull(Device.property(3));
	}

	@Test
	public void aRecordIsSavedAndReadBack() {
		// A record never saved loads as null; after a save, the same bytes come back.
		assertNull(Device.load("test"));
		Device.save("test", new byte[]{1, 2, 3}, 0);
		assertArrayEquals(new byte[]{1, 2, 3}, Device.load("test"));
	}

	@Test
	public void keysMapToTheKeypadDigitsTheGameTests() {
		Canvas canvas = GameMIDlet.instance.canvas;
		// Each answer is a digit's character code: 52 is '4' for left, 56 '8' for down, 53 '5' for
		// fire, and 48 '0', which KEY_NUM0 already is.
		assertEquals(52, Device.keyDigit(canvas.getKeyCode(Canvas.LEFT)));
		assertEquals(56, Device.keyDigit(canvas.getKeyCode(Canvas.DOWN)));
		assertEquals(53, Device.keyDigit(canvas.getKeyCode(Canvas.FIRE)));
		assertEquals(48, Device.keyDigit(Canvas.KEY_NUM0));
	}
}
