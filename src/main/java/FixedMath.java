/**
 * Fixed-point maths. A full turn is 1024 and results are scaled by 1024, so sin(256) is 1024: 256
 * points up.
 */
public class FixedMath {
	// Sine of each angle in one turn.
	private static final int[] SINE = new int[1024];

	static {
		for(int angle = 0; angle < 1024; angle++) {
			SINE[angle] = (int) Math.floor(Math.sin(angle * Math.PI / 512) * 1024 + 0.5);
		}
	}

	static int sin(int angle) {
		return SINE[angle & 1023];
	}

	static int cos(int angle) {
		return SINE[(angle + 256) & 1023];
	}

	/** Blends two 0xRRGGBB colours, t from 0 (all from) to 255 (all to). */
	static int blend(int from, int to, int t) {
		int colour = 0;
		for(int shift = 0; shift <= 16; shift += 8) {
			int low = from >> shift & 0xff;
			int high = to >> shift & 0xff;
			colour |= (low + (high - low) * t / 255) << shift;
		}
		return colour;
	}
}
