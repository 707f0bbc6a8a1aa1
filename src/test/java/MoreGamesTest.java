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
		String tail = "&aid=APP_ID&clk=0&car=" + property("DCWet-Carrier") + "&lng=" + Device.text(100);
		assertEquals(links[0] + tail, MoreGames.gameUrls[0]);
		assertEquals(links[1] + tail, MoreGames.gameUrls[1]);

		// Paging wraps at both ends.
		assertTrue(MoreGames.gameCount >= 2);
		Emulator.press(Canvas.LEFT);
		waitForShown(MoreGames.gameCount - 1);
		Emulator.press(Canvas.RIGHT);
		waitForShown(0);
		for(int n = 1; n <= MoreGames.gameCount; n++) {
			Emulator.press(Canvas.RIGHT);
			waitForShown(n % MoreGames.gameCount);
		}
		Emulator.press(Canvas.RIGHT);
		waitForShown(1);

		// The open key shows the chosen link and asks the MIDlet to open it.
		Emulator.press(LEFT_SOFT);
		waitForShown(-2);
		assertEquals(MoreGames.gameUrls[1], MoreGames.chosenUrl);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !requests.isEmpty();
			}
		});
		assertTrue(requests.toString(), ((String) requests.firstElement()).endsWith(MoreGames.gameUrls[1]));

		// Back returns to the game, then leaves: b lets go of its views and arrows.
		Emulator.press(RIGHT_SOFT);
		waitForShown(1);
		Emulator.press(RIGHT_SOFT);
		Emulator.waitForScreen(0);
		assertNull(MoreGames.shownView);
		assertNull(MoreGames.gameViews);
		assertNull(MoreGames.noGamesView);
		assertNull(MoreGames.linkView);
		assertNull(MoreGames.leftArrow);
		assertNull(MoreGames.rightArrow);
		assertEquals(0, MoreGames.wanted);
		assertEquals(1, requests.size());
	}

	// Waits until the view for index n is shown.
	private static void waitForShown(final int n) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				View view = n >= 0 ? (MoreGames.gameViews == null ? null : MoreGames.gameViews[n]) : n == -1 ? MoreGames.noGamesView : MoreGames.linkView;
				return MoreGames.shown == n && view != null && MoreGames.shownView == view;
			}
		});
		assertSame(n >= 0 ? MoreGames.gameViews[n] : MoreGames.linkView, MoreGames.shownView);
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
