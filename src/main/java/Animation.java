import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animations and sprite images.
 *
 * An animation resource (res/ID in the jar) is a list of big-endian shorts: the pivot x and y, the
 * frame width and height, the frame count, then for each frame its duration in milliseconds and
 * its collision box x, y, width and height. Its frames are side by side, left to right, in the
 * image res/ID.png.
 */
public class Animation {
	// The shorts of each frame in shorts: the image id less 65536, the duration, the collision box
	// (x, y, width, height) and the frame's place in its image.
	private static final int FRAME = 7;

	// Frame images by id, loaded now or from the queue.
	private static final Hashtable images = new Hashtable();
	// Ids of the images waiting to be loaded.
	private static final Vector queue = new Vector();

	// The pivot x and y, the width and height, then a record of FRAME shorts a frame.
	short[] shorts;
	// Where the current frame's record starts in shorts.
	int frameAt;
	private boolean loop;
	private boolean ended;
	// Set once a looping animation has come round to its first frame again.
	private boolean cycled;
	private int elapsed;

	Animation() {
	}

	Animation(short[][] data, boolean loop) {
		this.loop = loop;
		if(data == null || data.length == 0) {
			return;
		}
		int frames = 0;
		for(int n = 0; n < data.length; n++) {
			frames += data[n][5];
		}
		shorts = new short[4 + frames * FRAME];
		System.arraycopy(data[0], 1, shorts, 0, 4);
		int at = 4;
		for(int n = 0; n < data.length; n++) {
			for(int frame = 0; frame < data[n][5]; frame++, at += FRAME) {
				shorts[at] = data[n][0];
				System.arraycopy(data[n], 6 + frame * 5, shorts, at + 1, 5);
				shorts[at + 6] = (short) frame;
			}
		}
		frameAt = 4;
	}

	/** The data of animation id: the id less 65536 followed by its resource's shorts. */
	static short[][] load(int id, boolean now) {
		return load(new int[]{id}, now);
	}

	/** The data of several animations played one after the other; ids of -1 are left out. */
	static short[][] load(int[] ids, boolean now) {
		Vector rows = new Vector();
		for(int n = 0; n < ids.length; n++) {
			byte[] bytes = ids[n] == -1 ? null : Device.bytes(ids[n]);
			if(bytes == null) {
				continue;
			}
			short[] row = new short[1 + bytes.length / 2];
			row[0] = (short) (ids[n] - 65536);
			for(int k = 1; k < row.length; k++) {
				row[k] = (short) ((bytes[2 * k - 2] & 0xff) << 8 | bytes[2 * k - 1] & 0xff);
			}
			rows.addElement(row);
			Integer key = new Integer(ids[n]);
			if(images.get(key) == null && !queue.contains(key)) {
				queue.addElement(key);
			}
		}
		if(now) {
			while(queued() > 0) {
				loadQueued();
			}
		}
		short[][] data = new short[rows.size()][];
		rows.copyInto(data);
		return data;
	}

	static int queued() {
		return queue.size();
	}

	// Loads the next image of the queue.
	static void loadQueued() {
		if(!queue.isEmpty()) {
			Integer id = (Integer) queue.elementAt(0);
			queue.removeElementAt(0);
			image(id.intValue());
		}
	}

	static void clearQueue() {
		queue.removeAllElements();
	}

	/** Frame `frame` of sprite id as an image, or null when id is no animation. n is the scale in 1/65536. */
	static Image frameImage(int id, int frame, int n) {
		short[][] data = load(id, true);
		Image strip = image(id);
		if(data.length == 0 || strip == null) {
			return null;
		}
		return Image.createImage(strip, frame * data[0][3], 0, data[0][3], data[0][4], 0);
	}

	private static Image image(int id) {
		Integer key = new Integer(id);
		Image image = (Image) images.get(key);
		if(image == null && (image = Device.image(id)) != null) {
			images.put(key, image);
		}
		return image;
	}

	// Makes into a fresh copy of this template.
	void copyTo(Animation into) {
		into.shorts = shorts;
		into.loop = loop;
		into.setFrame(0);
	}

	void advance(int ms) {
		if(shorts == null || ended) {
			return;
		}
		elapsed += ms;
		for(int duration; (duration = shorts[frameAt + 1]) > 0 && elapsed >= duration;) {
			elapsed -= duration;
			if(frameAt + FRAME < shorts.length) {
				frameAt += FRAME;
			} else if(loop) {
				frameAt = 4;
				cycled = true;
			} else {
				ended = true;
				return;
			}
		}
	}

	// True once the animation has shown its last frame: one that does not loop stays there, one
	// that loops has played one round and goes on. DCWet waits for this on animations that loop
	// too: an enemy's hit (mode 6) and the dying of types 2, 4, 6 and 300 (mode 5) keep one.
	boolean hasEnded() {
		return ended || cycled;
	}

	void setFrame(int frame) {
		frameAt = 4 + frame * FRAME;
		elapsed = 0;
		ended = false;
		cycled = false;
	}

	void draw(Graphics graphics, int x, int y) {
		if(shorts == null || frameAt >= shorts.length) {
			return;
		}
		Image strip = image(shorts[frameAt] + 65536);
		if(strip != null) {
			int width = shorts[2];
			graphics.drawRegion(strip, shorts[frameAt + 6] * width, 0, width, shorts[3], 0, x - shorts[0], y - shorts[1],
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
