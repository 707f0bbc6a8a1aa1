import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCWet extends c {
	private Object[] b_4;
	private Object[] f;
	private static boolean f_2;
	private static int h = 8;
	private static int i = 8;

	private static void b(Graphics graphics) {
		g.a(graphics, 0, 0, d.d_3(), d.a(), 0x00ffffff, 0x00ffff00, 4);
	}

	private static void f(Object[] data) {
		data[9] = d.a_8(64);
	}

	private static String a(Object[] data, int screen, int textId, int item) {
		if (screen == 1) {
			if (item == 0 && ((boolean[]) data[2])[4]) {
				textId = 20;
			}
		} else if (screen == 0) {
			if (item == 0) {
				return ((f) data[11]).a_4();
			}
			if (item == 11) {
				return null;
			}
			if (item == 5) {
				return null;
			}
		} else if (screen == 14) {
			if (textId == 82) {
				return d.a(d.a_8(textId), new String[]{a_14(((int[]) ((Object[]) data[12])[4])[16])});
			}
			if (textId == 84) {
				// Text 84 shows the name of the level after the selected one.
				return d.a(d.a_8(textId), new String[]{a_14(((int[]) ((Object[]) data[12])[4])[16] + 1)});
			}
			if (textId == 83) {
				return d.a(d.a_8(textId), new String[]{a_14(((int[]) ((Object[]) data[12])[4])[16])});
			}
		} else if (screen == 15) {
			return d.a(d.a_8(textId),
					new String[]{((String[]) ((Object[]) data[12])[5])[((int[]) a_16((Object[]) data[12], 1)[1])[10]]});
		}
		return d.a_8(textId);
	}

	private static void a(Object[] data, int screen, g menu, int event) {
		if (event != 0) {
			if (event == 1) {
				switch (screen) {
					case 4:
						menu.b(null, (Object[]) data[7], (Object[]) data[7]);
						break;
					case 5:
						return;
					default:
						break;
				}
				return;
			}
			if (event == 2) {
				int column;
				// Column is 1 whenever d.c_3 returns anything other than 0.
				if (d.c_3() == 0) {
					column = 0;
				} else {
					column = 1;
				}
				switch (screen) {
					case 0:
						return;
					case 2:
						menu.d(0, column);
						return;
					case 7:
						menu.d(3, column);
						return;
					case 11:
						// Screens 11 and 65540 to 65542 select the unlocked level capped at 10,
						// 20, 30 and 40 entries.
						a(data, 10, menu);
						return;
					case 65540:
						a(data, 20, menu);
						return;
					case 65541:
						a(data, 30, menu);
						return;
					case 65542:
						a(data, 40, menu);
						break;
					default:
						break;
				}
			}
		}
	}

	// Selects the unlocked level, capped at limit - 1.
	private static void a(Object[] data, int limit, g menu) {
		// For example, with limit 10 and unlocked level 12, item 9 is selected.
		if (((int[]) data[3])[3] >= limit) {
			menu.b(limit - 1);
			return;
		}
		menu.b(((int[]) data[3])[3]);
	}

	private static boolean a_11(int screen, int item) {
		if (screen == 0) {
			if (item == 1) {
				return true;
			}
			return false;
		}
		if (screen == 2) {
			if (item == 6) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static void a(Object[] data, boolean stop) {
		if (stop) {
			d.g();
			((int[]) data[3])[2] = -1;
		}
	}

	private static void a(boolean enabled) {
		int soundId;
		if (enabled) {
			soundId = 3;
		} else {
			soundId = 0;
		}
		d.a_10(soundId);
	}

	// Chooses the music track for a screen and starts or stops it.
	private static void e(Object[] data, int screen) {
		int track = -1;
		switch (screen) {
			case 0:
			case 1:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 21:
			case 65536:
			case 65537:
			case 65538:
			case 65539:
			case 65540:
			case 65541:
			case 65542:
			case 65543:
			case 65544:
			case 65545:
				track = 65539;
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				track = -1;
				break;
			case 19:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
			case 29:
			case 30:
			case 31:
				track = -1;
				break;
			case 20:
			case 65546:
				track = -1;
				break;
			case 27:
			case 32:
			case 33:
				// Any non-negative level passes this test, and the check below also gives 65541,
				// so only the flag at line 212 can turn this track off.
				if (((int[]) ((Object[]) data[12])[4])[16] >= 0 && ((int[]) ((Object[]) data[12])[4])[16] <= 9
						|| ((int[]) ((Object[]) data[12])[4])[16] >= 10 || ((int[]) ((Object[]) data[12])[4])[16] >= 11) {
					track = 65541;
				}
				if (track == -1) {
					track = 65541;
				}
				if (!((boolean[]) ((Object[]) data[12])[3])[2]) {
					track = -1;
				}
				break;
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 65554:
				track = -1;
				break;
			// Keeps the initial -1, so this screen stops the music too.
			case 65547:
				break;
			default:
				track = -1;
				break;
		}
		if (track == -1) {
			d.g();
		} else if (track != ((int[]) data[3])[2]) {
			d.a(track, -1);
		}
		((int[]) data[3])[2] = track;
	}

	private static void g(Object[] data) {
		c.b_3 = true;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		try {
			// The record layout is: a 0 byte, the unlocked level, ten per-level bytes, one boolean
			// per data[1] entry, four UTF names, then the data[2][3] flag. b_4 reads the fields
			// back in the same order, and data[1] must be the same length at save and load.
			dataOut.write(0);
			// write keeps only the low 8 bits, so the level and the per-level values must stay
			// within 0 to 255 to survive a save and load.
			dataOut.write(((int[]) data[3])[3]);
			for (int index = 0; index < 10; index++) {
				dataOut.write(((int[]) data[0])[index]);
			}
			for (int index = 0; index < ((int[]) data[1]).length; index++) {
				// Only whether each entry is non-negative is stored, so on reload every entry
				// becomes 0 or -1.
				dataOut.writeBoolean(((int[]) data[1])[index] >= 0);
			}
			for (int index = 0; index < 4; index++) {
				dataOut.writeUTF(((String[]) ((Object[]) data[12])[5])[index]);
			}
			dataOut.writeBoolean(((boolean[]) data[2])[3]);
			dataOut.close();
			d.a("wetdata", byteOut.toByteArray(), 0);
			return;
		} catch (IOException e) {
			return;
		}
	}

	private static boolean b_4(Object[] data) {
		c.b_3 = true;
		boolean loaded = false;
		byte[] bytes;
		if ((bytes = d.a("wetdata")) != null) {
			try {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
				DataInputStream dataIn = new DataInputStream(byteIn);
				// leading format byte is not checked
				dataIn.read();
				// read returns -1 at the end of the stream instead of throwing, so a short record
				// can load -1 here; readBoolean and readUTF throw instead.
				int level = dataIn.read();
				((int[]) data[3])[3] = level;
				for (int index = 0; index < 10; index++) {
					((int[]) data[0])[index] = dataIn.read();
				}
				for (int index = 0; index < ((int[]) data[1]).length; index++) {
					((int[]) data[1])[index] = dataIn.readBoolean() ? 0 : -1;
				}
				for (int index = 0; index < 4; index++) {
					((String[]) ((Object[]) data[12])[5])[index] = dataIn.readUTF();
				}
				boolean flag = dataIn.readBoolean();
				((boolean[]) data[2])[3] = flag;
				loaded = true;
			} catch (IOException e) {}
		}
		return loaded;
	}

	private static void h(Object[] data) {
		((int[]) data[3])[3] = 0;
		data[0] = new int[10];
		for (int index = 0; index < ((int[]) data[1]).length; index++) {
			((int[]) data[1])[index] = -1;
		}
		((String[]) ((Object[]) data[12])[5])[0] = d.a_8(66);
		((String[]) ((Object[]) data[12])[5])[1] = d.a_8(67);
		((String[]) ((Object[]) data[12])[5])[2] = d.a_8(68);
		((String[]) ((Object[]) data[12])[5])[3] = d.a_8(69);
		// Saving straight away makes the stored record match the reset defaults.
		g(data);
	}

	private static boolean a_12(Object[] data, int screen, int item) {
		switch (screen) {
			case 0:
				if (item == 8) {
					return false;
				}
				if (item == 7) {
					if (((boolean[]) data[2])[2] && ((boolean[]) data[2])[3]) {
						return true;
					}
					return false;
				}
				if (item == 1) {
					if (((boolean[]) data[2])[2] && !((boolean[]) data[2])[3]) {
						return true;
					}
					return false;
				}
				if (item == 5) {
					return false;
				}
				// Item 0 is hidden when there is no text, which matches item 0's text coming from
				// the same a_4 call.
				if (item == 0) {
					if (((f) data[11]).a_4() != null) {
						return true;
					}
					return false;
				}
				if (item == 11) {
					return false;
				}
				if (item == 4) {
					return false;
				}
				if (item == 2) {
					return false;
				}
				break;
			case 2:
				if (item == 0) {
					return true;
				}
				if (item == 1) {
					return false;
				}
				if (item == 2) {
					return false;
				}
				if (item == 3) {
					return false;
				}
				break;
			case 7:
				if (item == 3) {
					return true;
				}
				if (item == 2) {
					return false;
				}
				if (item == 4) {
					return false;
				}
				break;
			case 10:
				if (item == 2) {
					return true;
				}
				if (item == 0) {
					return false;
				}
				break;
			case 12:
				if (item != 0 && item != 1) {
					return false;
				}
				break;
			case 14:
				if (item == 2) {
					// [16] selects the entry in data[0] here, so it must be between 0 and 9.
					if (((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]] < 3) {
						return true;
					}
					return false;
				}
				if (item == 3) {
					if (((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]] == 1
							&& ((int[]) ((Object[]) data[12])[4])[16] < 9) {
						return true;
					}
					return false;
				}
				if (item == 4) {
					if (((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]] == 1
							&& ((int[]) ((Object[]) data[12])[4])[16] == 9) {
						return true;
					}
					return false;
				}
				break;
			case 17:
				if (item != 2 && item != 3 && item != 4 && item != 5) {
					break;
				}
				return false;
			case 65544:
				return false;
			default:
				break;
		}
		return true;
	}

	private static void a(Object[] data, int screen, g menu, int item, int extra, String text, a font, Image[] icons, int position) {
		if (a_12(data, screen, item)) {
			// levels above the unlocked one are shown as locked
			int locked;
			switch (screen) {
				case 11:
					if (item != 0) {
						if (item == 1) {
							locked = ((int[]) data[3])[3] < 1 ? 1 : 0;
							break;
						}
						if (item == 2) {
							locked = ((int[]) data[3])[3] < 2 ? 1 : 0;
							break;
						}
						if (item == 3) {
							locked = ((int[]) data[3])[3] < 3 ? 1 : 0;
							break;
						}
						if (item == 4) {
							locked = ((int[]) data[3])[3] < 4 ? 1 : 0;
							break;
						}
						if (item == 5) {
							locked = ((int[]) data[3])[3] < 5 ? 1 : 0;
							break;
						}
						if (item == 6) {
							locked = ((int[]) data[3])[3] < 6 ? 1 : 0;
							break;
						}
						if (item == 7) {
							locked = ((int[]) data[3])[3] < 7 ? 1 : 0;
							break;
						}
						if (item == 8) {
							locked = ((int[]) data[3])[3] < 8 ? 1 : 0;
							break;
						}
						if (item == 9) {
							locked = ((int[]) data[3])[3] < 9 ? 1 : 0;
							break;
						}
					}
				// Screen 11 falls through to here for item 0 and for items above 9, so those are
				// never locked.
				default:
					locked = 0;
					break;
				case 65539:
					locked = 0;
					break;
				case 65540:
					locked = 0;
					break;
				case 65541:
					locked = 0;
					break;
				case 65542:
					locked = 0;
					break;
			}
			if (locked != 0) {
				menu.c(item);
				// The text from data[9] replaces the label of a locked item; f sets it from text
				// 64.
				text = (String) data[9];
			}
			if (font != null) {
				menu.a(item, extra, text, font, position);
				// This pattern is added only on screen 0, item 1, while data[2][3] is clear; a_12
				// shows that item only in this state.
				if (!((boolean[]) data[2])[3] && screen == 0 && item == 1) {
					menu.a(new int[]{2500, 200, 300, 200, 300, 200, 300, 200});
					return;
				}
			} else {
				menu.a(item, extra, text, icons, position);
				if (!((boolean[]) data[2])[3] && screen == 0 && item == 1) {
					menu.a(new int[]{1500, 200, 300, 200, 300, 200, 300, 200});
				}
			}
		}
	}

	private static boolean a_13(int screen) {
		switch (screen) {
			case 4:
			case 5:
			case 19:
			case 20:
				return false;
			default:
				return true;
		}
	}

	// Loading screen with a progress bar; percent runs from 0 to 100.
	private static void a(Object[] data, Graphics graphics, int percent) {
		int displayWidth = d.d_3();
		int displayHeight = d.a();
		graphics.setColor(0x00306c96);
		graphics.fillRect(0, 0, displayWidth, displayHeight);
		int barWidth = displayWidth >> 1;
		int barHeight = Math.max(displayHeight >> 6, 10);
		// Minus binds tighter than the shift, so this is (displayWidth - barWidth) / 2, which
		// centres the bar.
		int barX = displayWidth - barWidth >> 1;
		int barY = displayHeight - barHeight >> 1;
		// The fill sits 2 pixels inside the outline; for example, a display 240 wide gives a
		// 120-pixel bar and a 58-pixel fill at 50 percent.
		int fillWidth = (barWidth - 4) * percent / 100;
		graphics.setColor(0x00104067);
		graphics.drawRect(barX, barY, barWidth - 1, barHeight - 1);
		graphics.setColor(0x0022bbff);
		graphics.fillRect(barX + 2, barY + 2, fillWidth, barHeight - 4);
	}

	private static void i(Object[] data) {
		d.c();
		if (((int[]) ((Object[]) data[12])[4])[3] == 100) {
			d.b(1, 0);
			return;
		}
		d.b(9, 0);
		if (f_2) {
			d.a_11("");
		}
		if (((int[]) ((Object[]) data[12])[4])[3] != 5 && ((int[]) ((Object[]) data[12])[4])[3] != 4
				&& ((int[]) ((Object[]) data[12])[4])[3] != 7 && ((int[]) ((Object[]) data[12])[4])[3] != 6
				&& ((int[]) ((Object[]) data[12])[4])[3] != 3 && ((int[]) ((Object[]) data[12])[4])[3] != 17
				&& ((int[]) ((Object[]) data[12])[4])[3] != 15 && ((int[]) ((Object[]) data[12])[4])[3] != 11
				&& ((int[]) ((Object[]) data[12])[4])[3] != 14 && (Object[]) ((Object[]) data[12])[11] != null
				&& ((int[]) ((Object[]) ((Object[]) data[12])[11])[1])[0] == 1) {
			d.b(9000, 0);
		}
	}

	private static void f(Object[] data, int command) {
		// these commands keep the current level selection
		if (command != -286 && command != 23 && command != -287 && command != 15) {
			((int[]) ((Object[]) data[12])[4])[16] = -1;
		}
		// Commands 24 to 35 select levels 0 to 11, and command 2 selects the unlocked level.
		if (command == 24) {
			((int[]) ((Object[]) data[12])[4])[16] = 0;
		} else if (command == 25) {
			((int[]) ((Object[]) data[12])[4])[16] = 1;
		} else if (command == 26) {
			((int[]) ((Object[]) data[12])[4])[16] = 2;
		} else if (command == 27) {
			((int[]) ((Object[]) data[12])[4])[16] = 3;
		} else if (command == 28) {
			((int[]) ((Object[]) data[12])[4])[16] = 4;
		} else if (command == 29) {
			((int[]) ((Object[]) data[12])[4])[16] = 5;
		} else if (command == 30) {
			((int[]) ((Object[]) data[12])[4])[16] = 6;
		} else if (command == 31) {
			((int[]) ((Object[]) data[12])[4])[16] = 7;
		} else if (command == 32) {
			((int[]) ((Object[]) data[12])[4])[16] = 8;
		} else if (command == 33) {
			((int[]) ((Object[]) data[12])[4])[16] = 9;
		} else if (command == 34) {
			((int[]) ((Object[]) data[12])[4])[16] = 10;
		} else if (command == 35) {
			((int[]) ((Object[]) data[12])[4])[16] = 11;
		} else if (command == 2) {
			((int[]) ((Object[]) data[12])[4])[16] = ((int[]) data[3])[3];
		}
		if (command == 15) {
			// mode stays as it is
		} else if (command == 2) {
			((int[]) ((Object[]) data[12])[4])[17] = 0;
		} else if (command >= 34 && command <= 41) {
			((int[]) ((Object[]) data[12])[4])[17] = 2;
		} else {
			((int[]) ((Object[]) data[12])[4])[17] = 1;
		}
		// Command 2 sets mode 0 above and this turns it into 1, so [17] never leaves this method
		// as 0.
		if (((int[]) ((Object[]) data[12])[4])[17] == 0) {
			((int[]) ((Object[]) data[12])[4])[17] = 1;
		}
		if (((int[]) ((Object[]) data[12])[4])[17] == 2) {
			((int[]) ((Object[]) data[12])[4])[18] = 0;
		} else {
			((int[]) ((Object[]) data[12])[4])[18] = Math.min(2, ((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]]);
			((int[]) ((Object[]) data[12])[4])[19] = ((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]] + 1;
		}
		// The target row must be at least as long as data[1].
		for (int index = 0; index < ((int[]) data[1]).length; index++) {
			((int[][]) ((Object[]) data[12])[15])[0][index] = ((int[]) data[1])[index];
		}
		// Game setup runs only when a level was picked; [16] stays -1 for other commands.
		if (((int[]) ((Object[]) data[12])[4])[16] > -1) {
			Object[] game = (Object[]) data[12];
			((boolean[]) game[3])[1] = true;
			((boolean[]) game[3])[2] = false;
			((boolean[]) game[3])[4] = true;
			c(game, d.d_3(), d.a());
			g(game, 0);
			((boolean[]) data[2])[7] = true;
		}
	}

	private static String a_14(int level) {
		int[] textIds = {52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};
		// Levels 0 to 11 have labels, and any other value gives an empty string.
		if (level >= 0 && level < textIds.length) {
			return d.a_8(textIds[level]);
		}
		return "";
	}
}
