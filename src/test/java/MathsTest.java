/*
 * Checks FixedMath's sine and cosine, where a full turn is 1024 and a result of 1024 stands for 1,
 * and its colour blend, which gives the first colour at weight 0 and the second at 255.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathsTest {
	@Test
	public void sineAndCosineTakeAFullTurnOf1024() {
		// 1280 and -256 give the same results as 256 and 768, so angles wrap.
		int[] angles = {0, 256, 512, 768, 1024 + 256, -256};
		int[] sines = {0, 1024, 0, -1024, 1024, -1024};
		int[] cosines = {1024, 0, -1024, 0, 0, 0};
		for(int n = 0; n < angles.length; n++) {
			assertEquals(sines[n], FixedMath.sin(angles[n]));
			assertEquals(cosines[n], FixedMath.cos(angles[n]));
		}
	}

	@Test
	public void coloursBlendFromEndToEnd() {
		assertEquals(0x00ff00, FixedMath.blend(0x00ff00, 0xffff00, 0));
		assertEquals(0xffff00, FixedMath.blend(0x00ff00, 0xffff00, 255));
		assertEquals(0x808080, FixedMath.blend(0x000000, 0xffffff, 128));
	}
}
