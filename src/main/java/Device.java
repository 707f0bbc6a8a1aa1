import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The device: screen size, resources and texts from the jar, application properties, the record
 * store, sound, the soft keys and the key mapping.
 */
public class Device {
	// Resources are files named by their id in this folder of the jar; images end in .png and
	// sounds in .mid.
	private static final String FOLDER = "/res/";
	// The texts, one a line as "id=text".
	private static final String TEXTS = "/texts.txt";

	private static DataInputStream held;
	private static Hashtable texts;
	private static Service service;
	// The registered soft keys by id: {label text id, image, kind}.
	private static final Hashtable softKeys = new Hashtable();
	// The soft key shown on the left and on the right, or -1.
	private static final int[] shown = {-1, -1};
	private static String info = "";
	private static int level = 3;
	private static Player music;

	static int width() {
		return GameMIDlet.instance.canvas.getWidth();
	}

	static int height() {
		return GameMIDlet.instance.canvas.getHeight();
	}

	static byte[] bytes(int id) {
		InputStream in = Device.class.getResourceAsStream(FOLDER + id);
		if(in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for(int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch(IOException ex) {
			return null;
		}
	}

	// The stream holds the whole resource: the level reader skips to its level, and a resource
	// stream may skip less than it is asked to (a buffered one stops at its buffer's end).
	static DataInputStream stream(int id) {
		byte[] bytes = bytes(id);
		held = bytes == null ? null : new DataInputStream(new ByteArrayInputStream(bytes));
		return held;
	}

	// Releases what the last reader held.
	static void release() {
		if(held != null) {
			try {
				held.close();
			} catch(IOException ignored) {
			}
			held = null;
		}
	}

	static Image image(int id) {
		try {
			return Image.createImage(FOLDER + id + ".png");
		} catch(IOException ex) {
			return null;
		}
	}

	static String text(int id) {
		if(texts == null) {
			texts = new Hashtable();
			try {
				InputStreamReader in = new InputStreamReader(Device.class.getResourceAsStream(TEXTS), "UTF-8");
				StringBuffer line = new StringBuffer();
				for(int ch = in.read(); ch != -1 || line.length() > 0; ch = in.read()) {
					if(ch != '\n' && ch != -1) {
						line.append((char) ch);
						continue;
					}
					String text = line.toString();
					line.setLength(0);
					int split = text.indexOf('=');
					if(split > 0 && text.charAt(0) != '#') {
						texts.put(Integer.valueOf(text.substring(0, split).trim()), text.substring(split + 1));
					}
					if(ch == -1) {
						break;
					}
				}
				in.close();
			} catch(Exception ex) {
				// Missing or broken texts read as empty ones.
			}
		}
		String text = (String) texts.get(new Integer(id));
		return text == null ? "" : text;
	}

	// Fills the placeholders {0}, {1}, ... with the arguments.
	static String format(String text, String[] args) {
		for(int n = 0; n < args.length; n++) {
			String mark = "{" + n + "}";
			for(int at; (at = text.indexOf(mark)) != -1;) {
				text = text.substring(0, at) + args[n] + text.substring(at + mark.length());
			}
		}
		return text;
	}

	// The application property number n: 2 the carrier, 5 the "more games" links.
	static String property(int n) {
		String name = n == 2 ? "DCWet-Carrier" : n == 5 ? "DCWet-Links" : null;
		return name == null ? null : GameMIDlet.instance.getAppProperty(name);
	}

	static Service service() {
		if(service == null) {
			service = new Service();
		}
		return service;
	}

	static void addSoftKey(int id, int textId, Image image, int kind) {
		softKeys.put(new Integer(id), new Object[]{new Integer(textId), image, new Integer(kind)});
	}

	// Shows a registered soft key on side n (0 left, 1 right), or on the other side when n is taken.
	static void showSoftKey(int id, int n) {
		if(softKeys.get(new Integer(id)) != null) {
			shown[shown[n] == -1 ? n : 1 - n] = id;
		}
	}

	static void clearSoftKeys() {
		shown[0] = -1;
		shown[1] = -1;
	}

	// The kind of a soft key: 0 select, 2 back; -1 when it is not registered.
	static int softKeyKind(int id) {
		Object[] key = (Object[]) softKeys.get(new Integer(id));
		return key == null ? -1 : ((Integer) key[2]).intValue();
	}

	static void setInfo(String text) {
		info = text;
	}

	// The soft key shown on a side, or -1.
	static int softKeyAt(int side) {
		return shown[side];
	}

	// Draws the shown soft keys' labels at the bottom corners and the info bar between them.
	static void drawSoftKeys(Graphics graphics) {
		// White text outlined in black.
		Object[] style = new Object[3];
		View.makeStyle(style, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffff, 0);
		int bottom = height() - 1;
		for(int side = 0; side < 2; side++) {
			Object[] key = (Object[]) softKeys.get(new Integer(shown[side]));
			if(key == null) {
				continue;
			}
			int anchor = Graphics.BOTTOM | (side == 0 ? Graphics.LEFT : Graphics.RIGHT);
			int x = side == 0 ? 2 : width() - 3;
			if(key[1] != null) {
				graphics.drawImage((Image) key[1], x, bottom, anchor);
			} else {
				View.drawText(style, graphics, text(((Integer) key[0]).intValue()), x, bottom, anchor);
			}
		}
		if(info.length() > 0) {
			View.drawText(style, graphics, info, width() / 2, bottom, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	// Maps a key code to the keypad digit the game tests, or 0.
	static int keyDigit(int keyCode) {
		if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return keyCode;
		}
		int action;
		try {
			action = GameMIDlet.instance.canvas.getGameAction(keyCode);
		} catch(IllegalArgumentException ex) {
			return 0;
		}
		switch(action) {
			case Canvas.LEFT:
				return Canvas.KEY_NUM4;
			case Canvas.RIGHT:
				return Canvas.KEY_NUM6;
			case Canvas.UP:
				return Canvas.KEY_NUM2;
			case Canvas.DOWN:
				return Canvas.KEY_NUM8;
			case Canvas.FIRE:
				return Canvas.KEY_NUM5;
			default:
				return 0;
		}
	}

	// Plays sound id; loops -1 plays it as music until stopMusic() or another music.
	static void play(int id, int loops) {
		if(level == 0) {
			return;
		}
		InputStream in = Device.class.getResourceAsStream(FOLDER + id + ".mid");
		if(in == null) {
			return;
		}
		try {
			Player player = Manager.createPlayer(in, "audio/midi");
			player.setLoopCount(loops);
			if(loops == -1) {
				stopMusic();
				music = player;
			}
			player.start();
		} catch(Exception ex) {
			// A sound that cannot play is silent.
		}
	}

	static void stopMusic() {
		if(music != null) {
			music.close();
			music = null;
		}
	}

	static void setSoundLevel(int soundLevel) {
		level = soundLevel;
		if(level == 0) {
			stopMusic();
		}
	}

	static int soundLevel() {
		return level;
	}

	// Saves data as record n of the store name.
	static void save(String name, byte[] data, int n) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			while(store.getNumRecords() <= n) {
				store.addRecord(new byte[0], 0, 0);
			}
			store.setRecord(n + 1, data, 0, data.length);
			store.closeRecordStore();
		} catch(Exception ex) {
			// Progress that cannot be saved is lost, nothing more.
		}
	}

	// The first record of the store name, or null.
	static byte[] load(String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, false);
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			return data;
		} catch(Exception ex) {
			return null;
		}
	}
}
