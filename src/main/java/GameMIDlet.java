import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It shows one full-screen canvas and runs the game's frame loop
 * on its own thread: each frame hands the queued input to the game, calls frame(ms) with the
 * milliseconds since the last frame, then paints through draw(Graphics).
 */
public abstract class GameMIDlet extends MIDlet implements Runnable {
	// The running instance.
	static GameMIDlet instance;
	// Set before long work: the frame that did it is not counted.
	static boolean skipFrameTime;
	// Set by the game on every frame outside the battle.
	static boolean menuFrame;
	// Asks the loop to end and the MIDlet to be destroyed.
	boolean quit;

	// Frame lengths in milliseconds, for a menu frame and a battle frame.
	private static final int MENU_FRAME = 50;
	private static final int BATTLE_FRAME = 25;

	final Screen canvas = new Screen();
	private final Vector events = new Vector();
	private Thread loop;
	private long last;

	public abstract void frame(int ms);

	public abstract void draw(Graphics graphics);

	public abstract void keyEvent(int key, int action);

	public abstract void systemEvent(int event);

	/** Restarts the frame clock, so the next frame counts from now. */
	public final void restartClock() {
		last = System.currentTimeMillis();
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(canvas);
		if(loop == null) {
			instance = this;
			restartClock();
			loop = new Thread(this);
			loop.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		quit = true;
		Device.stopMusic();
	}

	public void run() {
		while(!quit) {
			long started = System.currentTimeMillis();
			int ms = (int) (started - last);
			last = started;
			while(!events.isEmpty()) {
				int[] event = (int[]) events.elementAt(0);
				events.removeElementAt(0);
				if(event[1] < 0) {
					systemEvent(event[0]);
				} else {
					keyEvent(event[0], event[1]);
				}
			}
			frame(ms);
			if(skipFrameTime) {
				skipFrameTime = false;
				restartClock();
			}
			canvas.repaint();
			canvas.serviceRepaints();
			int frame = menuFrame ? MENU_FRAME : BATTLE_FRAME;
			menuFrame = false;
			long rest = frame - (System.currentTimeMillis() - started);
			if(rest > 0) {
				try {
					Thread.sleep(rest);
				} catch(InterruptedException ex) {
					break;
				}
			}
		}
		destroyApp(true);
		notifyDestroyed();
	}

	// Queues an input for the loop thread: a key with its action, or an event with action -1.
	private void post(int value, int action) {
		events.addElement(new int[]{value, action});
	}

	class Screen extends Canvas {
		Screen() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics graphics) {
			GameMIDlet.this.draw(graphics);
			Device.drawSoftKeys(graphics);
		}

		protected void keyPressed(int keyCode) {
			int side = keyCode == -6 ? 0 : keyCode == -7 ? 1 : -1;
			if(side == -1) {
				post(keyCode, 0);
			} else if(Device.softKeyAt(side) != -1) {
				post(Device.softKeyAt(side), 3);
			}
		}

		protected void keyReleased(int keyCode) {
			if(keyCode != -6 && keyCode != -7) {
				post(keyCode, 1);
			}
		}

		protected void hideNotify() {
			post(1, -1);
		}

		protected void showNotify() {
			post(5, -1);
		}
	}
}
