import java.io.DataInputStream;
import java.util.Vector;

public class DCWet extends c {

	private int a_8;
	private int c_4;

	private static boolean f_2;

	private static int f_3 = 500;
	private static int g_4 = 300;
	private static int h = 8;
	private static int i = 8;

	private static int j = 0;

	// bubble sort of the object list by entry [5] of each object's data
	private static void j(Object[] game) {
		// Passes run n-1 times over the whole list. Only strictly greater keys swap, so equal keys
		// keep their load order. Each entry needs an int[] at index 1 with at least six elements.
		for (int i = 1; i < ((Vector)game[6]).size(); ++i) {
			for (int j = 1; j < ((Vector)game[6]).size(); ++j) {
				Object[] tempPointer = ((Object[])((Vector)game[6]).elementAt(j));
				Object[] tempPointer2 = ((Object[])((Vector)game[6]).elementAt(j - 1));
				int[] ints = ((int[])tempPointer2[1]);
				if (ints[5] > ((int[])tempPointer[1])[5]) {
					((Vector)game[6]).setElementAt(tempPointer2, j);
					((Vector)game[6]).setElementAt(tempPointer, j - 1);
				}
			}
		}
	}

	/**
	 * Copies [9] into [10], so f_2 returns 0 right after a mode change until [9] moves again.
	 */
	private static void g(Object[] game, int mode) {
		((int[])game[4])[3] = mode;
		((int[])game[4])[10] = ((int[])game[4])[9];
		((int[])game[4])[1] = 0;
	}


	/**
	 * Runs one step of level loading.
	 * @param stage
	 */
	private static void h(Object[] game, int stage) {
		// game[15] needs at least four rows, each at least as long as row 0. Row 0 is copied into
		// rows 1–3, then entry [1] of all four rows is set to 99.
		if (stage == 0) // initialize state
		{

			((int[])game[4])[1] = 0;
			((int[])game[4])[5] = 0;


			// With game[11] cleared, a(game, null) has no object to follow until it is set again.
			game[11] = null;
			game[12] = null;

			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < ((int[][])game[15])[0].length; ++j) {
					((int[][])game[15])[i][j] = ((int[][])game[15])[0][j];
				}
				((int[][])game[15])[i][1] = 99;
				(((int[])game[2]))[i] = 101;
				(((int[])game[0]))[i] = 128;
				(((int[])game[1]))[i] = 0;
			}




			((boolean[])game[3])[0] = true;

			// The code-1 cap in stage 1 reads [6] only when [17] == 2, so in that mode the value
			// set elsewhere is kept.
			if (((int[])game[4])[17] != 2){ ((int[])game[4])[6] = 10;}

			game[10] = d.a_8(65);
		}




		else if (stage == 1) // load level
		{
			// Any read error or unknown code is printed and swallowed. game[6] then keeps the
			// objects read so far, and the sort and the f_3/g_4 update are skipped.
			try {
				DataInputStream dis = d.a(65543);

				int level = ((int[])game[4])[16];
				game[6] = new Vector();
				dis.read();

				// Table entries are 4 bytes each, so level 3 skips 12 bytes. The offset read next
				// is relative to the position just after it.
				dis.skip(level << 2); // skip to this level's table entry
				dis.skip(dis.readInt()); // jump to the level data

				int mapLength = dis.read();
				// The first byte is the row width and the second the row count, each 0–255.
				byte[][] map = new byte[dis.read()][mapLength];

				// Rows are stored bottom-up: the first row in the stream lands at the last index.
				for (int i = map.length - 1; i >= 0; --i) {
					for (int j = 0; j < mapLength; ++j) {
						map[i][j] = dis.readByte();
					}
				}
				game[9] = map;
				// A count of zero or less adds no objects.
				for (int eventCount = dis.readShort(); eventCount-- > 0;){

					int eventCode;

					// Every code must consume exactly its record's bytes, or every later record is
					// misread.
					switch(eventCode=dis.read()){

						case 0:
							dis.readShort();
							dis.read();
							dis.read();
							dis.readShort();
							((int[])game[4])[0] = dis.readShort();
							break;

						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:

							// This is 16.16 fixed point plus half a tile, so column 3 becomes
							// 0x38000 (3.5).
							int moveX2 = (dis.read()<<16) + 32768;
							int moveY2 = (map.length-1-dis.read())<<16; // y axis is inverted

							if (eventCode == 3)
								eventCode = 2;
							if (eventCode == 5 || eventCode == 7)
								eventCode = 4;

							Object[] tmpPointer2 = new Object[5];
							a(tmpPointer2, game, eventCode, moveX2, moveY2);

							// The counter advances before the difficulty check, so an object
							// dropped below still uses up an index.
							if(eventCode==1){

								if(((int[])game[4])[5] >= ((int[])game[4])[6] && ((int[])game[4])[17] == 2){
									tmpPointer2 = null; // cannot append another
								}
								else{
									((int[])tmpPointer2[1])[10] = ((int[])game[4])[5];

									((int[])game[4])[5]++;
								}
							}

							// There is one byte per difficulty, selected by [4][18], which must be
							// 0–2. A value of 0 drops the object, but its bytes are still
							// consumed.
							int[] difficulty = new int[]{dis.read(), dis.read(), dis.read()};

							if (difficulty[((int[])game[4])[18]] > 0) {
								if (tmpPointer2 != null){

									if(((int[])game[4])[17] != 2 && difficulty[((int[])game[4])[18]] >= 3){

										((int[])tmpPointer2[1])[1] = 1;
									}


									((Vector)game[6]).addElement(tmpPointer2);

								}
							}

							break;

						// These two-byte records are read and discarded.
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 19:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
						case 26:
						case 27:

							dis.read();
							dis.read();

							break;

						// Each record in this group is three bytes.
						case 28:
						case 29:
						case 30:
						case 31:
						case 32:
						case 33:
						case 34:
						case 35:
						case 36:

							if (eventCode == 28 || eventCode == 29 || eventCode == 36) {
								dis.read();
								dis.read();
								dis.read();
							}
							else if (eventCode == 33 || eventCode == 34 || eventCode == 35) {
								dis.read();
								dis.read();
								dis.read();
							}
							else if (eventCode == 30 || eventCode == 31 || eventCode == 32) {
								dis.read();
								dis.read();
								dis.read();
							}
							else {
								int moveX3 = dis.read()<<16;
								int moveY3 = (map.length-1-dis.read())<<16; // y axis is inverted

								Object[] tmpPointer3 = new Object[5];
								a(tmpPointer3, game, eventCode, moveX3+32768, moveY3);
								((int[])tmpPointer3[1])[1] = dis.read();
								((Vector)game[6]).addElement(tmpPointer3);
							}

							break;

						case 37:
							dis.read();
							dis.read();
							dis.read();
							break;

						// Each record in this group is two bytes.
						case 38:
						case 39:
						case 40:
						case 41:
						case 42:
						case 43:

							if (eventCode == 38 || eventCode == 39) {
								dis.read();
								dis.read();
							}
							else if (eventCode == 40) {
								dis.read();
								dis.read();
							}
							else if (eventCode == 41 || eventCode == 42 || eventCode == 43) {
								dis.read();
								dis.read();
							}
							else {
								int moveX4 = dis.read()<<16;
								int moveY4 = (map.length-1-dis.read())<<16; // y axis is inverted

								Object[] tmpPointer4 = new Object[5];
								a(tmpPointer4, game, eventCode, moveX4+32768, moveY4);
								((Vector)game[6]).addElement(tmpPointer4);
							}

							break;

						case 44:

							int moveX5 = dis.read()<<16;
							int moveY5 = (map.length-1-dis.read())<<16; // y axis is inverted


							Object[] tmpPointer5 = new Object[5];
							a(tmpPointer5, game, eventCode, moveX5+32768, moveY5);

							int glideDistance = dis.read();

							// This turns the byte into a signed value, for example 200 becomes
							// -56.
							if(glideDistance > 128)
								glideDistance -= 256;

							((int[])tmpPointer5[1])[2] = glideDistance;

							difficulty = new int[]{dis.read(), dis.read(), dis.read()};

							if (difficulty[((int[])game[4])[18]] > 0) {
								if (difficulty[((int[])game[4])[18]] > 1)
									((int[])tmpPointer5[1])[1] = 1;

								// Only glide distances from -3 to 3 are added. Others are read and
								// dropped.
								if (Math.abs(glideDistance) <= 3 && Math.abs(glideDistance) <= 9)
									((Vector)game[6]).addElement(tmpPointer5);
							}
							break;

						case 45:

							int moveX6 = dis.read()<<16;
							int moveY6 = (map.length-1-dis.read())<<16; // y axis is inverted


							Object[] tmpPointer6 = new Object[5];
							a(tmpPointer6, game, eventCode, moveX6+32768, moveY6);


							difficulty = new int[]{dis.read(), dis.read(), dis.read()};

							if (difficulty[((int[])game[4])[18]] > 0) {
								if (difficulty[((int[])game[4])[18]] > 1)
									((int[])tmpPointer6[1])[1] = 1;

								((Vector)game[6]).addElement(tmpPointer6);
							}
							break;

						// This seven-byte record is skipped.
						case 46:
							dis.read();
							dis.read();
							dis.read();
							dis.read();
							dis.read();
							dis.read();
							dis.read();
							break;

						case 47:
						case 50:

							// Codes 50, 51 and 52 are created as 47, 48 and 49.
							if (eventCode == 50)
								eventCode = 47;

							int moveX7 = dis.read()<<16;
							int moveY7 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer7 = new Object[5];
							a(tmpPointer7, game, eventCode, moveX7+32768, moveY7);
							((Vector)game[6]).addElement(tmpPointer7);
							break;

						case 48:
						case 51:

							if (eventCode == 51)
								eventCode = 48;

							int moveX8 = dis.read()<<16;
							int moveY8 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer8 = new Object[5];
							a(tmpPointer8, game, eventCode, moveX8+32768, moveY8);
							((Vector)game[6]).addElement(tmpPointer8);
							break;

						case 49:
						case 52:

							if (eventCode == 52)
								eventCode = 49;

							int moveX9 = dis.read()<<16;
							int moveY9 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer9 = new Object[5];
							a(tmpPointer9, game, eventCode, moveX9+32768, moveY9);
							((Vector)game[6]).addElement(tmpPointer9);
							break;

						default:
							throw new IllegalArgumentException("objectType == " + eventCode + " not supported");
					}
				}

				// Sorting runs only after every object is loaded.
				j(game);

				// These are static, so they are shared by every game. A 40-column map gives 40 * 8
				// = 320.
				f_3 = ((byte[][])game[9])[0].length * h;
				g_4 = ((byte[][])game[9]).length * DCWet.i;

				d.d();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (stage == 2) // prepare resources
		{
			// Built once and reused on later loads.
			if((Object[])game[14] == null){
				Object movementConData[] = new Object[4];
					movementConData[0] = new boolean[1];
					movementConData[1] = new int[1];
					((int[])movementConData[1])[0] = 0;
					((boolean[])movementConData[0])[0] = false;

				Object[] pointers = new Object[2];
				pointers[1] = new int[51][];
				pointers[0] = new Object[51][];
				movementConData[2] = pointers;

				game[14] = movementConData;
			}

			// Map bytes index this table at line 417, so every tile value must be 0–11.
			game[16] = new int[][]{{65684, 32}, {65685, 65}, {65687, 72}, {65689, 80}, {65691, 68}, {65693, 66},
					{65694, 65}, {65695, 65}, {65696, 65}, {65697, 65}, {65698, 65}, {65699, 65}};
			a((Object[])game[14],
					new int[][]{{65588, 1}, {65579, 1}, {65597, 1}, {65589, 1}, {65606, 0}, {65609, 0}, {65605, 0},
					{65598, 0}, {65617, 1}, {65610, 1}, {65633, 0}, {65618, 0}, {-1, 1}, {-1, 1}, {65646, 1},
					{65654, 1}, {65634, 1}, {65645, 1}, {-1, 1}, {-1, 1}, {65655, 0}, {65668, 0}, {65669, 1},
					{65675, 1}, {-1, 1}, {-1, 1}, {65676, 1}, {65683, 1}});
			a((Object[])game[14],
					new int[][]{{65700, 1}, {65702, 1}, {65703, 1}, {65705, 1}, {65706, 1}, {65708, 1}, {65709, 0},
					{65716, 0}, {65714, 1}});
			a((Object[])game[14], new int[][]{{65721, 1}, {65723, 1}, {65727, 1}, {65736, 1}, {65741, 0}, {65729, 1}});
			a((Object[])game[14], new int[][]{{65564, 0}, {65571, 1}, {65573, 0}, {65559, 0}});
			a((Object[])game[14],
					new int[][]{{((int[][])game[16])[0][0], 0}, {((int[][])game[16])[1][0], 0},
					{((int[][])game[16])[2][0], 0}, {((int[][])game[16])[3][0], 0}, {((int[][])game[16])[4][0], 0},
					{((int[][])game[16])[5][0], 0}, {((int[][])game[16])[6][0], 0}, {((int[][])game[16])[7][0], 0},
					{((int[][])game[16])[8][0], 0}, {((int[][])game[16])[9][0], 0}, {((int[][])game[16])[10][0], 0},
					{((int[][])game[16])[11][0], 0}});

			// clear map tiles whose type has flag 0x20
			for (int i = 0; i < ((byte[][])game[9]).length; ++i) {
				for (int j = 0; j < ((byte[][])game[9])[i].length; ++j) {
					if ((((int[][])game[16])[((byte[][])game[9])[i][j]][1] & 0x20) != 0
							&& ((byte[][])game[9])[i][j] != 0) {
						((byte[][])game[9])[i][j] = 0;
					}
				}
			}
		}




		else if (stage >= 3 && stage < 23) // partial loading progress
		{
			// Stage 3 gives 0 and stage 22 gives 19*100/21 = 90. Stage 23 then reports 100.
			a((Object[])game[14], (stage-3) * 100 / 21);
		}

		else if (stage == 23) // loading complete
		{
			a((Object[])game[14], 100);
		}

		// This is a separate if, so stages outside 0–24 do nothing.
		if (stage == 24)
		{
			((boolean[])game[3])[4] = false;
		}
	}



	/**
	 * With check false, the flag from the last scan is returned without rescanning.
	 */
	private static boolean a_15(Object[] game, boolean check) {
		if (check) {
			((boolean[])game[3])[3] = false;
			for (int i = 0; i < ((Vector)game[6]).size(); ++i) {
				Object[] tmpPointer;
				if ((tmpPointer = ((Object[])((Vector)game[6]).elementAt(i))) != null)
					if ((((int[])tmpPointer[1])[17] & 0x4000) != 0)
						if (((int[])tmpPointer[1])[9] == 1
							|| ((int[])tmpPointer[1])[9] == 2
							|| (((int[])tmpPointer[1])[9] == 6 && ((int[])tmpPointer[1])[14] > 0))
							((boolean[])game[3])[3] = true;
			}
		}
		return ((boolean[])game[3])[3];
	}

	private static int f_2(Object[] game) {
		return ((int[])game[4])[9] - ((int[])game[4])[10];
	}


	private static void a(Object[] game, Object[] pointerObject) {
		// The margin is 2/5 of [14]: 240 gives 96.
		int maxX = (((int[])game[4])[14] << 1) / 5;
		int maxY = (((int[])game[4])[14] << 1) / 5;

		int startX = (((int[])game[4])[14] << 1) / 5;
		int startY = (((int[])game[4])[15] << 1) / 5;

		// Mode 17 moves by 4 per bit set in [4][1] and never follows an object.
		if(((int[])game[4])[3] == 17){
			if((((int[])game[4])[1] & 1) != 0)
				d(game, -4, 0);
			if((((int[])game[4])[1] & 2) != 0)
				d(game, 4, 0);
			if((((int[])game[4])[1] & 4) != 0)
				d(game, 0, 4);
			if((((int[])game[4])[1] & 8) != 0)
				d(game, 0, -4);
			return;
		}

		// A null object or type 7 falls back to game[11], which is also stored in game[13].
		if(pointerObject == null || ((int[])pointerObject [1])[9] == 7){
			pointerObject = (Object[])game[11];
			game[13] = pointerObject;
		}

		if (pointerObject != null) {
			int scale = 255;

			// A scale of 128 halves the step.
			if(((int[])game[4])[3] == 13
							&& ((int[])pointerObject[1])[0] == 1)
				scale = 128;

			int x = b_6 (game, d (pointerObject));
			int y = c_4 (game, e (pointerObject) + (((int[])pointerObject[1])[25] / 2));
			// Outside mode 16, [11] of 0 or 1 shifts the target by 2/3 of the margin; a margin of
			// 96 gives 64.
			if(((int[])game[4])[3] != 16){

				if(((int[])pointerObject [1])[11] == 0)
					x -= (maxX<<1)/3;

				if(((int[])pointerObject [1])[11] == 1)
					x += (maxX<<1)/3;
			}

			// The offset is multiplied by scale and shifted right by 11, so 255 moves about 1/8 of
			// the distance. For example, (40-96)*255 >> 11 = -7.
			if (x < maxX) d(game, ((x - startX) * scale) >> 11, 0);
			if (x > ((int[])game[4])[14] - maxX) d(game, ((x - (((int[])game[4])[14] - startX)) * scale) >> 11, 0);
			if (y < maxY) d(game, 0, ((startY - y) * scale) >> 11);
			if (y > ((int[])game[4])[15] - maxY) d(game, 0, (((((int[])game[4])[15] - startY) - y) * scale) >> 11);
		}
	}


}
