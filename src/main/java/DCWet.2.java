import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCWet extends c {
	private Object[] a_7;
	private Object[] b_4;
	private boolean d_3, e_3;
	private int a_8, b_5;
	private int c_4;
	private Object[] f;
  private static Object[] g_3;
  private static int i = 8;
  private static int j = 0;

  public final void a(Graphics graphics) {
		if (e_3) {
			// This path maps onto the 0..50 half of the bar, and the next one onto 50 and above.
			a(graphics, b_5 * 50 / a_8);
		} else if (b_4 != null) {
			if (c_4 != -1) {
				a(graphics, 50 + c_4 / 2);
			} else {
				Object[] scene = b_4;
				if (((boolean[]) scene[0])[2]) {
					int progress = 100 - ((int[]) scene[10])[12];
					// Example with [12]=40, [9]=1, [8]=2: with the flag set, 60+20 = 80. Without
					// it, 1*60/2 = 30.
					if (((boolean[]) scene[0])[3]) progress += ((int[]) scene[10])[9] * ((int[]) scene[10])[12] / ((int[]) scene[10])[8];
					else progress = ((int[]) scene[10])[9] * progress / ((int[]) scene[10])[8];
					a((Object[]) scene[16], graphics, progress);
					return;
				}
				Object[] sprites = (Object[]) scene[16];
				switch (((int[]) scene[10])[1]) {
					case 19: {
						graphics.setColor(0xffffff);
						graphics.fillRect(0, 0, d.d_3(), d.a());
						graphics.drawImage((Image) sprites[10],
								d.d_3()>>1, d.a()>>1, Graphics.HCENTER | Graphics.VCENTER);
						break;
					}
					case 20: {
						graphics.setColor(0xffffff);
						graphics.fillRect(0, 0, d.d_3(), d.a());
						int spaceBetweenItems = g.a((Object[]) sprites[8]);
						for (int line = 0; line < ((String[]) sprites[6]).length; line++) {
							g.a((Object[]) sprites[8], graphics,
							((String[]) sprites[6])[line], d.d_3()>>1,
							(d.a()-((String[]) sprites[6]).length*spaceBetweenItems>>1)+line*(spaceBetweenItems+1),
							Graphics.HCENTER | Graphics.TOP);
						}
						break;
					}
					case 23: {
						b(graphics);
						if (b.a_5 < 0) {
							if (b.a_5 == -1) b.b_3.a(graphics, 0, 0);
							if (b.a_5 == -2) b.c_3.a(graphics, 0, 0);
						} else if (b.a != null) {
							int x = 0;
							if (b.f > 1) x = b.b_4.getWidth()+5;
							b.a.a(graphics, x, 0);
							if (b.a_5 > -1 && b.f > 1) {
								// Steps through 0..4, advancing once per 120 of b.d_2, so both
								// arrows move outward and snap back.
								int dx = b.d_2/120%5;
								graphics.drawImage(b.a_7, 5-dx, d.a()/2, Graphics.VCENTER | Graphics.LEFT);
								graphics.drawImage(b.b_4, d.d_3()-5+dx, d.a()/2, Graphics.VCENTER | Graphics.RIGHT);
							}
						}
						break;
					}
					case 24:
					case 25:
					case 26:
					case 29:
					case 30: {
						b(graphics);
						f storyText = (f) sprites[11];
						if (storyText.b_3 && !storyText.c_3 && storyText.a != null) {
							storyText.a.a(graphics, 0, 0);
						}
						break;
					}
					case 27: a((Object[]) sprites[12], graphics); break;
					case 32: {
						a((Object[]) sprites[12], graphics);
						((g) sprites[5]).a(graphics);
						break;
					}
					default: break;
				}
				if ((g) scene[11] != null) {
					Object[] scene2 = (Object[]) scene[16];
					int sceneID = ((int[]) scene[10])[1];
					g menu = (g) scene[11];
					boolean plainBackground = menu.a() == 4 ||
						menu.a() == 5;
					if (plainBackground) {
						graphics.setColor(0x306c96);
						graphics.fillRect(0, 0, d.d_3(), d.a());
					} else b(graphics);

					if (sceneID == 14) menu.e(1, ((int[]) ((Object[]) scene2[12])[4])[18] + 2);
					// Slot n shows its value + 1 only when scene2[3][3] >= n, and 0 otherwise.
					if (sceneID == 11) {
						menu.e(0, ((int[]) scene2[3])[3] >= 0? ((int[]) scene2[0])[0] + 1: 0);
						menu.e(1, ((int[]) scene2[3])[3] >= 1? ((int[]) scene2[0])[1] + 1: 0);
						menu.e(2, ((int[]) scene2[3])[3] >= 2? ((int[]) scene2[0])[2] + 1: 0);
						menu.e(3, ((int[]) scene2[3])[3] >= 3? ((int[]) scene2[0])[3] + 1: 0);
						menu.e(4, ((int[]) scene2[3])[3] >= 4? ((int[]) scene2[0])[4] + 1: 0);
						menu.e(5, ((int[]) scene2[3])[3] >= 5? ((int[]) scene2[0])[5] + 1: 0);
						menu.e(6, ((int[]) scene2[3])[3] >= 6? ((int[]) scene2[0])[6] + 1: 0);
						menu.e(7, ((int[]) scene2[3])[3] >= 7? ((int[]) scene2[0])[7] + 1: 0);
						menu.e(8, ((int[]) scene2[3])[3] >= 8? ((int[]) scene2[0])[8] + 1: 0);
						menu.e(9, ((int[]) scene2[3])[3] >= 9? ((int[]) scene2[0])[9] + 1: 0);
					}
					if (sceneID == 65544) {
						menu.e(1, 0);
						menu.e(2, 1);
						menu.e(3, 2);
						menu.e(4, 3);
						menu.e(5, 4);
						menu.e(6, 5);
						menu.e(7, 6);
						menu.e(8, 7);
						menu.e(9, 8);
						menu.e(10, 0);
					}
					menu.a(graphics);
				}
			}
		}
	}

	public final void a(int key, int action) {
		// All input is ignored while e_3 is set.
		if (e_3) return;
		if (b_4 != null && !((boolean[]) b_4[0])[2]) {
			if ((g) b_4[11] != null) {
				((g) b_4[11]).c(key, action);
			}
			if ((Object[]) b_4[16] != null) {
				Object[] scene = (Object[]) b_4[16];
				int sceneID = ((int[]) b_4[10])[1];
				// Either path counts as selection: game key 53 on action 0, or a mapped value of 0
				// on action 3.
				boolean isSelect = action == 0 && d.a_7(key) == 53
						|| action == 3 && d.b_4(key) == 0;
				switch (sceneID) {
					case 5: return;
					case 19:
					case 20:
					case 65546:
						if (isSelect) ((int[]) scene[3])[0] = 0;
						break;
					case 21:
					case 28:
					case 31: return;
					case 22: return;
					case 23: {
						if (b.a != null) {
							if (b.a_3 != null) {
								int gameKey = 0;
								if (action == 0) gameKey = d.a_7(key);
								if (b.a_5 >= 0) {
									if (gameKey == 52) {
										b.b--;
										// Selection wraps around at both ends of b.a_3.
										if (b.b < 0) b.b = b.a_3.length-1;
									} else if (gameKey == 54) {
										b.b++;
										if (b.b > b.a_3.length-1) b.b = 0;
									}
								}
							}
							b.a.c(key, action);
						}
						return;
					}
					case 24:
					case 25:
					case 26:
					case 29:
					case 30: {
						f resultText = (f) scene[11];
						if (resultText.b_3 && !resultText.c_3) {
							if (resultText.a != null) resultText.a.c(key, action);
						}
						return;
					}
					case 27:
						if (action == 3) {
							if (key == 9) {
								((boolean[]) ((Object[]) scene[12])[3])[1] = false;
								((boolean[]) ((Object[]) scene[12])[3])[2] = false;
								e_3(scene);
								return;
							}
							// Key 9000 is handled only while j <= 0. It is replayed as key 48 with
							// action 0.
							if (key == 9000 && j <= 0) {
								b_5((Object[]) scene[12], 48, 0);
								return;
							}
							// Any other action-3 key is dropped and not forwarded.
							break;
						}
						b_5((Object[]) scene[12], key, action);
						return;
					case 32: {
						if (isSelect) ((boolean[]) scene[2])[8] = true;
						else ((g) scene[5]).c(key, action);
						return;
					}
					default: break;
				}
			}
		}
	}

	public final void b(int command) {
		if (e_3) return;
		else if (b_4 != null) {
			if (command == 1) {
				e_3((Object[]) b_4[16]);
			} else if (command == 5) {
				((boolean[]) ((Object[]) b_4[16])[2])[5] = true;
			}
		}
	}

	/**
	 * For a 176x208 screen the bar is 88x8. At 50 steps the fill is (88-4)*50/100 = 42 pixels. The
	 * minimum height of 5 keeps the fill at least 1 pixel tall.
	 */
	private static void a(Graphics graphics, int steps) {
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, d.d_3(), d.a());
		int loadingBarWidth = d.d_3() * 88 / 176;
		int loadingBarHeight = (d.a() << 3) / 208;
		if (loadingBarHeight < 5) loadingBarHeight = 5;
		int loadingBarX = d.d_3()-loadingBarWidth>>1;
		int loadingBarY = d.a()-loadingBarHeight>>1;
		int progressBarWidth = (loadingBarWidth-4)*steps/100;
		graphics.setColor(0);
		graphics.drawRect(loadingBarX, loadingBarY, loadingBarWidth-1, loadingBarHeight-1);
		graphics.fillRect(loadingBarX+2, loadingBarY+2, progressBarWidth, loadingBarHeight-4);
	}

	private static void a(Object[] scene, int[][] entries) {
		boolean addEntries = (int[][]) scene[3] != null && ((int[][]) scene[3]).length != 0;
		int[][] currentEntries;
		// With nothing pending, the caller's array is stored as is, so the sort later reorders it
		// in place.
		if (!addEntries) currentEntries = entries;
		else {
			currentEntries = new int[((int[][]) scene[3]).length+entries.length][2];
			for (int index = 0; index < ((int[][]) scene[3]).length; index++) {
				currentEntries[index] = ((int[][]) scene[3])[index];
			}
			for (int index = 0; index < entries.length; index++) {
				currentEntries[((int[][]) scene[3]).length+index] = entries[index];
			}
		}
		// The cursor restarts at 0 so that the merged list is sorted again before loading.
		scene[3] = currentEntries;
		((int[]) scene[1])[0] = 0;
	}

	private static void a(Object[] scene, int percent) {
		if ((int[][]) scene[3] == null) return;
		// Sorting runs only while the cursor is at 0. A load resumed partway keeps the order it
		// already has.
		if (((int[]) scene[1])[0] == 0) {
			// sort pending entries by their key
			int[][] pending = (int[][]) scene[3];
			for (int index = 0; index < pending.length - 1; index++) {
				// Gnome sort, ascending by entry[0]. After a swap the index drops by 2, so the
				// loop's ++ rechecks the previous pair. The index >= 0 guard skips the check when
				// stepping back from 0 leaves it at -1.
				if (index >= 0 && pending[index][0] > pending[index + 1][0]) {
					int[] swap = pending[index + 1];
					pending[index + 1] = pending[index];
					pending[index] = swap;
					index -= 2;
				}
			}
		}
		// Percent is capped at 100 and turned into an entry count. For example, 10 entries at 35
		// percent means load up to index 3. The cursor in scene[1][0] persists, so later calls
		// continue from where earlier ones stopped.
		int maxIndex = Math.min(100, percent)*((int[][]) scene[3]).length/100;
		while (((int[]) scene[1])[0] < maxIndex) {
			// A key of -1 marks an empty entry. It still uses up one cursor step.
			if (((int[][]) scene[3])[((int[]) scene[1])[0]][0] != -1) {
				int[] entry = ((int[][]) scene[3])[((int[]) scene[1])[0]];
				Object soundRef = a_4((Object[]) scene[2], entry[0]);
				// Keys already stored are not reloaded. This is why resetting the cursor after
				// appending entries is harmless.
				if (soundRef == null) {
					a newRef = new a(a.a(entry[0], ((boolean[]) scene[0])[0]), entry[1]==1);
					Object[] storage = (Object[]) scene[2];
					int key = entry[0];
					int hash = a_5(storage, key);
					int found;
					// The key is present but its stored value is null, so the value is replaced in
					// place.
					if ((found = a(storage, hash, key)) != -1) {
						((Object[][]) storage[0])[hash][found] = newRef;
					} else if (((int[][]) storage[1])[hash] == null) {
						((int[][]) storage[1])[hash] = new int[1];
						((int[][]) storage[1])[hash][0] = key;
						((Object[][]) storage[0])[hash] = new Object[1];
						((Object[][]) storage[0])[hash][0] = newRef;
					} else {
						for (int index = 0; index < ((int[][]) storage[1])[hash].length; index++) {
							if (((int[][]) storage[1])[hash][index] == key) {
								((Object[][]) storage[0])[hash][index] = newRef;
							}
						}
						// grow the bucket by one slot and append
						int[] keys = new int[((int[][]) storage[1])[hash].length + 1];
						Object[] values = new Object[((Object[][]) storage[0])[hash].length + 1];
						for (int index = 0; index < ((int[][]) storage[1])[hash].length; index++) {
							keys[index] = ((int[][]) storage[1])[hash][index];
							values[index] = ((Object[][]) storage[0])[hash][index];
						}
						((int[][]) storage[1])[hash] = keys;
						((Object[][]) storage[0])[hash] = values;
						((int[][]) storage[1])[hash][keys.length - 1] = key;
						((Object[][]) storage[0])[hash][values.length - 1] = newRef;
					}
				}
			}
			((int[]) scene[1])[0]++;
		}
		// Once every entry is consumed the list is dropped, and later calls return at the null
		// check.
		if (((int[]) scene[1])[0] >= ((int[][]) scene[3]).length) scene[3] = null;
	}

	private static a a_3(Object[] storage, int key) {
		// A key of -1 means "no entry" and is never looked up.
		return key == -1? null: (a) a_4((Object[]) storage[2], key);
	}

	private static Object a_4(Object[] storage, int key) {
		int hash = a_5(storage, key);
		int index = a(storage, hash, key);
		return index < 0? null: ((Object[][]) storage[0])[hash][index];
	}

	/**
	 * Returns the last slot holding the key, or -1 when the bucket is null or lacks the key.
	 */
	private static int a(Object[] storage, int hashCode, int key) {
		int index = -1;
		if (((int[][]) storage[1])[hashCode] != null) {
			for (int slot = 0; slot < ((int[][]) storage[1])[hashCode].length; slot++) {
				if (((int[][]) storage[1])[hashCode][slot] == key) index = slot;
			}
		}
		return index;
	}

	private static int a_5(Object[] storage, int key) {
		// scrambles the key and maps it to a bucket
		int mixed = (((key - 1644122275) * -1644122275 - 1644122275) * -1644122275 - 1644122275 + key) * -1644122275
				- 1644122275;
		// The >>> 16 leaves a value in 0..65535. It is never negative, so the modulo always gives
		// a valid bucket index.
		return ((mixed ^ mixed >> 10) * -1644122275 - 1644122275 >>> 16) % ((int[][]) storage[1]).length;
	}

	private static void a(Object[] item) {
		int count = 0;
		int angleStep = 0;
		int sizeScale = 8125;
		int itemType = 200;
		int abs = Math.abs(((int[]) item[1])[2]);
		switch (((int[]) item[1])[0]) {
			case 37:
			case 103:
			case 104:
			case 105:
			case 106:
				break;
			case 44: {
				count = abs == 0? 0: Math.abs(abs) > 8? 1: 3;
				angleStep = 100;
				itemType = 300;
				sizeScale = 12187;
				break;
			}
			case 45: {
				count = 1;
				angleStep = 0;
				itemType = 301;
				sizeScale = 12187;
				break;
			}
			case 101: count = 4; angleStep = 150; break;
			case 102: count = 6; angleStep = 200; break;
			default: {
				count = 0;
				angleStep = 100;
				break;
			}
		}

		// Math.max prevents division by zero when count is 0 or 1. For case 101 the interval is
		// 150/3 = 50, giving angles 181, 231, 281 and 331.
		int angleInterval = angleStep/Math.max(1, count-1);
		if (count <= 1) {
			angleStep = 0;
			angleInterval = 0;
		}
		for (int index = 0, angle, x, y; index < count; index++) {
			angle = 256-angleStep/2+index*angleInterval;
			x = e.b(angle)*sizeScale>>10;
			y = e.a(angle)*sizeScale>>10;
			// When this flag is set, the spread becomes a horizontal row. For count 3 the x
			// offsets are -1200, 0 and +1200.
			if ((((int[]) item[1])[17] & 0x80000) != 0) {
				y = ((int[]) item[1])[7];
				x = ((int[]) item[1])[6]+(-count/2+index)*1200;
			}
			Object[] newItem = new Object[5];
			a(newItem, g_3, itemType, ((int[]) item[1])[3]+x*10,
					((int[]) item[1])[4]+y*10);
			((int[]) newItem[1])[6] = x;
			((int[]) newItem[1])[7] = y;
			((int[]) newItem[1])[2] = abs;
			((int[]) newItem[1])[17] |= ((int[]) item[1])[17] & 0x1000;
			newItem[2] = (Object[]) item[2];
			((Vector) g_3[6]).addElement(newItem);
			// The middle item takes g_3[13] only if that slot is empty or holds an item whose
			// [1][9] is 0 or 1.
			if (index == count/2 && ((Object[]) g_3[13] == null || ((int[]) ((Object[]) g_3[13])[1])[9] == 0
					|| ((int[]) ((Object[]) g_3[13])[1])[9] == 1)) g_3[13] = newItem;
		}
		j(g_3);
	}

	private static int a_6(Object[] item) {
		return ((int[]) item[1])[18];
	}

	private static void b(Object[] scene) {
		if (((int[]) scene[1])[9] == 9) {
			((int[]) scene[1])[6] = 0;
			if (((int[]) scene[1])[0] != 1) d_3(scene);
			a(scene, 1, false);
			b(scene, ((int[]) scene[1])[11]);
		}
	}

	private static void b(Object[] scene, int key) {
		if (((int[]) scene[1])[0] == 1 && key == 0) {
			// Key 0 forces the value to 384 when it lies outside (256, 768). Key 1 forces it to
			// 128 when it lies inside [256, 768].
			if (((int[]) g_3[0])[((int[]) scene[1])[10]] <= 256
					|| ((int[]) g_3[0])[((int[]) scene[1])[10]] >= 768) {
				((int[]) g_3[0])[((int[]) scene[1])[10]] = 384;
			}
		} else if (((int[]) scene[1])[0] == 1
				&& key == 1
				&& ((int[]) g_3[0])[((int[]) scene[1])[10]] >= 256
				&& ((int[]) g_3[0])[((int[]) scene[1])[10]] <= 768) {
			((int[]) g_3[0])[((int[]) scene[1])[10]] = 128;
		}
	}
}
