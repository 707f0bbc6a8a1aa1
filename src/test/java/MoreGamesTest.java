import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The "more games" screen (23), reached from the main menu as the player does. */
public class MoreGamesTest {
	// The soft keys' key codes: left and right.
	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;

	@Test
	public void linksPagingOpeningAndLeaving() throws Exception {
		final Vector requests = new Vector();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable thrown) {
				requests.addElement(text);
			}
		});
		Emulator.start();
		// Through the splash, the legal text and the sound question to the main menu, whose
		// first entry is "More games" while they were never seen.
		while(Emulator.screen() != 0) {
			Emulator.press(Canvas.FIRE);
		}
		Emulator.waitForScreen(0);
		Emulator.press(Canvas.FIRE);
		Emulator.waitForScreen(23);
		waitForShown(0);

		// The JAD's links, with DCWet's additions.
		String[] links = split(property("DCWet-Links"), "!.!");
		assertEquals(2, links.length);
		String tail = "&aid=APP_ID&clk=0&car=" + property("DCWet-Carrier") + "&lng=" + d.a_8(100);
		assertEquals(links[0] + tail, b.a_6[0]);
		assertEquals(links[1] + tail, b.a_6[1]);

		// Paging wraps at both ends.
		assertTrue(b.f >= 2);
		Emulator.press(Canvas.LEFT);
		waitForShown(b.f - 1);
		Emulator.press(Canvas.RIGHT);
		waitForShown(0);
		for(int n = 1; n <= b.f; n++) {
			Emulator.press(Canvas.RIGHT);
			waitForShown(n % b.f);
		}
		Emulator.press(Canvas.RIGHT);
		waitForShown(1);

		// The open key shows the chosen link and asks the MIDlet to open it.
		Emulator.press(LEFT_SOFT);
		waitForShown(-2);
		assertEquals(b.a_6[1], b.a_4);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !requests.isEmpty();
			}
		});
		assertTrue(requests.toString(), ((String) requests.firstElement()).endsWith(b.a_6[1]));

		// Back returns to the game, then leaves: b lets go of its views and arrows.
		Emulator.press(RIGHT_SOFT);
		waitForShown(1);
		Emulator.press(RIGHT_SOFT);
		Emulator.waitForScreen(0);
		assertNull(b.a);
		assertNull(b.a_3);
		assertNull(b.b_3);
		assertNull(b.c_3);
		assertNull(b.a_7);
		assertNull(b.b_4);
		assertEquals(0, b.b);
		assertEquals(1, requests.size());
	}

	// Waits until the view for index n is shown.
	private static void waitForShown(final int n) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				g view = n >= 0 ? (b.a_3 == null ? null : b.a_3[n]) : n == -1 ? b.b_3 : b.c_3;
				return b.a_5 == n && view != null && b.a == view;
			}
		});
		assertSame(n >= 0 ? b.a_3[n] : b.c_3, b.a);
	}

	private static String property(String name) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("jad")));
		try {
			for(String line; (line = in.readLine()) != null;) {
				if(line.startsWith(name + ":")) {
					return line.substring(name.length() + 1).trim();
				}
			}
		} finally {
			in.close();
		}
		throw new AssertionError("no " + name + " in the JAD");
	}

	private static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		for(int at; (at = text.indexOf(separator, start)) != -1; start = at + separator.length()) {
			parts.addElement(text.substring(start, at));
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
