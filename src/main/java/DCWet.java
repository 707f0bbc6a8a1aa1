/*
 * Runs a game on top of GameMIDlet in two layers that share the frame, draw, keyEvent and
 * systemEvent entry points. The menu layer unpacks a screen table into an Object[] scene of view
 * screens, link-list screens and branch screens plus a link-to-screen map. followLink switches
 * screens, and each new screen's resources load in slices of at most 50 ms while a progress bar is
 * drawn. The battle layer keeps units, shots and pickups as Object[] entities whose int arrays
 * hold fixed-point positions in tile units with 16 fraction bits, speeds, modes and flag bits, and
 * steps them in fixed 20 ms ticks with tile and entity collision. updateScreen returns link
 * numbers that frame passes back to followLink. The static currentBattle, gravity, charge and map
 * bounds carry state between the battle routines, so initEntity must have run for a battle before
 * any entity moves.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instance state covers only the startup loader, the three text styles and the scene pointers.
 * Every battle and entity routine is static and works on the arrays passed to it or on
 * currentBattle, so one battle array is live at a time.
 */
public class DCWet extends GameMIDlet {
	/**
	 * Scene array that startup step 3 fills. It reaches nextScene only after every startup step
	 * has run, so the screen code never sees a half-built scene.
	 */
	private Object[] builtScene;
	/**
	 * Scene that frame, draw, keyEvent and systemEvent act on. It is null until the first frame
	 * call after startup, and all four methods check for that.
	 */
	private Object[] currentScene;
	/**
	 * Requested scene. frame copies it into currentScene at the start of a call, so a swap never
	 * happens partway through a frame.
	 */
	private Object[] nextScene;
	/**
	 * Set once the last startup step is done; from then on frame drives the scene instead of the
	 * loader.
	 */
	private boolean loaded;
	/**
	 * True from the first frame call until startup finishes. While it is set, draw shows the
	 * startup bar and keyEvent and systemEvent return at once.
	 */
	private boolean loading;
	/**
	 * Number of startup steps, 6. draw divides loadingStep by it to fill the first half of the
	 * bar, so step 3 of 6 draws 25 percent.
	 */
	private int loadingSteps;
	private int loadingStep;
	/**
	 * Percent done of the first screen load after startup. It starts at the int default 0, draw
	 * maps it onto the second half of the white bar, and once that load ends it becomes -1 and is
	 * never recomputed.
	 */
	private int loadingPercent;
	/**
	 * The styles are three-element arrays filled by View.makeStyle. All three go to
	 * View.setDefaultStyles; plainStyle is also stored for menus and battle text and titleStyle
	 * for the wrapped text on screen 20.
	 */
	private Object[] plainStyle;
	private Object[] boldStyle;
	private Object[] titleStyle;
	/**
	 * Battle array of the most recent initEntity call. moveEntity, resolveHit, fireShot,
	 * spawnBurstPieces and the other entity routines read the tile table, the entity list and
	 * battle settings through it instead of a parameter.
	 */
	private static Object[] currentBattle;
	// Gravity applied to the vertical speed every step
	private static int gravity;
	/**
	 * State of nextRandom, seeded from the clock when the class loads.
	 */
	private static int randomSeed;
	/**
	 * Set in the static block. While true, drawBattle draws the weapon icon with its ammo count
	 * and updateBattleSoftKeys clears the info line.
	 */
	private static boolean weaponInHud;
	/**
	 * mapWidth is passed to scrollView when phase 0 starts a battle.
	 */
	// scroll bounds
	private static int mapWidth = 500;
	/**
	 * Scroll bounds for scrollView in the same pixel units as the view scroll. The start values
	 * hold until loadLevelStep sets both to the map size in tiles times the tile size.
	 */
	private static int mapHeight = 300;
	// tile size in pixels
	private static int tileWidth = 8;
	/**
	 * Both tile sizes also convert positions: screenX and screenY multiply a 16.16 tile coordinate
	 * by them and shift right by 16 to get pixels.
	 */
	private static int tileHeight = 8;
	/**
	 * Fire-button charge shared by input, firing and the HUD. It grows by 10 per 20 ms step while
	 * fire is held, the power is 2000 + charge * 22000 / 1024, and firing resets it to 0.
	 */
	private static int charge = 0;
	// view size
	private static int viewWidth;
	/**
	 * viewWidth and viewHeight are copied from the battle view size at the start of drawBattle and
	 * are used only to set the clip.
	 */
	private static int viewHeight;
	/**
	 * Reduced by the frame time on the battle screen, and only while it is positive.
	 */
	private static int countdown = 0;

	static {
		int[] digits = {57, 51, 56, 50, 52, 51, 50, 56};
		weaponInHud = true;
		// Casting the millisecond clock keeps its low 32 bits, so each run starts the generator
		// from a different state.
		randomSeed = (int) System.currentTimeMillis();
	}

	/**
	 * Runs in two modes. Until loaded is set, each call performs one startup step and ignores
	 * input. After that, it drives the scene in currentScene with the given input: it either
	 * advances a pending screen change or passes the input to the current view.
	 */
	public final void frame(int input) {
		// Startup path. The first call only arms the counters, each of the next six calls runs one
		// step, and the call after that marks loading done and publishes the built scene, so
		// startup spans eight calls.
		if(!loaded) {
			// Startup loading runs one step per call
			if(!loading) {
				loadingSteps = 6;
				loadingStep = 0;
				loading = true;
				// Returning here leaves step 0 for the next call, so draw gets at least one frame
				// at 0 percent.
				return;
			}
			if(loadingStep < loadingSteps) {
				switch(loadingStep) {
					case 0: {
						// Step 0 requests one image resource and empties the animation queue, so
						// step 5 loads only what is queued after this point.
						Device.image(65536);
						Animation.clearQueue();
						break;
					}
					case 1: {
						try {
							// All three fonts are monospace; plain and bold share the small size
							// and the title style uses the medium size.
							Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
							Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
							Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
							Object[] plainStyle = new Object[3];
							View.makeStyle(plainStyle, plainFont, 0, -1);
							this.plainStyle = plainStyle;
							Object[] boldStyle = new Object[3];
							View.makeStyle(boldStyle, boldFont, 16777215, 0);
							this.boldStyle = boldStyle;
							Object[] titleStyle = new Object[3];
							View.makeStyle(titleStyle, titleFont, 16776960, 0);
							this.titleStyle = titleStyle;
							View.setDefaultStyles(this.titleStyle, this.plainStyle, this.boldStyle);
							break;
						} catch(IOException ex) {
							// A failed style build ends the step early. Styles assigned before the
							// failure stay in place and the step still counts as done.
							break;
						}
					}
					case 2: {
						// Loads two sets of three ids each and hands them to View.setDecorations
						// as two Animations.
						short[][] first = Animation.load(new int[]{65549, 65553, 65551}, false);
						short[][] second = Animation.load(new int[]{65554, 65558, 65556}, false);
						View.setDecorations(new Animation(first, true), new Animation(second, true));
						break;
					}
					case 3: {
						// Step 3 builds the scene and its shared context. Context slots used
						// below: [0] ten per-level results, [1] nine weapon marks (0 held, -1
						// not), [2] nine flags, [3] five ints (screen timer, state saved on pause,
						// current track, unlocked level, screen clock), [12] the battle array.
						Object[] scene = new Object[17];
						Object[] context = new Object[13];
						Object[] titleStyle = this.titleStyle;
						Object[] textStyle = plainStyle;
						context[2] = new boolean[9];
						// Context [3][0] starts at 3000 and is counted down by updateScreen on
						// screens 19, 20 and 65546. A [3][2] of -1 means no track is playing.
						context[3] = new int[5];
						((int[]) context[3])[0] = 3000;
						((int[]) context[3])[2] = -1;
						((boolean[]) context[2])[4] = false;
						((boolean[]) context[2])[7] = false;
						((int[]) context[3])[3] = 0;
						((int[]) context[3])[4] = 0;
						context[0] = new int[10];
						context[1] = new int[9];
						// The battle array. Slots set here: [3] five flags, where [4] set means
						// the level must still be loaded; [4] twenty ints of battle state; [0] aim
						// angle, [1] last charge and [2] weapon per player; [5] four player names;
						// [15] a 4 x 9 ammo table per player.
						Object[] panel = new Object[17];
						panel[3] = new boolean[5];
						// Battle [4][0] is the ground friction that moveEntity reads; level event
						// 0 overwrites this starting value.
						panel[4] = new int[20];
						((int[]) panel[4])[0] = 100;
						panel[0] = new int[4];
						panel[5] = new String[]{"", "", "", ""};
						((int[]) panel[4])[7] = 0;
						panel[1] = new int[4];
						((int[]) panel[4])[18] = 0;
						((int[]) panel[4])[19] = 0;
						((boolean[]) panel[3])[4] = true;
						panel[2] = new int[4];
						panel[15] = new int[4][9];
						panel[16] = null;
						// The battle view starts at the full display size; prepareBattle sets it
						// again before each battle.
						setViewSize(panel, Device.width(), Device.height());
						panel[8] = textStyle;
						// Both battle text slots share the plain style; drawBattle uses [7] for
						// labels and [8] for numbers.
						panel[7] = panel[8];
						context[12] = panel;
						context[8] = titleStyle;
						context[7] = textStyle;
						// Flag [2][2] records whether device property 5 is present. Screen 0 shows
						// item 7 or item 1 only when it is set, and screen 23 parses that same
						// property into its link list.
						boolean hasLinks = Device.property(5) != null;
						((boolean[]) context[2])[2] = hasLinks;
						context[11] = Device.service();
						// True exactly when the service is available.
						boolean modeFour = (((Service) context[11]).available ? 4 : 2) == 4;
						((boolean[]) context[2])[4] = modeFour;
						// When no saved record can be read, resetProgress writes the defaults and
						// saves them at once, so the next start finds a record.
						if(!loadProgress(context)) {
							resetProgress(context);
						}
						((int[]) context[3])[2] = -1;
						// Resource id of the screen table. It is kept in scene[10][0] so
						// screenTable can fetch the table whenever scene[7] holds no copy.
						int resourceId = 65542;
						// Scene slots: [0] four flags (forward move, keep current in history,
						// loading, second loading phase), [1] link-to-screen map, [2] record
						// offsets, [3] current link list, [4] current branch, [5] history stack,
						// [6] screens to build, [8] group per screen, [9] saved selection per
						// view, [11] current View, [12] shortcut pairs, [13] link lists, [14]
						// branches, [15] Views, [16] context.
						scene[0] = new boolean[4];
						// scene[10] ints: [0] table id, [1] current screen, [2] pending screen,
						// [3] view count, [4] first link-list id, [5] link-list count, [6] first
						// branch id, [7] history depth, [8] total load steps, [9] steps done, [10]
						// group steps, [11] screen steps, [12] share of the bar for the second
						// phase.
						scene[10] = new int[13];
						((int[]) scene[10])[1] = -1;
						((int[]) scene[10])[2] = -1;
						scene[16] = context;
						Device.bytes(resourceId);
						((int[]) scene[10])[0] = resourceId;
						byte[] data;
						// Table header: a count byte and one byte that is not read, then count
						// big-endian shorts that map link numbers to screen ids. With a count of 3
						// the shorts take bytes 2 to 7 and byte 8 is skipped next.
						int count = (data = screenTable(scene))[0] & 0xff;
						int pos = 2;
						scene[1] = new short[count];
						for(int n = 0; n < count; n++) {
							((short[]) scene[1])[n] = (short) ((data[pos++] & 0xff) << 8 | data[pos++] & 0xff);
						}
						// Skips the one byte between the link map and the three section counts.
						pos++;
						// Screen ids run views first, then link lists, then branches, so the
						// link-list section starts at the view count and the branch section after
						// both sections.
						int firstCount = data[pos++] & 0xff;
						((int[]) scene[10])[3] = firstCount;
						int secondOffset = ((int[]) scene[10])[3];
						((int[]) scene[10])[4] = secondOffset;
						int secondCount = data[pos++] & 0xff;
						((int[]) scene[10])[5] = secondCount;
						int thirdOffset = ((int[]) scene[10])[4] + ((int[]) scene[10])[5];
						((int[]) scene[10])[6] = thirdOffset;
						int thirdCount = data[pos++] & 0xff;
						int total = ((int[]) scene[10])[3] + ((int[]) scene[10])[5] + thirdCount;
						// One group byte per screen id; screens in the same group are prepared and
						// released together when the player moves between groups.
						scene[8] = new byte[total];
						for(int n = 0; n < total; n++) {
							((byte[]) scene[8])[n] = data[pos++];
						}
						// Record offset into the table for each screen id; readLinkList,
						// readBranch and the view builder all start reading there.
						scene[2] = new short[total];
						for(int n = 0; n < total; n++) {
							((short[]) scene[2])[n] = (short) ((data[pos++] & 0xff) << 8 | data[pos++] & 0xff);
						}
						// The start screen becomes the pending target, so the first scene frame
						// after startup plans, loads and shows it.
						int start = data[pos] & 0xff;
						((int[]) scene[10])[2] = start;
						scene[15] = new View[((int[]) scene[10])[3]];
						scene[12] = new short[((int[]) scene[10])[3]][];
						scene[13] = new short[((int[]) scene[10])[5]][];
						scene[14] = new short[thirdCount][];
						// Per-view saved selection, restored when a view is reached by going back.
						scene[9] = new byte[((int[]) scene[10])[3]];
						// Ids keep counting from the first section, so readLinkList and readBranch receive global
						// screen ids.
						int index = ((int[]) scene[10])[3];
						int secondIndex = 0;
						while(secondIndex < ((int[]) scene[10])[5]) {
							readLinkList(scene, index);
							secondIndex++;
							index++;
						}
						int thirdIndex = 0;
						while(thirdIndex < thirdCount) {
							readBranch(scene, index);
							thirdIndex++;
							index++;
						}
						// The history stack can hold one entry per screen id, so it never outgrows
						// its array as long as each screen appears at most once.
						scene[5] = new short[((int[]) scene[10])[3] + thirdCount + ((int[]) scene[10])[5]];
						((int[]) scene[10])[7] = 0;
						((boolean[]) scene[0])[1] = false;
						builtScene = scene;
						break;
					}
					case 4: {
						byte[] data;
						// The count is a signed byte. Each entry is 10 bytes: slot, big-endian
						// key, big-endian image id and flags. An image id of -1 registers no
						// image; otherwise Animation.frameImage is tried first and Device.image
						// only when it returns null.
						int count = (data = Device.bytes(65749))[0];
						int pos = 1;
						for(; count > 0; count--) {
							byte slot = data[pos++];
							int key = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16 | (data[pos++] & 0xff) << 8
									| data[pos++] & 0xff;
							int imageId = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16 | (data[pos++] & 0xff) << 8
									| data[pos++] & 0xff;
							byte flags = data[pos++];
							Image image = null;
							if(imageId != -1 && (image = Animation.frameImage(imageId, 0, 65536)) == null) {
								image = Device.image(imageId);
							}
							Device.addSoftKey(slot, key, image, flags);
						}
						// Registers soft key 9000, which keyEvent turns into the weapon switch on
						// screen 27 and updateBattleSoftKeys shows during a player's turn.
						Device.addSoftKey(9000, 17, null, 0);
						break;
					}
					case 5:
						// The bound Animation.queued() is re-read on every pass.
						for(int n = 0; n < Animation.queued(); n++) {
							Animation.loadQueued();
						}
						break;
					default:
						break;
				}
				// The step counter advances after every step, including a style step that failed.
				loadingStep++;
				return;
			}
			// After the last step the built scene is published; frame installs it at the start of
			// its next call.
			loaded = true;
			loading = false;
			nextScene = builtScene;
			restartClock();
			return;
		}
		// A new scene placed in nextScene takes effect on the next call.
		if(nextScene != this.currentScene) {
			this.currentScene = nextScene;
		}
		// In scene mode the argument goes to updateScreen, which subtracts it from its timers, and
		// to View.update, so it acts as the elapsed frame time.
		if(this.currentScene != null) {
			Object[] scene = this.currentScene;
			// The labelled block lets the loading code end the frame early with break l2 and still
			// reach the progress update after it.
			l2: {
				if(((int[]) scene[10])[2] != -1) {
					// A screen change is pending: prepare it, then load it in time-limited slices
					while(((int[]) scene[10])[2] != -1) {
						// Flag 2 clear means this change is not planned yet: release what the old
						// screen held, then count the steps the new one needs.
						if(!((boolean[]) scene[0])[2]) {
							// Group of the screen being left, or -1 when no screen is current yet.
							byte previousGroup = ((int[]) scene[10])[1] != -1 ? ((byte[]) scene[8])[((int[]) scene[10])[1]] : (byte) -1;
							byte nextGroup = ((byte[]) scene[8])[((int[]) scene[10])[2]];
							// Nothing is released on the very first change, when no screen is
							// current.
							if(((int[]) scene[10])[1] != -1) {
								if(previousGroup != -1) {
									// Leaving a group for an unrelated one releases that group's
									// context resources and every screen of it that isViewScreen accepts.
									// When the previous screen had no group (-1), only that screen
									// is released.
									if(previousGroup != nextGroup && !countsAsOneGroup(previousGroup, nextGroup)) {
										// Leaving group 0 only clears its prepared mark, so its
										// group step runs again on return; leaving group 5 drops
										// the wrapped text and image its load steps built.
										Object[] context = (Object[]) scene[16];
										switch(previousGroup) {
											case 0:
												((boolean[]) context[2])[6] = false;
												break;
											case 5:
												context[10] = null;
												context[6] = null;
												break;
											default:
												break;
										}
										// Scans every screen id from the end and releases each
										// built View that belongs to the old group.
										int index = ((byte[]) scene[8]).length;
										while(--index >= 0) {
											if(((byte[]) scene[8])[index] == previousGroup && isViewScreen(scene, index)) {
												releaseView(scene, index);
											}
										}
									}
								} else if(isViewScreen(scene, ((int[]) scene[10])[1])) {
									releaseView(scene, ((int[]) scene[10])[1]);
								}
								// The outgoing screen's View, link list and branch are dropped and
								// its soft keys cleared before anything new is loaded.
								scene[11] = null;
								scene[3] = null;
								scene[4] = null;
								Device.clearSoftKeys();
							}
							((int[]) scene[10])[10] = 0;
							if(nextGroup != -1 && nextGroup != previousGroup) {
								if(!countsAsOneGroup(nextGroup, previousGroup)) {
									Object[] context = (Object[]) scene[16];
									int groupSteps;
									// Case 0 falls through to default when group 0 is already
									// prepared, giving 0 steps instead of 1. Group 5 gets 6 steps;
									// its steps 3 and 4 build the text and image that draw uses on
									// screens 20 and 19.
									switch(nextGroup) {
										case 0:
											if(!((boolean[]) context[2])[6]) {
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
								// Two passes over the screens: the first sizes scene[6], the
								// second fills it with each view of the new group that has no View
								// yet.
								int pending = 0;
								for(int n = 0; n < ((byte[]) scene[8]).length; n++) {
									if(((byte[]) scene[8])[n] == nextGroup && isViewScreen(scene, n) && ((View[]) scene[15])[n] == null) {
										pending++;
									}
								}
								scene[6] = new short[pending];
								int slot = 0;
								for(int n = 0; n < ((byte[]) scene[8]).length; n++) {
									if(((byte[]) scene[8])[n] == nextGroup && isViewScreen(scene, n) && ((View[]) scene[15])[n] == null) {
										((short[]) scene[6])[slot++] = (short) n;
									}
								}
							} else {
								// Inside the same group only the target itself may still need
								// building.
								int target = ((int[]) scene[10])[2];
								if(isViewScreen(scene, target) && ((View[]) scene[15])[target] == null) {
									scene[6] = new short[]{(short) target};
								} else {
									scene[6] = new short[0];
								}
							}
							Object[] context = (Object[]) scene[16];
							int screenId = ((int[]) scene[10])[2];
							int screenSteps;
							// Extra steps per target screen. Screen 27 gets 25 while the battle
							// still needs its level, matching loadLevelStep stages 0 to 24;
							// screens 23, 24 and 26 do their own work in their step, and the
							// others listed here only add to the count.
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
									Object[] panel = (Object[]) context[12];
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
							// Example: entering group 5 from another group, with 0 screen steps
							// and two unbuilt views, gives 6 + 0 + 2 = 8 steps.
							int totalSteps = ((int[]) scene[10])[10] + ((int[]) scene[10])[11] + ((short[]) scene[6]).length;
							((int[]) scene[10])[8] = totalSteps;
							Object[] context2 = (Object[]) scene[16];
							int screenId2 = ((int[]) scene[10])[2];
							int interval;
							// Slot [12] is the share of the bar kept for the second phase: 75 for
							// the battle screen while battle slot 14 is null, 50 otherwise.
							if(screenId2 == 27) {
								Object[] panel = (Object[]) context2[12];
								interval = panel[14] == null ? 75 : 50;
							} else {
								interval = 50;
							}
							((int[]) scene[10])[12] = interval;
							// With work to do, music stops, the counter resets and the frame ends
							// here; slicing starts on the next call. With no work at all the
							// change completes in this same call.
							if(((int[]) scene[10])[8] > 0) {
								silenceMusic((Object[]) scene[16], true);
								((int[]) scene[10])[9] = 0;
								((boolean[]) scene[0])[2] = true;
								((boolean[]) scene[0])[3] = false;
								Device.clearSoftKeys();
								break l2;
							}
						} else {
							if(((int[]) scene[10])[9] < ((int[]) scene[10])[8]) {
								// Runs steps until all are done or 50 ms have passed. The do-while
								// runs at least one step per call, so a slow step still makes
								// progress each frame.
								long started = System.currentTimeMillis();
								int spent;
								do {
									// Second phase: one Animation.loadQueued() per step.
									if(((boolean[]) scene[0])[3]) {
										Animation.loadQueued();
									} else if(((int[]) scene[10])[9] < ((int[]) scene[10])[10]) {
										int step = ((int[]) scene[10])[9];
										byte group = ((byte[]) scene[8])[((int[]) scene[10])[2]];
										Object[] context = (Object[]) scene[16];
										// GameMIDlet.skipFrameTime is set before each step, as
										// saveProgress and loadProgress also do.
										GameMIDlet.skipFrameTime = true;
										switch(group) {
											case 0:
												// Marks group 0 prepared so that returning to it
												// later plans no group step.
												if(!((boolean[]) context[2])[6]) {
													((boolean[]) context[2])[6] = true;
												}
												break;
											case 5:
												if(step == 3) {
													GameMIDlet.skipFrameTime = true;
													// Wraps text 43 to the display width less 6 pixels
													// in the title style; draw centers these lines on
													// screen 20.
													context[6] = View.wrap(Device.text(43), (Object[]) context[8], Device.width() - 6);
													break;
												}
												if(step == 4) {
													context[10] = Animation.frameImage(65545, 0, 65536);
												}
												break;
											default:
												break;
										}
									} else if(((int[]) scene[10])[9] < ((int[]) scene[10])[10] + ((int[]) scene[10])[11]) {
										// Screen steps count from 0, so on the battle screen they
										// run loadLevelStep stages 0 to 24 in order.
										int step = ((int[]) scene[10])[9] - ((int[]) scene[10])[10];
										Object[] context = (Object[]) scene[16];
										int screenId = ((int[]) scene[10])[2];
										GameMIDlet.skipFrameTime = true;
										switch(screenId) {
											case 23: {
												// Format: a signed count byte, then four big-endian
												// ints per entry, stored column-wise so
												// MoreGames.games[row][n] is row `row` of entry n. A count of
												// 2 reads 1 + 32 bytes. On a read failure, the
												// entries not yet read stay zero.
												byte[] data = Device.bytes(65544);
												ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
												DataInputStream in = new DataInputStream(byteStream);
												try {
													byte count = in.readByte();
													MoreGames.games = new int[4][count];
													for(int n = 0; n < count; n++) {
														for(int row = 0; row < 4; row++) {
															MoreGames.games[row][n] = in.readInt();
														}
													}
													in.close();
													byteStream.close();
												} catch(IOException ignored) {}
												// Registers soft key 34 for the more-games screen
												// before its views are built.
												Device.addSoftKey(34, 99, null, 0);
												String links;
												String[] urls;
												// Property 5 holds links separated by "!.!". The
												// counting loop gives 2 for "a!.!b", and a trailing
												// separator adds no piece.
												if((links = Device.property(5)) != null) {
													int count = 0;
													int sep;
													for(int from = 0; from < links.length(); from = sep + "!.!".length()) {
														count++;
														if((sep = links.indexOf("!.!", from)) == -1) {
															break;
														}
													}
													// Each piece becomes null for "none", "nolink" when
													// empty, or the link with aid, clk, car and lng
													// parameters appended where missing; car takes
													// device property 2 and lng takes text 100.
													String[] parsed = new String[count];
													int start = 0;
													String language = Device.text(100);
													for(int n = 0; n < count; n++) {
														int end;
														if((end = links.indexOf("!.!", start)) == -1) {
															end = links.length();
														}
														if(start < end) {
															String link = links.substring(start, end);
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
																			.append("&car=").append(Device.property(2))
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
													// Without the property the list holds a single
													// "none" entry.
													urls = new String[]{"none"};
												}
												String[] urlList = urls;
												MoreGames.build(MoreGames.games[1], MoreGames.games[3], MoreGames.games[0], MoreGames.games[2], urlList, 34, 5);
												break;
											}
											case 24:
												((Service) context[11]).start();
												break;
											// Screen 26 asks the service with argument 4 before
											// starting it; screen 24 only starts it.
											case 26: {
												((Service) context[11]).ask(4);
												((Service) context[11]).start();
												break;
											}
											case 27:
												// Each battle screen step runs one loadLevelStep
												// stage on the battle array.
												loadLevelStep((Object[]) context[12], step);
												break;
											default:
												break;
										}
									} else {
										// Index into scene[6] once the group and screen steps are
										// used up.
										int entry = ((int[]) scene[10])[9] - ((int[]) scene[10])[10] - ((int[]) scene[10])[11];
										short screen = ((short[]) scene[6])[entry];
										// Screens 5 and 6 are skipped here, so they get no View,
										// although their step still counts toward the bar.
										if((screen != 5 && screen != 6 ? 1 : 0) != 0) {
											// Record layout: item count, two layout bytes, style,
											// big-endian title key, an image block read by readImageBlock(...),
											// title alignment, then the left and right soft keys,
											// each a key byte plus a target byte where 255 means
											// no shortcut, then the items.
											byte[] data = screenTable(scene);
											// The view's record starts at its offset in scene[2].
											int pos = ((short[]) scene[2])[screen];
											byte itemCount = data[pos++];
											Vector shortcuts = new Vector<>();
											Image[][] imageOut = new Image[1][];
											Animation[] animOut = new Animation[1];
											byte layoutA = data[pos++];
											byte layoutB = data[pos++];
											View view = new View();
											handleViewEvent((Object[]) scene[16], screen, view, 0);
											view.setLayout(layoutA, itemCount, layoutB);
											byte styleId = data[pos++];
											view.setStyle(styleId);
											int titleKey = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16
													| (data[pos++] & 0xff) << 8 | data[pos++] & 0xff;
											String title = screenText((Object[]) scene[16], screen, titleKey, -1);
											// One image entry for the title; the returned cursor
											// points at the title alignment byte.
											int cursor = readImageBlock(data, pos, 1, imageOut, animOut);
											Image titleImage = imageOut[0] == null ? null : imageOut[0][0];
											Animation titleAnim = animOut[0];
											byte titleAlign = data[cursor++];
											// A title is set only when there is text or a picture.
											// A picture, animation first, replaces the text.
											if(title != null && title.length() != 0 || titleAnim != null || titleImage != null) {
												if(titleAnim != null) {
													view.setTitle(titleAnim == null ? title : null, titleAnim, titleAlign);
												} else {
													view.setTitle(titleImage == null ? title : null, titleImage, titleAlign);
												}
											}
											byte leftKey = data[cursor++];
											int leftTarget;
											// A target of 255 adds no shortcut; other targets are
											// stored as key and target pairs that frame checks
											// when the view reports a soft key.
											if((leftTarget = data[cursor++] & 0xff) != 255) {
												shortcuts.addElement(new Integer(leftKey));
												shortcuts.addElement(new Integer(leftTarget));
											}
											view.setSoftKey(leftKey, 0);
											byte rightKey = data[cursor++];
											int rightTarget;
											if((rightTarget = data[cursor++] & 0xff) != 255) {
												shortcuts.addElement(new Integer(rightKey));
												shortcuts.addElement(new Integer(rightTarget));
											}
											view.setSoftKey(rightKey, 1);
											// Item types: 0 a linked item with three image
											// entries, 1 an option item with its option texts and
											// images, 2 and 3 records that are read past, 4 a
											// plain item added as type 1 without a link.
											for(int item = 0; item < itemCount; item++) {
												byte type;
												switch(type = data[cursor++]) {
													case 0: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = screenText((Object[]) scene[16], screen, labelKey, item);
														cursor = readImageBlock(data, cursor, 3, imageOut, animOut);
														Image[] icons = imageOut[0];
														Animation anim = animOut[0];
														int link;
														// A link byte of 255 becomes -1, an item that leads
														// nowhere.
														if((link = data[cursor++] & 0xff) == 255) {
															link = -1;
														}
														addItem((Object[]) scene[16], screen, view, item, type, label, anim, icons, link);
														break;
													}
													case 1: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = screenText((Object[]) scene[16], screen, labelKey, item);
														int optionCursor = readImageBlock(data, cursor, 4, imageOut, animOut);
														Image[] icons = imageOut[0];
														Animation anim = animOut[0];
														byte optionCount;
														// The option count is a signed byte, followed by one
														// big-endian text key per option and then an image
														// block with one entry per option.
														String[] options = new String[optionCount = data[optionCursor++]];
														for(int option = 0; option < optionCount; option++) {
															int optionKey = (data[optionCursor++] & 0xff) << 24
																	| (data[optionCursor++] & 0xff) << 16
																	| (data[optionCursor++] & 0xff) << 8 | data[optionCursor++] & 0xff;
															options[option] = screenText((Object[]) scene[16], screen, optionKey, item);
														}
														cursor = readImageBlock(data, optionCursor, optionCount, imageOut, animOut);
														Image[] optionIcons = imageOut[0];
														Animation optionAnim = animOut[0];
														int link;
														if((link = data[cursor++] & 0xff) == 255) {
															link = -1;
														}
														Object[] context = (Object[]) scene[16];
														// Option items are added only when isItemShown
														// allows them; type 0 and type 4 items are filtered
														// inside addItem instead.
														if(isItemShown(context, screen, item)) {
															// Icons are used only when neither image block
															// loaded an animation.
															if(anim == null && optionAnim == null) {
																view.setOptionItem(item, label, icons, options, optionIcons, link);
																break;
															}
															view.setOptionItem(item, label, anim, options, optionAnim, link);
														}
														break;
													}
													case 2: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														screenText((Object[]) scene[16], screen, labelKey, item);
														cursor = readImageBlock(data, cursor, 4, imageOut, animOut);
														// A type 2 record ends with three bytes after its
														// image block; type 3 has one byte before its keys
														// and two after its block.
														cursor++;
														cursor++;
														cursor++;
														Object[] context = (Object[]) scene[16];
														isItemShown(context, screen, item);
														break;
													}
													case 3: {
														cursor++;
														int firstKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														screenText((Object[]) scene[16], screen, firstKey, item);
														int secondKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														screenText((Object[]) scene[16], screen, secondKey, item);
														cursor = readImageBlock(data, cursor, 3, imageOut, animOut);
														cursor++;
														cursor++;
														Object[] context = (Object[]) scene[16];
														isItemShown(context, screen, item);
														break;
													}
													case 4: {
														int labelKey = (data[cursor++] & 0xff) << 24 | (data[cursor++] & 0xff) << 16
																| (data[cursor++] & 0xff) << 8 | data[cursor++] & 0xff;
														String label = screenText((Object[]) scene[16], screen, labelKey, item);
														cursor = readImageBlock(data, cursor, 1, imageOut, animOut);
														Image[] icons = imageOut[0];
														Animation anim = animOut[0];
														addItem((Object[]) scene[16], screen, view, item, 1, label, anim, icons, -1);
														break;
													}
													default:
														break;
												}
											}
											// Event 1 runs after all items exist, so
											// screen-specific styles replace what the record set.
											handleViewEvent((Object[]) scene[16], screen, view, 1);
											// Every built view covers the whole display and starts
											// on its first item.
											view.setBounds(0, 0, Device.width(), Device.height());
											view.select(0);
											((View[]) scene[15])[screen] = view;
											// Shortcut pairs are flattened to shorts and kept per
											// screen in scene[12].
											if(shortcuts.size() > 0) {
												short[] pairs = new short[shortcuts.size()];
												for(int n = 0; n < shortcuts.size(); n++) {
													pairs[n] = (short) ((Integer) shortcuts.elementAt(n)).intValue();
												}
												((short[][]) scene[12])[screen] = pairs;
											}
										}
									}
									// The counter advances after every step, including the skipped
									// screens 5 and 6.
									int next = ((int[]) scene[10])[9] + 1;
									((int[]) scene[10])[9] = next;
									spent = (int) (System.currentTimeMillis() - started);
								} while(((int[]) scene[10])[9] < ((int[]) scene[10])[8] && spent < 50);
								break l2;
							}
							// Animation.queued() may start a second phase. The counter resets, so the
							// percentage restarts from zero.
							if(!((boolean[]) scene[0])[3]) {
								int pending = Animation.queued();
								((int[]) scene[10])[8] = pending;
								// A second phase runs only when the first left animations queued;
								// flag 3 then makes each step load one of them.
								if(((int[]) scene[10])[8] > 0) {
									((int[]) scene[10])[9] = 0;
									((boolean[]) scene[0])[3] = true;
									break l2;
								}
							}
							silenceMusic((Object[]) scene[16], false);
							((boolean[]) scene[0])[2] = false;
							GameMIDlet.instance.restartClock();
						}
						// Commits the change: the target becomes current and nothing is pending.
						int target = ((int[]) scene[10])[2];
						((int[]) scene[10])[1] = target;
						((int[]) scene[10])[2] = -1;
						// If the new screen is already in the history, the stack is cut back to
						// it. With stack [3, 7] at depth 2 and target 7, depth becomes 1.
						int historyIndex = ((int[]) scene[10])[7];
						while(--historyIndex >= 0) {
							if(((short[]) scene[5])[historyIndex] == ((int[]) scene[10])[1]) {
								((int[]) scene[10])[7] = historyIndex;
								break;
							}
						}
						int currentId = ((int[]) scene[10])[1];
						// Ids below the view count are views, the next block link lists, and the
						// rest branches.
						if(currentId < ((int[]) scene[10])[3]) {
							scene[11] = ((View[]) scene[15])[currentId];
							// Flag 0 marks a forward move, which starts on item 0; going back
							// restores the selection saved in scene[9].
							if(((boolean[]) scene[0])[0]) {
								((View) scene[11]).select(0);
							} else {
								((View) scene[11]).select(((byte[]) scene[9])[((int[]) scene[10])[1]] & 0xff);
							}
							// Event 2 sets sound options and level selections before show; event 3
							// follows show.
							handleViewEvent((Object[]) scene[16], currentId, (View) scene[11], 2);
							((View) scene[11]).show();
							handleViewEvent((Object[]) scene[16], currentId, (View) scene[11], 3);
							boolean enabled = isKeptInHistory(currentId);
							((boolean[]) scene[0])[1] = enabled;
						} else if(currentId < ((int[]) scene[10])[3] + ((int[]) scene[10])[5]) {
							// Link lists and branches are read on first visit and then kept.
							if(((short[][]) scene[13])[currentId - ((int[]) scene[10])[4]] == null) {
								readLinkList(scene, currentId);
							}
							scene[3] = ((short[][]) scene[13])[currentId - ((int[]) scene[10])[4]];
							boolean enabled = isKeptInHistory(currentId);
							((boolean[]) scene[0])[1] = enabled;
						} else {
							if(((short[][]) scene[14])[currentId - ((int[]) scene[10])[6]] == null) {
								readBranch(scene, currentId);
							}
							// Branch screens are never kept in history, so going back passes over
							// them.
							scene[4] = ((short[][]) scene[14])[currentId - ((int[]) scene[10])[6]];
							((boolean[]) scene[0])[1] = false;
						}
						// Context flag 1 suppresses exactly one call of updateMusic and is cleared on use.
						Object[] context = (Object[]) scene[16];
						int screenId = ((int[]) scene[10])[1];
						View view = (View) scene[11];
						((int[]) context[3])[4] = 0;
						switch(screenId) {
							case 20:
								((int[]) context[3])[0] = 5000;
								break;
							default:
								break;
						}
						if(((boolean[]) context[2])[1]) {
							((boolean[]) context[2])[1] = false;
						} else {
							updateMusic(context, screenId);
						}
						// The current View is published so commands 17, 42 and 48 in followLink
						// can read its options.
						context[4] = view;
						// Branch screens pick one of two targets from a condition
						if(scene[4] != null) {
							int branchId = ((int[]) scene[10])[1];
							Object[] branchContext = (Object[]) scene[16];
							boolean condition;
							// Screens 35, 38 and 39 ask the service; 42 and 43 compare the state
							// saved on pause with 32 and 33; the rest use fixed results.
							switch(branchId) {
								case 34:
									condition = false;
									break;
								case 35:
									condition = ((Service) branchContext[11]).ask(2);
									break;
								case 36:
									condition = true;
									break;
								case 37:
									condition = false;
									break;
								case 38:
									condition = ((Service) branchContext[11]).ask(3);
									break;
								case 39:
									condition = ((Service) branchContext[11]).ask(5);
									break;
								case 42:
									condition = ((int[]) branchContext[3])[1] == 32;
									break;
								case 43:
									condition = ((int[]) branchContext[3])[1] == 33;
									break;
								case 65554:
									condition = false;
									break;
								default:
									condition = false;
									break;
							}
							// The loop goes on while followLink leaves a target pending, so a branch chains
							// straight into its target within this call.
							if(condition) {
								// Branch entries are link numbers, so following one also runs that
								// link's command in followLink.
								followLink(scene, ((short[]) scene[4])[0]);
								continue;
							}
							followLink(scene, ((short[]) scene[4])[1]);
						}
					}
					// restartClock runs once the change and any chained branches are done.
					GameMIDlet.instance.restartClock();
				} else {
					// updateScreen maps the input to a target for followLink before the view sees it.
					followLink(scene, updateScreen((Object[]) scene[16], ((int[]) scene[10])[1], input));
					if(scene[11] != null) {
						// A result whose [0] is 1 carries a link to follow; a [0] of 0 carries a
						// soft key code that is matched against the screen's shortcut pairs.
						int[] result = ((View) scene[11]).update(input);
						((byte[]) scene[9])[((int[]) scene[10])[1]] = (byte) ((View) scene[11]).getSelected();
						if(result != null) {
							if(result[0] == 1) {
								followLink(scene, result[1]);
							} else if(result[0] == 0) {
								int handled = 0;
								short[] pairs;
								// Every pair whose key matches fires, so duplicate keys call followLink
								// more than once.
								if((pairs = ((short[][]) scene[12])[((int[]) scene[10])[1]]) != null) {
									int n = 0;
									while(n < pairs.length) {
										short key = pairs[n++];
										short target = pairs[n++];
										if(key == result[1]) {
											followLink(scene, target);
											handled = 1;
										}
									}
								}
								// An unmatched key leads to followLink with -3 only when Device.softKeyKind returns 2.
								if(handled == 0) {
									// With no matching pair, a soft key whose kind is 2 goes back
									// through followLink with -3.
									int code = result[1];
									if(Device.softKeyKind(code) == 2) {
										followLink(scene, -3);
									}
								}
							}
						}
					}
				}
			}
			// Loading progress in percent, or -1 when idle
			if(loadingPercent != -1) {
				// Because loadingPercent starts at 0, only the first screen load after startup is
				// drawn on the white bar; once it reads -1, later loads use drawLoadingScreen
				// instead.
				Object[] state;
				// The divisor is never zero: flag 2 stays set only while slot 8 is above zero, in
				// both phases. For example, 3 of 12 steps gives 25. Once loadingPercent is -1, this method no
				// longer updates it.
				loadingPercent = ((boolean[]) (state = this.currentScene)[0])[2] ? ((int[]) state[10])[9] * 100 / ((int[]) state[10])[8] : -1;
			}
		}
	}

  /**
   * Startup draws the white bar from 0 to 50 percent, the first screen load continues it from 50
   * to 100, later loads draw drawLoadingScreen, and otherwise the screen's own picture is drawn
   * under its View.
   */
  public final void draw(Graphics graphics) {
		if (loading) {
			drawLoadingBar(graphics, loadingStep * 50 / loadingSteps);
		} else if (currentScene != null) {
			if (loadingPercent != -1) {
				drawLoadingBar(graphics, 50 + loadingPercent / 2);
			} else {
				Object[] scene = currentScene;
				if (((boolean[]) scene[0])[2]) {
					// The first phase fills from 0 to 100 minus the share and the second adds up
					// to the share. With share 50, 3 of 12 first-phase steps give 12, and 5 of 10
					// second-phase steps give 75.
					int progress = 100 - ((int[]) scene[10])[12];
					if (((boolean[]) scene[0])[3]) progress += ((int[]) scene[10])[9] * ((int[]) scene[10])[12] / ((int[]) scene[10])[8];
					else progress = ((int[]) scene[10])[9] * progress / ((int[]) scene[10])[8];
					drawLoadingScreen((Object[]) scene[16], graphics, progress);
					return;
				}
				Object[] context = (Object[]) scene[16];
				// Screen-specific pictures are drawn first; the menu View below is painted last,
				// on top of them.
				switch (((int[]) scene[10])[1]) {
					case 19: {
						graphics.setColor(0xffffff);
						graphics.fillRect(0, 0, Device.width(), Device.height());
						graphics.drawImage((Image) context[10],
								Device.width()>>1, Device.height()>>1, Graphics.HCENTER | Graphics.VCENTER);
						break;
					}
					case 20: {
						graphics.setColor(0xffffff);
						graphics.fillRect(0, 0, Device.width(), Device.height());
						// Lines are spaced one pixel more than the line height, and the block is
						// centered vertically on the display.
						int spaceBetweenItems = View.lineHeight((Object[]) context[8]);
						for (int line = 0; line < ((String[]) context[6]).length; line++) {
							View.drawText((Object[]) context[8], graphics,
							((String[]) context[6])[line], Device.width()>>1,
							(Device.height()-((String[]) context[6]).length*spaceBetweenItems>>1)+line*(spaceBetweenItems+1),
							Graphics.HCENTER | Graphics.TOP);
						}
						break;
					}
					case 23: {
						drawBackground(graphics);
						if (MoreGames.shown < 0) {
							if (MoreGames.shown == -1) MoreGames.noGamesView.draw(graphics, 0, 0);
							if (MoreGames.shown == -2) MoreGames.linkView.draw(graphics, 0, 0);
						} else if (MoreGames.shownView != null) {
							int x = 0;
							// With more than one game, the shown view moves right by the arrow
							// width plus 5 pixels to leave room for the left arrow.
							if (MoreGames.gameCount > 1) x = MoreGames.rightArrow.getWidth()+5;
							MoreGames.shownView.draw(graphics, x, 0);
							if (MoreGames.shown > -1 && MoreGames.gameCount > 1) {
								// Steps through 0..4, advancing once per 120 of MoreGames.clock, so both
								// arrows move outward and snap back.
								int dx = MoreGames.clock/120%5;
								graphics.drawImage(MoreGames.leftArrow, 5-dx, Device.height()/2, Graphics.VCENTER | Graphics.LEFT);
								graphics.drawImage(MoreGames.rightArrow, Device.width()-5+dx, Device.height()/2, Graphics.VCENTER | Graphics.RIGHT);
							}
						}
						break;
					}
					case 24:
					case 25:
					case 26:
					case 29:
					case 30: {
						drawBackground(graphics);
						Service service = (Service) context[11];
						// The service view is drawn only while the service is available and not
						// hidden.
						if (service.available && !service.hidden && service.view != null) {
							service.view.draw(graphics, 0, 0);
						}
						break;
					}
					case 27: drawBattle((Object[]) context[12], graphics); break;
					case 32: {
						// Screen 32 draws the battle with the intro popup from context[5] on top
						// of it.
						drawBattle((Object[]) context[12], graphics);
						((View) context[5]).draw(graphics);
						break;
					}
					default: break;
				}
				if (scene[11] != null) {
					Object[] scene2 = (Object[]) scene[16];
					int screen = ((int[]) scene[10])[1];
					View menu = (View) scene[11];
					// Styles 4 and 5 get a flat fill; other styles get the gradient background.
					boolean plainBackground = menu.getStyle() == 4 ||
						menu.getStyle() == 5;
					if (plainBackground) {
						graphics.setColor(0x306c96);
						graphics.fillRect(0, 0, Device.width(), Device.height());
					} else drawBackground(graphics);

					// Item 1 on screen 14 shows the battle's [4][18] value plus 2.
					if (screen == 14) menu.setNumber(1, ((int[]) ((Object[]) scene2[12])[4])[18] + 2);
					if (screen == 11) {
						// Screen 11 shows each level's stored result plus one for levels up to the
						// unlocked one, and 0 beyond it.
						menu.setNumber(0, ((int[]) scene2[3])[3] >= 0? ((int[]) scene2[0])[0] + 1: 0);
						menu.setNumber(1, ((int[]) scene2[3])[3] >= 1? ((int[]) scene2[0])[1] + 1: 0);
						menu.setNumber(2, ((int[]) scene2[3])[3] >= 2? ((int[]) scene2[0])[2] + 1: 0);
						menu.setNumber(3, ((int[]) scene2[3])[3] >= 3? ((int[]) scene2[0])[3] + 1: 0);
						menu.setNumber(4, ((int[]) scene2[3])[3] >= 4? ((int[]) scene2[0])[4] + 1: 0);
						menu.setNumber(5, ((int[]) scene2[3])[3] >= 5? ((int[]) scene2[0])[5] + 1: 0);
						menu.setNumber(6, ((int[]) scene2[3])[3] >= 6? ((int[]) scene2[0])[6] + 1: 0);
						menu.setNumber(7, ((int[]) scene2[3])[3] >= 7? ((int[]) scene2[0])[7] + 1: 0);
						menu.setNumber(8, ((int[]) scene2[3])[3] >= 8? ((int[]) scene2[0])[8] + 1: 0);
						menu.setNumber(9, ((int[]) scene2[3])[3] >= 9? ((int[]) scene2[0])[9] + 1: 0);
					}
					if (screen == 65544) {
						menu.setNumber(1, 0);
						menu.setNumber(2, 1);
						menu.setNumber(3, 2);
						menu.setNumber(4, 3);
						menu.setNumber(5, 4);
						menu.setNumber(6, 5);
						menu.setNumber(7, 6);
						menu.setNumber(8, 7);
						menu.setNumber(9, 8);
						menu.setNumber(10, 0);
					}
					menu.draw(graphics);
				}
			}
		}
	}

	public final void keyEvent(int key, int action) {
		// All input is ignored while loading is set.
		if (loading) return;
		if (currentScene != null && !((boolean[]) currentScene[0])[2]) {
			if (currentScene[11] != null) {
				((View) currentScene[11]).keyEvent(key, action);
			}
			if (currentScene[16] != null) {
				Object[] context = (Object[]) currentScene[16];
				int screen = ((int[]) currentScene[10])[1];
				// A select is a keypad 5 press with action 0 or a kind-0 soft key with action 3.
				boolean isSelect = action == 0 && Device.keyDigit(key) == Canvas.KEY_NUM5
						|| action == 3 && Device.softKeyKind(key) == 0;
				switch (screen) {
					case 5: return;
					case 19:
					case 20:
					case 65546:
						// Select sets the timer to 0, so the next updateScreen with a nonzero
						// frame time drops it below zero and returns -2.
						if (isSelect) ((int[]) context[3])[0] = 0;
						break;
					case 21:
					case 28:
					case 31: return;
					case 22: return;
					case 23: {
						if (MoreGames.shownView != null) {
							if (MoreGames.gameViews != null) {
								int gameKey = 0;
								// Keypad 4 and 6 only move the wanted index while a game view is
								// shown; updateScreen switches the view on a later frame.
								if (action == 0) gameKey = Device.keyDigit(key);
								if (MoreGames.shown >= 0) {
									if (gameKey == Canvas.KEY_NUM4) {
										MoreGames.wanted--;
										// Selection wraps around at both ends of MoreGames.gameViews.
										if (MoreGames.wanted < 0) MoreGames.wanted = MoreGames.gameViews.length-1;
									} else if (gameKey == Canvas.KEY_NUM6) {
										MoreGames.wanted++;
										if (MoreGames.wanted > MoreGames.gameViews.length-1) MoreGames.wanted = 0;
									}
								}
							}
							MoreGames.shownView.keyEvent(key, action);
						}
						return;
					}
					case 24:
					case 25:
					case 26:
					case 29:
					case 30: {
						Service service = (Service) context[11];
						if (service.available && !service.hidden) {
							if (service.view != null) service.view.keyEvent(key, action);
						}
						return;
					}
					case 27:
						// Action 3 carries soft keys: 9 pauses, 9000 switches weapon, and any
						// other key is dropped.
						if (action == 3) {
							// Pause clears battle flags 1 and 2, so the next music choice for the
							// battle is silence, and requestPause makes updateScreen save the
							// state and return link 6.
							if (key == 9) {
								((boolean[]) ((Object[]) context[12])[3])[1] = false;
								((boolean[]) ((Object[]) context[12])[3])[2] = false;
								requestPause(context);
								return;
							}
							// Key 9000 is handled only while charge <= 0. It is replayed as key '0' with
							// action 0.
							if (key == 9000 && charge <= 0) {
								handleBattleKey((Object[]) context[12], Canvas.KEY_NUM0, 0);
								return;
							}
							break;
						}
						// All other actions, key presses and releases, go to handleBattleKey.
						handleBattleKey((Object[]) context[12], key, action);
						return;
					case 32: {
						// Select on the intro popup sets context flag 8, which updateScreen turns
						// into link 22; other keys go to the popup View.
						if (isSelect) ((boolean[]) context[2])[8] = true;
						else ((View) context[5]).keyEvent(key, action);
						return;
					}
					default: break;
				}
			}
		}
	}

	public final void systemEvent(int command) {
		if (loading) return;
		else if (currentScene != null) {
			// Command 1 requests a pause; command 5 sets context flag 5, so the next updateScreen
			// returns link 0 and clears the flag.
			if (command == 1) {
				requestPause((Object[]) currentScene[16]);
			} else if (command == 5) {
				((boolean[]) ((Object[]) currentScene[16])[2])[5] = true;
			}
		}
	}

	private static void drawLoadingBar(Graphics graphics, int fillPercent) {
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, Device.width(), Device.height());
		// The bar is half the display wide and 8/208 of its height, at least 5 pixels. On a 176 x
		// 208 display it is 88 x 8 at (44, 100), and 50 percent fills 42 pixels inside a 2-pixel
		// margin.
		int loadingBarWidth = Device.width() * 88 / 176;
		int loadingBarHeight = (Device.height() << 3) / 208;
		if (loadingBarHeight < 5) loadingBarHeight = 5;
		int loadingBarX = Device.width()-loadingBarWidth>>1;
		int loadingBarY = Device.height()-loadingBarHeight>>1;
		int progressBarWidth = (loadingBarWidth-4)*fillPercent/100;
		graphics.setColor(0);
		graphics.drawRect(loadingBarX, loadingBarY, loadingBarWidth-1, loadingBarHeight-1);
		graphics.fillRect(loadingBarX+2, loadingBarY+2, progressBarWidth, loadingBarHeight-4);
	}

	/**
	 * Pending entries are {animation id, flag} pairs in cache[3]. New entries are appended to any
	 * still pending, and the cursor in cache[1][0] resets so the combined list is sorted again on
	 * the next load.
	 */
	private static void queueAnimations(Object[] cache, int[][] entries) {
		boolean addEntries = cache[3] != null && ((int[][]) cache[3]).length != 0;
		int[][] currentEntries;
		if (!addEntries) currentEntries = entries;
		else {
			currentEntries = new int[((int[][]) cache[3]).length+entries.length][2];
			for (int index = 0; index < ((int[][]) cache[3]).length; index++) {
				currentEntries[index] = ((int[][]) cache[3])[index];
			}
			for (int index = 0; index < entries.length; index++) {
				currentEntries[((int[][]) cache[3]).length+index] = entries[index];
			}
		}
		cache[3] = currentEntries;
		((int[]) cache[1])[0] = 0;
	}

	/**
	 * Loads pending animations up to the given percentage of the list, so calls with rising
	 * percentages spread the work over several load steps. Ids already stored are skipped and ids
	 * of -1 are never loaded.
	 */
	private static void loadQueuedAnimations(Object[] cache, int percent) {
		if (cache[3] == null) return;
		if (((int[]) cache[1])[0] == 0) {
			// sort pending entries by their key
			int[][] pending = (int[][]) cache[3];
			for (int index = 0; index < pending.length - 1; index++) {
				// Gnome sort: after a swap the index steps back one place (minus 2, then plus 1
				// from the loop); a swap at position 0 passes the index through -1, which the
				// guard skips.
				if (index >= 0 && pending[index][0] > pending[index + 1][0]) {
					int[] swap = pending[index + 1];
					pending[index + 1] = pending[index];
					pending[index] = swap;
					index -= 2;
				}
			}
		}
		// Example: 59 pending entries at 47 percent load up to index 27; percentages above 100 are
		// capped at 100.
		int maxIndex = Math.min(100, percent)*((int[][]) cache[3]).length/100;
		while (((int[]) cache[1])[0] < maxIndex) {
			if (((int[][]) cache[3])[((int[]) cache[1])[0]][0] != -1) {
				int[] entry = ((int[][]) cache[3])[((int[]) cache[1])[0]];
				// An id already in storage is not loaded again, so re-queued entries cost only the
				// lookup.
				Object storedAnimation = storedValue((Object[]) cache[2], entry[0]);
				if (storedAnimation == null) {
					Animation newRef = new Animation(Animation.load(entry[0], ((boolean[]) cache[0])[0]), entry[1]==1);
					Object[] storage = (Object[]) cache[2];
					int key = entry[0];
					int hash = bucketIndex(storage, key);
					int found;
					// Storage is a hash table of 51 buckets: storage[1] holds each bucket's keys
					// and storage[0] the values at the same positions, and a bucket grows one slot
					// per new key.
					if ((found = bucketSlot(storage, hash, key)) != -1) {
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
			((int[]) cache[1])[0]++;
		}
		// Once the cursor reaches the end, the pending list is dropped so the next queueAnimations
		// starts a fresh one.
		if (((int[]) cache[1])[0] >= ((int[][]) cache[3]).length) cache[3] = null;
	}

	private static Animation cachedAnimation(Object[] cache, int key) {
		// An id of -1 yields null without a lookup; an id that was never loaded also yields null.
		return key == -1? null: (Animation) storedValue((Object[]) cache[2], key);
	}

	private static Object storedValue(Object[] storage, int key) {
		int hash = bucketIndex(storage, key);
		int index = bucketSlot(storage, hash, key);
		return index < 0? null: ((Object[][]) storage[0])[hash][index];
	}

	/**
	 * Returns the last slot in the bucket holding the key, or -1.
	 */
	private static int bucketSlot(Object[] storage, int hashCode, int key) {
		int index = -1;
		if (((int[][]) storage[1])[hashCode] != null) {
			for (int slot = 0; slot < ((int[][]) storage[1])[hashCode].length; slot++) {
				if (((int[][]) storage[1])[hashCode][slot] == key) index = slot;
			}
		}
		return index;
	}

	private static int bucketIndex(Object[] storage, int key) {
		// scrambles the key and maps it to a bucket
		int mixed = (((key - 1644122275) * -1644122275 - 1644122275) * -1644122275 - 1644122275 + key) * -1644122275
				- 1644122275;
		// The unsigned shift leaves a value from 0 to 65535, so the modulo by the bucket count is
		// never negative.
		return ((mixed ^ mixed >> 10) * -1644122275 - 1644122275 >>> 16) % ((int[][]) storage[1]).length;
	}

	private static void spawnBurstPieces(Object[] item) {
		// Spawns the fragments of an entity entering mode 5: its type picks the count, fan width,
		// fragment type and launch speed, and each fragment joins the battle list with the
		// parent's ammo value and shooter.
		int count = 0;
		int arcWidth = 0;
		int launchSpeed = 8125;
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
				// Ammo boxes burst by the size of their ammo value: 0 gives nothing, above 8 one
				// fragment, otherwise three, each of type 300.
				count = abs == 0? 0: Math.abs(abs) > 8? 1: 3;
				arcWidth = 100;
				itemType = 300;
				launchSpeed = 12187;
				break;
			}
			case 45: {
				count = 1;
				arcWidth = 0;
				itemType = 301;
				launchSpeed = 12187;
				break;
			}
			case 101: count = 4; arcWidth = 150; break;
			case 102: count = 6; arcWidth = 200; break;
			default: {
				count = 0;
				arcWidth = 100;
				break;
			}
		}

		// Fragments fan out evenly around angle 256, a quarter of the 1024-step circle the aim
		// code wraps at. Type 101 gives 4 fragments over 150: interval 50, angles 181, 231, 281
		// and 331.
		int angleInterval = arcWidth/Math.max(1, count-1);
		// A single fragment flies straight at angle 256.
		if (count <= 1) {
			arcWidth = 0;
			angleInterval = 0;
		}
		for (int index = 0, angle, x, y; index < count; index++) {
			angle = 256-arcWidth/2+index*angleInterval;
			x = FixedMath.cos(angle)*launchSpeed>>10;
			y = FixedMath.sin(angle)*launchSpeed>>10;
			// Parents with bit 0x80000 drop fragments in a row instead: each keeps the parent's
			// vertical speed, and its horizontal speed is the parent's plus 1200 per place from
			// the middle.
			if ((((int[]) item[1])[17] & 0x80000) != 0) {
				y = ((int[]) item[1])[7];
				x = ((int[]) item[1])[6]+(-count/2+index)*1200;
			}
			Object[] newItem = new Object[5];
			// Each fragment starts ten of its own steps away from the parent along its launch
			// direction.
			initEntity(newItem, currentBattle, itemType, ((int[]) item[1])[3]+x*10,
					((int[]) item[1])[4]+y*10);
			((int[]) newItem[1])[6] = x;
			((int[]) newItem[1])[7] = y;
			((int[]) newItem[1])[2] = abs;
			((int[]) newItem[1])[17] |= ((int[]) item[1])[17] & 0x1000;
			newItem[2] = item[2];
			((Vector) currentBattle[6]).addElement(newItem);
			// The middle item takes currentBattle[13] only if that slot is empty or holds an item whose
			// [1][9] is 0 or 1.
			if (index == count/2 && (currentBattle[13] == null || ((int[]) ((Object[]) currentBattle[13])[1])[9] == 0
					|| ((int[]) ((Object[]) currentBattle[13])[1])[9] == 1)) currentBattle[13] = newItem;
		}
		// Fragments are appended at the end, so the list is sorted by draw order again.
		sortByDrawOrder(currentBattle);
	}

	private static int movementUsed(Object[] item) {
		return ((int[]) item[1])[18];
	}

	private static void stopWalking(Object[] unit) {
		// Acts only in mode 9: horizontal speed stops, units other than type 1 face their target,
		// the mode becomes 1 and a type 1 unit's aim is mirrored to its facing.
		if (((int[]) unit[1])[9] == 9) {
			((int[]) unit[1])[6] = 0;
			if (((int[]) unit[1])[0] != 1) faceTarget(unit);
			setEntityMode(unit, 1, false);
			turnAimToFacing(unit, ((int[]) unit[1])[11]);
		}
	}

	private static void turnAimToFacing(Object[] unit, int facingSide) {
		// Only type 1 units aim. Facing 0 moves an aim at or below 256 or at or above 768 to 384;
		// facing 1 moves an aim from 256 to 768 to 128. An aim of 200 turned to facing 0 becomes
		// 384.
		if (((int[]) unit[1])[0] == 1 && facingSide == 0) {
			if (((int[]) currentBattle[0])[((int[]) unit[1])[10]] <= 256
					|| ((int[]) currentBattle[0])[((int[]) unit[1])[10]] >= 768) {
				((int[]) currentBattle[0])[((int[]) unit[1])[10]] = 384;
			}
		} else if (((int[]) unit[1])[0] == 1
				&& facingSide == 1
				&& ((int[]) currentBattle[0])[((int[]) unit[1])[10]] >= 256
				&& ((int[]) currentBattle[0])[((int[]) unit[1])[10]] <= 768) {
			((int[]) currentBattle[0])[((int[]) unit[1])[10]] = 128;
		}
	}

    private static int timeInMode(Object[] array) {
        // Time in the current mode: the entity clock [19] minus the clock value stamped into [8]
        // at the last mode change.
        return (((int[]) array[1])[19] - ((int[]) array[1])[8]);
    }

    // Switches the entity to a new mode and loads the matching pair of animations.
    private static void setEntityMode(Object[] entity, int mode, boolean flag) {
        // Only an actual change stamps the start time and loads animations; setting the same mode
        // again only rewrites [9].
        if(mode != ((int[]) entity[1])[9]) {
            ((int[]) entity[1])[8] = ((int[]) entity[1])[19];
            // currentBattle is static and is only assigned by the setup method below. It therefore holds the
            // tables from the most recent setup of any entity, and setup must run before any mode
            // switch.
            Object[] cache = (Object[])currentBattle[14];
            // -1 loads nothing into that slot. When only the left id is set, slot 1 ends up
            // sharing slot 0's Animation.
            int leftAnimId = -1;
            int rightAnimId = -1;
            // The effects chosen depend on both the entity type in slot 0 and the new mode. Types
            // with no case here load nothing.
            switch(((int[]) entity[1])[0]) {
                case 1:
                    switch(mode) {
                        case 2:
                            leftAnimId = 65605;
                            rightAnimId = 65598;
                            break;
                        case 3:
                            break;
                        case 5:
                            leftAnimId = 65606;
                            rightAnimId = 65609;
                            ((int[]) entity[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            faceTarget(entity);
                            leftAnimId = 65606;
                            rightAnimId = 65609;
                            break;
                        case 9:
                            leftAnimId = 65597;
                            rightAnimId = 65589;
                            break;
                        default:
                            leftAnimId = 65588;
                            rightAnimId = 65579;
                            break;
                    }
                    break;
                case 2:
                    switch(mode) {
                        case 1:
                            faceTarget(entity);
                            leftAnimId = 65617;
                            rightAnimId = 65610;
                            break;
                        case 2:
                            faceTarget(entity);
                            leftAnimId = 65633;
                            rightAnimId = 65618;
                            break;
                        case 5:
                            faceTarget(entity);
                            ((int[]) entity[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            faceTarget(entity);
                            leftAnimId = 65617;
                            rightAnimId = 65610;
                            break;
                        default:
                            leftAnimId = 65617;
                            rightAnimId = 65610;
                            // The discarded random value still advances randomSeed.
                            Math.abs(nextRandom() % 5000);
                            break;
                    }
                    break;
                case 4:
                    switch(mode) {
                        case 1:
                            faceTarget(entity);
                            leftAnimId = 65634;
                            rightAnimId = 65645;
                            break;
                        case 2:
                            faceTarget(entity);
                            leftAnimId = 65655;
                            rightAnimId = 65668;
                            break;
                        case 5:
                            faceTarget(entity);
                            ((int[]) entity[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            faceTarget(entity);
                            leftAnimId = 65634;
                            rightAnimId = 65645;
                            break;
                        case 9:
                            faceTarget(entity);
                            leftAnimId = 65646;
                            rightAnimId = 65654;
                            break;
                        default:
                            leftAnimId = 65634;
                            rightAnimId = 65645;
                            Math.abs(nextRandom() % 5000);
                            break;
                    }
                    break;
                case 6:
                    switch(mode) {
                        case 1:
                            faceTarget(entity);
                            leftAnimId = 65669;
                            rightAnimId = 65675;
                            break;
                        case 2:
                            faceTarget(entity);
                            leftAnimId = 65676;
                            rightAnimId = 65683;
                            break;
                        case 5:
                            faceTarget(entity);
                            ((int[]) entity[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            faceTarget(entity);
                            leftAnimId = 65669;
                            rightAnimId = 65675;
                            break;
                        case 9:
                            faceTarget(entity);
                            leftAnimId = 65676;
                            rightAnimId = 65683;
                            break;
                        default:
                            leftAnimId = 65669;
                            rightAnimId = 65675;
                            Math.abs(nextRandom() % 5000);
                            break;
                    }
                    break;
                case 44:
                    switch(mode) {
                        // A type 44 entering mode 5 spawns its fragments first, then gets bits
                        // 0x200 and 0x400, which moveEntity and the hit tests check.
                        case 5:
                            spawnBurstPieces(entity);
                            ((int[]) entity[1])[17] |= 1 << 9;
                            ((int[]) entity[1])[17] |= 1 << 10;
                            leftAnimId = 65741;
                            break;
                        default:
                            leftAnimId = 65729;
                            break;
                    }
                    break;
                case 45:
                    switch(mode) {
                        case 5:
                            spawnBurstPieces(entity);
                            leftAnimId = 65741;
                            break;
                        default:
                            leftAnimId = 65736;
                            break;
                    }
                    break;
                case 47:
                    leftAnimId = 65721;
                    break;
                case 48:
                    leftAnimId = 65723;
                    break;
                case 49:
                    leftAnimId = 65727;
                    break;
                case 100:
                    switch(mode) {
                        case 5:
                            spawnBurstPieces(entity);
                            ((int[]) entity[1])[17] |= 1 << 10;
                            leftAnimId = 65709;
                            break;
                        default:
                            leftAnimId = 65700;
                            rightAnimId = 65702;
                            break;
                    }
                    break;
                case 101:
                    switch(mode) {
                        case 5:
                            spawnBurstPieces(entity);
                            ((int[]) entity[1])[17] |= 1 << 10;
                            leftAnimId = 65709;
                            break;
                        default:
                            leftAnimId = 65703;
                            rightAnimId = 65705;
                            break;
                    }
                    break;
                case 102:
                    switch(mode) {
                        case 5:
                            spawnBurstPieces(entity);
                            ((int[]) entity[1])[17] |= 1 << 10;
                            leftAnimId = 65709;
                            break;
                        default:
                            leftAnimId = 65706;
                            rightAnimId = 65708;
                            break;
                    }
                    break;
                case 200:
                    switch(mode) {
                        case 5:
                            ((int[]) entity[1])[17] |= 1 << 10;
                            leftAnimId = 65716;
                            break;
                        default:
                            leftAnimId = 65714;
                            break;
                    }
                    break;
                case 300:
                    switch(mode) {
                        case 5:
                            leftAnimId = -1;
                            break;
                        default:
                            leftAnimId = 65729;
                            break;
                    }
                    break;
                case 301:
                    leftAnimId = 65736;
                    break;
                default:
                    break;
            }
            // copyTo fills the entity's own Animation objects, created on first use, so entities
            // do not share the cached instances.
            if(leftAnimId != -1) {
                if(((Animation[]) entity[4])[0] == null) ((Animation[]) entity[4])[0] = new Animation();
                if(((Animation[]) entity[4])[1] == null) ((Animation[]) entity[4])[1] = new Animation();
                cachedAnimation(cache, leftAnimId).copyTo(((Animation[]) entity[4])[0]);
            }
            if(rightAnimId != -1) {
                // When slot 1 still shares slot 0's object, it gets its own before the right
                // animation is copied in, so the left slot is not overwritten.
                if(((Animation[]) entity[4])[1] == ((Animation[]) entity[4])[0]) ((Animation[]) entity[4])[1] = new Animation();
                cachedAnimation(cache, rightAnimId).copyTo(((Animation[]) entity[4])[1]);
            }
            else ((Animation[]) entity[4])[1] = ((Animation[]) entity[4])[0];

           if(mode == 0) {
               // In mode 0 the hitbox [22] to [25] comes from the animation for the current
               // facing, read two shorts past frameAt and converted from pixels to 16.16 tile
               // units.
               Animation anim = ((Animation[]) entity[4])[((int[]) entity[1])[11]];
               // Each value is shifted to 16.16 fixed point, then divided by 8. For example, 3 <<
               // 16 = 196608, and 196608 / 8 = 24576. The second value's sign is flipped after
               // scaling.
               if(anim != null && anim.shorts != null) {
                    ((int[]) entity[1])[22] = (anim.shorts[anim.frameAt+0+2] << 16) / tileWidth;
                    ((int[]) entity[1])[23] = (anim.shorts[anim.frameAt+1+2] << 16) / DCWet.tileHeight;
                    ((int[]) entity[1])[24] = (anim.shorts[anim.frameAt+2+2] << 16) / tileWidth;
                    ((int[]) entity[1])[25] = (anim.shorts[anim.frameAt+3+2] << 16) / DCWet.tileHeight;
                    ((int[]) entity[1])[23] = -((int[]) entity[1])[23];
               }
           }
        }
        ((int[]) entity[1])[9] = mode;
    }

    // Fills a new entity's state array and sets its flags and timing by type.
    private static void initEntity(Object[] array, Object[] tables, int type, int n, int spawnY) {
        // Entity layout: [0] one flag, set while the entity waits for its turn; [1] 26 ints; [2]
        // shooter or owner; [3] target; [4] Animations for facing 0 and 1.
        array[0] = new boolean[1];
        // Ints: [0] type, [1] marker, [2] ammo, [3] x and [4] y in 16.16 tile units, [5] draw
        // order, [6] [7] speed, [8] mode start, [9] mode, [10] player slot, [11] facing, [12]
        // bounces, [13] bounce limit, [14] hit points, [15] maximum, [16] damage, [17] flags, [18]
        // movement used, [19] clock, [20] ticks, [21] moves, [22]-[25] hitbox.
        array[1] = new int[0x1a];
        array[4] = new Animation[2];
        ((int[]) array[1])[10+2] = 0;
        // This replaces the shared tables for every entity, not just this one.
        currentBattle = tables;
        ((int[]) array[1])[3] = n;
        ((int[]) array[1])[4] = spawnY;
        ((int[]) array[1])[0] = type;
        ((int[]) array[1])[14] = 10;
        ((int[]) array[1])[14+1] = 10;
        ((int[]) array[1])[8+1] =  8;
        ((int[]) array[1])[5] = 0;
        ((int[]) array[1])[13] = 999999;
        // Defaults: 10 of 10 hit points, mode 8 (updateEntities turns it into 0 on its first
        // pass), draw order 0, and a bounce limit of 999999.
        switch(type) {
        // Type 1 starts facing 1 and carries bit 0x800, which makes drawBattle draw a health bar.
        // Types 1, 2, 4 and 6 all carry bit 0x40, the mark of entities that take turns.
        case 1:
            ((int[]) array[1])[14] = 2000;
            ((int[]) array[1])[15] = 2000;
            ((int[]) array[1])[16] = 20;
            ((int[]) array[1])[17] |= 0x286c;
            ((int[]) array[1])[11] = 1;
            ((int[]) array[1])[5] = 600;
            break;
        // Types 2, 4 and 6 add bit 0x4000, which hasAlertedEnemy and the turn search check, and
        // bit 0x10000.
        case 2:
            ((int[]) array[1])[14] = 1000;
            ((int[]) array[1])[15] = 1000;
            ((int[]) array[1])[16] = 150;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        case 4:
            ((int[]) array[1])[14] = 1500;
            ((int[]) array[1])[15] = 1500;
            ((int[]) array[1])[16] = 600;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        case 6:
            ((int[]) array[1])[16] = 800;
            ((int[]) array[1])[14] = 500;
            ((int[]) array[1])[15] = 500;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        // Shots 100 to 102 carry bit 0x80, so they enter mode 5 on a hit, or once their bounce
        // count exceeds [13]: after 1, 3 and 2 bounces.
        case 100:
            ((int[]) array[1])[16] = 1000;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 0;
            break;
        case 101:
            ((int[]) array[1])[16] = 400;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 2;
            break;
        case 102:
            ((int[]) array[1])[16] = 600;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 1;
            break;
        // Type 200 fragments carry bit 0x8000, which rules out critical hits in moveEntity.
        case 200:
            ((int[]) array[1])[16] = 50;
            ((int[]) array[1])[17] |= 0x8081;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 0;
            break;
        // Types 44 to 46 carry bit 0x100000, which resolveHit treats as a pickup.
        case 44:
        case 45:
        case 46:
            ((int[]) array[1])[14] = 100;
            ((int[]) array[1])[15] = 100;
            ((int[]) array[1])[17] |= 1 << 20;
            ((int[]) array[1])[5] = 500;
            break;
        // Types 300 and 301 start with bit 0x200, which limits moveEntity to plain movement, and
        // bit 0x80000, which puts them into mode 5 once their vertical speed turns negative.
        case 300:
        case 301:
            ((int[]) array[1])[14] = 1;
            ((int[]) array[1])[15] = 1;
            ((int[]) array[1])[5] = 500;
            ((int[]) array[1])[17] |= (1 << 9) | (1 << 19);
            break;
        // Types 47 to 52 carry bit 0x100, so they neither move nor feel gravity; a level's codes
        // 50 to 52 are placed as 47 to 49.
        case 47:
        case 50:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 300;
            break;
        case 48:
        case 51:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 301;
            break;
        case 49:
        case 52:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 301;
            break;
        // These types keep the defaults set above.
        case 3:
        case 5:
        case 7:
        case 8:case 9:case 10:case 11:case 12:case 13:case 14:
        case 19:case 20:case 21:
        case 15:case 16:case 17:case 26:case 27:
        case 18: case 22: case 23: case 24: case 25:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 103:case 104:case 105:case 106:
        case 201:
            break;
        // Unknown types get draw order 0 and bit 0x400, which moveEntity and the hit tests skip.
        default:
            ((int[]) array[1])[5] = 0;
            ((int[]) array[1])[17] |= 1 << 10;
        }

    }

	// Moves an entity for one step, handling tile and entity collisions and the level bounds
	private static void moveEntity(Object[] e, int deltaTime)
	{
		((int[]) e[1])[21] = ((int[]) e[1])[21] + 1;
		// Bit 0x400 freezes the entity completely; only its move counter advances.
		if ((((int[]) e[1])[17] & 0x400) == 0)
		{
			// Speed is per 20 ms step, so a longer delta multiplies it for this move and divides
			// it back at the end: at 80 ms a speed of 500 moves 2000, and gravity is taken off the
			// multiplied value before the division.
			int steps = deltaTime / 20;
			((int[]) e[1])[6] = ((int[]) e[1])[6] * steps;
			((int[]) e[1])[7] = ((int[]) e[1])[7] * steps;
			// Bit 0x200 skips tile and entity collision and only adds the speed.
			if ((((int[]) e[1])[17] & 0x200) == 0)
			{
				// The final position is these saved values plus the speeds after all adjustments,
				// which replaces the position updates made in the tile checks.
				int oldX = ((int[]) e[1])[3];
				int oldY = ((int[]) e[1])[4];
				if ((((int[]) e[1])[17] & 0x100) == 0)
				{
					boolean bounced = false;
					// Vertical tile collision
					int tile = blockingTileOnMove(e, ((int[]) e[1])[3], ((int[]) e[1])[4], 0, ((int[]) e[1])[7], 6);
					// Tile flags from the battle's tile table: 0x20 is passable, 0x10, 8, 4 and 2
					// each redirect the speed in their own way, and anything else blocks.
					int tileFlags = ((int[][]) currentBattle[16])[tile][1];
					int frictionX = ((int[]) currentBattle[4])[0];
					int frictionY = ((int[]) currentBattle[4])[0];
					// Walking units (mode 9) lose no horizontal speed to friction.
					if (((int[]) e[1])[9] == 9)
					{
						frictionX = 0;
					}
					// A redirecting tile scales both speeds by (255 - friction) / 256 and then
					// swaps them with sign limits, so vertical motion is turned sideways.
					if ((tileFlags & 0x10) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.min(0, ((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 8) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.max(0, -((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 2) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.abs(((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 4) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = -Math.abs(-((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((tileFlags & 0x20) == 0)
					{
						((int[]) e[1])[7] = -((int[]) e[1])[7] * (255 - frictionY) >> 8;
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						// A blocking tile reflects the vertical speed with friction.
						bounced = true;
					}
					else
					{
						((int[]) e[1])[4] = ((int[]) e[1])[4] + ((int[]) e[1])[7];
					}
					// Horizontal tile collision
					int sideTile = blockingTileOnMove(e, ((int[]) e[1])[3], ((int[]) e[1])[4], ((int[]) e[1])[6], 0, 6);
					int sideFlags;
					// The same checks for the horizontal move; flags 2 and 4 redirect here without
					// friction.
					if (((sideFlags = ((int[][]) currentBattle[16])[sideTile][1]) & 0x10) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.min(0, ((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 8) != 0)
					{
						((int[]) e[1])[6] = ((int[]) e[1])[6] * (255 - frictionX) >> 8;
						((int[]) e[1])[7] = ((int[]) e[1])[7] * (255 - frictionY) >> 8;
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.max(0, -((int[]) e[1])[7]);
						((int[]) e[1])[7] = Math.max(0, oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 2) != 0)
					{
						int oldSpeedX = ((int[]) e[1])[6];
						((int[]) e[1])[6] = Math.abs(((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 4) != 0)
					{
						int oldSpeedX = -((int[]) e[1])[6];
						((int[]) e[1])[6] = -Math.abs(-((int[]) e[1])[7]);
						((int[]) e[1])[7] = -Math.abs(oldSpeedX);
						bounced = true;
					}
					else if ((sideFlags & 0x20) == 0)
					{
						((int[]) e[1])[6] = -((int[]) e[1])[6] * (255 - frictionX) >> 8;
						// A blocking wall reflects the horizontal speed with friction.
						bounced = true;
					}
					else
					{
						((int[]) e[1])[3] = ((int[]) e[1])[3] + ((int[]) e[1])[6];
					}
					// After a bounce, a vertical speed smaller than one gravity step is zeroed so
					// the entity comes to rest instead of hopping.
					if (bounced && Math.abs(((int[]) e[1])[7]) < gravity)
					{
						((int[]) e[1])[7] = 0;
					}
					// Counts bounces in [12]; once past the limit in [13], setEntityMode(e, 5, false) runs.
					if (bounced)
					{
						((int[]) e[1])[12] = ((int[]) e[1])[12] + 1;
						if (((int[]) e[1])[12] > ((int[]) e[1])[13])
						{
							setEntityMode(e, 5, false);
						}
					}
				}
				// Collisions with nearby entities
				if (((int[]) e[1])[6] != 0 || ((int[]) e[1])[7] != 0)
				{
					Vector entities;
					// Only entities within 4 tiles (262144) horizontally and without bit 0x400 are
					// tested, once for the horizontal move and once for the vertical one.
					for (int index = (entities = (Vector) currentBattle[6]).size() - 1; index >= 0; index--)
					{
						Object[] other;
						if (((int[]) (other = (Object[]) entities.elementAt(index))[1])[3] <= ((int[]) e[1])[3] + 262144
								&& ((int[]) other[1])[3] >= ((int[]) e[1])[3] - 262144
								&& (((int[]) other[1])[17] & 0x400) == 0)
						{
							if (wouldHit(e, other, ((int[]) e[1])[6], 0, false))
							{
								boolean critical = false;
								// A hit counts as critical when a mover with bit 0x80 and without
								// 0x8000 meets a turn-taking unit and the overlap still holds with
								// the reduced height.
								if ((((int[]) e[1])[17] & 0x80) != 0 && (((int[]) e[1])[17] & 0x8000) == 0
										&& (((int[]) other[1])[17] & 0x40) != 0
										&& wouldHit(e, other, ((int[]) e[1])[6], 0, true))
								{
									critical = true;
								}
								resolveHit(e, other, critical);
								// Targets with bit 0x2000 throw the mover back, keeping 100/256 of
								// each speed and reversing the axis of the hit.
								if ((((int[]) other[1])[17] & 0x2000) != 0)
								{
									((int[]) e[1])[6] = -((int[]) e[1])[6] * 100 >> 8;
									((int[]) e[1])[7] = ((int[]) e[1])[7] * 100 >> 8;
								}
							}
							if (wouldHit(e, other, 0, ((int[]) e[1])[7], false))
							{
								boolean critical = false;
								if ((((int[]) e[1])[17] & 0x80) != 0 && (((int[]) e[1])[17] & 0x8000) == 0
										&& (((int[]) other[1])[17] & 0x40) != 0
										&& wouldHit(e, other, 0, ((int[]) e[1])[7], true))
								{
									critical = true;
								}
								resolveHit(e, other, critical);
								if ((((int[]) other[1])[17] & 0x2000) != 0)
								{
									((int[]) e[1])[6] = ((int[]) e[1])[6] * 100 >> 8;
									((int[]) e[1])[7] = -((int[]) e[1])[7] * 100 >> 8;
								}
							}
						}
					}
				}
				((int[]) e[1])[3] = oldX + ((int[]) e[1])[6];
				((int[]) e[1])[4] = oldY + ((int[]) e[1])[7];
			}
			else if ((((int[]) e[1])[17] & 0x100) == 0)
			{
				((int[]) e[1])[3] = ((int[]) e[1])[3] + ((int[]) e[1])[6];
				((int[]) e[1])[4] = ((int[]) e[1])[4] + ((int[]) e[1])[7];
			}
			if ((((int[]) e[1])[17] & 0x100) == 0)
			{
				((int[]) e[1])[7] = ((int[]) e[1])[7] - gravity;
				// Entities without bit 0x40 turn to face their horizontal motion; turn-taking
				// units keep their facing.
				if ((((int[]) e[1])[17] & 0x40) == 0)
				{
					if (((int[]) e[1])[6] > 0)
					{
						((int[]) e[1])[11] = 1;
					}
					if (((int[]) e[1])[6] < 0)
					{
						((int[]) e[1])[11] = 0;
					}
				}
			}
			// Outside the level: remove the entity or clamp it back in
			if (((int[]) e[1])[4] < 0 || ((int[]) e[1])[3] < 0
					|| ((int[]) e[1])[3] > ((byte[][]) currentBattle[9])[0].length << 16
					|| ((int[]) e[1])[4] > 2 * ((byte[][]) currentBattle[9]).length << 16)
			{
				// Entities lacking both 0x40 and 0x200000, or with no hit points left, are removed
				// unless already in mode 4, 5 or 6; the rest are clamped inside and bounced off
				// the side edges at half speed.
				if ((((int[]) e[1])[17] & 0x40) == 0 && (((int[]) e[1])[17] & 0x200000) == 0
						|| ((int[]) e[1])[14] <= 0)
				{
					if (((int[]) e[1])[9] != 5 && ((int[]) e[1])[9] != 6 && ((int[]) e[1])[9] != 4)
					{
						removeEntity(e);
						((int[]) e[1])[6] = 0;
					}
				}
				else
				{
					if (((int[]) e[1])[4] < 0)
					{
						((int[]) e[1])[4] = 0;
						((int[]) e[1])[7] = 0;
					}
					// The upper limit is rows << 17, twice the row count in tile units, matching
					// the bound tested above.
					if (((int[]) e[1])[4] > ((byte[][]) currentBattle[9]).length << 17)
					{
						((int[]) e[1])[4] = ((byte[][]) currentBattle[9]).length << 17;
						((int[]) e[1])[7] = 0;
					}
					if (((int[]) e[1])[3] < 0)
					{
						((int[]) e[1])[3] = 0;
						if (((int[]) e[1])[6] < 0)
						{
							((int[]) e[1])[6] = -((int[]) e[1])[6] >> 1;
						}
					}
					if (((int[]) e[1])[3] > ((byte[][]) currentBattle[9])[0].length << 16)
					{
						((int[]) e[1])[3] = ((byte[][]) currentBattle[9])[0].length << 16;
						if (((int[]) e[1])[6] > 0)
						{
							((int[]) e[1])[6] = -((int[]) e[1])[6] >> 1;
						}
					}
				}
			}
			// Bit 0x80000 puts the entity into mode 5 once it starts falling, with its hit points
			// set to -1.
			if ((((int[]) e[1])[17] & 0x80000) != 0 && ((int[]) e[1])[7] < 0)
			{
				((int[]) e[1])[14] = -1;
				setEntityMode(e, 5, false);
			}
			if (steps > 1)
			{
				((int[]) e[1])[6] = ((int[]) e[1])[6] / steps;
				((int[]) e[1])[7] = ((int[]) e[1])[7] / steps;
			}
		}
	}

	// Removes an entity from the world
	private static void removeEntity(Object[] e)
	{
		// Mode 7 is set first, so updateCamera stops following it and the turn code sees it as
		// gone; the alert flag is recomputed before the removal.
		setEntityMode(e, 7, false);
		hasAlertedEnemy(currentBattle, true);
		((Vector) currentBattle[6]).removeElement(e);
	}

	// Resolves a hit of one entity against another: pickups, damage and knock-back
	private static void resolveHit(Object[] e, Object[] other, boolean critical)
	{
		// Hits on the entity in e[2] are ignored while timeInMode(e) is below 500.
		if (e[2] == other && timeInMode(e) < 500)
		{
			return;
		}
		// owner is the turn-taking unit behind the hit: e itself, or e's shooter, unless that is
		// also the other entity's shooter.
		Object[] owner = null;
		if ((((int[]) e[1])[17] & 0x40) != 0 && e != other[2])
		{
			owner = e;
		}
		else if (e[2] != null && (((int[]) ((Object[]) e[2])[1])[17] & 0x40) != 0
				&& e[2] != other[2])
		{
			owner = (Object[]) e[2];
		}
		// Types 47 and 50 launch the mover upward at 20 times the gravity in effect, 8000 at the
		// default 400.
		if (((int[]) other[1])[0] == 47 || ((int[]) other[1])[0] == 50)
		{
			((int[]) e[1])[7] = gravity * 20;
		}
		// Pickups are collected only by a player or a player's shot, and only while they still
		// have hit points.
		if ((((int[]) other[1])[17] & 0x100000) != 0)
		{
			Object[] player = null;
			if (((int[]) e[1])[0] == 1)
			{
				player = e;
			}
			else if (e[2] != null && ((int[]) ((Object[]) e[2])[1])[0] == 1)
			{
				player = (Object[]) e[2];
			}
			if (player != null && ((int[]) other[1])[14] > 0)
			{
				// A health pickup is left alone while the player is at full health.
				if (((int[]) other[1])[0] == 45 && ((int[]) player[1])[14] >= ((int[]) player[1])[15])
				{
					return;
				}
				// Health adds half the maximum, capped at the maximum, so 500 of 2000 becomes
				// 1500.
				if (((int[]) other[1])[0] == 45)
				{
					((int[]) player[1])[14] = Math.min(((int[]) player[1])[15], ((int[]) player[1])[14] + ((int[]) player[1])[15] / 2);
				}
				else if (((int[]) other[1])[0] == 44 && ((int[]) other[1])[2] != 0)
				{
					((int[][]) currentBattle[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1] = Math.max(0,
							((int[][]) currentBattle[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1]);
					// Ammo adds 1 for values above 8 and 3 otherwise to weapon slot |ammo| - 1,
					// after a negative count there is raised to 0.
					int amount = Math.abs(((int[]) other[1])[2]) == 0 ? 0 : Math.abs(((int[]) other[1])[2]) > 8 ? 1 : 3;
					((int[][]) currentBattle[15])[((int[]) player[1])[10]][Math.abs(((int[]) other[1])[2]) - 1] += amount;
				}
				// The pickup loses all its hit points, so updateEntities sets its end mode on the
				// next pass.
				applyDamage(other, ((int[]) other[1])[14]);
				return;
			}
		}
		else if ((((int[]) e[1])[17] & 1) != 0 && (((int[]) other[1])[17] & 8) != 0
				|| (((int[]) e[1])[17] & 2) != 0 && (((int[]) other[1])[17] & 0x10) != 0
				|| (((int[]) e[1])[17] & 4) != 0 && (((int[]) other[1])[17] & 0x20) != 0)
		{
			// Attack bits 1, 2 and 4 of the mover match target bits 8, 0x10 and 0x20; a mover with
			// bit 0x80 enters mode 5 on such a match.
			if ((((int[]) e[1])[17] & 0x80) != 0)
			{
				setEntityMode(e, 5, false);
			}
			// A struck turn-taking unit takes the owner as its target and leaves mode 0 for mode
			// 1.
			if ((((int[]) other[1])[17] & 0x40) != 0 && owner != null && owner != other)
			{
				other[3] = owner;
				faceTarget(e);
				if (((int[]) other[1])[9] == 0)
				{
					setEntityMode(other, 1, false);
				}
			}
			// Damage is the mover's [16], plus half on a critical hit; currentBattle[13] then
			// points at the struck entity for the camera.
			if (owner != other)
			{
				// A critical hit on type 1 only counts when currentBattle[4][17] is 2. It adds half the
				// damage, so 30 becomes 45.
				if (critical && ((int[]) other[1])[0] == 1 && ((int[]) currentBattle[4])[17] != 2)
				{
					critical = false;
				}
				applyDamage(other, ((int[]) e[1])[16] + (critical ? ((int[]) e[1])[16] / 2 : 0));
				currentBattle[13] = other;
			}
			// Knock-back applies only to entities still alive and active. Example for the general
			// case: speed 10000 and damage 1000 add 120 * (1000 + 10000) / 100 = 13200
			// horizontally; vertical uses 80 and is clamped to 10000 either way.
			if (((int[]) other[1])[14] > 0 && (((int[]) other[1])[17] & 0x400) == 0)
			{
				// A turn-taking mover meeting an entity with bit 0x20: with bit 0x4000 it only
				// advances its own clock by 10000, otherwise it takes the other's damage and its
				// movement is used up.
				if ((((int[]) e[1])[17] & 0x40) != 0 && (((int[]) e[1])[17] & 4) != 0
						&& (((int[]) other[1])[17] & 0x20) != 0)
				{
					if ((((int[]) e[1])[17] & 0x4000) != 0)
					{
						((int[]) e[1])[19] = ((int[]) e[1])[19] + 10000;
					}
					else
					{
						applyDamage(e, ((int[]) other[1])[16]);
						((int[]) e[1])[18] = 5000;
					}
					// The struck entity is pushed by the mover's horizontal speed and 6000 upward.
					if ((((int[]) other[1])[17] & 0x100) == 0)
					{
						((int[]) other[1])[6] = ((int[]) other[1])[6] + ((int[]) e[1])[6];
						((int[]) other[1])[7] = ((int[]) other[1])[7] + 6000;
						return;
					}
				}
				else if (((int[]) other[1])[0] != 7 && (((int[]) other[1])[17] & 0x100) == 0)
				{
					// Knock-back scaled by the attacker's speed and damage
					((int[]) other[1])[6] = ((int[]) other[1])[6] + 120
							* (10 * ((int[]) e[1])[6] / 100 + ((int[]) e[1])[16] * ((int[]) e[1])[6] / 1000) / 100;
					((int[]) other[1])[7] = ((int[]) other[1])[7] + 80
							* (10 * ((int[]) e[1])[7] / 100 + ((int[]) e[1])[16] * ((int[]) e[1])[7] / 1000) / 100;
					((int[]) other[1])[7] = Math.max(-10000, Math.min(((int[]) other[1])[7], 10000));
					return;
				}
			}
		}
		else if ((((int[]) other[1])[17] & 0x2000) != 0 && (((int[]) e[1])[17] & 0x80) != 0)
		{
			((int[]) e[1])[12] = ((int[]) e[1])[12] + 1;
			// Without a damaging match, touching a 0x2000 entity counts as a bounce for movers
			// with bit 0x80.
			if (((int[]) e[1])[12] > ((int[]) e[1])[13])
			{
				setEntityMode(e, 5, false);
			}
		}
	}

    // Tests whether unit, moved by (dx, dy), overlaps other and the pair may hit each other.
    private static boolean wouldHit(Object[] unit, Object[] other, int dx, int dy, boolean reducedHeight) {
        // Returns false for inactive targets and for the unit itself.
        if ((((int[]) other[1])[17] & 0x400) == 0 && other != unit) {
            int left;
            // Horizontal extents use [22] as offset and [24] as width; vertical ones take [23] as
            // the bottom offset and [25] as height.
            int right = (left = ((int[]) unit[1])[3] + ((int[]) unit[1])[22] + dx) + ((int[]) unit[1])[24];
            int otherLeft;
            if (left <= (otherLeft = ((int[]) other[1])[3] + ((int[]) other[1])[22]) + ((int[]) other[1])[24]
                    && right >= otherLeft) {
                int bottom;
                int top = (bottom = ((int[]) unit[1])[4] + ((int[]) unit[1])[23] + dy) - ((int[]) unit[1])[25];
                int otherBottom;
                // With reducedHeight only a quarter of the other's height counts; moveEntity uses
                // this test to decide critical hits.
                if (bottom >= (otherBottom = ((int[]) other[1])[4] + ((int[]) other[1])[23])
                        - (reducedHeight ? ((int[]) other[1])[25] / 4 : ((int[]) other[1])[25])
                        && top <= otherBottom) {
                    // A freshly fired shot does not hit its own shooter.
                    if (unit[2] != null && unit[2] == other && timeInMode(unit) < 500
                            || other[2] != null && other[2] == unit && timeInMode(other) < 500) {
                        return false;
                    }
                    // Pickups ignore 0x4000 units, and a player at full health ignores type 45
                    // health pickups.
                    if ((((int[]) unit[1])[17] & 0x4000) != 0 && (((int[]) other[1])[17] & 0x100000) != 0
                            || (((int[]) other[1])[17] & 0x4000) != 0 && (((int[]) unit[1])[17] & 0x100000) != 0
                            || ((int[]) unit[1])[0] == 1 && ((int[]) unit[1])[14] >= ((int[]) unit[1])[15]
                            && ((int[]) other[1])[0] == 45 || ((int[]) other[1])[0] == 1
                            && ((int[]) other[1])[14] >= ((int[]) other[1])[15] && ((int[]) unit[1])[0] == 45) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // Moves towards (x + stepX, y + stepY), halving the step on each try, and returns the last free tile.
    private static int blockingTileOnMove(Object[] obj, int x, int y, int stepX, int stepY, int tries) {
        // Tries the full step; if blocked, halves the step up to tries times, backing off after a
        // block and moving forward after a free test. From a step of 8000 with 6 tries the halved
        // steps are 4000, 2000, 1000, 500, 250 and 125.
        int nextX = x + stepX;
        int nextY = y + stepY;
        int tile = blockingTileInBox(obj, nextX, nextY, ((int[]) obj[1])[22], ((int[]) obj[1])[23], ((int[]) obj[1])[24],
                ((int[]) obj[1])[25], stepX, stepY);
        int flags = ((int[][]) currentBattle[16])[tile][1];
        // Returns the last blocking tile found, or tile 0 when the first test was already free.
        int blockingTile = tile;
        if ((flags & 0x20) == 0) {
            while (tries > 0 && (stepX != 0 || stepY != 0)) {
                tries--;
                stepX >>= 1;
                stepY >>= 1;
                if ((((int[][]) currentBattle[16])[tile][1] & 0x20) == 0) {
                    nextX -= stepX;
                    nextY -= stepY;
                    blockingTile = tile;
                } else {
                    nextX += stepX;
                    nextY += stepY;
                }
                tile = blockingTileInBox(obj, nextX, nextY, ((int[]) obj[1])[22], ((int[]) obj[1])[23], ((int[]) obj[1])[24],
                        ((int[]) obj[1])[25], stepX, stepY);
            }
        }
        return blockingTile;
    }

    // Scans the level tiles under the given box on the side it moves to and returns the first blocking tile.
    private static int blockingTileInBox(Object[] obj, int x, int y, int offsetX, int offsetY, int width, int height, int dirX,
            int dirY) {
        // The box spans width from x + offsetX and height down from y + offsetY; only its leading
        // edges in the move direction are scanned.
        int left;
        int right = (left = x + offsetX) + width;
        int bottom;
        int top = (bottom = y + offsetY) - height;
        if (dirX > 0) {
            left = right;
        }
        if (dirX < 0) {
            right = left;
        }
        if (dirY > 0) {
            top = bottom;
        }
        if (dirY < 0) {
            bottom = top;
        }
        // Scans one tile (65536) at a time and adds a final sample at the far edge, so an edge
        // ending inside a tile is still checked.
        for (int scanY = top; scanY < bottom + 65536; scanY += 65536) {
            if (scanY > bottom) {
                scanY = bottom;
            }
            for (int scanX = left; scanX < right + 65536; scanX += 65536) {
                if (scanX > right) {
                    scanX = right;
                }
                int column = scanX >> 16;
                int row = scanY >> 16;
                // Cells outside the map read as tile 0.
                byte tile = column >= 0 && column < ((byte[][]) currentBattle[9])[0].length && row >= 0
                        && row < ((byte[][]) currentBattle[9]).length ? ((byte[][]) currentBattle[9])[row][column] : (byte) 0;
                int flags;
                if (((flags = ((int[][]) currentBattle[16])[tile][1]) & 0x20) == 0) {
                    // Diagonal tiles only block on their filled half.
                    if ((flags & 0x10) != 0) {
                        // Tiles flagged 0x10, 8, 4 or 2 block only when the fractional edge
                        // positions fall on their filled side, with a tolerance of 50 for the
                        // first two.
                        if ((right & 0xffff) + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 8) != 0) {
                        if (65536 - (left & 0xffff) - 1 + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 4) != 0) {
                        if ((right & 0xffff) >= 65536 - (bottom & 0xffff) - 1) {
                            return tile;
                        }
                    } else {
                        if ((flags & 2) == 0) {
                            return tile;
                        }
                        if (65536 - (left & 0xffff) >= 65536 - (bottom & 0xffff)) {
                            return tile;
                        }
                    }
                }
            }
        }
        // A free path also yields 0, so callers decide by the flags of tile 0 in currentBattle[16].
        return 0;
    }

    private static int entityType(Object[] obj) {
        return ((int[]) obj[1])[0];
    }

    private static int entityX(Object[] obj) {
        return ((int[]) obj[1])[3];
    }

    private static int entityY(Object[] obj) {
        return ((int[]) obj[1])[4];
    }

    // Pseudo-random number generator on randomSeed.
    private static int nextRandom() {
        // The constant multiplications rely on int overflow wrapping. The state randomSeed ends as the
        // returned value, so the next call continues from it.
        int first = ((randomSeed = (randomSeed + 1) * -1644122275) + 1) * -1644122275;
        randomSeed = first;
        return randomSeed = (randomSeed = ((randomSeed = (randomSeed + 1) * -1644122275) + 1) * -1644122275) ^ first * first >> 16;
    }

    // Fires a shot from obj with the given speed.
    private static void fireShot(Object[] obj, int speedX, int speedY) {
        // Shot type by shooter: 2 fires 101, 4 fires 102, 3, 5 and 7 fire 100, and any other type
        // fires the weapon selected for the active player slot.
        int shotKind = 100;
        switch (((int[]) obj[1])[0]) {
            case 2:
                shotKind = 101;
                break;
            case 3:
            case 5:
            case 7:
                break;
            case 4:
                shotKind = 102;
                break;
            default:
                shotKind = ((int[]) DCWet.currentBattle[2])[((int[]) DCWet.currentBattle[4])[4]];
                break;
        }
        Object[] shot = new Object[5];
        // The shot starts two speed steps ahead plus half the shooter's width in the firing
        // direction, at the shooter's [23] offset less a quarter of its height.
        initEntity(shot, DCWet.currentBattle, shotKind,
                ((int[]) obj[1])[3] + (speedX << 1)
                        + (speedX > 0 ? ((int[]) obj[1])[24] / 2 : speedX < 0 ? -((int[]) obj[1])[24] / 2 : 0),
                ((int[]) obj[1])[4] + (speedY << 1) + ((int[]) obj[1])[23] - ((int[]) obj[1])[25] / 4);
        ((int[]) shot[1])[6] = speedX;
        ((int[]) shot[1])[7] = speedY;
        // The shooter is kept in shot[2], so the shot passes through it for its first 500 ms of
        // mode time.
        shot[2] = obj;
        ((Vector) DCWet.currentBattle[6]).addElement(shot);
        // The camera follows the new shot.
        DCWet.currentBattle[13] = shot;
        sortByDrawOrder(DCWet.currentBattle);
        // For a type 1 shooter: the shot gets bit 0x1000, the shot counter [4][2] rises, and one
        // round of the selected weapon is used.
        if (((int[]) obj[1])[0] == 1) {
            int shotFlags = ((int[]) shot[1])[17] | 0x1000;
            ((int[]) shot[1])[17] = shotFlags;
            Object[] state = DCWet.currentBattle;
            int shotsFired = ((int[]) state[4])[2] + 1;
            ((int[]) state[4])[2] = shotsFired;
            // Weapons are numbered 100 plus an index into the player's ammo row, so weapon 103
            // uses index 3.
            int ammoIndex = ((int[]) state[2])[((int[]) state[4])[4]] - 100;
            // Ammo at zero is not decremented. When kind 101 runs out it is refilled to 99, while
            // other kinds call selectNextWeapon(state).
            if (((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] > 0) {
                ((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex]--;
                if (((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] == 0) {
                    if (((int[]) state[2])[((int[]) state[4])[4]] == 101) {
                        ((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] = 99;
                        return;
                    }
                    selectNextWeapon(state);
                }
            }
        }
    }

    // Aims at the target with random throws until one has a free path, then fires.
    private static boolean aimAndFire(Object[] obj) {
        // Returns false to be called again on the next step, and true when the unit's action is
        // over, whether or not it fired.
        if (((int[]) obj[1])[9] == 6) {
            return false;
        }
        if (((int[]) obj[1])[9] != 2 && ((int[]) obj[1])[9] != 1) {
            return true;
        }
        // Mode 2 plays the aiming animation; the shot waits until that animation has ended.
        if (((int[]) obj[1])[9] != 2) {
            setEntityMode(obj, 2, false);
        }
        // The shot waits while the entry of obj[4] for the current facing exists and its hasEnded() is
        // false.
        if (((Animation[]) obj[4])[((int[]) obj[1])[11]] != null && !((Animation[]) obj[4])[((int[]) obj[1])[11]].hasEnded()) {
            return false;
        }
        setEntityMode(obj, 1, false);
        Object[] target;
        if ((target = liveTarget(obj)) == null) {
            return true;
        }
        int targetX = ((int[]) target[1])[3];
        int targetY = ((int[]) target[1])[4] + ((int[]) target[1])[25] / 2;
        int distX = targetX - ((int[]) obj[1])[3];
        int distY = targetY - ((int[]) obj[1])[4] - ((int[]) obj[1])[23];
        int chosenSpeedX = 0;
        int chosenSpeedY = 0;
        int attempts = 0;
        int speedX;
        int speedY;
        int reached;
        do {
            attempts++;
            // Horizontal speed is random from 2000 to 23978: ten random bits scaled by 22000 /
            // 1024, negated when the target lies to the left.
            speedX = 2000 + ((nextRandom() >> 8 & 0x3ff) * 22000 >> 10);
            if (distX < 0) {
                speedX = -speedX;
            }
            int frames;
            // A target closer than one speed step is too near to throw at, so the action ends
            // without a shot.
            if ((frames = distX / speedX) == 0) {
                return true;
            }
            // nextRandom() can be negative, so the random factor spans 41..119 percent. The frames*200
            // term offsets the 400-per-frame fall over the flight. Only the upward limit of 24000
            // is clamped.
            if ((speedY = (distY / frames + (frames * 400 >> 1)) * (nextRandom() % 40 - 20 + 100) / 100) > 24000) {
                speedY = 24000;
            }
            // After 150 attempts the last candidate is fired even if its path was blocked.
            if (attempts > 150) {
                break;
            }
            chosenSpeedX = speedX;
            chosenSpeedY = speedY;
            int simSpeedY = speedY;
            int posX = ((int[]) obj[1])[3] + (speedX << 1);
            int posY = ((int[]) obj[1])[4] + ((simSpeedY << 1) + ((int[]) obj[1])[23] - ((int[]) obj[1])[25] / 4);
            int travelled = 0;
            // steps is distX / 512 and travelled / 256 is compared with it, so a path is accepted
            // once the throw covers about 58 percent of the horizontal distance (1 / sqrt 3)
            // without meeting a blocking tile.
            int steps = distX >> 9;
            int stepsSquared = steps * steps;
            // Follows the throw until it has covered enough distance or hits a tile.
            while (true) {
                if ((travelled >> 8) * (travelled >> 8) >= (stepsSquared << 2) / 3) {
                    reached = 1;
                    break;
                }
                // The test box is 4000 square around the simulated shot.
                int tile = blockingTileInBox(obj, posX, posY, -2000, -2000, 4000, 4000, speedX, simSpeedY);
                if ((((int[][]) currentBattle[16])[tile][1] & 0x20) == 0) {
                    reached = 0;
                    break;
                }
                posX += speedX;
                posY += simSpeedY;
                // Each simulated step falls by 400, the default gravity that updateEntities
                // restores.
                simSpeedY -= 400;
                travelled += speedX;
            }
        } while (reached == 0);
        if (chosenSpeedX == 0) {
            chosenSpeedX = speedX;
            chosenSpeedY = speedY;
        }
        fireShot(obj, chosenSpeedX, chosenSpeedY);
        return true;
    }

    // Follows the target up to maxSpeed and attacks when within range.
    private static boolean chaseTarget(Object[] obj, int maxSpeed, int maxWalkTime, boolean canAttack) {
        // Returns false while the unit is still walking or aiming, and true once its action is
        // over.
        if (((int[]) obj[1])[9] == 6) {
            return false;
        }
        if (((int[]) obj[1])[9] != 9 && ((int[]) obj[1])[9] != 1 && ((int[]) obj[1])[9] != 2) {
            return true;
        }
        Object[] target;
        // Chases only a live turn-taking target other than itself; otherwise the unit goes to mode
        // 0 and the action ends.
        if ((target = liveTarget(obj)) != null && ((int[]) target[1])[9] != 5 && (((int[]) target[1])[17] & 0x40) != 0
                && target != obj) {
            if (((int[]) obj[1])[9] != 9 && ((int[]) obj[1])[9] != 2) {
                setEntityMode(obj, 9, false);
            }
            if (((int[]) obj[1])[9] == 9 || ((int[]) obj[1])[9] == 2) {
                // Walking goes on while the time in mode is within maxWalkTime and the target is
                // at least 8192 away, an eighth of a tile.
                if (timeInMode(obj) <= maxWalkTime && Math.abs(((int[]) target[1])[3] - ((int[]) obj[1])[3]) >= 8192
                        && ((int[]) obj[1])[9] != 2) {
                    if (((int[]) obj[1])[9] == 9) {
                        if (((int[]) target[1])[3] < ((int[]) obj[1])[3]) {
                            ((int[]) obj[1])[11] = 0;
                            // Speed is capped by the remaining distance, so the unit stops at the
                            // target rather than passing it.
                            int speed = -Math.min(maxSpeed, ((int[]) obj[1])[3] - ((int[]) target[1])[3]);
                            ((int[]) obj[1])[6] = speed;
                        } else {
                            ((int[]) obj[1])[11] = 1;
                            int speed = Math.min(maxSpeed, ((int[]) target[1])[3] - ((int[]) obj[1])[3]);
                            ((int[]) obj[1])[6] = speed;
                        }
                        // Each walking step adds 20 to the movement used.
                        int walkUsed = ((int[]) obj[1])[18] + 20;
                        ((int[]) obj[1])[18] = walkUsed;
                    }
                } else {
                    // Units that may not attack end their action when they reach the target or run
                    // out of walking time.
                    if (!canAttack) {
                        setEntityMode(obj, 1, false);
                        return true;
                    }
                    if (((int[]) obj[1])[9] != 2) {
                        ((int[]) obj[1])[6] = 0;
                        setEntityMode(obj, 2, false);
                    }
                    if (aimAndFire(obj)) {
                        setEntityMode(obj, 1, false);
                        return true;
                    }
                }
            }
            return false;
        }
        setEntityMode(obj, 0, false);
        return true;
    }

    // Turns obj towards its target.
    private static void faceTarget(Object[] obj) {
        // Ignores a missing target, one in mode 5, or the unit itself. A type 1 unit also mirrors
        // its aim to the new facing.
        if (obj[3] != null && ((int[]) ((Object[]) obj[3])[1])[9] != 5 && obj[3] != obj) {
            if (((int[]) ((Object[]) obj[3])[1])[3] < ((int[]) obj[1])[3]) {
                ((int[]) obj[1])[11] = 0;
            } else {
                ((int[]) obj[1])[11] = 1;
            }
            if (((int[]) obj[1])[0] == 1) {
                turnAimToFacing(obj, ((int[]) obj[1])[11]);
            }
        }
    }

    // Returns the live target of obj, or drops it and returns null.
    private static Object[] liveTarget(Object[] obj) {
        // A target in mode 5, or none, sends the unit to mode 0 and clears the target.
        if (obj[3] != null && ((int[]) ((Object[]) obj[3])[1])[9] != 5) {
            if (((int[]) ((Object[]) obj[3])[1])[3] < ((int[]) obj[1])[3]) {
                ((int[]) obj[1])[11] = 0;
            } else {
                ((int[]) obj[1])[11] = 1;
            }
            faceTarget(obj);
            return (Object[]) obj[3];
        }
        setEntityMode(obj, 0, false);
        obj[3] = null;
        return null;
    }

    private static void applyDamage(Object[] obj, int damage) {
        // Damage is capped at the remaining hit points, so they stop at 0; turn-taking units enter
        // mode 6.
        int dealt = Math.min(((int[]) obj[1])[14], damage);
        int hitPoints = ((int[]) obj[1])[14] - dealt;
        ((int[]) obj[1])[14] = hitPoints;
        if ((((int[]) obj[1])[17] & 0x40) != 0) {
            setEntityMode(obj, 6, false);
        }
        hasAlertedEnemy(currentBattle, true);
    }

    /**
     * Sets the pause flag that updateScreen reads, and marks no track as playing so updateMusic
     * starts the track again afterwards.
     */
    private static void requestPause(Object[] obj) {
        ((boolean[]) obj[2])[0] = true;
        ((int[]) obj[3])[2] = -1;
    }


    /**
     * Returns a link number for followLink: -1 for nothing, -2 and -3 for the link-list and back
     * moves, and other values as links.
     */
    private static int updateScreen(Object[] main, int state, int frameTime)
    {
        //Clear out the info bar if necessary
        if(((boolean[])main[2])[5])
        {
            ((boolean[])main[2])[5] = false;
            // A pending info clear returns link 0 before any screen update.
            return 0;
        }

        // Only states 27 and 33 leave GameMIDlet.menuFrame as it is. Case 23 sets it again regardless.
        if(state != 27 && state != 33)
        {
            GameMIDlet.menuFrame = true;
        }

        if(((boolean[])main[2])[0])
        {
            ((boolean[])main[2])[0] = false;

            // For states 27, 32 and 33 the flag saves the state in main[3][1] and returns 6 before
            // any update. Other states call updateMusic and carry on.
            if(state == 27 || state == 32 || state == 33)
            {
                ((int[])main[3])[1] = state;
                return 6;
            }

            // Other screens only repeat their music choice after a pause request.
            updateMusic(main, state);
        }

        ((int[])main[3])[4] = (((int[])main[3])[4] + frameTime) % 999999;

        switch(state)
        {
            case 19:
            case 20:
            {
                ((int[])main[3])[0] -= frameTime;

                // Screens 19 and 20 count the timer down and return -2 once it is below zero.
                if(((int[])main[3])[0] < 0)
                {
                    return -2;
                }

                break;
            }
            case 23:
            {
                GameMIDlet.menuFrame = true;

                int result = 0;

                // MoreGames.clock drives the arrow movement in draw.
                MoreGames.clock += frameTime;

                int outcome;

                // With no urls the screen ends at once with -3, and no view is touched.
                if(MoreGames.gameUrls.length == 0)
                {
                    outcome = 2;
                }
                else
                {
                    View wantedView = null;

                    //Pick whoever is currently talking
                    if(MoreGames.wanted >= 0)
                    {
                        wantedView = MoreGames.gameViews[MoreGames.wanted];
                    }
                    else if(MoreGames.wanted == -1)
                    {
                        wantedView = MoreGames.noGamesView;
                    }
                    else if(MoreGames.wanted == -2)
                    {
                        wantedView = MoreGames.linkView;
                    }

                    // The shown view updates only while it is the wanted one; otherwise the wanted
                    // view is shown first and updated from the next frame on.
                    if(MoreGames.shownView != null && MoreGames.shownView == wantedView)
                    {
                        int[] reply;

                        // A non-null reply means the shown view has finished. Null keeps it
                        // running next frame.
                        if((reply = MoreGames.shownView.update(frameTime)) != null)
                        {
                            // A finished link view returns to the game shown before it; a finished
                            // no-games view ends the screen.
                            if(MoreGames.shown < 0)
                            {
                                if(MoreGames.shown == -2)
                                {
                                    MoreGames.wanted = MoreGames.returnTo;
                                }
                                else
                                {
                                    result = 2;
                                }
                            }
                            else if(reply[1] == MoreGames.openReply)
                            {
                                // The open reply shows the link view for the shown game and
                                // remembers that game to return to.
                                MoreGames.chosenUrl = MoreGames.gameUrls[MoreGames.shown];
                                MoreGames.returnTo = MoreGames.shown;
                                MoreGames.wanted = -2;
                            }
                            else
                            {
                                result = 2;
                            }
                        }
                    }
                    else
                    {
                        // Show the wanted view
                        MoreGames.shown = MoreGames.wanted;
                        // MoreGames.wanted must be -2 or above here. For anything lower the view is null
                        // and show() throws.
                        MoreGames.shownView = wantedView;
                        wantedView.show();
                    }

                    // Ending resets both indices and drops the shown view, so the next
                    // visit starts from index 0 with a new view.
                    if(result != 0)
                    {
                        MoreGames.shown = 0;
                        MoreGames.wanted = 0;

                        Device.clearSoftKeys();

                        MoreGames.shownView = null;
                        MoreGames.gameViews = null;
                        MoreGames.noGamesView = null;
                        MoreGames.linkView = null;
                        MoreGames.leftArrow = null;
                        MoreGames.rightArrow = null;
                    }

                    outcome = result;
                }

                if(outcome != 0)
                {
                    if(outcome == 1)
                    {
                        ((boolean[])main[2])[1] = true;
                    }

                    return -3;
                }

                break;
            }
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
            {
                int result;

                // A nonzero service result ends the screen. Result 4 is kept as flag 4, which
                // screen 1 uses for its label. Screen 26 goes back; the others return -2.
                if((result = ((Service)main[11]).update(frameTime)) != 0)
                {
                    ((boolean[])main[2])[4] = result == 4;

                    if(state == 26)
                    {
                        return -3;
                    }

                    return -2;
                }

                break;
            }
            case 27:
            {
                // The phase before this frame's steps; a change forces the soft key refresh after
                // the loop.
                int previousPhase = ((int[])((Object[])main[12])[4])[3];

                Object[] battle = (Object[])main[12];

                // countdown only counts down while positive, so one frame can take it below zero but never
                // further.
                if(countdown > 0)
                {
                    countdown -= frameTime;
                }

                //Advance every unit's attached objects by the elapsed time
                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                {
                    Object[] actor;

                    // Each entity's Animation for its facing advances by the frame time; entities
                    // with bit 0x400000 advance both slots.
                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null)
                    {
                        //Units with this flag have two slots to update
                        int last = (((int[])actor[1])[17] & 0x400000) != 0 ? 1 : 0;

                        for(int half = 0; half <= last; half++)
                        {
                            if(((Animation[])actor[4])[(((int[])actor[1])[11] + half) & 1] != null)
                            {
                                ((Animation[])actor[4])[(((int[])actor[1])[11] + half) & 1].advance(frameTime);
                            }
                        }
                    }
                }

                ((int[])battle[4])[8] += frameTime;

                // [4][8] is total elapsed time and [4][9] simulated time. Lag is limited to 120 ms
                // and lead to 20 ms, so a 300 ms frame runs at most 6 steps of 20.
                if(((int[])battle[4])[9] < ((int[])battle[4])[8] - 120)
                {
                    ((int[])battle[4])[9] = ((int[])battle[4])[8] - 120;
                }

                if(((int[])battle[4])[9] > ((int[])battle[4])[8] + 20)
                {
                    ((int[])battle[4])[9] = ((int[])battle[4])[8] + 20;
                }

                //Run fixed steps of 20 until the step clock catches up with the elapsed time
                while(((int[])battle[4])[9] < ((int[])battle[4])[8])
                {
                    ((int[])battle[4])[11]++;

                    // Phases: 0 setup, 100 intro popup, 16 intro camera, 10 to 15 the turn cycle,
                    // 17 free look, 3 win, 4 loss; phases 5 to 7 only wait.
                    switch(((int[])battle[4])[3])
                    {
                        case 0:
                            // Setup scrolls the view by mapWidth, and scrollView clamps it to the
                            // right edge of the map.
                            scrollView(battle, mapWidth, 0);

                            ((int[])battle[4])[7] = 0;
                            charge = 0;

                            ((int[])battle[4])[1] = 0;

                            updateEntities(battle, 20);

                            // With intro text and difficulty 0 or below, the popup comes first:
                            // the step clock catches up so the loop ends, the HUD hides, and the
                            // check after the loop builds the popup.
                            if(introTextId(battle) != -1 && ((int[])battle[4])[18] <= 0)
                            {
                                ((int[])battle[4])[9] = ((int[])battle[4])[8];
                                ((boolean[])battle[3])[0] = false;
                                setPhase(battle, 100);
                                break;
                            }

                            ((boolean[])battle[3])[1] = true;
                            ((boolean[])battle[3])[2] = true;
                            // The flags set here make the frame call updateMusic(main, state) once, through
                            // the battle[3][1] check after the loop.
                            setPhase(battle, 16);
                            break;
                        case 2:
                            updateEntities(battle, 20);
                            updateCamera(battle, (Object[])battle[13]);
                            break;
                        case 3:
                        case 4:
                            updateEntities(battle, 20);
                            updateCamera(battle, (Object[])battle[13]);

                            // On the result phases the fire key moves simulated time 2000 ms
                            // ahead, which shortens the wait before the battle ends.
                            if((((int[])battle[4])[1] & 0x100) != 0)
                            {
                                ((int[])battle[4])[9] += 2000;
                                ((int[])battle[4])[1] = 0;
                            }

                            break;
                        case 5:
                        case 6:
                        case 7:
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        {
                            // Versus mode (2): no living player is a loss and exactly one is a
                            // win. Otherwise no living player loses, and a win needs every marked
                            // entity ([1] above 0) down, which also raises the HUD frame [4][19]
                            // up to 4.
                            if(((int[])battle[4])[17] == 2)
                            {
                                int alive = 0;

                                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                {
                                    Object[] actor;

                                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                            && ((int[])actor[1])[14] > 0 && ((int[])actor[1])[0] == 1)
                                    {
                                        alive++;
                                    }
                                }

                                if(alive == 0)
                                {
                                    setPhase(battle, 4);
                                }
                                else if(alive == 1)
                                {
                                    setPhase(battle, 3);
                                }
                            }
                            else
                            {
                                boolean noneAlive = true;

                                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                {
                                    Object[] actor;

                                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                            && ((int[])actor[1])[0] == 1 && ((int[])actor[1])[14] > 0)
                                    {
                                        noneAlive = false;
                                    }
                                }

                                if(noneAlive)
                                {
                                    setPhase(battle, 4);
                                }
                                else
                                {
                                    boolean othersDown = true;

                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && ((int[])actor[1])[1] > 0 && ((int[])actor[1])[14] > 0)
                                        {
                                            othersDown = false;
                                        }
                                    }

                                    if(othersDown)
                                    {
                                        setPhase(battle, 3);

                                        if(((int[])battle[4])[19] < 4)
                                        {
                                            ((int[])battle[4])[19]++;
                                        }
                                    }
                                }
                            }

                            switch(((int[])battle[4])[3])
                            {
                                // Phase 10 only hands over to 11, so the first round starts one
                                // step later.
                                case 10:
                                    setPhase(battle, 11);
                                    break;
                                case 11:
                                    // A new round marks every living turn-taking unit as waiting;
                                    // outside versus mode the first living player is forced to act
                                    // first.
                                    updateEntities(battle, 20);

                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && (((int[])actor[1])[17] & 0x40) != 0
                                                && ((int[])actor[1])[14] > 0)
                                        {
                                            ((boolean[])actor[0])[0] = true;
                                        }
                                    }

                                    if(((int[])battle[4])[17] != 2)
                                    {
                                        battle[12] = firstLivingPlayer(battle, 1);
                                    }
                                    else
                                    {
                                        battle[12] = null;
                                    }

                                    setPhase(battle, 12);
                                    break;
                                case 12:
                                {
                                    // The alert flag is refreshed before choosing who acts.
                                    hasAlertedEnemy(battle, true);

                                    //Find the next unit that is waiting for its turn
                                    int index = 0;
                                    boolean found;

                                    while(true)
                                    {
                                        if(index >= ((Vector)battle[6]).size())
                                        {
                                            found = false;
                                            break;
                                        }

                                        Object[] actor = (Object[])((Vector)battle[6]).elementAt(index);

                                        // A forced unit is tried first; if it is skipped, the scan
                                        // starts over from index 0. Type 7 units are set to mode
                                        // 12 when forced.
                                        if(battle[12] != null)
                                        {
                                            actor = (Object[])battle[12];
                                            ((boolean[])actor[0])[0] = true;

                                            if(((int[])actor[1])[0] == 7)
                                            {
                                                setEntityMode(actor, 12, false);
                                            }

                                            battle[12] = null;
                                            index = -1;
                                        }

                                        // Skips entities that do not take turns or have already
                                        // acted, and 0x4000 units that are idle, have no target,
                                        // or have a target in mode 5.
                                        if(actor == null || (((int[])actor[1])[17] & 0x40) == 0
                                                || !((boolean[])actor[0])[0] || (((int[])actor[1])[17]
                                                & 0x4000) != 0 && (((int[])actor[1])[9] == 0
                                                || actor[3] == null
                                                || ((int[])((Object[])actor[3])[1])[9] == 5))
                                        {
                                            index++;
                                            continue;
                                        }

                                        battle[11] = actor;
                                        battle[13] = actor;
                                        ((boolean[])actor[0])[0] = false;
                                        ((int[])actor[1])[18] = 0;
                                        battle[12] = null;

                                        if(((int[])actor[1])[0] == 1)
                                        {
                                            ((int[])battle[4])[4] = ((int[])actor[1])[10];

                                            // Weapon 107 is replaced by 101 at the start of a
                                            // player's turn.
                                            if(((int[])battle[2])[((int[])battle[4])[4]] == 107)
                                            {
                                                ((int[])battle[2])[((int[])battle[4])[4]] = 101;
                                            }

                                            ((int[])battle[4])[1] = 0;
                                        }

                                        found = true;
                                        break;
                                    }

                                    if(found)
                                    {
                                        setPhase(battle, 13);
                                        break;
                                    }

                                    // No unit left to act starts a new round.
                                    setPhase(battle, 11);
                                    break;
                                }
                                case 13:
                                    // Key 1 (bit 0x10) switches to free look.
                                    if((((int[])battle[4])[1] & 0x10) != 0)
                                    {
                                        setPhase(battle, 17);
                                        ((int[])battle[4])[1] = 0;
                                        break;
                                    }

                                    updateEntities(battle, 20);
                                    updateCamera(battle, (Object[])battle[13]);

                                    if(((int[])((Object[])battle[11])[1])[0] == 1)
                                    {
                                        Object[] turnUnit = (Object[])battle[11];
                                        boolean launched;

                                        if(turnUnit != null)
                                        {
                                            // A dead active player has its input cleared and fires
                                            // nothing.
                                            if(((int[])turnUnit[1])[14] <= 0)
                                            {
                                                ((int[])battle[4])[1] = 0;
                                                launched = false;
                                            }
                                            else
                                            {
                                                if(((int[])battle[4])[1] != 0 && battle[13] != turnUnit)
                                                {
                                                    battle[13] = turnUnit;
                                                }

                                                if(((int[])((Object[])battle[11])[1])[9] == 2)
                                                {
                                                    if(((Animation[])((Object[])battle[11])[4])[((int[])((Object[])battle[11])[1])[11]] != null
                                                            && !((Animation[])((Object[])battle[11])[4])[((int[])((Object[])battle[11])[1])[11]].hasEnded())
                                                    {
                                                        launched = false;
                                                    }
                                                    else
                                                    {
                                                        int power = ((int[])battle[4])[7];
                                                        int angle = ((int[])battle[0])[((int[])battle[4])[4]];

                                                        // Fires along the aim angle at the charged power;
                                                        // the charge is stored for the player slot, capped
                                                        // at 1023, and then cleared.
                                                        fireShot(turnUnit, FixedMath.cos(angle) * power >> 10, FixedMath.sin(angle) * power >> 10);

                                                        ((int[])battle[1])[((int[])battle[4])[4]] = charge;

                                                        if(((int[])battle[1])[((int[])battle[4])[4]] >= 1024)
                                                        {
                                                            ((int[])battle[1])[((int[])battle[4])[4]] = 1023;
                                                        }

                                                        charge = 0;
                                                        ((int[])battle[4])[7] = 0;

                                                        setEntityMode((Object[])battle[11], 0, false);
                                                        launched = true;
                                                    }
                                                }
                                                else
                                                {
                                                    int[] angles = (int[])battle[0];
                                                    int slot = ((int[])battle[4])[4];

                                                    //Turn the aim in steps of 4, wrapping at 1024
                                                    if((((int[])battle[4])[1] & 4) != 0)
                                                    {
                                                        // Up (bit 4) moves the aim toward 256 and down (bit
                                                        // 8) toward 768 on either facing; results wrap into
                                                        // 0 to 1023.
                                                        if(((int[])turnUnit[1])[11] == 1
                                                                && (angles[slot] < 256 || angles[slot] >= 768))
                                                        {
                                                            angles[slot] += 4;
                                                        }

                                                        if(((int[])turnUnit[1])[11] == 0 && angles[slot] > 256)
                                                        {
                                                            angles[slot] -= 4;
                                                        }

                                                        angles[slot] = (angles[slot] + 1024) % 1024;
                                                    }
                                                    else if((((int[])battle[4])[1] & 8) != 0)
                                                    {
                                                        if(((int[])turnUnit[1])[11] == 1
                                                                && (angles[slot] > 768 || angles[slot] <= 256))
                                                        {
                                                            angles[slot] -= 4;
                                                        }

                                                        if(((int[])turnUnit[1])[11] == 0 && angles[slot] < 768)
                                                        {
                                                            angles[slot] += 4;
                                                        }

                                                        angles[slot] = (angles[slot] + 1024) % 1024;
                                                    }

                                                    // While movementUsed is at least 5000 (unless [9] is 3),
                                                    // direction input only turns the unit: it sets
                                                    // facing [11] and calls turnAimToFacing with the new side, without
                                                    // moving.
                                                    if(movementUsed(turnUnit) >= 5000 && ((int[])turnUnit[1])[9] != 3)
                                                    {
                                                        // Only a change of side calls turnAimToFacing, so
                                                        // holding a direction does not reset the aim every
                                                        // step.
                                                        if((((int[])battle[4])[1] & 1) != 0 && ((int[])turnUnit[1])[11] != 0)
                                                        {
                                                            ((int[])turnUnit[1])[11] = 0;
                                                            turnAimToFacing(turnUnit, 0);
                                                        }

                                                        if((((int[])battle[4])[1] & 2) != 0 && ((int[])turnUnit[1])[11] != 1)
                                                        {
                                                            ((int[])turnUnit[1])[11] = 1;
                                                            turnAimToFacing(turnUnit, 1);
                                                        }

                                                        ((int[])turnUnit[1])[18] = 5000;
                                                    }
                                                    else
                                                    {
                                                        // Left and right walk at 7000 in mode 9, adding 80
                                                        // movement per step in versus mode, or 20 while
                                                        // hasAlertedEnemy reports an alert; otherwise
                                                        // walking costs nothing.
                                                        if((((int[])battle[4])[1] & 1) != 0)
                                                        {
                                                            // This reads the static currentBattle, not the battle passed
                                                            // in. Mode 2 adds 80 per step, other modes add 20
                                                            // only when hasAlertedEnemy agrees.
                                                            if(((int[])currentBattle[4])[17] == 2)
                                                            {
                                                                ((int[])turnUnit[1])[18] += 80;
                                                            }
                                                            else if(hasAlertedEnemy(currentBattle, false))
                                                            {
                                                                ((int[])turnUnit[1])[18] += 20;
                                                            }

                                                            setEntityMode(turnUnit, 9, false);
                                                            ((int[])turnUnit[1])[11] = 0;

                                                            if(((int[])turnUnit[1])[0] == 1)
                                                            {
                                                                ((int[])turnUnit[1])[6] = -7000;
                                                            }
                                                        }

                                                        if((((int[])battle[4])[1] & 2) != 0)
                                                        {
                                                            if(((int[])currentBattle[4])[17] == 2)
                                                            {
                                                                ((int[])turnUnit[1])[18] += 80;
                                                            }
                                                            else if(hasAlertedEnemy(currentBattle, false))
                                                            {
                                                                ((int[])turnUnit[1])[18] += 20;
                                                            }

                                                            setEntityMode(turnUnit, 9, false);
                                                            ((int[])turnUnit[1])[11] = 1;

                                                            if(((int[])turnUnit[1])[0] == 1)
                                                            {
                                                                ((int[])turnUnit[1])[6] = 7000;
                                                            }
                                                        }
                                                    }

                                                    // Neither direction bit held, so stopWalking(turnUnit) runs with
                                                    // no side given.
                                                    if((((int[])battle[4])[1] & 3) == 0)
                                                    {
                                                        stopWalking(turnUnit);
                                                    }

                                                    //Charge up while the button is held
                                                    if((((int[])battle[4])[1] & 0x100) != 0)
                                                    {
                                                        // Charging works only while standing (mode 0 or 1);
                                                        // holding fire also uses up all movement.
                                                        if(((int[])turnUnit[1])[9] != 0 && ((int[])turnUnit[1])[9] != 1)
                                                        {
                                                            ((int[])battle[4])[1] = 0;
                                                        }
                                                        else
                                                        {
                                                            ((int[])((Object[])battle[11])[1])[18] = 5000;
                                                            // Power grows from 2000 by 22000 * charge / 1024, so
                                                            // a charge of 512 gives 13000.
                                                            charge += 10;
                                                            ((int[])battle[4])[7] = 2000 + (charge * 22000 >> 10);
                                                        }
                                                    }

                                                    // A release after any charge, or a charge past 1024
                                                    // (first at 1030), hands the unit to setEntityMode with 2. Power
                                                    // is not capped, so j 1030 gives 24128.
                                                    if((((int[])battle[4])[1] & 0x100) == 0 && charge > 0 || charge > 1024)
                                                    {
                                                        // Mode 2 plays the throw; the shot leaves on a later
                                                        // step once that animation has ended.
                                                        setEntityMode((Object[])battle[11], 2, false);
                                                    }

                                                    launched = false;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            launched = false;
                                        }

                                        if(launched)
                                        {
                                            setPhase(battle, 14);
                                        }

                                        // Once movement reaches 5000 the unit stops walking.
                                        if(movementUsed((Object[])battle[11]) >= 5000)
                                        {
                                            stopWalking((Object[])battle[11]);
                                        }

                                        // A unit removed during its turn (mode 7) hands the turn
                                        // on.
                                        if(((int[])((Object[])battle[11])[1])[9] == 7)
                                        {
                                            setPhase(battle, 12);
                                        }

                                        break;
                                    }

                                    if((((int[])battle[4])[1] & 0x100) != 0)
                                    {
                                        // Holding fire on a non-player turn runs the camera 25
                                        // more times and moves the phase start 500 ms back, so the
                                        // wait below passes sooner.
                                        for(int step = 0; step < 25; step++)
                                        {
                                            updateCamera(battle, (Object[])battle[13]);
                                        }

                                        ((int[])battle[4])[10] -= 500;
                                    }

                                    // Types 2, 3 and 7 go on to the aimAndFire check below. Type 4 and
                                    // type 6 each try their own call, gated the same way by [9]
                                    // and timeInPhase. Other types only wait.
                                    if(((int[])((Object[])battle[11])[1])[0] != 2
                                            && ((int[])((Object[])battle[11])[1])[0] != 3
                                            && ((int[])((Object[])battle[11])[1])[0] != 7)
                                    {
                                        if(((int[])((Object[])battle[11])[1])[0] == 4)
                                        {
                                            // Type 4 chases at up to 3000 for 1500 ms and may
                                            // attack; type 6 chases at up to 4000 for 2000 ms
                                            // without attacking. Both wait 400 ms of phase time
                                            // unless idle.
                                            if(((int[])((Object[])battle[11])[1])[9] != 0 && timeInPhase(battle) < 400
                                                    || !chaseTarget((Object[])battle[11], 3000, 1500, true))
                                            {
                                                break;
                                            }

                                            setPhase(battle, 14);
                                            break;
                                        }

                                        if(((int[])((Object[])battle[11])[1])[0] == 6
                                                && (((int[])((Object[])battle[11])[1])[9] == 0 || timeInPhase(battle) >= 400)
                                                && chaseTarget((Object[])battle[11], 4000, 2000, false))
                                        {
                                            setPhase(battle, 14);
                                        }

                                        break;
                                    }

                                    // Types 2, 3 and 7 get a second update in the same step before
                                    // aimAndFire decides.
                                    updateCamera(battle, (Object[])battle[13]);

                                    // Types 2, 3 and 7 wait the same 400 ms unless idle, then
                                    // aimAndFire decides when the action ends.
                                    if(((int[])((Object[])battle[11])[1])[9] != 0 && timeInPhase(battle) < 400
                                            || !aimAndFire((Object[])battle[11]))
                                    {
                                        break;
                                    }

                                    setPhase(battle, 14);
                                    break;
                                case 14:
                                {
                                    updateEntities(battle, 20);

                                    //Wait until no unit is still busy acting
                                    boolean busy = false;

                                    // The phase ends only when no entity is in mode 5 or 6 and no
                                    // shot or fragment type remains.
                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        // && binds tighter than ||, so entityType counts as busy in
                                        // 100..108 or at exactly 200 or 201, alongside [9] of 5 or
                                        // 6.
                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && (((int[])actor[1])[9] == 5 || ((int[])actor[1])[9] == 6
                                                || entityType(actor) >= 100 && entityType(actor) < 109 || entityType(actor) == 200
                                                || entityType(actor) == 201))
                                        {
                                            busy = true;
                                            break;
                                        }
                                    }

                                    if(!busy)
                                    {
                                        // With nothing in flight the next unit is chosen.
                                        setPhase(battle, 12);
                                        break;
                                    }

                                    updateCamera(battle, (Object[])battle[13]);
                                    break;
                                }
                                case 15:
                                    updateEntities(battle, 20);
                                    break;
                                default:
                                    break;
                            }

                            break;
                        }
                        case 16:
                            // Intro camera: below 2000 ms it follows the first marked entity every
                            // fourth step, from 2000 to 4000 ms the first type 1 entity, and then
                            // the turn cycle starts.
                            updateEntities(battle, 20);

                            // Mode 2, or a timeInPhase of 4000 or more, goes straight to phase 10. Below
                            // 2000 the first unit with a nonzero [1] is updated, and from 2000 the
                            // first unit of type 1 becomes the focus.
                            if(((int[])battle[4])[17] != 2 && timeInPhase(battle) < 4000)
                            {
                                if(timeInPhase(battle) < 2000)
                                {
                                    if((((int[])battle[4])[11] & 3) == 0)
                                    {
                                        for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                        {
                                            Object[] actor;

                                            if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                    && ((int[])actor[1])[1] != 0)
                                            {
                                                updateCamera(battle, actor);
                                                break;
                                            }
                                        }
                                    }

                                    break;
                                }

                                if(timeInPhase(battle) < 4000 && (((int[])battle[4])[11] & 3) == 0)
                                {
                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && ((int[])actor[1])[0] == 1)
                                        {
                                            battle[13] = actor;
                                            updateCamera(battle, actor);
                                            break;
                                        }
                                    }
                                }

                                break;
                            }

                            setPhase(battle, 10);
                            break;
                        case 17:
                            // Free look lasts until key 1 or fire is pressed again.
                            if((((int[])battle[4])[1] & 0x10) == 0 && (((int[])battle[4])[1] & 0x100) == 0)
                            {
                                updateEntities(battle, 20);
                                updateCamera(battle, (Object[])battle[13]);
                                break;
                            }

                            setPhase(battle, 13);
                            break;
                        case 100:
                            // Leaving the intro popup shows the HUD again and starts the intro
                            // camera.
                            setPhase(battle, 16);
                            ((boolean[])battle[3])[0] = true;
                            break;
                        default:
                            updateEntities(battle, 20);
                            updateCamera(battle, (Object[])battle[13]);
                            break;
                    }

                    ((int[])battle[4])[9] += 20;
                }

                int phase = ((int[])battle[4])[3];

                // Any phase change during this frame forces the updateBattleSoftKeys(main) call below.
                if(previousPhase != ((int[])((Object[])main[12])[4])[3])
                {
                    ((boolean[])main[2])[7] = true;
                }

                if(((boolean[])main[2])[7])
                {
                    // Soft keys are rebuilt after any phase change or when flag 7 was set
                    // elsewhere.
                    updateBattleSoftKeys(main);
                    ((boolean[])main[2])[7] = false;
                }

                // battle[3][1] asks for one call to updateMusic(main, state). [3][2] stays set until the
                // battle is left.
                if(((boolean[])((Object[])main[12])[3])[1])
                {
                    ((boolean[])((Object[])main[12])[3])[2] = true;

                    updateMusic(main, state);

                    ((boolean[])((Object[])main[12])[3])[1] = false;
                }

                //Leave the battle once the end phase has lasted long enough
                if(phase == 3 && timeInPhase((Object[])main[12]) > 1000 || phase == 4 && timeInPhase((Object[])main[12]) > 2500)
                {
                    ((boolean[])((Object[])main[12])[3])[2] = false;

                    // Ending drops the map and the animation cache. Outside versus mode, the ammo
                    // slots player 0 still holds are written back to context[1] as held and the
                    // others as not held.
                    Object[] current = (Object[])main[12];
                    current[9] = null;
                    current[14] = null;

                    if(((int[])((Object[])main[12])[4])[17] != 2)
                    {
                        for(int slot = 0; slot < ((int[][])((Object[])main[12])[15])[0].length; slot++)
                        {
                            if(((int[][])((Object[])main[12])[15])[0][slot] >= 0)
                            {
                                ((int[])main[1])[slot] = 0;
                            }
                            else
                            {
                                ((int[])main[1])[slot] = -1;
                            }
                        }
                    }

                    if(phase == 3)
                    {
                        // A won campaign level (mode 1) raises its stored result by one up to 3
                        // and, when it was the newest, unlocks the next level up to 9, then
                        // returns 10. Mode 0 returns 9, versus 11, and a loss 8.
                        if(((int[])((Object[])main[12])[4])[17] == 1)
                        {
                            ((int[])main[0])[((int[])((Object[])main[12])[4])[16]] = Math.min(3,
                                    ((int[])main[0])[((int[])((Object[])main[12])[4])[16]] + 1);

                            if(((int[])((Object[])main[12])[4])[16] == ((int[])main[3])[3] && ((int[])main[3])[3] < 9)
                            {
                                ((int[])main[3])[3]++;
                            }

                            saveProgress(main);
                            return 10;
                        }

                        if(((int[])((Object[])main[12])[4])[17] == 0)
                        {
                            saveProgress(main);
                            return 9;
                        }

                        if(((int[])((Object[])main[12])[4])[17] == 2)
                        {
                            saveProgress(main);
                            return 11;
                        }

                        // A mode other than 0, 1 or 2 leaves the switch without saveProgress(main), so the
                        // method returns -1.
                        break;
                    }

                    saveProgress(main);
                    return 8;
                }

                if(phase == 100)
                {
                    // Phase 100 builds the intro popup in context[5], a View over the central
                    // 10/12 of the display with the level name as title, and returns link 13.
                    main[5] = new View();

                    ((View)main[5]).setLayout(1, 2, 1);

                    String caption = Device.text(introTextId((Object[])main[12]));

                    ((View)main[5]).setTitle(levelName(((int[])((Object[])main[12])[4])[16]), (Image)null, 1);
                    ((View)main[5]).setItem(0, 1, caption, (Image[])null, -1);
                    ((View)main[5]).setStyle(5);
                    ((View)main[5]).setBounds(1 * Device.width() / 12, 1 * Device.height() / 12, 10 * Device.width() / 12, 10 * Device.height() / 12);

                    ((boolean[])main[2])[8] = false;
                    ((boolean[])main[2])[7] = true;

                    return 13;
                }

                break;
            }
            case 32:
            {
                ((View)main[5]).update(frameTime);

                // Flag 7, set when the popup was built, runs the music and soft key update once.
                if(((boolean[])main[2])[7])
                {
                    ((boolean[])((Object[])main[12])[3])[2] = true;

                    updateMusic(main, state);
                    updateBattleSoftKeys(main);

                    ((boolean[])main[2])[7] = false;
                }

                if(((boolean[])main[2])[8])
                {
                    ((boolean[])main[2])[8] = false;
                    // Select on the popup returns link 22.
                    return 22;
                }

                break;
            }
            case 65546:
            {
                ((int[])main[3])[0] -= frameTime;

                if(((int[])main[3])[0] < 0)
                {
                    return -2;
                }

                break;
            }
            default:
                break;
        }

        // -1 makes followLink do nothing.
        return -1;
    }

	private static void drawBackground(Graphics graphics) {
		View.drawGradient(graphics, 0, 0, Device.width(), Device.height(), 0x00ffffff, 0x00ffff00, 4);
	}

	private static void setLockedLabel(Object[] data) {
		data[9] = Device.text(64);
	}

	/**
	 * Picks the text for a record key with overrides: screen 1's item 0 becomes text 20 while flag
	 * 4 is set, screen 0 takes item 0 from the service label and drops items 5 and 11, screen 14
	 * formats with the current or next level name, and screen 15 with the first living player's
	 * name.
	 */
	private static String screenText(Object[] data, int screen, int textId, int item) {
		if (screen == 1) {
			if (item == 0 && ((boolean[]) data[2])[4]) {
				textId = 20;
			}
		} else if (screen == 0) {
			if (item == 0) {
				return ((Service) data[11]).label();
			}
			if (item == 11) {
				return null;
			}
			if (item == 5) {
				return null;
			}
		} else if (screen == 14) {
			if (textId == 82) {
				return Device.format(Device.text(textId), new String[]{levelName(((int[]) ((Object[]) data[12])[4])[16])});
			}
			if (textId == 84) {
				return Device.format(Device.text(textId), new String[]{levelName(((int[]) ((Object[]) data[12])[4])[16] + 1)});
			}
			if (textId == 83) {
				return Device.format(Device.text(textId), new String[]{levelName(((int[]) ((Object[]) data[12])[4])[16])});
			}
		} else if (screen == 15) {
			return Device.format(Device.text(textId),
					new String[]{((String[]) ((Object[]) data[12])[5])[((int[]) firstLivingPlayer((Object[]) data[12], 1)[1])[10]]});
		}
		return Device.text(textId);
	}

	/**
	 * Event 1 follows building and event 2 comes before show; other events change nothing here.
	 */
	private static void handleViewEvent(Object[] data, int screen, View menu, int event) {
		if (event != 0) {
			if (event == 1) {
				switch (screen) {
					case 4:
						menu.setStyles(null, (Object[]) data[7], (Object[]) data[7]);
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
				// Column is 1 whenever Device.soundLevel returns anything other than 0.
				if (Device.soundLevel() == 0) {
					column = 0;
				} else {
					column = 1;
				}
				switch (screen) {
					case 0:
						return;
					case 2:
						menu.setOption(0, column);
						return;
					case 7:
						menu.setOption(3, column);
						return;
					case 11:
						// Level menus select the highest unlocked level, within 10 items on screen
						// 11 and within 20, 30 or 40 on the others.
						selectUnlockedLevel(data, 10, menu);
						return;
					case 65540:
						selectUnlockedLevel(data, 20, menu);
						return;
					case 65541:
						selectUnlockedLevel(data, 30, menu);
						return;
					case 65542:
						selectUnlockedLevel(data, 40, menu);
						break;
					default:
						break;
				}
			}
		}
	}

	// Selects the unlocked level, capped at limit - 1.
	private static void selectUnlockedLevel(Object[] data, int limit, View menu) {
		// With 12 levels unlocked and a limit of 10, item 9 is selected.
		if (((int[]) data[3])[3] >= limit) {
			menu.select(limit - 1);
			return;
		}
		menu.select(((int[]) data[3])[3]);
	}

	/**
	 * Pairs 0 with 1 and 2 with 6. The caller asks (previous, next) before releasing and (next,
	 * previous) before preparing, so leaving 0 for 1 keeps group 0's resources and entering 0 from
	 * 1 skips group 0's step; the same holds for 2 and 6.
	 */
	private static boolean countsAsOneGroup(int group, int otherGroup) {
		if (group == 0) {
			if (otherGroup == 1) {
				return true;
			}
			return false;
		}
		if (group == 2) {
			if (otherGroup == 6) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static void silenceMusic(Object[] data, boolean stop) {
		// Only a true argument has an effect: music stops and the stored track becomes -1, so the
		// next updateMusic starts its track again.
		if (stop) {
			Device.stopMusic();
			((int[]) data[3])[2] = -1;
		}
	}

	private static void setSound(boolean enabled) {
		int newSoundLevel;
		if (enabled) {
			newSoundLevel = 3;
		} else {
			newSoundLevel = 0;
		}
		Device.setSoundLevel(newSoundLevel);
	}

	// Chooses the music track for a screen and starts or stops it.
	private static void updateMusic(Object[] data, int screen) {
		// A track is played only when it differs from the one stored in context[3][2], so repeated
		// calls leave a playing track running; -1 stops music.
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
				if (((int[]) ((Object[]) data[12])[4])[16] >= 0 && ((int[]) ((Object[]) data[12])[4])[16] <= 9
						|| ((int[]) ((Object[]) data[12])[4])[16] >= 10 || ((int[]) ((Object[]) data[12])[4])[16] >= 11) {
					track = 65541;
				}
				if (track == -1) {
					track = 65541;
				}
				// Battle screens keep their track only while battle flag 2 is set, which the
				// battle sets when it asks for music.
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
			case 65547:
				break;
			default:
				track = -1;
				break;
		}
		if (track == -1) {
			Device.stopMusic();
		} else if (track != ((int[]) data[3])[2]) {
			Device.play(track, -1);
		}
		((int[]) data[3])[2] = track;
	}

	private static void saveProgress(Object[] data) {
		GameMIDlet.skipFrameTime = true;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		try {
			// The record layout is: a 0 byte, the unlocked level, ten per-level bytes, one boolean
			// per data[1] entry, four UTF names, then the data[2][3] flag. loadProgress reads the fields
			// back in the same order, and data[1] must be the same length at save and load.
			dataOut.write(0);
			dataOut.write(((int[]) data[3])[3]);
			for (int index = 0; index < 10; index++) {
				dataOut.write(((int[]) data[0])[index]);
			}
			for (int index = 0; index < ((int[]) data[1]).length; index++) {
				dataOut.writeBoolean(((int[]) data[1])[index] >= 0);
			}
			for (int index = 0; index < 4; index++) {
				dataOut.writeUTF(((String[]) ((Object[]) data[12])[5])[index]);
			}
			dataOut.writeBoolean(((boolean[]) data[2])[3]);
			dataOut.close();
			// A write failure returns without saving and without notice.
			Device.save("wetdata", byteOut.toByteArray(), 0);
			return;
		} catch (IOException e) {
			return;
		}
	}

	private static boolean loadProgress(Object[] data) {
		GameMIDlet.skipFrameTime = true;
		boolean loaded = false;
		byte[] bytes;
		if ((bytes = Device.load("wetdata")) != null) {
			try {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
				DataInputStream dataIn = new DataInputStream(byteIn);
				// leading format byte is not checked
				dataIn.read();
				// read() returns 0 to 255, so these bytes come back unsigned; a short record
				// yields -1 here instead of an error.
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
		// Returns false when no record exists or a read fails; fields read before a failure keep
		// their new values.
		return loaded;
	}

	private static void resetProgress(Object[] data) {
		((int[]) data[3])[3] = 0;
		// A fresh result array replaces the old one, every weapon mark becomes -1, and the four
		// names take texts 66 to 69.
		data[0] = new int[10];
		for (int index = 0; index < ((int[]) data[1]).length; index++) {
			((int[]) data[1])[index] = -1;
		}
		((String[]) ((Object[]) data[12])[5])[0] = Device.text(66);
		((String[]) ((Object[]) data[12])[5])[1] = Device.text(67);
		((String[]) ((Object[]) data[12])[5])[2] = Device.text(68);
		((String[]) ((Object[]) data[12])[5])[3] = Device.text(69);
		saveProgress(data);
	}

	private static boolean isItemShown(Object[] data, int screen, int item) {
		// Items are shown unless a case below hides them.
		switch (screen) {
			case 0:
				if (item == 8) {
					return false;
				}
				// Screen 0 shows item 7 when links exist and flag 3 is set, and item 1 when links
				// exist and flag 3 is clear, so the two never show together.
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
				// the same label() call.
				if (item == 0) {
					if (((Service) data[11]).label() != null) {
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
			// Screen 14 depends on the current level's stored result: item 2 below 3, item 3 at 1
			// for levels below 9, item 4 at 1 for level 9.
			case 14:
				if (item == 2) {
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

	private static void addItem(Object[] data, int screen, View menu, int item, int extra, String text, Animation itemAnim, Image[] icons, int itemLink) {
		if (isItemShown(data, screen, item)) {
			// levels above the unlocked one are shown as locked
			int locked;
			switch (screen) {
				case 11:
					// On screen 11 item n is locked while the unlocked level is below n; item 0
					// and items past 9 fall through to the default and stay unlocked.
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
			// A locked item is marked in the View and takes context[9] as its text.
			if (locked != 0) {
				menu.lock(item);
				// The text from data[9] replaces the label of a locked item; setLockedLabel sets it from text
				// 64.
				text = (String) data[9];
			}
			if (itemAnim != null) {
				menu.setItem(item, extra, text, itemAnim, itemLink);
				// This pattern is added only on screen 0, item 1, while data[2][3] is clear; isItemShown
				// shows that item only in this state.
				if (!((boolean[]) data[2])[3] && screen == 0 && item == 1) {
					menu.setBlink(new int[]{2500, 200, 300, 200, 300, 200, 300, 200});
					return;
				}
			} else {
				menu.setItem(item, extra, text, icons, itemLink);
				if (!((boolean[]) data[2])[3] && screen == 0 && item == 1) {
					menu.setBlink(new int[]{1500, 200, 300, 200, 300, 200, 300, 200});
				}
			}
		}
	}

	/**
	 * Screens 4, 5, 19 and 20 are never pushed onto the history, so going back passes over them.
	 */
	private static boolean isKeptInHistory(int screen) {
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
	private static void drawLoadingScreen(Object[] data, Graphics graphics, int percent) {
		int displayWidth = Device.width();
		int displayHeight = Device.height();
		graphics.setColor(0x00306c96);
		graphics.fillRect(0, 0, displayWidth, displayHeight);
		// Half the display wide and 1/64 of its height, at least 10: on 176 x 208 the bar is 88 x
		// 10 at (44, 99).
		int barWidth = displayWidth >> 1;
		int barHeight = Math.max(displayHeight >> 6, 10);
		int barX = displayWidth - barWidth >> 1;
		int barY = displayHeight - barHeight >> 1;
		int fillWidth = (barWidth - 4) * percent / 100;
		graphics.setColor(0x00104067);
		graphics.drawRect(barX, barY, barWidth - 1, barHeight - 1);
		graphics.setColor(0x0022bbff);
		graphics.fillRect(barX + 2, barY + 2, fillWidth, barHeight - 4);
	}

	private static void updateBattleSoftKeys(Object[] data) {
		Device.clearSoftKeys();
		// The intro popup shows only soft key 1; otherwise key 9 is shown, and key 9000 only while
		// a player acts outside phases 3 to 7, 11, 14, 15 and 17.
		if (((int[]) ((Object[]) data[12])[4])[3] == 100) {
			Device.showSoftKey(1, 0);
			return;
		}
		Device.showSoftKey(9, 0);
		if (weaponInHud) {
			Device.setInfo("");
		}
		if (((int[]) ((Object[]) data[12])[4])[3] != 5 && ((int[]) ((Object[]) data[12])[4])[3] != 4
				&& ((int[]) ((Object[]) data[12])[4])[3] != 7 && ((int[]) ((Object[]) data[12])[4])[3] != 6
				&& ((int[]) ((Object[]) data[12])[4])[3] != 3 && ((int[]) ((Object[]) data[12])[4])[3] != 17
				&& ((int[]) ((Object[]) data[12])[4])[3] != 15 && ((int[]) ((Object[]) data[12])[4])[3] != 11
				&& ((int[]) ((Object[]) data[12])[4])[3] != 14 && ((Object[]) data[12])[11] != null
				&& ((int[]) ((Object[]) ((Object[]) data[12])[11])[1])[0] == 1) {
			Device.showSoftKey(9000, 0);
		}
	}

	/**
	 * command is the link number. Links 24 to 35 pick levels 0 to 11, link 2 the unlocked level,
	 * links -286, -287, 23 and 15 keep the current one, and any other link clears it to -1.
	 */
	private static void prepareBattle(Object[] data, int command) {
		// these commands keep the current level selection
		if (command != -286 && command != 23 && command != -287 && command != 15) {
			((int[]) ((Object[]) data[12])[4])[16] = -1;
		}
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
		// Link 15 keeps the mode, links 34 to 41 choose versus mode 2, and the rest mode 1; mode 0
		// from link 2 is turned into 1 just below.
		if (command == 15) {
			// mode stays as it is
		} else if (command == 2) {
			((int[]) ((Object[]) data[12])[4])[17] = 0;
		} else if (command >= 34 && command <= 41) {
			((int[]) ((Object[]) data[12])[4])[17] = 2;
		} else {
			((int[]) ((Object[]) data[12])[4])[17] = 1;
		}
		if (((int[]) ((Object[]) data[12])[4])[17] == 0) {
			((int[]) ((Object[]) data[12])[4])[17] = 1;
		}
		// Difficulty is the level's stored result capped at 2 and the HUD frame is that result
		// plus one; versus always uses difficulty 0.
		if (((int[]) ((Object[]) data[12])[4])[17] == 2) {
			((int[]) ((Object[]) data[12])[4])[18] = 0;
		} else if (((int[]) ((Object[]) data[12])[4])[16] > -1) {
			((int[]) ((Object[]) data[12])[4])[18] = Math.min(2, ((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]]);
			((int[]) ((Object[]) data[12])[4])[19] = ((int[]) data[0])[((int[]) ((Object[]) data[12])[4])[16]] + 1;
		}
		// The context weapon marks become player 0's ammo row; loadLevelStep stage 0 copies that
		// row to all four players.
		for (int index = 0; index < ((int[]) data[1]).length; index++) {
			((int[][]) ((Object[]) data[12])[15])[0][index] = ((int[]) data[1])[index];
		}
		// A chosen level arms the battle flags for music and loading, resets the view size and
		// enters phase 0.
		if (((int[]) ((Object[]) data[12])[4])[16] > -1) {
			Object[] game = (Object[]) data[12];
			((boolean[]) game[3])[1] = true;
			((boolean[]) game[3])[2] = false;
			((boolean[]) game[3])[4] = true;
			setViewSize(game, Device.width(), Device.height());
			setPhase(game, 0);
			((boolean[]) data[2])[7] = true;
		}
	}

	private static String levelName(int level) {
		// Levels 0 to 11 map to texts 52 to 63; anything else gives an empty string.
		int[] textIds = {52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};
		if (level >= 0 && level < textIds.length) {
			return Device.text(textIds[level]);
		}
		return "";
	}

	// bubble sort of the object list by entry [5] of each object's data
	private static void sortByDrawOrder(Object[] game) {
		// Repeats a full bubble pass size - 1 times, swapping only on a strictly greater [5], so
		// equal orders keep their list order. Lower values come first and are drawn first.
		for (int i = 1; i < ((Vector)game[6]).size(); ++i) {
			for (int j = 1; j < ((Vector)game[6]).size(); ++j) {
				Object[] current = ((Object[])((Vector)game[6]).elementAt(j));
				Object[] previous = ((Object[])((Vector)game[6]).elementAt(j - 1));
				int[] ints = ((int[])previous[1]);
				if (ints[5] > ((int[])current[1])[5]) {
					((Vector)game[6]).setElementAt(previous, j);
					((Vector)game[6]).setElementAt(current, j - 1);
				}
			}
		}
	}

	/**
	 * Copies [9] into [10], so timeInPhase returns 0 right after a mode change until [9] moves again.
	 */
	private static void setPhase(Object[] game, int mode) {
		((int[])game[4])[3] = mode;
		((int[])game[4])[10] = ((int[])game[4])[9];
		((int[])game[4])[1] = 0;
	}


	/**
	 * Runs one step of level loading.
	 * @param stage
	 */
	private static void loadLevelStep(Object[] game, int stage) {
		// Stage 0 resets per-battle state: no player slots used, nobody forced or active, and each
		// of four players gets player 0's ammo row with 99 in slot 1, weapon 101, aim 128 and no
		// charge.
		if (stage == 0) // initialize state
		{

			((int[])game[4])[1] = 0;
			((int[])game[4])[5] = 0;


			// With game[11] cleared, updateCamera(game, null) has no object to follow until it is set again.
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

			// [4][6] is the player limit, checked only in versus mode, where command 42 sets it;
			// other modes set 10 here.
			if (((int[])game[4])[17] != 2){ ((int[])game[4])[6] = 10;}

			// Text 65 is the label the HUD blinks once movement runs out.
			game[10] = Device.text(65);
		}




		else if (stage == 1) // load level
		{
			// Any read error or unknown code is printed and swallowed. game[6] then keeps the
			// objects read so far, and the sort and the mapWidth/mapHeight update are skipped.
			try {
				// Stream layout: one byte that is skipped, one int offset per level, then for the
				// chosen level a width byte, a height byte, the rows and the events.
				DataInputStream dis = Device.stream(65543);

				int level = ((int[])game[4])[16];
				game[6] = new Vector();
				dis.read();

				dis.skip(level << 2); // skip to this level's table entry
				// The offset counts from the position right after the level's own table entry.
				dis.skip(dis.readInt()); // jump to the level data

				int mapLength = dis.read();
				// Rows go from the last index down, so the first stored row ends up on top and row
				// 0 is the bottom row, as screenY expects.
				byte[][] map = new byte[dis.read()][mapLength];

				for (int i = map.length - 1; i >= 0; --i) {
					for (int j = 0; j < mapLength; ++j) {
						map[i][j] = dis.readByte();
					}
				}
				game[9] = map;
				// Event records vary in length by code; an unknown code throws, and the catch
				// below prints it.
				for (int eventCount = dis.readShort(); eventCount-- > 0;){

					int eventCode;

					switch(eventCode=dis.read()){

						case 0:
							// Event 0 reads past six bytes and keeps the last short as the ground
							// friction.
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

							// Spawn x is centered in its tile (+32768) and y flips the row index
							// so 0 is the bottom row.
							int spawnX2 = (dis.read()<<16) + 32768;
							int spawnY2 = (map.length-1-dis.read())<<16; // y axis is inverted

							// Codes 3, 5 and 7 are placed as types 2, 4 and 4.
							if (eventCode == 3)
								eventCode = 2;
							if (eventCode == 5 || eventCode == 7)
								eventCode = 4;

							Object[] tmpPointer2 = new Object[5];
							initEntity(tmpPointer2, game, eventCode, spawnX2, spawnY2);

							if(eventCode==1){

								// Players get consecutive slots; in versus mode players beyond the
								// limit are dropped, but their bytes are still read.
								if(((int[])game[4])[5] >= ((int[])game[4])[6] && ((int[])game[4])[17] == 2){
									tmpPointer2 = null; // cannot append another
								}
								else{
									((int[])tmpPointer2[1])[10] = ((int[])game[4])[5];

									((int[])game[4])[5]++;
								}
							}

							// Three presence bytes, one per difficulty. The entity is added only
							// when the byte for the current difficulty is above 0, and a value of
							// 3 or more marks it ([1] = 1) outside versus mode.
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

							// Codes 8 to 27 carry two bytes that are read and not used.
							dis.read();
							dis.read();

							break;

						case 28:
						case 29:
						case 30:
						case 31:
						case 32:
						case 33:
						case 34:
						case 35:
						case 36:

							// Codes 28 to 36 carry three bytes that are read and not used.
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
								int spawnX3 = dis.read()<<16;
								int spawnY3 = (map.length-1-dis.read())<<16; // y axis is inverted

								Object[] tmpPointer3 = new Object[5];
								initEntity(tmpPointer3, game, eventCode, spawnX3+32768, spawnY3);
								((int[])tmpPointer3[1])[1] = dis.read();
								((Vector)game[6]).addElement(tmpPointer3);
							}

							break;

						case 37:
							dis.read();
							dis.read();
							dis.read();
							break;

						case 38:
						case 39:
						case 40:
						case 41:
						case 42:
						case 43:

							// Codes 38 to 43 carry two bytes that are read and not used.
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
								int spawnX4 = dis.read()<<16;
								int spawnY4 = (map.length-1-dis.read())<<16; // y axis is inverted

								Object[] tmpPointer4 = new Object[5];
								initEntity(tmpPointer4, game, eventCode, spawnX4+32768, spawnY4);
								((Vector)game[6]).addElement(tmpPointer4);
							}

							break;

						case 44:

							int spawnX5 = dis.read()<<16;
							int spawnY5 = (map.length-1-dis.read())<<16; // y axis is inverted


							Object[] tmpPointer5 = new Object[5];
							initEntity(tmpPointer5, game, eventCode, spawnX5+32768, spawnY5);

							// The ammo byte is treated as signed, so values above 128 become
							// negative.
							int ammoType = dis.read();

							if(ammoType > 128)
								ammoType -= 256;

							((int[])tmpPointer5[1])[2] = ammoType;

							difficulty = new int[]{dis.read(), dis.read(), dis.read()};

							if (difficulty[((int[])game[4])[18]] > 0) {
								// A presence byte above 1 marks the pickup ([1] = 1).
								if (difficulty[((int[])game[4])[18]] > 1)
									((int[])tmpPointer5[1])[1] = 1;

								// Only ammo values from -3 to 3 are placed.
								if (Math.abs(ammoType) <= 3 && Math.abs(ammoType) <= 9)
									((Vector)game[6]).addElement(tmpPointer5);
							}
							break;

						case 45:

							int spawnX6 = dis.read()<<16;
							int spawnY6 = (map.length-1-dis.read())<<16; // y axis is inverted


							Object[] tmpPointer6 = new Object[5];
							initEntity(tmpPointer6, game, eventCode, spawnX6+32768, spawnY6);


							difficulty = new int[]{dis.read(), dis.read(), dis.read()};

							if (difficulty[((int[])game[4])[18]] > 0) {
								if (difficulty[((int[])game[4])[18]] > 1)
									((int[])tmpPointer6[1])[1] = 1;

								((Vector)game[6]).addElement(tmpPointer6);
							}
							break;

						// Code 46 carries seven bytes that are read and not used.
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

							if (eventCode == 50)
								eventCode = 47;

							int spawnX7 = dis.read()<<16;
							int spawnY7 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer7 = new Object[5];
							initEntity(tmpPointer7, game, eventCode, spawnX7+32768, spawnY7);
							((Vector)game[6]).addElement(tmpPointer7);
							break;

						case 48:
						case 51:

							if (eventCode == 51)
								eventCode = 48;

							int spawnX8 = dis.read()<<16;
							int spawnY8 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer8 = new Object[5];
							initEntity(tmpPointer8, game, eventCode, spawnX8+32768, spawnY8);
							((Vector)game[6]).addElement(tmpPointer8);
							break;

						case 49:
						case 52:

							if (eventCode == 52)
								eventCode = 49;

							int spawnX9 = dis.read()<<16;
							int spawnY9 = (map.length-1-dis.read())<<16; // y axis is inverted

							Object[] tmpPointer9 = new Object[5];
							initEntity(tmpPointer9, game, eventCode, spawnX9+32768, spawnY9);
							((Vector)game[6]).addElement(tmpPointer9);
							break;

						default:
							throw new IllegalArgumentException("objectType == " + eventCode + " not supported");
					}
				}

				sortByDrawOrder(game);

				// Scroll bounds become the map size in pixels.
				mapWidth = ((byte[][])game[9])[0].length * tileWidth;
				mapHeight = ((byte[][])game[9]).length * DCWet.tileHeight;

				Device.release();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (stage == 2) // prepare resources
		{
			// The animation cache is built only when none exists: [0] the load flag, [1] the
			// cursor, [2] a store of 51 buckets, [3] the pending list.
			if(game[14] == null){
				Object cache[] = new Object[4];
					cache[0] = new boolean[1];
					cache[1] = new int[1];
					((int[])cache[1])[0] = 0;
					((boolean[])cache[0])[0] = false;

				Object[] pointers = new Object[2];
				pointers[1] = new int[51][];
				pointers[0] = new Object[51][];
				cache[2] = pointers;

				game[14] = cache;
			}

			// Tile table: an animation id and the flag bits for each tile number; tile 0 carries
			// 0x20, the passable flag.
			game[16] = new int[][]{{65684, 32}, {65685, 65}, {65687, 72}, {65689, 80}, {65691, 68}, {65693, 66},
					{65694, 65}, {65695, 65}, {65696, 65}, {65697, 65}, {65698, 65}, {65699, 65}};
			queueAnimations((Object[])game[14],
					new int[][]{{65588, 1}, {65579, 1}, {65597, 1}, {65589, 1}, {65606, 0}, {65609, 0}, {65605, 0},
					{65598, 0}, {65617, 1}, {65610, 1}, {65633, 0}, {65618, 0}, {-1, 1}, {-1, 1}, {65646, 1},
					{65654, 1}, {65634, 1}, {65645, 1}, {-1, 1}, {-1, 1}, {65655, 0}, {65668, 0}, {65669, 1},
					{65675, 1}, {-1, 1}, {-1, 1}, {65676, 1}, {65683, 1}});
			queueAnimations((Object[])game[14],
					new int[][]{{65700, 1}, {65702, 1}, {65703, 1}, {65705, 1}, {65706, 1}, {65708, 1}, {65709, 0},
					{65716, 0}, {65714, 1}});
			queueAnimations((Object[])game[14], new int[][]{{65721, 1}, {65723, 1}, {65727, 1}, {65736, 1}, {65741, 0}, {65729, 1}});
			queueAnimations((Object[])game[14], new int[][]{{65564, 0}, {65571, 1}, {65573, 0}, {65559, 0}});
			// Tile graphics are queued from the same table, so the tile ids and the loaded
			// animations match.
			queueAnimations((Object[])game[14],
					new int[][]{{((int[][])game[16])[0][0], 0}, {((int[][])game[16])[1][0], 0},
					{((int[][])game[16])[2][0], 0}, {((int[][])game[16])[3][0], 0}, {((int[][])game[16])[4][0], 0},
					{((int[][])game[16])[5][0], 0}, {((int[][])game[16])[6][0], 0}, {((int[][])game[16])[7][0], 0},
					{((int[][])game[16])[8][0], 0}, {((int[][])game[16])[9][0], 0}, {((int[][])game[16])[10][0], 0},
					{((int[][])game[16])[11][0], 0}});

			// clear map tiles whose type has flag 0x20
			for (int i = 0; i < ((byte[][])game[9]).length; ++i) {
				// Passable tile numbers other than 0 are rewritten to 0, which drawBattle never
				// draws.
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
			// Stages 3 to 22 load from 0 up to 90 percent of the queue in 20 slices; stage 23
			// loads the rest.
			loadQueuedAnimations((Object[])game[14], (stage-3) * 100 / 21);
		}

		else if (stage == 23) // loading complete
		{
			loadQueuedAnimations((Object[])game[14], 100);
		}

		// Stage 24 clears the needs-loading flag, so the next plan for the battle screen has no
		// level steps.
		if (stage == 24)
		{
			((boolean[])game[3])[4] = false;
		}
	}



	private static boolean hasAlertedEnemy(Object[] game, boolean check) {
		// With check true the flag is recomputed: set when any 0x4000 unit is in mode 1 or 2, or
		// in mode 6 with hit points left. With false the stored value is returned.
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

	private static int timeInPhase(Object[] game) {
		return ((int[])game[4])[9] - ((int[])game[4])[10];
	}


	private static void updateCamera(Object[] game, Object[] pointerObject) {
		// The margins are 2/5 of the view's width [14] and height [15]: 240 gives 96.
		int maxX = (((int[])game[4])[14] << 1) / 5;
		int maxY = (((int[])game[4])[15] << 1) / 5;

		int startX = (((int[])game[4])[14] << 1) / 5;
		int startY = (((int[])game[4])[15] << 1) / 5;

		// Free look scrolls 4 pixels per step in the held direction; up adds to the scroll y
		// because screen y is flipped.
		if(((int[])game[4])[3] == 17){
			if((((int[])game[4])[1] & 1) != 0)
				scrollView(game, -4, 0);
			if((((int[])game[4])[1] & 2) != 0)
				scrollView(game, 4, 0);
			if((((int[])game[4])[1] & 4) != 0)
				scrollView(game, 0, 4);
			if((((int[])game[4])[1] & 8) != 0)
				scrollView(game, 0, -4);
			return;
		}

		// With no subject, or one in mode 7, the active unit becomes the camera focus.
		if(pointerObject == null || ((int[])pointerObject [1])[9] == 7){
			pointerObject = (Object[])game[11];
			game[13] = pointerObject;
		}

		if (pointerObject != null) {
			int scale = 255;

			// During a player's turn the camera moves at half speed.
			if(((int[])game[4])[3] == 13
							&& ((int[])pointerObject[1])[0] == 1)
				scale = 128;

			int x = screenX (game, entityX (pointerObject));
			int y = screenY (game, entityY (pointerObject) + (((int[])pointerObject[1])[25] / 2));
			// Outside the intro the focus point leads by two thirds of the margin in the facing
			// direction.
			if(((int[])game[4])[3] != 16){

				if(((int[])pointerObject [1])[11] == 0)
					x -= (maxX<<1)/3;

				if(((int[])pointerObject [1])[11] == 1)
					x += (maxX<<1)/3;
			}

			// Each call closes distance * scale / 2048 of the gap past the margin, so 100 pixels
			// at scale 255 moves 12.
			if (x < maxX) scrollView(game, ((x - startX) * scale) >> 11, 0);
			if (x > ((int[])game[4])[14] - maxX) scrollView(game, ((x - (((int[])game[4])[14] - startX)) * scale) >> 11, 0);
			if (y < maxY) scrollView(game, 0, ((startY - y) * scale) >> 11);
			if (y > ((int[])game[4])[15] - maxY) scrollView(game, 0, (((((int[])game[4])[15] - startY) - y) * scale) >> 11);
		}
	}

	private static void drawBattle(Object[] data, Graphics graphics)
	{
	
		// The view size is copied to the statics first, since the clip calls below use it.
		viewWidth = ((int[])data[4])[14];
	    viewHeight = ((int[])data[4])[15];

		// Nothing is drawn during setup phase 0.
		if (((int[])data[4])[3] == 0)
			return;

		clipToView(data, graphics, viewWidth, viewHeight);
		// Tiles and entities are drawn only while a map and an animation cache exist.
		if (data[9] != null && data[14] != null)
		{
			graphics.setColor(10485745);
			graphics.fillRect(0, 0, viewWidth, viewHeight);
			
			//tiles loop
			for (int y = (((int[])data[4])[13] ) / tileHeight; 
					y < Math.min(((byte[][])data[9]).length, 1 + (((int[])data[4])[13] + ((int[])data[4])[15])/ tileHeight); y++)
			{
				// Only tiles overlapping the scrolled view are visited.
				for (int x = (((int[])data[4])[12]) / tileWidth; 
						x < Math.min(((byte[][])data[9])[0].length, 1 + (((int[])data[4])[12] + ((int[])data[4])[14])/ tileWidth); x++)
				{
					int tile = ((byte[][])data[9])[y][x];
					if (((int[][])data[16])[tile][0] != -1) // tile has a graphic
					{


						int tx = x * tileWidth;
						int ty = y * tileHeight;
						int ax = tx - ((int[])data[4])[12];
						int ay = ty - ((int[])data[4])[13];
						// Screen y is flipped so that map row 0 lands at the bottom.
						int ayy = ((int[])data[4])[15] - tileHeight - ay;

						int tileMidX = ax + tileWidth / 2;
						int tileMidY = ayy + tileHeight / 2;

						// Each tile's animation is drawn centered on the tile; its shorts 0 to 3
						// give the offset and size used for the off-screen test.
						Animation s = cachedAnimation((Object[])data[14], ((int[][])data[16])[tile][0]);
					
						int lx = tileMidX - s.shorts[0];
						int rx = lx + s.shorts[2];
						int ly = tileMidY - s.shorts[1];
						int ry = ly + s.shorts[3];

						if (lx > ((int[])data[4])[14] || rx < 0 || ry < 0 || ly > ((int[])data[4])[15])
						{
							// offview - do nothing
						}
						else
						{
							if (s != null && tile != 0)
								s.draw(graphics, tileMidX, tileMidY);
						}
					}
				}
			}

			
			graphics.setClip(0, 0, Device.width(), Device.height());

			// The clip is reset to the whole display and then narrowed to the view again before
			// entities are drawn.
			clipToView(data, graphics, viewWidth, viewHeight);
			
			
			
		//Ents loop
		for (int index = 0; index < ((Vector)data[6]).size(); index++) {
				Object[] ent = (Object[])((Vector)data[6]).elementAt(index);
				if (ent != null)
				{

					// The marker over idle marked entities shows only while the active unit is a
					// player or there is none.
					boolean selected = data[11] == ent ? true : false;
					boolean active = true;
					if (data[11] != null)
						active = (((int[])((Object[])data[11])[1])[0] == 1) ? true : false;
					int l = screenX(currentBattle, ((int[])ent[1])[3]);
					int t = screenY(currentBattle, ((int[])ent[1])[4]);

					// Uses the Animation for the current facing, or the other one when that is
					// missing; entities with neither are skipped.
					Animation entSprite;

					if (((Animation[])ent[4])[((int[])ent[1])[11]] != null)
						entSprite = ((Animation[])ent[4])[((int[])ent[1])[11]];
					else if (((Animation[])ent[4])[(((int[])ent[1])[11] + 1) % 2] != null)
						entSprite = ((Animation[])ent[4])[(((int[])ent[1])[11] + 1) % 2];
					else
						continue;
					if ((((int[])ent[1])[0]) == 44 && ((((int[])ent[1])[9]) != 5))
						entSprite.setFrame(0);

					if ((((int[])ent[1])[0]) == 300 && ((((int[])ent[1])[9]) != 5))
						entSprite.setFrame( 1 +((((int[])ent[1])[2])));

					entSprite.draw(graphics, l, t);

					if ((((int[])ent[1])[0]) == 44 && ((((int[])ent[1])[9]) != 5)) {
						
						if (((((int[])ent[1])[2])) <= 0)
						{
							entSprite.setFrame(1 );
							entSprite.draw(graphics, l, t);
						}
						
						else if (((((int[])ent[1])[2])) > 0)
						{

							entSprite.setFrame(1 + ((((int[])ent[1])[2])));
							entSprite.draw(graphics, l, t);
						}
					}
					
					graphics.setColor(0);
					if ((((int[])ent[1])[17] & 0x800) != 0)
					{
						int barWidth = tileWidth;
						int barR = barWidth * ((int[])ent[1])[14] / ((int[])ent[1])[15];
						graphics.setColor(0xFF0000);
						graphics.fillRect(l - (barWidth /2), t + 2, barWidth, 5);
						graphics.setColor(0x00FF00);
						graphics.fillRect(l - (barWidth /2), t + 2, barR, 5);
						graphics.setColor(0xFFFFFF);
						graphics.drawRect(l - (barWidth /2), t + 2, barWidth, 5);
					}
					if ((((int[])ent[1])[1]) > 0 && ((((int[])ent[1])[9]) == 0 || (((int[])ent[1])[9]) == 1) && active)
					{
						Animation s = cachedAnimation((Object[])currentBattle[14], 65571);
						s.draw(graphics, l, t - entSprite.shorts[3]); 
					}
					
					if (((int[])currentBattle[4])[17] == 2 && ((int[])ent[1])[0] == 1)
					{
						Animation s = cachedAnimation((Object[])currentBattle[14], 65573);
							// Uses frame [10] * 2. When the entity is selected, 1 is added while
							// timeInMode(ent) mod 200 is 100 to 199, so the frame alternates.
							s.setFrame(((((int[])ent[1])[10]) << 1) + (selected ? (timeInMode(ent) % 200) / 100 : 0));
							s.draw(graphics, l, t - entSprite.shorts[3]); 
					}
				}
			} // for index

			if (((boolean[])data[3])[0])
			{
				graphics.setClip(0, 0, Device.width(), Device.height());
				if (((int[])data[4])[3] == 17)
				{
					graphics.setColor(0);
					// Black bands of height Device.height() >> 4 are drawn. The bottom band starts at view
					// height - band + 1. With a 320 px display and a 280 px view, the band is 20
					// and the bottom one starts at 261, 60 high. The HUD is then skipped.
					graphics.fillRect(0, 0, ((int[])data[4])[14], Device.height() >> 4);
					graphics.fillRect(0, Device.height() - (Device.height() - ((int[])data[4])[15] + (Device.height() >> 4)) + 1, 
							((int[])data[4])[14], Device.height() - ((int[])data[4])[15] + (Device.height() >> 4));
					return;
				}
				
				if (((int[])data[4])[17] != 2)
				{
					Animation s = cachedAnimation((Object[])data[14], 65559);
					s.setFrame(((int[])data[4])[19]);
					s.draw(graphics, 2 + s.shorts[2] / 2, 2 + s.shorts[3] / 2);
				}

				if (((int[])data[4])[3] == 14 || ((int[])data[4])[3] == 12 || ((int[])data[4])[3] == 11
						|| data[11] == null)
					return;

				if (((int[])data[4])[17] == 2 && data[11] != null && (((int[])((Object[])data[11])[1])[0] == 1))
					View.drawText((Object[])data[7], graphics, ((String[])data[5])[((int[])data[4])[4]], 2, 2, Graphics.TOP | Graphics.LEFT);

				
				if (data[11] != null && (((int[])((Object[])data[11])[1])[0] == 1)
						&& ((int[])data[4])[3] == 13 && 
						((((int[])((Object[])data[11])[1])[9] == 2) || (((int[])((Object[])data[11])[1])[9] == 1) || (((int[])((Object[])data[11])[1])[9] == 0)))
				{
					int ex = screenX(data, entityX((Object[])data[11]));
					int ey = screenY(data, entityY((Object[])data[11]) + (((int[])((Object[])data[11])[1])[25]) / 2);
					int lineLength = ((int[])data[0])[((int[])data[4])[4]] + 10000;
					
					int w = (lineLength * FixedMath.cos(((int[])data[0])[((int[])data[4])[4]])) >> 10;
					
					int dy = (lineLength * FixedMath.sin(((int[])data[0])[((int[])data[4])[4]])) >> 10;
					w = (w * tileWidth * 15) >> 16;
					dy = (dy * tileWidth * 15) >> 16;
					graphics.setColor(0);
					graphics.drawLine(ex, ey, ex + w, ey - dy);
				}
				
				if (((int[])data[4])[3] == 7 || ((int[])data[4])[3] == 3 || ((int[])data[4])[3] == 4 
						||((int[])data[4])[3] == 5 || ((int[])data[4])[3] == 6)
				{
					// draw nothing
				}
				else
				{


					// horizontal gauge, green to yellow to red

					if (((int[])((Object[])data[11])[1])[0] == 1)
					{	int v = 0;
						String label = null;
						if (data[11] != null)
						{
							if (((int[])((Object[])data[11])[1])[0] == 1)
							{
								if (hasAlertedEnemy(data, false) || ((int[])data[4])[17] == 2)
								{
									// v is movementUsed in 1024ths of 5000, so 2500 gives 512. The label
									// blinks on for half of every 400 timeInMode units.
									v = (movementUsed((Object[])data[11]) << 10) / 5000;
									if (((int[])data[4])[7] <= 0 && movementUsed((Object[])data[11]) >= 5000 && timeInMode((Object[])data[11]) % 400 < 200)
										label = (String)data[10];
								}
							}
							else if (((int[])((Object[])data[11])[1])[0] == 4)
								v = (movementUsed((Object[])data[11]) << 10) / 1500;
							else if (((int[])((Object[])data[11])[1])[0] != 6 && ((int[])((Object[])data[11])[1])[9] != 1)
								v = 1024;
						}
						
						int left = cachedAnimation((Object[])data[14], 65564).shorts[2] + View.textWidth((Object[])data[8], String.valueOf(((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100])) + 2;

						int top = ((int[])data[4])[15] - cachedAnimation((Object[])data[14], 65564).shorts[3];
						
						int w = (((int[])data[4])[14] / 2);
						
						int widthpart = cachedAnimation((Object[])data[14], 65564).shorts[2] / 2;
						
					    graphics.setColor(0);
						graphics.drawRect(left, top, w, widthpart);
						v = (w * v) >> 10;
					    if ( v >= w) v = w - 1;
					   
						graphics.setColor(v <= (w >> 1) ? FixedMath.blend(0xFF00, 0xFFFF00, v * 0xFF / (w >> 1)) : FixedMath.blend(0xFFFF00, 0xFF0000, 0xFF * (v - (w >> 1)) / (w >> 1)));
						graphics.fillRect(left + 1, top + 1, w - v - 1, widthpart - 1);
						
						if (label != null && data[7] != null)
							View.drawText((Object[])data[7], graphics, label, left + (w >> 1), top - 2, Graphics.BOTTOM | Graphics.HCENTER);
					}
					
					// vertical gauge filled from the bottom

					if (((int[])((Object[])data[11])[1])[0] == 1)
					{
						int top = (((int[])data[4])[15]);
						int gaugeHeight = (((int[])data[4])[15]) / 3;


						Animation s = cachedAnimation((Object[])data[14], 65564);


						top = top - gaugeHeight - (s.shorts[3] << 1);
						
						int w = cachedAnimation((Object[])data[14], 65564).shorts[2] / 2;
						
					    graphics.setColor(0);
						graphics.drawRect(2, top, w, gaugeHeight);
						int level = (charge * gaugeHeight) >> 10;
					    graphics.setColor(level <= (gaugeHeight >> 1) ? FixedMath.blend(0xFF00, 0xFFFF00, level * 0xFF / (gaugeHeight >> 1)) : FixedMath.blend(0xFFFF00, 0xFF0000, 0xFF * (level - (gaugeHeight >> 1)) / (gaugeHeight >> 1)));
	

					    if (level >= gaugeHeight)
					    	level = gaugeHeight - 1;
					    graphics.fillRect(3, top + gaugeHeight - level, w - 1, level);
					}
					


					if (((int[])((Object[])data[11])[1])[0] == 1 && weaponInHud)
					{
						int top = (((int[])data[4])[15]);
						Animation s = cachedAnimation((Object[])data[14], 65564);
						s.setFrame(((int[])data[2])[((int[])data[4])[4]] - 100);
						
						int widthpart = s.shorts[2] / 2;
						s.draw(graphics, widthpart, top - s.shorts[3] / 2); 

						if (((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100] >=0)
							View.drawText((Object[])data[8], graphics, String.valueOf(((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100]), widthpart + s.shorts[2] / 2 + 1, top, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}
		}	
	}
	
	
	private static void handleBattleKey(Object[] data, int n, int state)
	{
		if (state == 0 || state == 1)
		{
			int key = Device.keyDigit(n);
			int action = 0;

			// key codes are the keypad digits '0'..'9'
			if (key == Canvas.KEY_NUM4 || n == Canvas.KEY_NUM4)
				action = 1;
			else if (key == Canvas.KEY_NUM6 || n == Canvas.KEY_NUM6)
				action = 2;
			else if (key == Canvas.KEY_NUM2 || n == Canvas.KEY_NUM2)
				action = 4;
			else if (key == Canvas.KEY_NUM8 || n == Canvas.KEY_NUM8)
				action = 8;
			else if (key == Canvas.KEY_NUM5 || n == Canvas.KEY_NUM5)
				action = 256;
			else if (key == Canvas.KEY_NUM1 || n == Canvas.KEY_NUM1)
			{
				if (((int[])data[4])[1] == 0 && (((int[])data[4])[3] == 13 && data[11] != null
						&& ((int[])((Object[])data[11])[1])[0] == 1
						&& ((int[])((Object[])data[11])[1])[9] != 3
						&& ((int[])((Object[])data[11])[1])[9] != 9 || ((int[])data[4])[3] == 17))
					action = 16;
			}
			else if ((key == Canvas.KEY_NUM0 || n == Canvas.KEY_NUM0) && charge <= 0 && state == 0 && ((int[])data[4])[3] == 13
					&& data[11] != null && (((int[])((Object[])data[11])[1])[0] == 1))
				selectNextWeapon(data);

			if (state == 0)
				((int[])data[4])[1] = ((int[])data[4])[1] | action;
			else if (state == 1)
				((int[])data[4])[1] = ((int[])data[4])[1] & ~action;
		}
	}
	

	private static Object[] firstLivingPlayer(Object[] data, int n)
	{
		for (int index = 0; index < ((Vector)data[6]).size(); index++) {
			Object[] ent = (Object[])((Vector)data[6]).elementAt(index);
			if (ent != null && ((int[])ent[1])[14] > 0 && ((int[])ent[1])[0] == 1)
				return ent;
		}
		
		
		return null;
	}
	
	
	private static void setViewSize(Object[] data, int w, int h)
	{
		((int[])data[4])[14] = w;
		((int[])data[4])[15] = h;
	}
	
	private static void scrollView(Object[] data, int stepX, int stepY)
	{
		((int[])data[4])[12] = ((int[])data[4])[12] + stepX;
		((int[])data[4])[13] = ((int[])data[4])[13] + stepY;

		// The right edge is clamped to mapWidth before the left edge is clamped to 0. When the view is
		// wider than mapWidth, 0 wins. With mapWidth 500, width 240 and x 300, x becomes 260.
		if (((int[])data[4])[12] + ((int[])data[4])[14] > mapWidth)
				((int[])data[4])[12] = ((int[])data[4])[12] - ( ((int[])data[4])[12] + ((int[])data[4])[14] - mapWidth);
		
		// The vertical limit is mapHeight plus three quarters of the view height, for example 300 + 120
		// = 420 for a height of 160. In state 17 it is twice mapHeight.
		int wh = mapHeight + ((((int[])data[4])[15] * 3) >> 2);
		if (((int[])data[4])[3] == 17)
			wh = mapHeight << 1;
		
		if (((int[])data[4])[13] + ((int[])data[4])[15] > wh)
				((int[])data[4])[13] = ((int[])data[4])[13] - (((int[])data[4])[13] + ((int[])data[4])[15] - wh);
		
		if (((int[])data[4])[12] < 0)
			((int[])data[4])[12] = 0;
		
		if (((int[])data[4])[13] < 0)
			((int[])data[4])[13] = 0;
	}
	
	private static void clipToView(Object[] data, Graphics g, int width, int height)
	{
	
		if (width > ((int[])data[4])[14])
			width = width - (width - ((int[])data[4])[14]);
			
		if (height > ((int[])data[4])[15])
			height = height - (height - ((int[])data[4])[15]);
			
		if (width < 0 || height < 0)
		{
			g.setClip(0, 0, 0, 0);
		}
		else
			g.setClip(0, 0, width, height);
	}
	
	private static int screenX(Object[] data, int x)
	{

		// Converts a 16.16 fixed-point x to a screen column: x * tileWidth >> 16 gives pixels, minus
		// scroll x. With h = 8, x = 3 << 16 and scroll 10, the result is 14. x * h must fit in an
		// int, so x stays below 1 << 28.
		return ((x * tileWidth) >> 16) - ((int[])data[4])[12];
		
	}
	
	private static int screenY(Object[] data, int y)
	{
		return ((int[])data[4])[15] - (((y * tileHeight) >> 16) - ((int[])data[4])[13]);
	}

    private static void updateEntities(Object[] battle, int ms)
    {
        int speedSquared = 0;
        
        
        for (int k = 0; k < ((Vector)battle[6]).size(); k++)
        {
            Object [] entity;
            
            if ( (entity = (Object [])((Vector)battle[6]).elementAt(k)) == null )
            {
                continue;
            }
            
            
            ((int [])entity[1])[19] += 20;
                
            
            // Cases that continue skip the distance check, the tick counter and the final choice
            // for this pass; case 7 always skips them. Cases 4, 5 and 6 wait while the entry at
            // index field 11 exists and hasEnded returns false.
            switch(((int [])entity[1])[9])
            {
                case 0:
                    if ((((int[])entity[1])[17] & 0x80) != 0
                        && ((int[])entity[1])[9] != 5
                        && timeInMode(entity) > 8000)
                    {
                        setEntityMode(entity, 5, false);
                    }
                    break;
                    
                case 1:
                    if (entity[3] != null
                        && ((int [])((Object [])entity[3])[1])[14] > 0 )
                    {
                        break;
                    }
                    entity[3] = null;
                    setEntityMode(entity, 0, false);
                    continue;
                    
                case 4:
                    if (((Animation[])entity[4])[((int [])entity[1])[11]] != null && !((Animation[])entity[4])[((int [])entity[1])[11]].hasEnded())
                    {
                        break;
                    }
                    setEntityMode(entity, 5, false);
                    break;
                    
                case 5:
                    if (((Animation[])entity[4])[((int [])entity[1])[11]] != null && !((Animation[])entity[4])[((int [])entity[1])[11]].hasEnded())
                    {
                        break;
                    }
                    removeEntity(entity);
                    continue;
                case 6:
                    if (((Animation[])entity[4])[((int [])entity[1])[11]] != null && !((Animation[])entity[4])[((int [])entity[1])[11]].hasEnded())
                    {
                        break;
                    }
                    if (entity[3] != null &&
                        ((int [])((Object [])entity[3])[1])[9] != 5)
                    {
                        setEntityMode(entity, 1, false);
                    }
                    else
                    {
                        setEntityMode(entity, 0, false);
                    }
                    break;
                    
                case 7:
                    continue;
                case 8:
                    setEntityMode(entity, 0, false);
                    break;
            }
            
            
            // how often moveEntity() runs depends on the squared distance in fields 6 and 7
            speedSquared = ((int [])entity[1])[6]* ((int [])entity[1])[6]  + ((int [])entity[1])[7]* ((int [])entity[1])[7] ;
            if (speedSquared < 2000*2000 ) 
            {
                if ( (((int [])entity[1])[20] & 3) == 0 )	{  gravity = 6425; moveEntity(entity, 80); }
            }
            else if (speedSquared < 4000*4000) 
            { 
                if (((int [])entity[1])[20] % 3 == 0)   { gravity = 3595; moveEntity(entity, 60);  }
            }
            else if (speedSquared < 10000*10000) 
            {
                if ( (((int [])entity[1])[20] & 1) == 0) { gravity = 1603; moveEntity(entity, 40); }
            }
            else {  gravity = 400; moveEntity(entity, 20);  }

            
            // gravity carries the per-band value only during the moveEntity call above; it goes back to 400
            // after every entity.
            gravity = 400;
            
            
            ((int [])entity[1])[20]++;

            
            if ((((int [])entity[1])[14] > 0)
                || ((int [])entity[1])[9] == 4 
                || ((int [])entity[1])[9] == 5)
            {            
                continue;
            }
            
            if ((((int [])entity[1])[17] & 0x20000) != 0)
                setEntityMode(entity, 4, false);
            else 
                setEntityMode(entity, 5, false);
        }
    }

    
    private static void selectNextWeapon(Object [] battle)
    {
        int j;
        int i = ((int [])battle[2])[((int [])battle[4])[4]] - 100;
        int counter = 0;
        
        for (j = (i + 1) % 9; ((int[][])battle[15])[((int [])battle[4])[4]][j] < 1; j = 
             (j + 1) % 9);
        
        ((int [])battle[2])[((int [])battle[4])[4]] = 100 + j;
    }
    
    
    
    private static int introTextId(Object [] battle)
    {
        int result = -1;
        
        
        if (((int [])battle[4])[17] == 2)
        {
            result = 91;
        }
        else if ( ((int [])battle[4])[3] == 0 || ((int [])battle[4])[3] == 100 )
        {
            int [] values = {90, -2, -2, -2, -2, -2, -2, -2, -2, -2}; 

            result = values[((int [])battle[4])[16]];
        }
        
        if (result == -2)
        {
            result = -1;
        }
        
        return result;
    }
    
    
    private static byte[] screenTable(Object [] scene)
    {
        if (scene[7] == null)
        {
            scene[7] = Device.bytes(((int [])scene[10])[0]);
            
            Device.release();
        }
        
        return (byte [])scene[7];
    }
   
    
    private static boolean isViewScreen(Object [] scene, int i)
    {
        if (i < ((int [])scene[10])[3])
        {
            return true;
        }
        
        return false;
    }
    
    
    private static int readImageBlock(byte [] byteData, int i, int j, Image[][] imageTable, Animation[] animationTable)
    {
        imageTable[0] = null;
        animationTable[0] = null;
        
        
        int[] ids = new int [j];
        byte[] types = new byte [j];
        
        int anyId = 0;
        int isAnimation = 0;
        
        
        for (int k = 0; k < j; k++)
        {   
            ids [k] = ((byteData[i++] & 0xff) << 24)
                     | ((byteData[i++] & 0xff) << 16)
                     | ((byteData[i++] & 0xff) << 8)
                     | ((byteData[i++] & 0xff) << 0);
            
            anyId |= (ids[k] != -1) ? 1 : 0;
            
            types[k] = byteData[i++];
            isAnimation |= (types[k] == 2 || types[k] == 3) ? 1 : 0;
        }
        
        
        if (anyId != 0)
        {
            if (isAnimation != 0)
            {
                animationTable[0] = new Animation(Animation.load(ids, false),
                        true);
            }
            else 
            {
                imageTable[0] = new Image [j];
                
                
                for (int k = 0; k < j; k++)
                {
                    Image image = null;
                    
                    if (types[k] == 0)
                    {
                        image = Device.image(ids[k]);
                    }
                    else if (types[k] == 1)
                    {
                        image = Animation.frameImage(ids[k], 0, 65536);
                    }
                    
                    imageTable[0][k] = image;
                }
            }
        }
        return i;
    }
    
    
    private static void readLinkList(Object [] scene, int i)
    {
        int j = 0;
        byte [] bytes = screenTable(scene);

        j = ((short [])scene[2])[((int [])scene[10])[3] 
                                             + i - ((int [])scene[10])[4]];

        int length = bytes[j++] & 0xff;
        short [] values = new short [length];
        
        
        for (int s = 0; s < length; s++)
        {
            values[s] = (short)(bytes[j++] & 0xff);
            
            if ( values[s] == 255 ) 
                values[s] = -1;
        }

        
        ((short [][])scene[13])[i - ((int [])scene[10])[4]] = values;
    }
    

    private static void readBranch(Object [] scene, int i)
    {
        int j = 0;
        byte [] bytes = screenTable(scene);

        j = ((short [])scene[2])[((int [])scene[10])[3]
                                             + ((int [])scene[10])[5] + i - ((int [])scene[10])[6]];
        short[] values = new short [2];
        values[0] = (short)(bytes[j++] & 0xff);
        values[1] = (short)(bytes[j] & 0xff);
        
        
        if ( values[0] == 255)  
            values[0] = -1;
        
        if ( values[1] == 255)  
            values[1] = -1;

        
        ((short [][])scene[14])[i - ((int [])scene[10])[6]] = values;
    }
        
    
      
    private static void followLink(Object [] scene, int link)
    {
        int j = -1;

        if (((int [])scene[10])[7] > 0)
        {
            j = ((short [])scene[5])[ ((int [])scene[10])[7] - 1 ];
        }
        
        
        if (link == -1) ;
        else if (link == -2)
        {
            if ( scene[3] != null && ((short [])scene[3]).length > 0)
            {
                followLink(scene, ((short [])scene[3])[0]);
            }
            return;
        }
        else if (link == -3)
        {
            ((boolean [])scene[0])[0] = false;
            ((int [])scene[10])[2] = j;
            ((int [])scene[10])[7]--;
            return;
        }
        else if (link >= 0)
        {
            short next;
            
            if ( (next = ((short [])scene[1])[link]) != -1 )
            {
                ((boolean [])scene[0])[0] = true;
                ((int [])scene[10])[2] = next;
                
                
                if (isViewScreen(scene, ((int [])scene[10])[1]))
                {
                    ((byte [])scene[9])[((int [])scene[10])[1]] = (byte)((View)scene[11]).getSelected();
                }
                
                
                if (j == next)
                {
                    ((boolean [])scene[0])[0] = false;
                    ((int [])scene[10])[7]--;
                }
                else 
                {
                    if (((boolean [])scene[0])[1])
                    {
                        // push the current entry onto the return stack
                        ((short [])scene[5])[ ((int [])scene[10])[7]++ ]
                                    = (short)((int [])scene[10])[1];
                    }
                }
            }


            Object [] context = (Object [])scene[16];
            
            
            // link is both the index into slot 1 and the command number.
            int current = ((int [])scene[10])[1];

            switch(link)
            {
                case 1:
                    ((boolean [])context[2])[3] = true;
                    
                    break;
                    
                case 2:
                    prepareBattle(context, link);
                    break;
                    
                case 5:

                    GameMIDlet.instance.quit = true;
                    break;
                    
                case 14:
                    Object [] battle = (Object [])context[12];
                    ((int [])battle[4])[1] = 0;
                    GameMIDlet.instance.restartClock();
                    ((boolean [])battle[3])[1] = true;
                    ((boolean [])battle[3])[2] = true;
                    ((boolean [])context[2])[7] = true;
                    break;
                    
                case 15: 
                    prepareBattle(context, link);
                    break;
                    
                    
                case 17:
                case 48:
                    int optionItem = link == 48 ? 0 : 3;
                    

                    setSound(((View)context[4]).getOption(optionItem) != 0);
                    Device.play(65540, 1);
                    break;
                case 21:
                    if ( ((int [][])((Object [])context[12])[15])
                         [((int [])((Object [])context[12])[4])[4]]
                                [((int [])((Object [])context[12])[2])[((int [])((Object [])context[12])[4])[4]] - 100] <= 0)
                    {
                        selectNextWeapon((Object [])context[12]);
                    }
                    ((boolean [])context[2])[7] = true;
                    ((boolean [])((Object [])context[12])[3])[0] = true;
                    break;
                case 42:
                    int value = 2 + ((View)context[4]).getOption(1);
                    ((int [])((Object [])context[12])[4])[6] = value;
                    break;
                    
                case 52:
                    resetProgress(context);
                    break;
                case 53:
                    setLockedLabel(context);
                    setSound(true);
                    break;
                case 54:
                    setLockedLabel(context);
                    setSound(false);
                    break;
                default:
            }
            
            
            // For commands 2 and 15 while the current entry is in this list, prepareBattle(context, command)
            // runs twice.
            switch(current)
            {
                case 10: 
                case 11: 
                case 12:
                case 65540:
                case 65541:
                case 65542:
                case 65545:
                    prepareBattle(context, link);
                    break;
            }
            
            
            if (link == 52)
            {   
                int k = ((int [])scene[10])[3] - 1;
                while (k >= 0)
                {
                    releaseView(scene, k--);
                }
                
                if (((int [])scene[10])[2] == -1)
                {
                    ((int [])scene[10])[2] = ((int [])scene[10])[1];
                }
                ((int [])scene[10])[1] = -1;
                
                ((boolean [])scene[0])[2] = false;
                
                scene[11] = null;
            }
        }
    }
    
    
    /**
     * The slot is nulled after release(), so a second call for the same index does nothing.
     */
    private static void releaseView(Object [] scene, int i)
    {
        if (((View [])scene[15])[i] != null)
        {
            ((View [])scene[15])[i].release();
            ((View [])scene[15])[i] = null;
        }
    }
}
