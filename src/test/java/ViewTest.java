/*
 * Builds one View the way a record would set it up, then drives it through keyEvent and reads the
 * result through update, getSelected and getOption. update answers a pair once per choice and null
 * after that. The class also checks text wrapping and Animation timing, looping and copying.
 */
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
		// The one style array is later passed three times to setStyles and used by wrap and
		// textWidth, so all widths below come from this monospace font.
		View.makeStyle(style, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, -1);
		// Soft key ids 70 and 71 are registered here so view() can place them and the tests can
		// send them to keyEvent.
		Device.addSoftKey(70, 17, null, 0);
		Device.addSoftKey(71, 17, null, 2);
	}

	// A view as DCWet's builder makes it from a record: title, soft keys, an entry with link 7, a
	// paragraph, an entry with options and link 8, a locked entry with link 9.
	private static View view() {
		View view = new View();
		view.setLayout(0, 4, 0);
		view.setStyle(0);
		view.setTitle("Title", (Image) null, 1);
		view.setSoftKey(70, 0);
		view.setSoftKey(71, 1);
		view.setItem(0, 0, "Play", (Image[]) null, 7);
		view.setItem(1, 1, "Some words to read", (Image[]) null, -1);
		view.setOptionItem(2, "Sound", (Image[]) null, new String[]{"Off", "On"}, null, 8);
		// Entry 3 is locked before it is filled; aLockedEntryCannotBeChosen relies on this.
		view.lock(3);
		view.setItem(3, 0, "Locked", (Image[]) null, 9);
		view.setStyles(style, style, style);
		view.setBounds(0, 0, 176, 208);
		view.select(0);
		view.show();
		return view;
	}

	private static int key(int action) {
		return GameMIDlet.instance.canvas.getKeyCode(action);
	}

	@Test
	public void movingAndChoosingAnswersTheEntrysLink() {
		View view = view();
		// From entry 0, DOWN lands on 2 and passes over the paragraph at 1, whose link is -1.
		view.keyEvent(key(Canvas.DOWN), 0);
		assertEquals(2, view.getSelected());
		assertNull(view.update(20));
		view.keyEvent(key(Canvas.FIRE), 0);
		// The first value is 1 for an entry's link, and 0 for a soft key id (see
		// aSoftKeyAnswersItsId); the next update answers null again.
		assertArrayEquals(new int[]{1, 8}, view.update(20));
		assertNull(view.update(20));
		// From 2, UP goes to 0 and then wraps round to 3; DOWN from 3 wraps back to 0.
		view.keyEvent(key(Canvas.UP), 0);
		view.keyEvent(key(Canvas.UP), 0);
		assertEquals(3, view.getSelected());
		view.keyEvent(key(Canvas.DOWN), 0);
		assertEquals(0, view.getSelected());
		// Soft key 70, sent with 3 as the second argument, chooses the selected entry and so
		// answers its link 7.
		view.keyEvent(70, 3);
		assertArrayEquals(new int[]{1, 7}, view.update(20));
	}

	@Test
	public void aSoftKeyAnswersItsId() {
		View view = view();
		view.keyEvent(71, 3);
		assertArrayEquals(new int[]{0, 71}, view.update(20));
	}

	@Test
	public void aLockedEntryCannotBeChosen() {
		View view = view();
		view.select(3);
		view.keyEvent(key(Canvas.FIRE), 0);
		assertNull(view.update(20));
	}

	@Test
	public void optionsChangeWithLeftAndRight() {
		View view = view();
		view.select(2);
		view.keyEvent(key(Canvas.RIGHT), 0);
		assertEquals(1, view.getOption(2));
		view.keyEvent(key(Canvas.RIGHT), 0);
		assertEquals(0, view.getOption(2));
		view.keyEvent(key(Canvas.LEFT), 0);
		assertEquals(1, view.getOption(2));
	}

	@Test
	public void textWrapsAtTheWidth() {
		// The width fits "one two" exactly, so "three" moves to a new line, and the newline starts
		// "four" on its own line.
		String[] lines = View.wrap("one two three\nfour", style, View.textWidth(style, "one two"));
		assertArrayEquals(new String[]{"one two", "three", "four"}, lines);
	}

	@Test
	public void anAnimationEndsOnItsLastFrameUnlessItLoops() {
		// Two frames of 100 ms, as Animation.load(id, now) answers the data of an animation resource.
		short[][] data = {{9, 4, 12, 8, 12, 2, 100, 0, 0, 8, 12, 100, 0, 0, 8, 12}};
		Animation once = new Animation(data, false);
		Animation looping = new Animation(data, true);
		once.advance(150);
		looping.advance(150);
		assertFalse(once.hasEnded());
		assertFalse(looping.hasEnded());
		// At 210 ms in total, both have passed the two 100 ms frames.
		once.advance(60);
		looping.advance(60);
		// Both have played their round; only the looping one starts again.
		assertTrue(once.hasEnded());
		assertTrue(looping.hasEnded());
		assertEquals(4 + 7, once.frameAt);
		assertEquals(4, looping.frameAt);
		// A copy taken from the ended animation has not ended itself and keeps the same data, as
		// shorts[2] shows; it ends only after its own 210 ms.
		Animation copy = new Animation();
		once.copyTo(copy);
		assertFalse(copy.hasEnded());
		assertEquals(8, copy.shorts[2]);
		copy.advance(210);
		assertTrue(copy.hasEnded());
	}
}
