import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless host, as the phone does, presses keys on its canvas
 * and reads what it shows.
 */
final class Emulator {
	private Emulator() {
	}

	static GameMIDlet start() throws Exception {
		if(GameMIDlet.instance == null) {
			Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "DCWet", "--propertiesjad",
					System.getProperty("jad")});
		}
		waitFor(new Condition() {
			public boolean holds() {
				return GameMIDlet.instance != null;
			}
		});
		return GameMIDlet.instance;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(Condition condition) throws Exception {
		long until = System.currentTimeMillis() + 15000;
		while(!condition.holds()) {
			if(System.currentTimeMillis() > until) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(2);
		}
	}

	/** Paints the whole screen as the canvas does, off screen, and answers its pixels. */
	static int[] paint(GameMIDlet game, int width, int height) {
		Image image = Image.createImage(width, height);
		game.draw(image.getGraphics());
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}

	/** A field that the game or the emulator keeps private, made accessible. */
	static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs a static method that DCWet keeps private, as its own code calls it. */
	static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = DCWet.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	/** The scene DCWet runs: its private field currentScene, or null before start-up ends. */
	static Object[] scene() throws Exception {
		return (Object[]) field(DCWet.class, "currentScene").get(GameMIDlet.instance);
	}

	/** The screen shown, -1 while none is. */
	static int screen() throws Exception {
		Object[] scene = scene();
		return scene == null ? -1 : ((int[]) scene[10])[1];
	}

	/** Waits until screen id is shown and no change is pending. */
	static void waitForScreen(final int id) throws Exception {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return screen() == id && ((int[]) scene()[10])[2] == -1;
			}
		});
	}

	/** Presses and releases a key as the player does; a game action (Canvas.UP ...) or a key code. */
	static void press(int key) throws Exception {
		GameMIDlet.Screen canvas = GameMIDlet.instance.canvas;
		int code = key >= Canvas.UP && key <= Canvas.GAME_D ? canvas.getKeyCode(key) : key;
		canvas.keyPressed(code);
		Thread.sleep(80);
		canvas.keyReleased(code);
		Thread.sleep(80);
	}
}
