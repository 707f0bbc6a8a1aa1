import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuitTest {
	@Test
	public void quitAsksThenEndsTheLoop() throws Exception {
		MenusTest.skipStartUp();
		MenusTest.choose(10); // Quit
		Emulator.waitForScreen(16);
		MenusTest.choose(0); // Yes
		Emulator.waitFor(() -> GameMIDlet.instance.quit);
		// The frame clock of DCWet (context[3][4]) no longer moves.
		int[] clock = (int[]) MenusTest.context()[3];
		Thread.sleep(200);
		int stopped = clock[4];
		Thread.sleep(300);
		assertEquals(stopped, clock[4]);
	}
}
