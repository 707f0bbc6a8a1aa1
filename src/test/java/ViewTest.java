import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ViewTest {
	private static Object[] style = new Object[3];

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		g.a(style, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, -1);
		d.a(70, 17, null, 0);
		d.a(71, 17, null, 2);
	}

	// A view as DCWet's builder makes it from a record: title, soft keys, an entry with link 7, a
	// paragraph, an entry with options and link 8, a locked entry with link 9.
	private static g view() {
		g view = new g();
		view.a(0, 4, 0);
		view.a(0);
		view.a("Title", (Image) null, 1);
		view.a(70, 0);
		view.a(71, 1);
		view.a(0, 0, "Play", (Image[]) null, 7);
		view.a(1, 1, "Some words to read", (Image[]) null, -1);
		view.a(2, "Sound", (Image[]) null, new String[]{"Off", "On"}, null, 8);
		view.c(3);
		view.a(3, 0, "Locked", (Image[]) null, 9);
		view.b(style, style, style);
		view.a(0, 0, 176, 208);
		view.b(0);
		view.a_3();
		return view;
	}

	private static int key(int action) {
		return c.a_6.canvas.getKeyCode(action);
	}

	@Test
	public void movingAndChoosingAnswersTheEntrysLink() {
		g view = view();
		view.c(key(Canvas.DOWN), 0);
		assertEquals(2, view.b());
		assertNull(view.a_4(20));
		view.c(key(Canvas.FIRE), 0);
		assertArrayEquals(new int[]{1, 8}, view.a_4(20));
		assertNull(view.a_4(20));
		view.c(key(Canvas.UP), 0);
		view.c(key(Canvas.UP), 0);
		assertEquals(3, view.b());
		view.c(key(Canvas.DOWN), 0);
		assertEquals(0, view.b());
		view.c(70, 3);
		assertArrayEquals(new int[]{1, 7}, view.a_4(20));
	}

	@Test
	public void aSoftKeyAnswersItsId() {
		g view = view();
		view.c(71, 3);
		assertArrayEquals(new int[]{0, 71}, view.a_4(20));
	}

	@Test
	public void aLockedEntryCannotBeChosen() {
		g view = view();
		view.b(3);
		view.c(key(Canvas.FIRE), 0);
		assertNull(view.a_4(20));
	}

	@Test
	public void optionsChangeWithLeftAndRight() {
		g view = view();
		view.b(2);
		view.c(key(Canvas.RIGHT), 0);
		assertEquals(1, view.a_5(2));
		view.c(key(Canvas.RIGHT), 0);
		assertEquals(0, view.a_5(2));
		view.c(key(Canvas.LEFT), 0);
		assertEquals(1, view.a_5(2));
	}

	@Test
	public void textWrapsAtTheWidth() {
		String[] lines = g.a("one two three\nfour", style, g.a(style, "one two"));
		assertArrayEquals(new String[]{"one two", "three", "four"}, lines);
	}

	@Test
	public void anAnimationEndsOnItsLastFrameUnlessItLoops() {
		// Two frames of 100 ms, as a.a(id, now) answers the data of an animation resource.
		short[][] data = {{9, 4, 12, 8, 12, 2, 100, 0, 0, 8, 12, 100, 0, 0, 8, 12}};
		a once = new a(data, false);
		a looping = new a(data, true);
		once.a(150);
		looping.a(150);
		assertFalse(once.a_3());
		assertFalse(looping.a_3());
		once.a(60);
		looping.a(60);
		// Both have played their round; only the looping one starts again.
		assertTrue(once.a_3());
		assertTrue(looping.a_3());
		assertEquals(4 + 7, once.a_4);
		assertEquals(4, looping.a_4);
		a copy = new a();
		once.a(copy);
		assertFalse(copy.a_3());
		assertEquals(8, copy.a_3[2]);
		copy.a(210);
		assertTrue(copy.a_3());
	}
}
