import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's headless host, as the phone does, and reads what it paints. */
final class Emulator {
	private Emulator() {
	}

	static c start() throws Exception {
		if(c.a_6 == null) {
			Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "DCWet", "--propertiesjad",
					"target/DCWet.jad"});
		}
		waitFor(new Condition() {
			public boolean holds() {
				return c.a_6 != null;
			}
		});
		return c.a_6;
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(Condition condition) throws InterruptedException {
		long until = System.currentTimeMillis() + 10000;
		while(!condition.holds()) {
			if(System.currentTimeMillis() > until) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(2);
		}
	}

	/** Paints the whole screen as the canvas does, off screen, and answers its pixels. */
	static int[] paint(c game, int width, int height) {
		Image image = Image.createImage(width, height);
		game.a(image.getGraphics());
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
