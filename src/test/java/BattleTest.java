import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The battle (screen 27) on the levels of 65543, reached through the menus as a player does. A
 * battle is DCWet's context[12]: [4] its state ([3] the phase, [4] whose turn), [6] its units,
 * [9] the map, [11] the unit whose turn it is. A unit's ints: [0] type, [1] must fall, [3] x,
 * [4] y, [9] mode, [14] health. The tests run in the order of their names: the win, last, opens
 * level 1 and ends level 0's intro.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	private static final int PAUSE = -6; // the left soft key, where the battle shows 9

	@BeforeClass
	public static void start() throws Exception {
		MenusTest.skipStartUp();
	}

	static Object[] battle() throws Exception {
		return (Object[]) MenusTest.context()[12];
	}

	static int[] state() throws Exception {
		return (int[]) battle()[4];
	}

	static int[] ints(Object unit) {
		return (int[]) ((Object[]) unit)[1];
	}

	static Object[] unit(int type, int n) throws Exception {
		Vector units = (Vector) battle()[6];
		for(int at = 0; at < units.size(); at++) {
			if(ints(units.elementAt(at))[0] == type && n-- == 0) {
				return (Object[]) units.elementAt(at);
			}
		}
		return null;
	}

	static String describe() throws Exception {
		StringBuffer out = new StringBuffer();
		Vector units = (Vector) battle()[6];
		for(int at = 0; at < units.size(); at++) {
			int[] u = ints(units.elementAt(at));
			out.append(" " + u[0] + "/" + u[9] + "/" + u[14] + (units.elementAt(at) == battle()[11] ? "*" : ""));
		}
		return out.toString();
	}

	/** Waits, for up to 20 s, until the unit of the given type has the turn and may throw. */
	static void waitForTurn(final int type) throws Exception {
		long until = System.currentTimeMillis() + 20000;
		while(!(state()[3] == 13 && battle()[11] != null && ints(battle()[11])[0] == type
				&& ints(battle()[11])[9] <= 1)) {
			if(System.currentTimeMillis() >= until) { // described only then: the game changes its units meanwhile
				fail("no turn of type " + type + ": screen " + Emulator.screen() + ", phase " + state()[3] + ", units "
						+ describe());
			}
			Thread.sleep(10);
		}
	}

	/** From the main menu: Play, Select level, the level, past its intro to the player's turn. */
	static void startLevel(int level) throws Exception {
		MenusTest.choose(3);
		Emulator.waitForScreen(10);
		MenusTest.choose(2);
		Emulator.waitForScreen(11);
		MenusTest.choose(level);
		closeIntro();
	}

	// The intro shows on level 0 until its first win, and in two-player mode.
	static void closeIntro() throws Exception {
		Emulator.waitFor(() -> Emulator.screen() == 32 || Emulator.screen() == 27 && state()[3] % 100 > 0);
		if(Emulator.screen() == 32) {
			Emulator.waitForScreen(32);
			Emulator.press(Canvas.FIRE);
			Emulator.waitForScreen(27);
		}
		waitForTurn(1);
	}

	/** Throws at an angle (a full turn is 1024, 0 to the right) with a charge of 0 to 1024. */
	static void fire(int angle, int charge) throws Exception {
		((int[]) battle()[0])[state()[4]] = angle;
		state()[7] = 2000 + (charge * 22000 >> 10); // the power the held key would give
		Emulator.field(DCWet.class, "charge").setInt(null, charge); // the key is up: the unit throws
	}

	static void pauseToMainMenu() throws Exception {
		Emulator.press(PAUSE);
		Emulator.waitForScreen(7);
		MenusTest.choose(5);
		Emulator.waitForScreen(0);
	}

	@Test
	public void aLevelLoadsIntoItsMapAndUnitsAndTheCameraPansToThePlayer() throws Exception {
		MenusTest.choose(3);
		Emulator.waitForScreen(10);
		MenusTest.choose(1); // Continue: the unlocked level, 0
		Emulator.waitForScreen(32); // its intro
		assertEquals(0, state()[16]);
		byte[][] map = (byte[][]) battle()[9];
		assertEquals(28, map.length); // rows, the bottom one first
		assertEquals(40, map[0].length);
		assertEquals(1, map[0][0]);
		assertEquals(0, map[27][39]);
		assertEquals(3, ((Vector) battle()[6]).size());
		assertEquals(0, ints(unit(1, 0))[1]);
		assertEquals(1, ints(unit(2, 0))[1]); // the thrower must fall
		assertEquals(5 << 16 | 0x8000, ints(unit(1, 0))[3]); // column 5, at its middle
		assertEquals(8 << 16, ints(unit(1, 0))[4]); // on the ground, 8 rows high
		assertNotNull(unit(45, 0));
		Vector scrolls = new Vector();
		Emulator.press(Canvas.FIRE); // the intro closes
		long until = System.currentTimeMillis() + 15000;
		while(state()[3] != 13 && System.currentTimeMillis() < until) {
			Integer scroll = new Integer(state()[12]);
			if(!scrolls.contains(scroll)) {
				scrolls.addElement(scroll);
			}
			Thread.sleep(5);
		}
		waitForTurn(1);
		assertSame(unit(1, 0), battle()[11]);
		assertTrue("the camera stood still: " + scrolls, scrolls.size() > 3);
		int player = (ints(unit(1, 0))[3] * 8 >> 16) - state()[12]; // on the screen
		assertTrue(player >= 0 && player < Device.width());

		// On a view 240 wide and 320 high, the camera follows a unit that comes within 2/5 of the
		// height, 128 pixels, of the top: 108 pixels down, it scrolls by (128 - 108) * 255 >> 11.
		Object[] view = battle().clone();
		int[] viewState = state().clone();
		view[4] = viewState;
		viewState[3] = 0;
		viewState[12] = 0;
		viewState[13] = 20;
		viewState[14] = 240;
		viewState[15] = 320;
		int[] followed = new int[26];
		followed[3] = (120 << 16) / 8; // the middle of the width, 8 pixels a tile
		followed[4] = (320 + 20 - 108 << 16) / 8; // 108 pixels from the top
		followed[11] = 2; // faces neither way
		Emulator.call("updateCamera", new Class<?>[]{Object[].class, Object[].class}, view, new Object[]{null, followed});
		assertEquals(22, viewState[13]);
		assertEquals(0, viewState[12]);
		pauseToMainMenu();
	}

	@Test
	public void aThrowWithAGivenAngleAndPowerFliesLandsAndHurtsWhatItHits() throws Exception {
		startLevel(0);
		final Object[] thrower = unit(2, 0);
		final int x = ints(thrower)[3];
		fire(128, 800);
		Emulator.waitFor(() -> unit(101, 0) != null);
		Object[] shot = unit(101, 0);
		int top = 0;
		int lastX = 0;
		while(ints(shot)[9] != 5 && unit(101, 0) != null) {
			top = Math.max(top, ints(shot)[4]);
			assertTrue(ints(shot)[3] >= lastX); // thrown to the right
			lastX = ints(shot)[3];
			Thread.sleep(5);
		}
		assertTrue(top > 10 << 16); // up in an arc, and down onto the thrower
		assertTrue(lastX > 19 << 16);
		Emulator.waitFor(() -> ints(thrower)[14] <= 600 && ints(thrower)[3] > x); // hurt and pushed away
		assertSame(unit(1, 0), thrower[3]); // it now has the player for its target
		pauseToMainMenu();
	}

	@Test
	public void anEnemysTurnEndsInAThrowAtThePlayer() throws Exception {
		startLevel(0);
		fire(128, 800); // a hit wakes the thrower
		final Object[] thrower = unit(2, 0);
		waitForTurn(2);
		Emulator.waitFor(() -> ints(thrower)[9] == 2); // it takes aim
		Emulator.waitFor(() -> unit(101, 0) != null);
		assertSame(thrower, unit(101, 0)[2]);
		waitForTurn(1);
		assertSame(unit(1, 0), battle()[11]);
		pauseToMainMenu();
	}

	@Test
	public void losingTheOnlyPlayerLeadsToTheLossScreen() throws Exception {
		startLevel(0);
		final Object[] player = unit(1, 0);
		int right = GameMIDlet.instance.canvas.getKeyCode(Canvas.RIGHT);
		GameMIDlet.instance.canvas.keyPressed(right); // walks on while the key is held
		Emulator.waitFor(() -> ints(player)[3] > 13 << 16); // past the health, left alone at full health
		ints(player)[14] = 1; // the next blow is the last
		Emulator.waitFor(() -> ints(player)[14] == 0); // running into the thrower hurts
		GameMIDlet.instance.canvas.keyReleased(right);
		Emulator.waitForScreen(8);
		assertEquals(4, state()[3]);
		MenusTest.choose(1); // Main menu
		Emulator.waitForScreen(0);
	}

	@Test
	public void theLastPlayerStandingIsNamed() throws Exception {
		MenusTest.choose(3);
		Emulator.waitForScreen(10);
		MenusTest.choose(3); // Two players
		Emulator.waitForScreen(13);
		MenusTest.choose(0); // Start, with 2 players
		Emulator.waitForScreen(12);
		MenusTest.choose(0); // map 10
		closeIntro();
		assertEquals(2, state()[17]);
		assertEquals(10, state()[16]);
		assertEquals(null, unit(1, 2)); // players 3 and 4 are left out
		assertSame(unit(1, 0), battle()[11]);
		ints(unit(1, 1))[14] = 1;
		fire(128, 880); // over the hill, onto player 2
		Emulator.waitForScreen(15);
		assertEquals(Device.format(Device.text(44), new String[]{Device.text(66)}), Emulator.field(View.class, "title").get(MenusTest.view()));
		MenusTest.choose(1);
		Emulator.waitForScreen(0);
	}

	@Test
	public void thePauseSoftKeyLeadsToThePauseMenuAndContinueReturnsToTheBattleAsItWas() throws Exception {
		startLevel(0);
		Vector units = (Vector) battle()[6];
		int[] before = ints(unit(1, 0)).clone();
		int clock = state()[8];
		Emulator.press(PAUSE);
		Emulator.waitForScreen(7);
		Thread.sleep(300);
		assertEquals(clock, state()[8], 100); // the battle stands still
		MenusTest.choose(0); // Continue
		Emulator.waitForScreen(27);
		assertSame(units, battle()[6]);
		assertEquals(13, state()[3]);
		assertEquals(before[3], ints(unit(1, 0))[3]);
		assertEquals(before[14], ints(unit(1, 0))[14]);
		GameMIDlet.instance.canvas.hideNotify(); // as when a call comes in
		Emulator.waitForScreen(7);
		MenusTest.choose(5); // Main menu
		Emulator.waitForScreen(0);
	}

	@Test
	public void winningSavesTheProgressAndOpensTheNextLevel() throws Exception {
		startLevel(0);
		ints(unit(2, 0))[14] = 1; // one hit is enough
		fire(128, 800);
		Emulator.waitForScreen(14);
		byte[] saved = Device.load("wetdata"); // what the game reads when it starts again
		assertEquals(1, saved[1]); // the unlocked level
		assertEquals(1, saved[2]); // wins of level 0
		MenusTest.choose(5); // Main menu
		Emulator.waitForScreen(0);
		startLevel(1); // no longer locked
		assertEquals(1, state()[16]);
		pauseToMainMenu();
	}
}
