import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class DCWet extends c {
	private Object[] a_7;
	private Object[] b_4;
	private Object[] c_3;
	private boolean d_3;
	private boolean e_3;
	private int a_8;
	private int b_5;
	private int c_4;
	private Object[] d_4;
	private Object[] e_4;
	private Object[] f;
	private static Object[] g_3;
	private static int d_5;
	private static int e_5;
	private static boolean f_2;
	private static int f_3 = 500;
	private static int g_4 = 300;
	private static int h = 8;
	private static int i = 8;
	private static int j = 0;
	private static int k;
	private static int l;
	private static int m = 0;

	static {
		int[] digits = {57, 51, 56, 50, 52, 51, 50, 56};
		f_2 = true;
		// The cast keeps only the low 32 bits of the millisecond clock, so the value can be
		// negative.
		e_5 = (int) System.currentTimeMillis();
	}

	/**
	 * Runs in two modes. Until d_3 is set, each call performs one startup step and ignores input.
	 * After that, it drives the scene in b_4 with the given input: it either advances a pending
	 * screen change or passes the input to the current view.
	 */
	public final void a(int input) {
		if(!d_3) {
			DCWet wet = this;
			// Startup loading runs one step per call
			if(!e_3) {
				// Must equal the number of cases below, or an added step never runs. The call that
				// arms the counter does no loading itself.
				wet.a_8 = 6;
				wet.b_5 = 0;
				wet.e_3 = true;
				return;
			}
			if(wet.b_5 < wet.a_8) {
				switch(wet.b_5) {
					case 0: {
						Object unused = null;
						d.a_6(65536);
						a.b();
						break;
					}
					case 1: {
						DCWet target = wet;
						try {
							Object unused = null;
							// These are MIDP constants: face 32 is FACE_MONOSPACE, style 0 is
							// plain and 1 is bold, and size 8 is SIZE_SMALL while 0 is
							// SIZE_MEDIUM.
							Font plainFont = Font.getFont(32, 0, 8);
							Font boldFont = Font.getFont(32, 1, 8);
							Font titleFont = Font.getFont(32, 1, 0);
							Object[] plainStyle = new Object[3];
							g.a(plainStyle, plainFont, 0, -1);
							target.d_4 = plainStyle;
							Object[] boldStyle = new Object[3];
							g.a(boldStyle, boldFont, 16777215, 0);
							target.e_4 = boldStyle;
							Object[] titleStyle = new Object[3];
							g.a(titleStyle, titleFont, 16776960, 0);
							target.f = titleStyle;
							g.a(target.f, target.d_4, target.e_4);
							break;
						} catch(IOException ex) {
							// A failure leaves any style not yet assigned as null, and case 3
							// stores those nulls in the context. The step counter still advances,
							// so loading goes on.
							break;
						}
					}
					case 2: {
						short[][] first = a.a(new int[]{65549, 65553, 65551}, false);
						short[][] second = a.a(new int[]{65554, 65558, 65556}, false);
						g.a(new a(first, true), new a(second, true));
						break;
					}
					case 3: {
						// Builds the context (13 slots), the panel (17) and the scene (17). In
						// scene[10], slot 1 is the shown screen and slot 2 the pending one, both
						// -1 for none. Slots 3 to 6 hold the section sizes and offsets read below,
						// slot 7 the history depth, and slots 8 to 12 the loading counters.
						Object[] scene = new Object[17];
						Object[] context = new Object[13];
						Object[] titleStyle = wet.f;
						Object[] textStyle = wet.d_4;
						Object[] titleStyleRef = titleStyle;
						Object[] contextRef = context;
						context[2] = new boolean[9];
						contextRef[3] = new int[5];
						((int[]) contextRef[3])[0] = 3000;
						((int[]) contextRef[3])[2] = -1;
						((boolean[]) contextRef[2])[4] = false;
						((boolean[]) contextRef[2])[7] = false;
						((int[]) contextRef[3])[3] = 0;
						((int[]) contextRef[3])[4] = 0;
						contextRef[0] = new int[10];
						contextRef[1] = new int[9];
						Object[] panel = new Object[17];
						Object[] textStyleRef = textStyle;
						Object[] panelRef = panel;
						panel[3] = new boolean[5];
						panelRef[4] = new int[20];
						((int[]) panelRef[4])[0] = 100;
						panelRef[0] = new int[4];
						panelRef[5] = new String[]{"", "", "", ""};
						((int[]) panelRef[4])[7] = 0;
						panelRef[1] = new int[4];
						((int[]) panelRef[4])[18] = 0;
						((int[]) panelRef[4])[19] = 0;
						((boolean[]) panelRef[3])[4] = true;
						panelRef[2] = new int[4];
						panelRef[15] = new int[4][9];
						panelRef[16] = null;
						c(panelRef, d.d_3(), d.a());
						panelRef[8] = textStyleRef;
						panelRef[7] = (Object[]) panelRef[8];
						contextRef[12] = panel;
						contextRef[8] = titleStyleRef;
						contextRef[7] = textStyle;
						boolean hasLinks = d.c_4(5) != null;
						((boolean[]) contextRef[2])[2] = hasLinks;
						contextRef[11] = d.a_12();
						// True exactly when b_3 of the f object is set.
						boolean modeFour = (((f) contextRef[11]).b_3 ? 4 : 2) == 4;
						((boolean[]) contextRef[2])[4] = modeFour;
						if(!b_4(contextRef)) {
							h(contextRef);
						}
						((int[]) contextRef[3])[2] = -1;
						Object[] contextRef2 = context;
						int resourceId = 65542;
						Object[] sceneRef = scene;
						scene[0] = new boolean[4];
						sceneRef[10] = new int[13];
						((int[]) sceneRef[10])[1] = -1;
						((int[]) sceneRef[10])[2] = -1;
						Object[] contextRef3 = contextRef2;
						int resourceIdRef = resourceId;
						Object[] sceneRef2 = sceneRef;
						sceneRef[16] = contextRef3;
						d.a_3(resourceIdRef);
						((int[]) sceneRef2[10])[0] = resourceIdRef;
						byte[] data;
						// Table layout: a count byte, one skipped byte, that many big-endian
						// shorts, one skipped byte, three section counts a, b and c, a+b+c group
						// bytes, a+b+c big-endian offsets, and a start screen byte. With count 2
						// and sections 3, 1, 2, the counts sit at bytes 7 to 9, the groups at 10
						// to 15, the offsets at 16 to 27 and the start byte at 28.
						int count = (data = a_17(sceneRef2))[0] & 0xff;
						int pos = 2;
						sceneRef2[1] = new short[count];
						for(int n = 0; n < count; n++) {
							((short[]) sceneRef2[1])[n] = (short) ((data[pos++] & 0xff) << 8 | data[pos++] & 0xff);
						}
						pos++;
						int firstCount = data[pos++] & 0xff;
						((int[]) sceneRef2[10])[3] = firstCount;
						// Screen ids form one numbering across all three sections: the second
						// section starts right after the first, and the third (offset in slot 6)
						// right after the second.
						int secondOffset = ((int[]) sceneRef2[10])[3];
						((int[]) sceneRef2[10])[4] = secondOffset;
						int secondCount = data[pos++] & 0xff;
						((int[]) sceneRef2[10])[5] = secondCount;
						int thirdOffset = ((int[]) sceneRef2[10])[4] + ((int[]) sceneRef2[10])[5];
						((int[]) sceneRef2[10])[6] = thirdOffset;
						int thirdCount = data[pos++] & 0xff;
						int total = ((int[]) sceneRef2[10])[3] + ((int[]) sceneRef2[10])[5] + thirdCount;
						sceneRef2[8] = new byte[total];
						for(int n = 0; n < total; n++) {
							((byte[]) sceneRef2[8])[n] = data[pos++];
						}
						sceneRef2[2] = new short[total];
						for(int n = 0; n < total; n++) {
							((short[]) sceneRef2[2])[n] = (short) ((data[pos++] & 0xff) << 8 | data[pos++] & 0xff);
						}
						// Storing the start screen as the pending target makes the first call
						// after loading open it through the normal switching path.
						int start = data[pos] & 0xff;
						((int[]) sceneRef2[10])[2] = start;
						sceneRef2[15] = new g[((int[]) sceneRef2[10])[3]];
						sceneRef2[12] = new short[((int[]) sceneRef2[10])[3]][];
						sceneRef2[13] = new short[((int[]) sceneRef2[10])[5]][];
						sceneRef2[14] = new short[thirdCount][];
						sceneRef2[9] = new byte[((int[]) sceneRef2[10])[3]];
						// Ids keep counting from the first section, so j and k receive global
						// screen ids.
						int index = ((int[]) sceneRef2[10])[3];
						int secondIndex = 0;
						while(secondIndex < ((int[]) sceneRef2[10])[5]) {
							j(sceneRef2, index);
							secondIndex++;
							index++;
						}
						int thirdIndex = 0;
						while(thirdIndex < thirdCount) {
							k(sceneRef2, index);
							thirdIndex++;
							index++;
						}
						// The history can hold every screen once; depth starts at zero.
						sceneRef2[5] = new short[((int[]) sceneRef2[10])[3] + thirdCount + ((int[]) sceneRef2[10])[5]];
						((int[]) sceneRef2[10])[7] = 0;
						((boolean[]) sceneRef2[0])[1] = false;
						wet.a_7 = scene;
						break;
					}
					case 4: {
						Object unused = null;
						byte[] data;
						// The count is a signed byte. Each entry is 10 bytes: slot, big-endian
						// key, big-endian image id and flags. An image id of -1 registers no
						// image; otherwise a.a is tried first and d.a_6 only when a.a returns
						// null.
						int count = (data = d.a_3(65749))[0];
						int pos = 1;
						for(; count > 0; count--) {
							byte slot = data[pos++];
							int key = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16 | (data[pos++] & 0xff) << 8
									| data[pos++] & 0xff;
							int imageId = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16 | (data[pos++] & 0xff) << 8
									| data[pos++] & 0xff;
							byte flags = data[pos++];
							Image image = null;
							if(imageId != -1 && (image = a.a(imageId, 0, 65536)) == null) {
								image = d.a_6(imageId);
							}
							d.a(slot, key, image, flags);
						}
						d.a(9000, 17, null, 0);
						break;
					}
					case 5:
						// The bound a.b_3() is re-read on every pass.
						for(int n = 0; n < a.b_3(); n++) {
							a.c();
						}
						break;
					default:
						break;
				}
				wet.b_5++;
				return;
			}
			// Reached on the call after the last step, so startup takes eight calls in all: one to
			// arm, six steps, and this hand-over.
			wet.d_3 = true;
			wet.e_3 = false;
			wet.c_3 = wet.a_7;
			wet.a();
			return;
		}
		// A new scene placed in c_3 takes effect on the next call.
		if(c_3 != this.b_4) {
			this.b_4 = c_3;
		}
		if(this.b_4 != null) {
			Object[] current = this.b_4;
			int value = input;
			Object[] scene = current;
			l2: {
				if(((int[]) current[10])[2] != -1) {
					// A screen change is pending: prepare it, then load it in time-limited slices
					while(((int[]) scene[10])[2] != -1) {
						// Flag 2 of scene[0] separates planning a change (clear) from running its
						// load steps (set).
						if(!((boolean[]) scene[0])[2]) {
							byte previousGroup = ((int[]) scene[10])[1] != -1 ? ((byte[]) scene[8])[((int[]) scene[10])[1]] : (byte) -1;
							byte nextGroup = ((byte[]) scene[8])[((int[]) scene[10])[2]];
							if(((int[]) scene[10])[1] != -1) {
								if(previousGroup != -1) {
									// Leaving a group for an unrelated one releases that group's
									// context resources and every screen of it that a_18 accepts.
									// When the previous screen had no group (-1), only that screen
									// is released.
									if(previousGroup != nextGroup && !a_11(previousGroup, nextGroup)) {
										Object[] context = (Object[]) scene[16];
										byte group = previousGroup;
										Object[] contextRef = context;
										switch(group) {
											case 0:
												((boolean[]) contextRef[2])[6] = false;
												break;
											case 5:
												contextRef[10] = null;
												contextRef[6] = null;
												break;
											default:
												break;
										}
										int index = ((byte[]) scene[8]).length;
										while(--index >= 0) {
											if(((byte[]) scene[8])[index] == previousGroup && a_18(scene, index)) {
												m(scene, index);
											}
										}
									}
								} else if(a_18(scene, ((int[]) scene[10])[1])) {
									m(scene, ((int[]) scene[10])[1]);
								}
								// The old view and section data are dropped whenever a screen was
								// shown, even within one group.
								Object[] sceneRef = scene;
								scene[11] = null;
								sceneRef[3] = null;
								sceneRef[4] = null;
								d.c();
							}
							((int[]) scene[10])[10] = 0;
							if(nextGroup != -1 && nextGroup != previousGroup) {
								if(!a_11(nextGroup, previousGroup)) {
									Object[] context = (Object[]) scene[16];
									byte group = nextGroup;
									Object[] contextRef = context;
									int groupSteps;
									// Group 0 costs one step only while context flag 6 is clear;
									// otherwise it falls through to default. Group 5 costs six
									// steps, of which only steps 3 and 4 do work below.
									switch(group) {
										case 0:
											if(!((boolean[]) contextRef[2])[6]) {
												groupSteps = 1;
												break;
											}
										default:
											groupSteps = 0;
											break;
										case 2:
											groupSteps = 0;
											break;
										case 5:
											groupSteps = 6;
											break;
									}
									((int[]) scene[10])[10] = groupSteps;
								}
								// Count first, then fill, because the array is sized exactly, so
								// both passes must use the same test. Screens that already have a
								// view are left out, so a return to a group rebuilds only what is
								// missing.
								int pending = 0;
								for(int n = 0; n < ((byte[]) scene[8]).length; n++) {
									if(((byte[]) scene[8])[n] == nextGroup && a_18(scene, n) && ((g[]) scene[15])[n] == null) {
										pending++;
									}
								}
								scene[6] = new short[pending];
								int slot = 0;
								for(int n = 0; n < ((byte[]) scene[8]).length; n++) {
									if(((byte[]) scene[8])[n] == nextGroup && a_18(scene, n) && ((g[]) scene[15])[n] == null) {
										((short[]) scene[6])[slot++] = (short) n;
									}
								}
							} else {
								// Within one group, only the target itself is queued.
								int target = ((int[]) scene[10])[2];
								if(a_18(scene, target) && ((g[]) scene[15])[target] == null) {
									scene[6] = new short[]{(short) target};
								} else {
									scene[6] = new short[0];
								}
							}
							Object[] context = (Object[]) scene[16];
							int screenId = ((int[]) scene[10])[2];
							Object[] contextRef = context;
							int screenSteps;
							switch(screenId) {
								case 21:
								case 22:
								case 23:
								case 24:
								case 26:
								case 28:
									screenSteps = 1;
									break;
								case 27: {
									Object[] panel = (Object[]) contextRef[12];
									Object unused = null;
									screenSteps = ((boolean[]) panel[3])[4] ? 25 : 0;
									break;
								}
								case 33:
									screenSteps = 3;
									break;
								case 65545:
									screenSteps = 10;
									break;
								default:
									screenSteps = 0;
									break;
							}
							((int[]) scene[10])[11] = screenSteps;
							// For example, group 5 (six steps), screen 33 (three) and two unbuilt
							// screens give 11.
							int totalSteps = ((int[]) scene[10])[10] + ((int[]) scene[10])[11] + ((short[]) scene[6]).length;
							((int[]) scene[10])[8] = totalSteps;
							Object[] context2 = (Object[]) scene[16];
							int screenId2 = ((int[]) scene[10])[2];
							Object[] contextRef2 = context2;
							int interval;
							if(screenId2 == 27) {
								Object[] panel = (Object[]) contextRef2[12];
								Object unused = null;
								interval = (Object[]) panel[14] == null ? 75 : 50;
							} else {
								interval = 50;
							}
							((int[]) scene[10])[12] = interval;
							// With no work, the change completes below in this same call.
							// Otherwise this call only enters loading mode, and the steps start on
							// the next call.
							if(((int[]) scene[10])[8] > 0) {
								a((Object[]) scene[16], true);
								((int[]) scene[10])[9] = 0;
								((boolean[]) scene[0])[2] = true;
								((boolean[]) scene[0])[3] = false;
								d.c();
								break l2;
							}
						} else {
							if(((int[]) scene[10])[9] < ((int[]) scene[10])[8]) {
								// Time is checked after each step, so one slow step can overrun
								// the 50 ms. At least one step always runs per call.
								long started = System.currentTimeMillis();
								int spent;
								do {
									// Second phase: one a.c() per step.
									if(((boolean[]) scene[0])[3]) {
										a.c();
									} else if(((int[]) scene[10])[9] < ((int[]) scene[10])[10]) {
										int step = ((int[]) scene[10])[9];
										byte group = ((byte[]) scene[8])[((int[]) scene[10])[2]];
										Object[] context = (Object[]) scene[16];
										int stepRef = step;
										byte groupRef = group;
										Object[] contextRef = context;
										c.b_3 = true;
										switch(groupRef) {
											case 0:
												if(!((boolean[]) contextRef[2])[6]) {
													((boolean[]) contextRef[2])[6] = true;
												}
												break;
											case 5:
												if(stepRef == 3) {
													c.b_3 = true;
													contextRef[6] = g.a(d.a_8(43), (Object[]) contextRef[8], d.d_3() - 6);
													break;
												}
												if(stepRef == 4) {
													contextRef[10] = a.a(65545, 0, 65536);
												}
												break;
											default:
												break;
										}
									} else if(((int[]) scene[10])[9] < ((int[]) scene[10])[11]) {
										int step = ((int[]) scene[10])[9] - ((int[]) scene[10])[10];
										Object[] context = (Object[]) scene[16];
										int screenId = ((int[]) scene[10])[2];
										int stepRef = step;
										int screenIdRef = screenId;
										Object[] contextRef = context;
										c.b_3 = true;
										switch(screenIdRef) {
											case 23: {
												// Format: a signed count byte, then four big-endian
												// ints per entry, stored column-wise so
												// b.a_8[row][n] is row `row` of entry n. A count of
												// 2 reads 1 + 32 bytes. On a read failure, the
												// entries not yet read stay zero.
												byte[] data = d.a_3(65544);
												ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
												DataInputStream in = new DataInputStream(byteStream);
												try {
													byte count = in.readByte();
													b.a_8 = new int[4][count];
													for(int n = 0; n < count; n++) {
														for(int row = 0; row < 4; row++) {
															b.a_8[row][n] = in.readInt();
														}
													}
													in.close();
													byteStream.close();
												} catch(IOException ignored) {}
												d.a(34, 99, null, 0);
												String links;
												String[] urls;
												if((links = d.c_4(5)) != null) {
													// Links are split on "!.!", and a trailing separator
													// adds no entry. So "x!.!" counts 1, while "!.!y"
													// counts 2 and yields "nolink" then "y". An empty
													// string gives an empty array.
													int count = 0;
													int sep;
													for(int from = 0; from < links.length(); from = sep + "!.!".length()) {
														count++;
														if((sep = links.indexOf("!.!", from)) == -1) {
															break;
														}
													}
													String[] parsed = new String[count];
													int start = 0;
													String language = d.a_8(100);
													for(int n = 0; n < count; n++) {
														int end;
														if((end = links.indexOf("!.!", start)) == -1) {
															end = links.length();
														}
														if(start < end) {
															String link = links.substring(start, end);
															// "none" becomes a null entry. Other links get aid,
															// clk, car and lng appended, each only when not
															// already present.
															if("none".equals(link)) {
																parsed[n] = null;
															} else if(!"nolink".equals(parsed[n])) {
																if(link.indexOf("aid=") == -1) {
																	link = new StringBuffer().append(link)
																			.append("&aid=APP_ID").toString();
																}
																if(link.indexOf("clk=") == -1) {
																	link = new StringBuffer().append(link)
																			.append("&clk=0").toString();
																}
																if(link.indexOf("car=") == -1) {
																	link = new StringBuffer().append(link)
																			.append("&car=").append(d.c_4(2))
																			.toString();
																}
																if(link.indexOf("lng") == -1) {
																	link = new StringBuffer().append(link)
																			.append("&lng=").append(language).toString();
																}
																parsed[n] = link;
															}
														} else {
															parsed[n] = "nolink";
														}
														start = end + "!.!".length();
													}
													urls = parsed;
												} else {
													// Without string 5, the list holds the literal
													// "none", not a null.
													urls = new String[]{"none"};
												}
												String[] urlList = urls;
												b.a(b.a_8[1], b.a_8[3], b.a_8[0], b.a_8[2], urlList, 34, 5);
												break;
											}
											case 24:
												((f) contextRef[11]).a();
												break;
											case 26: {
												((f) contextRef[11]).a(4);
												((f) contextRef[11]).a();
												break;
											}
											case 27:
												h((Object[]) contextRef[12], stepRef);
												break;
											default:
												break;
										}
									} else {
										int entry = ((int[]) scene[10])[9] - ((int[]) scene[10])[10] - ((int[]) scene[10])[11];
										short screen = ((short[]) scene[6])[entry];
										Object[] sceneRef = scene;
										// Screens 5 and 6 use up a build step but never get a view
										// here.
										if((screen != 5 && screen != 6 ? 1 : 0) != 0) {
											// Record layout: item count, two layout bytes, style,
											// big-endian title key, an image block read by a(...),
											// title alignment, then the left and right soft keys,
											// each a key byte plus a target byte where 255 means
											// no shortcut, then the items.
											byte[] data = a_17(sceneRef);
											int pos = ((short[]) sceneRef[2])[screen];
											byte itemCount = data[pos++];
											Vector shortcuts = new Vector<>();
											Image[][] imageOut = new Image[1][];
											a[] animOut = new a[1];
											byte layoutA = data[pos++];
											byte layoutB = data[pos++];
											g view = new g();
											a((Object[]) sceneRef[16], screen, view, 0);
											byte layoutBRef = layoutB;
											byte itemCountRef = itemCount;
											byte layoutARef = layoutA;
											Object unused = null;
											view.a(layoutARef, itemCountRef, layoutBRef);
											byte styleId = data[pos++];
											Object unused1 = null;
											view.a(styleId);
											int titleKey = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16
													| (data[pos++] & 0xff) << 8 | data[pos++] & 0xff;
											String title = a((Object[]) sceneRef[16], screen, titleKey, -1);
											int cursor = a(data, pos, 1, imageOut, animOut);
											Image titleImage = imageOut[0] == null ? null : imageOut[0][0];
											a titleAnim = animOut[0];
											byte titleAlign = data[cursor++];
											// A title is set only when it has text, an image or an
											// animation. The animation wins over the image, and
											// the text is used only when neither exists.
											if(title != null && title.length() != 0 || titleAnim != null || titleImage != null) {
												if(titleAnim != null) {
													byte alignRef = titleAlign;
													a animRef = titleAnim;
													view.a(animRef == null ? title : null, animRef, alignRef);
												} else {
													byte alignRef = titleAlign;
													Image imageRef = titleImage;
													view.a(imageRef == null ? title : null, imageRef, alignRef);
												}
											}
											byte leftKey = data[cursor++];
											int leftTarget;
											if((leftTarget = data[cursor++] & 0xff) != 255) {
												shortcuts.addElement(new Integer(leftKey));
												shortcuts.addElement(new Integer(leftTarget));
											}
											int unusedCount = 0;
											byte leftKeyRef = leftKey;
											Object unused2 = null;
											view.a(leftKeyRef, 0);
											byte rightKey = data[cursor++];
											int rightTarget;
											if((rightTarget = data[cursor++] & 0xff) != 255) {
												shortcuts.addElement(new Integer(rightKey));
												shortcuts.addElement(new Integer(rightTarget));
											}
											byte rightKeyRef = rightKey;
											Object unused3 = null;
											view.a(rightKeyRef, 1);
											// Each item type must consume exactly its own bytes.
											// An unknown type consumes only the type byte, so
											// every later item would be read from the wrong place.
											for(int item = 0; item < itemCount; item++) {
												byte type;
												switch(type = data[cursor++]) {
													case 0: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = a((Object[]) sceneRef[16], screen, labelKey, item);
														cursor = a(data, cursor, 3, imageOut, animOut);
														Image[] icons = imageOut[0];
														a anim = animOut[0];
														int link;
														if((link = data[cursor++] & 0xff) == 255) {
															link = -1;
														}
														a((Object[]) sceneRef[16], screen, view, item, type, label, anim, icons, link);
														break;
													}
													case 1: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = a((Object[]) sceneRef[16], screen, labelKey, item);
														int optionCursor = a(data, cursor, 4, imageOut, animOut);
														Image[] icons = imageOut[0];
														a anim = animOut[0];
														byte optionCount;
														String[] options = new String[optionCount = data[optionCursor++]];
														for(int option = 0; option < optionCount; option++) {
															int optionKey = (data[optionCursor++] & 0xff) << 24
																	| (data[optionCursor++] & 0xff) << 16
																	| (data[optionCursor++] & 0xff) << 8 | data[optionCursor++] & 0xff;
															options[option] = a((Object[]) sceneRef[16], screen, optionKey, item);
														}
														cursor = a(data, optionCursor, optionCount, imageOut, animOut);
														Image[] optionIcons = imageOut[0];
														a optionAnim = animOut[0];
														int link;
														if((link = data[cursor++] & 0xff) == 255) {
															link = -1;
														}
														Object[] context = (Object[]) sceneRef[16];
														int linkRef = link;
														Image[] optionIconsRef = optionIcons;
														a optionAnimRef = optionAnim;
														String[] optionsRef = options;
														Image[] iconsRef = icons;
														a animRef = anim;
														String labelRef = label;
														int itemRef = item;
														g viewRef = view;
														short screenRef = screen;
														if(a_12(context, screen, itemRef)) {
															if(animRef == null && optionAnimRef == null) {
																viewRef.a(itemRef, labelRef, iconsRef, optionsRef, optionIconsRef, linkRef);
																break;
															}
															viewRef.a(itemRef, labelRef, animRef, optionsRef, optionAnimRef, linkRef);
														}
														break;
													}
													// Types 2 and 3 read their keys and image block and
													// skip their trailing bytes to keep the cursor
													// aligned, but add nothing to the view.
													case 2: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														a((Object[]) sceneRef[16], screen, labelKey, item);
														Object unused4 = null;
														cursor = a(data, cursor, 4, imageOut, animOut);
														cursor++;
														cursor++;
														cursor++;
														Object[] context = (Object[]) sceneRef[16];
														int itemRef = item;
														short screenRef = screen;
														a_12(context, screen, itemRef);
														break;
													}
													case 3: {
														cursor++;
														int unusedValue = 0;
														int firstKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														a((Object[]) sceneRef[16], screen, firstKey, item);
														Object unused4 = null;
														int secondKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														a((Object[]) sceneRef[16], screen, secondKey, item);
														cursor = a(data, cursor, 3, imageOut, animOut);
														cursor++;
														cursor++;
														Object[] context = (Object[]) sceneRef[16];
														int itemRef = item;
														short screenRef = screen;
														a_12(context, screen, itemRef);
														break;
													}
													// Added as a type 1 item with no link.
													case 4: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = a((Object[]) sceneRef[16], screen, labelKey, item);
														cursor = a(data, cursor, 1, imageOut, animOut);
														Image[] icons = imageOut[0];
														a anim = animOut[0];
														a((Object[]) sceneRef[16], screen, view, item, 1, label, anim, icons, -1);
														break;
													}
													default:
														break;
												}
											}
											a((Object[]) sceneRef[16], screen, view, 1);
											view.a(0, 0, d.d_3(), d.a());
											view.b(0);
											((g[]) sceneRef[15])[screen] = view;
											if(shortcuts.size() > 0) {
												// Flattened as key, target, key, target, with the
												// left soft key first.
												short[] pairs = new short[shortcuts.size()];
												for(int n = 0; n < shortcuts.size(); n++) {
													pairs[n] = (short) ((Integer) shortcuts.elementAt(n)).intValue();
												}
												((short[][]) sceneRef[12])[screen] = pairs;
											}
										}
									}
									int next = ((int[]) scene[10])[9] + 1;
									((int[]) scene[10])[9] = next;
									spent = (int) (System.currentTimeMillis() - started);
								} while(((int[]) scene[10])[9] < ((int[]) scene[10])[8] && spent < 50);
								break l2;
							}
							// a.b_3() may start a second phase. The counter resets, so the
							// percentage restarts from zero.
							if(!((boolean[]) scene[0])[3]) {
								int pending = a.b_3();
								((int[]) scene[10])[8] = pending;
								if(((int[]) scene[10])[8] > 0) {
									((int[]) scene[10])[9] = 0;
									((boolean[]) scene[0])[3] = true;
									break l2;
								}
							}
							// Loading is done, and the change is committed below in this same
							// call.
							a((Object[]) scene[16], false);
							((boolean[]) scene[0])[2] = false;
							c.a_6.a();
						}
						int unusedFlag = 0;
						int target = ((int[]) scene[10])[2];
						((int[]) scene[10])[1] = target;
						((int[]) scene[10])[2] = -1;
						// If the new screen is already in the history, depth is cut back to its
						// slot, dropping it and every entry above. Otherwise depth is unchanged.
						int historyIndex = ((int[]) scene[10])[7];
						while(--historyIndex >= 0) {
							if(((short[]) scene[5])[historyIndex] == ((int[]) scene[10])[1]) {
								((int[]) scene[10])[7] = historyIndex;
								break;
							}
						}
						int currentId = ((int[]) scene[10])[1];
						Object[] sceneRef = scene;
						// The section follows from the id range. With sections 3, 1, 2, ids 0 to 2
						// are views, 3 is second-section data, and 4 and 5 are branch screens.
						if(currentId < ((int[]) sceneRef[10])[3]) {
							int screenId = currentId;
							Object[] sceneRef2 = sceneRef;
							sceneRef[11] = ((g[]) sceneRef[15])[screenId];
							// Flag 0 of scene[0] forces the first item. Otherwise the selection
							// saved in scene[9] by the input path is restored.
							if(((boolean[]) sceneRef2[0])[0]) {
								((g) sceneRef2[11]).b(0);
							} else {
								((g) sceneRef2[11]).b(((byte[]) sceneRef2[9])[((int[]) sceneRef2[10])[1]] & 0xff);
							}
							a((Object[]) sceneRef2[16], screenId, (g) sceneRef2[11], 2);
							((g) sceneRef2[11]).a_3();
							a((Object[]) sceneRef2[16], screenId, (g) sceneRef2[11], 3);
							boolean enabled = a_13(screenId);
							((boolean[]) sceneRef2[0])[1] = enabled;
						} else if(currentId < ((int[]) sceneRef[10])[3] + ((int[]) sceneRef[10])[5]) {
							int screenId = currentId;
							Object[] sceneRef2 = sceneRef;
							// Section data is rebuilt only when its slot is null.
							if(((short[][]) sceneRef[13])[screenId - ((int[]) sceneRef2[10])[4]] == null) {
								j(sceneRef2, screenId);
							}
							sceneRef2[3] = ((short[][]) sceneRef2[13])[screenId - ((int[]) sceneRef2[10])[4]];
							boolean enabled = a_13(screenId);
							((boolean[]) sceneRef2[0])[1] = enabled;
						} else {
							int screenId = currentId;
							Object[] sceneRef2 = sceneRef;
							if(((short[][]) sceneRef[14])[screenId - ((int[]) sceneRef2[10])[6]] == null) {
								k(sceneRef2, screenId);
							}
							sceneRef2[4] = ((short[][]) sceneRef2[14])[screenId - ((int[]) sceneRef2[10])[6]];
							((boolean[]) sceneRef2[0])[1] = false;
						}
						// Context flag 1 suppresses exactly one call of e and is cleared on use.
						Object[] context = (Object[]) scene[16];
						int screenId = ((int[]) scene[10])[1];
						g view = (g) scene[11];
						int screenRef = screenId;
						Object[] contextRef = context;
						((int[]) context[3])[4] = 0;
						switch(screenRef) {
							case 20:
								((int[]) contextRef[3])[0] = 5000;
								break;
							default:
								break;
						}
						if(((boolean[]) contextRef[2])[1]) {
							((boolean[]) contextRef[2])[1] = false;
						} else {
							e(contextRef, screenRef);
						}
						contextRef[4] = view;
						// Branch screens pick one of two targets from a condition
						if((short[]) scene[4] != null) {
							// Only third-section screens set scene[4]. The first target is taken
							// when the condition holds, the second otherwise, including for ids
							// without a case.
							int branchId = ((int[]) scene[10])[1];
							Object[] sceneRef3 = scene;
							Object[] branchContext = (Object[]) scene[16];
							int branchRef = branchId;
							Object[] branchContextRef = branchContext;
							boolean condition;
							switch(branchRef) {
								case 34:
									condition = false;
									break;
								case 35:
									condition = ((f) branchContextRef[11]).a(2);
									break;
								case 36:
									condition = true;
									break;
								case 37:
									condition = false;
									break;
								case 38:
									condition = ((f) branchContextRef[11]).a(3);
									break;
								case 39:
									condition = ((f) branchContextRef[11]).a(5);
									break;
								case 42:
									condition = ((int[]) branchContextRef[3])[1] == 32;
									break;
								case 43:
									condition = ((int[]) branchContextRef[3])[1] == 33;
									break;
								case 65554:
									condition = false;
									break;
								default:
									condition = false;
									break;
							}
							// The loop goes on while l leaves a target pending, so a branch chains
							// straight into its target within this call.
							if(condition) {
								l(sceneRef3, ((short[]) sceneRef3[4])[0]);
								continue;
							}
							l(sceneRef3, ((short[]) sceneRef3[4])[1]);
						}
					}
					c.a_6.a();
				} else {
					// b maps the input to a target for l before the view sees it.
					l(scene, b((Object[]) scene[16], ((int[]) scene[10])[1], value));
					if((g) scene[11] != null) {
						int[] result = ((g) scene[11]).a_4(value);
						((byte[]) scene[9])[((int[]) scene[10])[1]] = (byte) ((g) scene[11]).b();
						if(result != null) {
							if(result[0] == 1) {
								l(scene, result[1]);
							} else if(result[0] == 0) {
								int handled = 0;
								short[] pairs;
								// Every pair whose key matches fires, so duplicate keys call l
								// more than once.
								if((pairs = ((short[][]) scene[12])[((int[]) scene[10])[1]]) != null) {
									int n = 0;
									while(n < pairs.length) {
										short key = pairs[n++];
										short target = pairs[n++];
										if(key == result[1]) {
											l(scene, target);
											handled = 1;
										}
									}
								}
								// An unmatched key leads to l with -3 only when d.b_4 returns 2.
								if(handled == 0) {
									int code = result[1];
									Object[] sceneRef = scene;
									if(d.b_4(code) == 2) {
										l(sceneRef, -3);
									}
								}
							}
						}
					}
				}
			}
			// Loading progress in percent, or -1 when idle
			if(c_4 != -1) {
				Object[] state;
				// The divisor is never zero: flag 2 stays set only while slot 8 is above zero, in
				// both phases. For example, 3 of 12 steps gives 25. Once c_4 is -1, this method no
				// longer updates it.
				c_4 = ((boolean[]) (state = this.b_4)[0])[2] ? ((int[]) state[10])[9] * 100 / ((int[]) state[10])[8] : -1;
			}
		}
	}
}
