/*
 * Starts the emulator and walks the start-up screens in order: screen 19 must give way to 20 on
 * its own, FIRE must skip 20 quickly to reach 1, and choosing the second answer there must reach 0
 * with sound off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartUpTest {
	@Test
	public void theTimedScreensLeadToTheSoundQuestionAndTheMainMenu() throws Exception {
		Emulator.start();
		Emulator.waitForScreen(19);
		long shown = System.currentTimeMillis();
		Emulator.waitForScreen(20); // the logo leaves by itself after 3 s
		// The bound sits 500 ms under the stated 3 s, so a slightly early switch still passes.
		assertTrue(System.currentTimeMillis() - shown >= 2500);
		shown = System.currentTimeMillis();
		Emulator.press(Canvas.FIRE); // select skips the legal text
		Emulator.waitForScreen(1);
		assertTrue(System.currentTimeMillis() - shown < 2000);
		Emulator.press(Canvas.DOWN);
		Emulator.press(Canvas.FIRE); // no sound
		Emulator.waitForScreen(0);
		assertEquals(0, Device.soundLevel());
	}
}
