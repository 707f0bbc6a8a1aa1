import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The tests run in the order of their names: the start-up's loading bar first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameLoopTest {
	@Test
	public void theStartUpStepsFillTheLoadingBar() throws Exception {
		GameMIDlet game = Emulator.start();
		int width = Device.width();
		int height = Device.height();
		Vector fills = new Vector();
		long until = System.currentTimeMillis() + 2000;
		while(System.currentTimeMillis() < until) {
			int[] pixels = Emulator.paint(game, width, height);
			int fill = 0;
			for(int x = 0; x < width; x++) {
				if((pixels[height / 2 * width + x] & 0xffffff) == 0) {
					fill++;
				}
			}
			Integer last = fills.isEmpty() ? null : (Integer) fills.lastElement();
			// A frame with no bar (the hand-over frame, then the screens) adds nothing.
			if(fill > 0 && (last == null || last.intValue() != fill)) {
				fills.addElement(new Integer(fill));
			}
		}
		// The bar's frame is 2 pixels of the row; the fill grows with each step and never shrinks.
		assertTrue("bar widths seen: " + fills, fills.size() >= 3);
		for(int n = 1; n < fills.size(); n++) {
			assertTrue("bar widths seen: " + fills,
					((Integer) fills.elementAt(n)).intValue() > ((Integer) fills.elementAt(n - 1)).intValue());
		}
	}

	@Test
	public void theStepsOfANewGroupAndOfItsScreenBothRun() throws Exception {
		Emulator.start();
		while(Emulator.screen() != 0) {
			Emulator.press(Canvas.FIRE);
		}
		MenusTest.choose(3); // Play
		Emulator.waitForScreen(10);
		MenusTest.choose(1); // Continue: the battle's group
		Emulator.waitForScreen(32);
		// Link 18, the service (24): the menus' group takes a step on a return, and screen 24 one
		// more to ask the service; then it follows its link to the main menu.
		Emulator.call("followLink", new Class<?>[]{Object[].class, int.class}, Emulator.scene(), 18);
		Emulator.waitForScreen(0);
	}
}
