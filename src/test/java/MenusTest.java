import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menus of the screen table (65542), played as a player does from the main menu. */
public class MenusTest {
	// The soft keys' key codes: left (select) and right (back).
	static final int BACK = -7;

	@BeforeClass
	public static void start() throws Exception {
		skipStartUp();
	}

	/** Starts the game, skips the timed screens and answers yes to the sound question (53). */
	static void skipStartUp() throws Exception {
		Emulator.start();
		Emulator.waitForScreen(19);
		Emulator.press(Canvas.FIRE);
		Emulator.waitForScreen(20);
		Emulator.press(Canvas.FIRE);
		Emulator.waitForScreen(1);
		choose(0);
		Emulator.waitForScreen(0);
	}

	static View view() throws Exception {
		return (View) Emulator.scene()[11];
	}

	/** Moves down to an item of the view shown, and chooses it. */
	static void choose(int item) throws Exception {
		for(int n = 0; n < 20 && view().getSelected() != item; n++) {
			Emulator.press(Canvas.DOWN);
		}
		assertEquals(item, view().getSelected());
		Emulator.press(Canvas.FIRE);
	}

	static Object[] context() throws Exception {
		return (Object[]) Emulator.scene()[16];
	}

	@Test
	public void anEntryLeadsWhereItsLinkSaysAndBackReturnsWithTheSelection() throws Exception {
		choose(3); // Play
		Emulator.waitForScreen(10);
		choose(3); // Two players
		Emulator.waitForScreen(13);
		Emulator.press(BACK);
		Emulator.waitForScreen(10);
		assertEquals(3, view().getSelected());
		Emulator.press(BACK);
		Emulator.waitForScreen(0);
		assertEquals(3, view().getSelected());

		// On the play screen every link also runs the level choice; one that picks no level (7,
		// help) only moves on.
		choose(3);
		Emulator.waitForScreen(10);
		Emulator.call("followLink", new Class<?>[]{Object[].class, int.class}, Emulator.scene(), 7);
		Emulator.waitForScreen(3);
		assertEquals(-1, ((int[]) ((Object[]) context()[12])[4])[16]);
		Emulator.press(BACK);
		Emulator.waitForScreen(10);
		Emulator.press(BACK);
		Emulator.waitForScreen(0);
	}

	@Test
	public void aLockedLevelCannotBeChosen() throws Exception {
		choose(3); // Play
		Emulator.waitForScreen(10);
		choose(2); // Select level
		Emulator.waitForScreen(11);
		choose(1); // level 1, locked
		Thread.sleep(500);
		assertEquals(11, Emulator.screen());
		Emulator.press(BACK);
		Emulator.waitForScreen(10);
		Emulator.press(BACK);
		Emulator.waitForScreen(0);
	}

	/** The music Device plays (its field music), or null. */
	static Player music() throws Exception {
		return (Player) Emulator.field(Device.class, "music").get(null);
	}

	/** The players MicroEmulator holds: made and not closed. */
	static List<Object> players() throws Exception {
		return Arrays.asList(((ArrayList<?>) Emulator.field(MIDletBridge.class, "players").get(null)).toArray());
	}

	/** Waits until the music is other than before, and answers it. */
	static Player waitForMusic(Player before) throws Exception {
		Emulator.waitFor(() -> music() != null && music() != before);
		return music();
	}

	@Test
	public void theSoundOptionsSetTheSoundLevelAndTheMusic() throws Exception {
		assertEquals(3, Device.soundLevel()); // the start-up answer was yes
		Player menuMusic = waitForMusic(null); // 65539
		assertEquals(Player.STARTED, menuMusic.getState());
		choose(3); // Play
		Emulator.waitForScreen(10);
		choose(1); // Continue: level 0, its intro, the battle
		Emulator.waitForScreen(32);
		assertEquals(Player.STARTED, waitForMusic(menuMusic).getState());
		assertEquals(65541, ((int[]) context()[3])[2]);
		assertEquals(Player.CLOSED, menuMusic.getState());
		Emulator.press(Canvas.FIRE);
		Emulator.waitForScreen(27);
		Emulator.press(-6); // pause
		Emulator.waitForScreen(7);
		Emulator.waitFor(() -> music() == null);
		assertEquals(1, view().getOption(3)); // shown as on
		choose(3);
		Emulator.press(Canvas.RIGHT);
		Emulator.press(Canvas.FIRE); // 17
		Emulator.waitFor(() -> Device.soundLevel() == 0);
		choose(5); // Main menu
		Emulator.waitForScreen(0);
		Emulator.waitFor(() -> ((int[]) context()[3])[2] == 65539);
		assertNull(music()); // none while sound is off
		choose(6); // Options
		Emulator.waitForScreen(2);
		assertEquals(0, view().getOption(0)); // shown as off
		List<Object> made = players();
		Emulator.press(Canvas.FIRE); // 48, off
		assertTrue(made.containsAll(players())); // no sound while sound is off
		Emulator.press(Canvas.RIGHT);
		Emulator.press(Canvas.FIRE); // 48, on
		Emulator.waitFor(() -> !made.containsAll(players())); // a new player: 65540
		assertEquals(3, Device.soundLevel());
		Emulator.press(BACK);
		Emulator.waitForScreen(0);
		assertEquals(Player.STARTED, waitForMusic(null).getState());
	}

	@Test
	public void resetClearsTheSavedProgress() throws Exception {
		Object[] context = context();
		((int[]) context[3])[3] = 4;
		((int[]) context[0])[2] = 3;
		((String[]) ((Object[]) context[12])[5])[1] = "Ann";
		Device.save("wetdata", new byte[]{0, 4, 1, 2, 3}, 0);
		choose(6); // Options
		Emulator.waitForScreen(2);
		choose(5); // Reset progress
		Emulator.waitForScreen(17);
		choose(0); // Yes
		Emulator.waitForScreen(0);
		DataInputStream saved = new DataInputStream(new ByteArrayInputStream(Device.load("wetdata")));
		saved.read();
		assertEquals(0, saved.read()); // the unlocked level
		for(int level = 0; level < 10; level++) {
			assertEquals(0, saved.read()); // its wins
		}
		saved.skip(((int[]) context[1]).length);
		for(int player = 0; player < 4; player++) {
			assertEquals(Device.text(66 + player), saved.readUTF());
		}
		assertEquals(0, ((int[]) context()[3])[3]);
	}
}
