import java.util.Vector;

public class GameScreen extends BaseCanvas {

	public int[] tileCounts = new int[12];
	public static Interactive canvas;
	Vector effects = new Vector<>();
	Vector effects2 = new Vector<>();
	public static Vector enemies = new Vector<>();
	public Vector enemies2;
	private boolean firstRun = true;
	public static boolean pressPromptShown;
	private boolean firstRun2 = true;
	private boolean dirty2;
	public int[] scoreBuffer;
	boolean paused = false;
	boolean navigable = true;
	boolean animating = false;
	public static boolean inGame;
	public static boolean cameraLocked = true;
	private boolean effectActive;
	public static int noneValue = -1;
	public static int gold = 0;
	public static boolean flipped = false;
	public static int attributeLevelA = 1;
	public static int attributeLevelB = 1;
	private boolean confirmPending = false;
	private boolean waitingBack = false;
	boolean fieldReady = false;
	public static int phase = 0;
	public SpriteSet banner;
	public static Animator hero;
	public EnemyManager saveOverlay;
	public static Animator cursor;
	public static int heroX = -20;
	public static int heroY = 200;
	public static byte state = 0;
	public boolean dirty = false;
	public static int direction = 1;
	public int selectedIndex = -1;
	public int cooldown = 0;
	public int cooldownMax = 5;
	public static int attackType = 6;
	public static int baseY;
	public static boolean shooting;
	public ComboMatcher skillCooldowns;
	public int cameraXOffset;
	public static Vector entities;
	public static boolean hasBoss;
	public static byte screenState = 2;
	public static byte mode = 0;
	public int difficulty = 0;
	public int pointIndex = -1;
	public static int energy = 100;
	public int maxUpgrade;
	public int mutagenTier;
	public static int ammo = 110;
	public static boolean flashing = false;
	public static int leftLimit = 0;
	public static int maxX = 480;
	public TubeGame cutsceneController;
	public static int actorX = 250;
	public static int actorY = 252;
	int frame;
	public boolean compactFormat;
	public boolean dirty3;
	public String[] names;
	static byte nextPhase = 1;
	boolean redrawOverlay;
	public static boolean menuOpen = false;
	int charIndex;
	int charMax;
	public static byte[] byteBuffer = new byte[50];
	public static int jumpCount = -1;
	public int[][] actorSlots;
	public static boolean canContinue = false;
	public static short resolutionMode = 0;
	public static boolean continueAvailable = false;
	public static boolean falling = false;
	public static boolean rising = false;
	public byte offsetMode;
	public static int floorY = 0;
	public static int ceilingY = 320;
	String dialogText;
	int[] cursorPos;
	public static int pendingEvent;
	static boolean eventFired = false;
	boolean confirmFlag;
	boolean bonusUsed;
	public static boolean active2 = true;
	public static boolean canLoad = true;
	int loadProgress;
	int loadStep;
	int elapsed;
	public Vector effectsList;
	static int defaultHeight;
	Camera camera;
	short[][] grid;
	short[] slotIds;
	public static int bodyTextId;
	public int indexOffset;
	public int menuCursor;
	public int currentIndex;
	int idleTicks;
	public int cursorX;
	int page;
	public int[] unlockCounts;
	public int resetCount;
	Animator mainView;
	String nameBuffer;
	public char[] nameChars;
	public int nameCursor;
	Animator chapterSprite;
	Animator bonusView;
	public boolean locked;
	public boolean[] achievementFlags;
	public boolean achievementChanged;
	public Vector achievementQueue;
	public boolean optionChanged;
	public int currentRank;

	// Handles key input for the current screen state.
	private void processInput() {
		boolean upPressed = isInput18Or1();
		boolean downPressed = isInput24Or6();
		boolean upAltPressed = isInput20Or2();
		boolean downAltPressed = isInput22Or5();
		boolean actionPressed = isInput21Or8();
		boolean okPressed = isInput27();
		boolean backPressed = isInput29();
		boolean crouchPressed = isInput16();
		boolean leftDashPressed = isInput23();
		boolean rightDashPressed = isInput25();
		boolean leftHeld = isInput17();
		boolean rightHeld = isInput19();
		switch (screenState) {
			case 1:
				if (!okPressed && !actionPressed) {
					if (backPressed) {
						flipped = false;
						resetPlayer();
						screenState = 3;
						resetSelection();
						setupScreen();
					}
					break;
				}
				flipped = true;
				screenState = 3;
				resetPlayer();
				resetSelection();
				setupScreen();
				break;
			case 3:
				if (upPressed && menuCursor >= currentIndex) {
					menuCursor--;
					if (menuCursor < currentIndex) {
						menuCursor = 6;
					}
				}
				if (downPressed && menuCursor < 7) {
					menuCursor++;
					if (menuCursor == 7) {
						menuCursor = currentIndex;
					}
				}
				if (okPressed || actionPressed) {
					resetCanvas();
					switch (menuCursor) {
						case -1:
							if (!compactFormat) {
								loadLevelData();
								loadStep = 11;
								loadProgress = 10;
								screenState = 24;
								break;
							}
							loadLevelData();
							for (int i = 0; i < byteBuffer.length; i++) {
								byteBuffer[i] = 0;
							}
							currentIndex = -1;
							screenState = 23;
							setupScreen();
							cameraLocked = true;
							break;
						case 0:
							if (currentIndex == -1) {
								screenState = 36;
								setupScreen();
								break;
							}
							for (int i = 0; i < byteBuffer.length; i++) {
								byteBuffer[i] = 0;
							}
							for (int i = 0; i < tileCounts.length; i++) {
								tileCounts[i] = 0;
							}
							grid = new short[1][1];
							slotIds = new short[1];
							currentIndex = 0;
							mode = 0;
							compactFormat = true;
							screenState = 21;
							setupScreen();
							break;
						case 1:
							screenState = 4;
							if (currentIndex == 0) {
								mainView.setState(8);
							} else {
								mainView.setState(1);
							}
							setupScreen();
							break;
						case 2:
							screenState = 9;
							if (currentIndex == 0) {
								mainView.setState(7);
							} else {
								mainView.setState(2);
							}
							setupScreen();
							break;
						case 3:
							screenState = 10;
							if (currentIndex == 0) {
								mainView.setState(9);
							} else {
								mainView.setState(3);
							}
							setupScreen();
							break;
						case 4:
							flipped = !flipped;
							break;
						case 5:
							screenState = 16;
							if (currentIndex == 0) {
								mainView.setState(14);
							} else {
								mainView.setState(15);
							}
							setupScreen();
							break;
						case 6:
							screenState = 11;
							if (currentIndex == 0) {
								mainView.setState(11);
							} else {
								mainView.setState(5);
							}
							setupScreen();
							break;
						case 7:
							screenState = 19;
							if (currentIndex == 0) {
								mainView.setState(12);
							} else {
								mainView.setState(6);
							}
							setupScreen();
							break;
						default:
							break;
					}
				}
				if (backPressed) {
					screenState = 20;
					setupScreen();
				}
				break;
			case 4:
				if (upPressed && menuCursor >= 0) {
					menuCursor--;
					cursorX -= 28;
					if (menuCursor == -1) {
						menuCursor = 3;
					}
				}
				if (downPressed && menuCursor < 4) {
					menuCursor++;
					cursorX += 28;
					if (menuCursor == 4) {
						menuCursor = 0;
					}
				}
				if (okPressed || actionPressed) {
					switch (menuCursor) {
						case 0:
							screenState = 5;
							setupScreen();
							break;
						case 1:
							screenState = 6;
							setupScreen();
							break;
						case 2:
							screenState = 7;
							setupScreen();
							break;
						case 3:
							screenState = 8;
							setupScreen();
							break;
						default:
							break;
					}
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 5:
				if (backPressed) {
					screenState = 4;
					setupScreen();
				}
				break;
			case 6:
				if (backPressed) {
					screenState = 4;
					setupScreen();
				}
				break;
			case 7:
				if (backPressed) {
					screenState = 4;
					setupScreen();
				}
				break;
			case 8:
				if (backPressed) {
					screenState = 4;
					setupScreen();
				}
				break;
			case 9:
				if (upAltPressed && menuCursor >= 0 && !locked) {
					menuCursor--;
					indexOffset = 10;
					if (menuCursor == -1) {
						menuCursor = 9;
					}
				}
				if (downAltPressed && menuCursor <= 10 && !locked) {
					menuCursor++;
					indexOffset = 0;
					if (menuCursor == 10) {
						menuCursor = 0;
					}
				}
				switch (menuCursor + indexOffset) {
					case 0:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[0]) {
							bodyTextId = 72;
							optionChanged = true;
							break;
						}
						if (achievementFlags[0]) {
							bodyTextId = 62;
							optionChanged = false;
						}
						break;
					case 1:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[1]) {
							bodyTextId = 73;
							optionChanged = true;
							break;
						}
						if (achievementFlags[1]) {
							bodyTextId = 63;
							optionChanged = false;
						}
						break;
					case 2:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[2]) {
							bodyTextId = 74;
							optionChanged = true;
							break;
						}
						if (achievementFlags[2]) {
							bodyTextId = 64;
							optionChanged = false;
						}
						break;
					case 3:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[3]) {
							bodyTextId = 75;
							optionChanged = true;
							break;
						}
						if (achievementFlags[3]) {
							bodyTextId = 65;
							optionChanged = false;
						}
						break;
					case 4:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[4]) {
							bodyTextId = 76;
							optionChanged = true;
							break;
						}
						if (achievementFlags[4]) {
							bodyTextId = 66;
							optionChanged = false;
						}
						break;
					case 5:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[5]) {
							bodyTextId = 77;
							optionChanged = true;
							break;
						}
						if (achievementFlags[5]) {
							bodyTextId = 67;
							optionChanged = false;
						}
						break;
					case 6:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[6]) {
							bodyTextId = 78;
							optionChanged = true;
							break;
						}
						if (achievementFlags[6]) {
							bodyTextId = 68;
							optionChanged = false;
						}
						break;
					case 7:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[7]) {
							bodyTextId = 79;
							optionChanged = true;
							break;
						}
						if (achievementFlags[7]) {
							bodyTextId = 69;
							optionChanged = false;
						}
						break;
					case 8:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[8]) {
							bodyTextId = 80;
							optionChanged = true;
							break;
						}
						if (achievementFlags[8]) {
							bodyTextId = 70;
							optionChanged = false;
						}
						break;
					case 9:
						if (bonusView.getState() != menuCursor) {
							bonusView.setState(menuCursor);
						}
						if (!achievementFlags[9]) {
							bodyTextId = 81;
							optionChanged = true;
							break;
						}
						if (achievementFlags[9]) {
							bodyTextId = 71;
							optionChanged = false;
						}
						break;
					case 10:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[0]) {
							bodyTextId = 72;
							optionChanged = true;
							break;
						}
						if (achievementFlags[0]) {
							bodyTextId = 62;
							optionChanged = false;
						}
						break;
					case 11:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[1]) {
							bodyTextId = 73;
							optionChanged = true;
							break;
						}
						if (achievementFlags[1]) {
							bodyTextId = 63;
							optionChanged = false;
						}
						break;
					case 12:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[2]) {
							bodyTextId = 74;
							optionChanged = true;
							break;
						}
						if (achievementFlags[2]) {
							bodyTextId = 64;
							optionChanged = false;
						}
						break;
					case 13:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[3]) {
							bodyTextId = 75;
							optionChanged = true;
							break;
						}
						if (achievementFlags[3]) {
							bodyTextId = 65;
							optionChanged = false;
						}
						break;
					case 14:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[4]) {
							bodyTextId = 76;
							optionChanged = true;
							break;
						}
						if (achievementFlags[4]) {
							bodyTextId = 66;
							optionChanged = false;
						}
						break;
					case 15:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[5]) {
							bodyTextId = 77;
							optionChanged = true;
							break;
						}
						if (achievementFlags[5]) {
							bodyTextId = 67;
							optionChanged = false;
						}
						break;
					case 16:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[6]) {
							bodyTextId = 78;
							optionChanged = true;
							break;
						}
						if (achievementFlags[6]) {
							bodyTextId = 68;
							optionChanged = false;
						}
						break;
					case 17:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[7]) {
							bodyTextId = 79;
							optionChanged = true;
							break;
						}
						if (achievementFlags[7]) {
							bodyTextId = 69;
							optionChanged = false;
						}
						break;
					case 18:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[8]) {
							bodyTextId = 80;
							optionChanged = true;
							break;
						}
						if (achievementFlags[8]) {
							bodyTextId = 70;
							optionChanged = false;
						}
						break;
					case 19:
						if (bonusView.getState() != menuCursor + indexOffset) {
							bonusView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[9]) {
							bodyTextId = 81;
							optionChanged = true;
							break;
						}
						if (achievementFlags[9]) {
							bodyTextId = 71;
							optionChanged = false;
						}
						break;
					default:
						break;
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 10:
				if (upPressed && menuCursor >= 0) {
					menuCursor--;
					cursorX -= 30;
					if (menuCursor == -1) {
						menuCursor = 1;
					}
				}
				if (downPressed && menuCursor <= 1) {
					menuCursor++;
					cursorX += 30;
					if (menuCursor == 2) {
						menuCursor = 0;
					}
				}
				if (okPressed || actionPressed) {
					switch (menuCursor) {
						case 0:
							screenState = 12;
							setupScreen();
							break;
						case 1:
							screenState = 13;
							setupScreen();
							break;
						default:
							break;
					}
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 11:
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 12:
				if ((okPressed || actionPressed) && page <= charIndex) {
					screenState = 14;
					setupScreen();
				}
				if (backPressed) {
					screenState = 10;
					setupScreen();
				}
				if (downAltPressed) {
					if (page < 3) {
						page++;
					} else {
						page = 0;
					}
				}
				if (upAltPressed) {
					if (page > 0) {
						page--;
						break;
					}
					page = 3;
				}
				break;
			case 13:
				if ((okPressed || actionPressed) && page + 4 <= charIndex) {
					screenState = 15;
					setupScreen();
				}
				if (backPressed) {
					screenState = 10;
					setupScreen();
				}
				if (downAltPressed) {
					if (page < 4) {
						page++;
					} else {
						page = 0;
					}
				}
				if (upAltPressed) {
					if (page > 0) {
						page--;
						break;
					}
					page = 4;
				}
				break;
			case 14:
				if (backPressed) {
					screenState = 12;
					setupScreen();
				}
				break;
			case 15:
				if (backPressed) {
					screenState = 13;
					setupScreen();
				}
				break;
			case 16:
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 19:
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 20:
				if (okPressed || actionPressed) {
					requestExit(3);
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 21:
				if (okPressed || actionPressed) {
					if (idleTicks > 60) {
						idleTicks = 60;
					} else {
						screenState = 22;
						setupScreen();
					}
				}
				if (backPressed) {
					if (idleTicks > 60) {
						idleTicks = 60;
						break;
					}
					screenState = 3;
					setupScreen();
				}
				break;
			case 22:
				if (okPressed) {
					if (idleTicks > 60) {
						idleTicks = 60;
					} else {
						screenState = 23;
						setupScreen();
					}
				}
				if (backPressed) {
					if (idleTicks > 60) {
						idleTicks = 60;
						break;
					}
					screenState = 3;
					setupScreen();
				}
				break;
			case 23:
				switch (mode) {
					case 0:
						if (chapterSprite.getState() != 0) {
							chapterSprite.setState(0);
						}
						break;
					case 1:
						if (chapterSprite.getState() != 1) {
							chapterSprite.setState(1);
						}
						break;
					case 2:
						if (chapterSprite.getState() != 2) {
							chapterSprite.setState(2);
						}
						break;
					case 3:
						if (chapterSprite.getState() != 3) {
							chapterSprite.setState(3);
						}
						break;
					default:
						break;
				}
				if (navigable) {
					if (upPressed) {
						if (mode > 0) {
							mode--;
						} else {
							mode = 3;
						}
					} else if (downPressed) {
						if (mode < 3) {
							mode++;
						} else {
							mode = 0;
						}
					}
				}
				if (actionPressed || okPressed) {
					fieldReady = false;
					releaseEntryPanel();
					if (mode != 0) {
						screenState = 27;
						setupScreen();
					} else {
						loadStep = 11;
						loadProgress = 10;
						screenState = 24;
					}
				}
				if (backPressed) {
					releaseEntryPanel();
					screenState = 3;
					setupScreen();
				}
				refreshView();
				break;
			case 25:
				if (backPressed) {
					loadPanels();
					resetCanvas();
					screenState = 31;
					setupScreen();
					waitingBack = true;
				}
				if (eventFired) {
					if (okPressed && cutsceneController.failed) {
						resetLevelState();
						eventFired = false;
						screenState = 28;
						setupScreen();
					}
					cutsceneController.lastTickTime = System.currentTimeMillis();
					if (okPressed && cutsceneController.solved) {
						eventFired = false;
						screenState = 28;
						setupScreen();
						if (mode == 0) {
							enemies2.removeElementAt(0);
							slotIds[0] = -1;
						} else {
							WorldObject item = (WorldObject) effectsList.elementAt(noneValue);
							effectsList.removeElementAt(noneValue);
							camera.setCell(item.sprite, item.x, item.y, 0);
							noneValue = item.variant;
							clearTrackedItems();
							pressPromptShown = false;
							noneValue = -1;
							resetLevelState();
						}
					}
					if (actionPressed || okPressed) {
						eventFired = false;
					}
				} else {
					if (isKeyPressed((byte) 20) && !cutsceneController.tube1Matched) {
						if (cutsceneController.cycling1) {
							cutsceneController.cycling1 = false;
							cutsceneController.checkPending = true;
						} else {
							cutsceneController.cycling1 = true;
							cutsceneController.tube1Color = 0;
						}
						cutsceneController.tube1Wrong = false;
					} else if (isKeyPressed((byte) 21) && !cutsceneController.tube2Matched) {
						if (cutsceneController.cycling2) {
							cutsceneController.cycling2 = false;
							cutsceneController.checkPending = true;
						} else {
							cutsceneController.cycling2 = true;
							cutsceneController.tube2Color = 0;
						}
						cutsceneController.tube2Wrong = false;
					} else if (isKeyPressed((byte) 22) && !cutsceneController.tube3Matched) {
						if (cutsceneController.cycling3) {
							cutsceneController.cycling3 = false;
							cutsceneController.checkPending = true;
						} else {
							cutsceneController.cycling3 = true;
							cutsceneController.tube3Color = 0;
						}
						cutsceneController.tube3Wrong = false;
					}
					if (isKeyPressed((byte) 8)) {
						eventFired = false;
						if (cutsceneController.solved) {
							screenState = 28;
							setupScreen();
						} else if (cutsceneController.timeLeft <= 0) {
							resetLevelState();
							cutsceneController.timeLeft = 20;
							screenState = 28;
							setupScreen();
						} else if (cutsceneController.failed) {
							resetLevelState();
						}
					}
				}
				refreshView();
				break;
			case 26:
				if (okPressed) {
					releaseOptionPanel();
					screenState = 23;
					setupScreen();
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				refreshView();
				break;
			case 27:
				if (okPressed) {
					loadStep = 11;
					loadProgress = 10;
					screenState = 24;
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
					writeHeader();
				}
				if (upPressed && menuCursor > 0) {
					menuCursor--;
				}
				if (downPressed && menuCursor < (mode == 1 ? 1 : 2)) {
					menuCursor++;
				}
				if (actionPressed) {
					switch (menuCursor) {
						case 0:
							if (gold >= 4 && mutagenTier < maxUpgrade) {
								mutagenTier++;
								gold -= 4;
							}
							break;
						case 1:
							if (gold >= 4 && attributeLevelA < 4) {
								attributeLevelA++;
								gold -= 4;
							}
							break;
						case 2:
							if (gold >= 4 && attributeLevelB < 4) {
								attributeLevelB++;
								gold -= 4;
							}
							break;
						default:
							break;
					}
				}
				break;
			case 28:
				if (confirmFlag) {
					return;
				}
				if (backPressed && (!active2 || !canLoad) && !cameraLocked && !bonusUsed) {
					loadPanels();
					Player.attackReady = false;
					resetCanvas();
					screenState = 31;
					setupScreen();
					refreshView();
					return;
				}
				if (cameraLocked) {
					if (isKeyPressed((byte) 29) && phase > 0) {
						if (!confirmPending) {
							cameraLocked = false;
							hero.setState(0);
							focusCamera(cameraXOffset);
							heroX = 80;
							heroY = 252;
							entities.removeAllElements();
							refreshView();
							return;
						}
						switch (mode) {
							case 0:
							case 1:
								if (((BossEnemy) entities.elementAt(0)).health > 0 && phase > 4) {
									((BossEnemy) entities.elementAt(0)).posX = actorX;
									((BossEnemy) entities.elementAt(0)).posY = actorY;
									hero.setState(0);
									focusCamera(cameraXOffset);
									cameraLocked = false;
									break;
								}
								if (((BossEnemy) entities.elementAt(0)).health <= 0) {
									cameraLocked = false;
									entities.removeAllElements();
									banner = null;
									screenState = 29;
									setupScreen();
									cameraLocked = false;
								}
								break;
							case 2:
							case 3:
								if (((LateBossEnemy) entities.elementAt(0)).health > 0 && phase > 4) {
									((LateBossEnemy) entities.elementAt(0)).posX = actorX;
									((LateBossEnemy) entities.elementAt(0)).posY = actorY;
									hero.setState(0);
									focusCamera(cameraXOffset);
									cameraLocked = false;
									break;
								}
								if (((LateBossEnemy) entities.elementAt(0)).health <= 0) {
									cameraLocked = false;
									entities.removeAllElements();
									banner = null;
									screenState = 29;
									setupScreen();
									cameraLocked = false;
								}
								break;
							default:
								break;
						}
					}
					refreshView();
					return;
				}
				if (!upAltPressed && !downAltPressed && !upPressed && !downPressed || !eventFired) {
					if (backPressed && pendingEvent == 0 && !okPressed) {
						refreshView();
					}
					if ((pendingEvent == 13 || pendingEvent == 14) && (actionPressed || okPressed)) {
						resetFlags();
					}
					if (okPressed && pendingEvent == 6) {
						pendingEvent = -1;
					}
					if (okPressed && pendingEvent == 4) {
						pendingEvent = 11;
						refreshView();
						break;
					}
					if (!okPressed && !isKeyPressed((byte) 21) || pendingEvent != 11 || bonusUsed || menuOpen || !eventFired) {
						if (isKeyPressed((byte) 21) && continueAvailable && !bonusUsed && !menuOpen) {
							bonusUsed = true;
							menuOpen = true;
							continueAvailable = false;
							for (int i = 0; i < enemies.size(); i++) {
								if (((WorldObject) enemies.elementAt(i)).type == 11) {
									enemies.removeElementAt(i);
									break;
								}
							}
							refreshView();
							break;
						}
						if (okPressed && bonusUsed && cursorPos[0] >= dialogText.length() && pendingEvent != 12) {
							bonusUsed = false;
							cursorPos[0] = 0;
							redrawOverlay = true;
							pendingEvent = 12;
							eventFired = true;
							refreshView();
							if (charIndex < charMax) {
								charIndex++;
								syncState(1);
								break;
							}
							charIndex = 0;
							syncState(1);
							break;
						}
						if (okPressed && pendingEvent == 12 && eventFired) {
							redrawOverlay = false;
							eventFired = false;
							pendingEvent = -1;
							refreshView();
							break;
						}
						if (eventFired && pendingEvent != 5 && pendingEvent != 4 && pendingEvent != 11 && pendingEvent != 12) {
							if (okPressed) {
								eventFired = false;
								canLoad = false;
							}
							refreshView();
							break;
						}
						if (okPressed && checkCollisions() && !cutsceneController.solved) {
							eventFired = false;
							break;
						}
						switch (nextPhase) {
							case 1:
								if (actionPressed && hero.getState() == 7 && flashing && state == 11 && mode >= 2) {
									ammo -= 20;
									heroX = hero.getX();
									heroY = hero.getY();
									state = 8;
									hero.setState(8);
									jumpCount = (baseY + 220 - heroY) / 20;
									shooting = true;
								} else if ((rightHeld && direction == 1 || leftHeld && direction == -1) && state == 2 && hero.getFrameIndex() < 2) {
									state = 11;
								}
								if (state == 2 && hero.getFrameIndex() > 1) {
									state = 8;
									hero.setState(10);
									jumpCount = (baseY + 220 - heroY) / 15;
								}
								if (dirty && state != 10 && state != 0 && state != 5) {
									break;
								}
								state = 0;
								attackType = -1;
								if (actionPressed && canContinue) {
									nextPhase = 2;
									WorldObject.dormant = true;
									falling = true;
									if (mode != 2 && mode != 3) {
										if (camera.getViewY() == 320) {
											rising = true;
											floorY = 0;
											ceilingY = 320;
											offsetMode = 5;
										} else if (camera.getViewY() == 0) {
											rising = false;
											floorY = 0;
											ceilingY = 320;
											offsetMode = 0;
										}
										if (resolutionMode == 1) {
											if (camera.getViewY() == 320) {
												rising = false;
												offsetMode = 0;
											} else if (camera.getViewY() == 640) {
												rising = true;
												offsetMode = 5;
											}
											floorY = 320;
											ceilingY = 640;
										}
									} else if (mode == 3) {
										if (camera.getViewY() == 640 && camera.getViewX() < 1840) {
											rising = true;
											floorY = 320;
											ceilingY = 640;
											offsetMode = 5;
										} else if (camera.getViewY() == 320) {
											rising = false;
											floorY = 320;
											ceilingY = 640;
											offsetMode = 0;
										}
										if (camera.getViewY() == 640 && camera.getViewX() > 1840) {
											rising = true;
											floorY = 0;
											ceilingY = 640;
											offsetMode = 5;
										} else if (camera.getViewY() == 0) {
											rising = false;
											floorY = 0;
											ceilingY = 640;
											offsetMode = 0;
										}
									} else if (camera.getViewY() == 640) {
										rising = true;
										floorY = 0;
										ceilingY = 640;
										offsetMode = 5;
									} else if (camera.getViewY() == 0) {
										rising = false;
										floorY = 0;
										ceilingY = 640;
										offsetMode = 0;
										maxX = 2640;
									}
									refreshView();
									break;
								}
								if (actionPressed && pressPromptShown && !cutsceneController.solved) {
									WorldObject item = (WorldObject) effectsList.elementAt(noneValue);
									if (item.variant == 5) {
										eventFired = true;
										resetLevelState();
										cutsceneController.restart();
										cursor.setX(20);
										cursor.setY(75);
										screenState = 25;
										pressPromptShown = false;
									} else {
										cutsceneController.solved = true;
										effectsList.removeElementAt(noneValue);
										camera.setCell(item.sprite, item.x, item.y, 0);
										noneValue = item.variant;
										clearTrackedItems();
										pressPromptShown = false;
										noneValue = -1;
										resetLevelState();
									}
									refreshView();
									break;
								}
								if (actionPressed && pressPromptShown && mode != 0) {
									break;
								}
								if (leftHeld) {
									state = 2;
									direction = -1;
									refreshView();
									break;
								}
								if (rightHeld) {
									state = 2;
									direction = 1;
									refreshView();
									break;
								}
								if (leftDashPressed) {
									direction = -1;
									state = 13;
									refreshView();
									break;
								}
								if (rightDashPressed) {
									direction = 1;
									state = 13;
									refreshView();
									break;
								}
								if (crouchPressed) {
									state = 5;
									break;
								}
								if (actionPressed) {
									if (skillCooldowns.matchKey(21, System.currentTimeMillis(), cameraXOffset) && flashing && mode > 0) {
										state = 16;
										ammo -= 20;
									} else if (hero.getState() == 2 && flashing && mode >= 0) {
										state = 15;
									} else {
										switch (selectedIndex) {
											case -1:
												state = 7;
												selectedIndex = 7;
												cooldown = cooldownMax;
												break;
											case 7:
												selectedIndex = -1;
												cooldown = 0;
												state = 6;
												break;
											default:
												break;
										}
									}
									refreshView();
									break;
								}
								if (upPressed && heroY - 4 > 220) {
									attackType = 2;
									state = 10;
									break;
								}
								if (upAltPressed && heroX - 15 > 25) {
									skillCooldowns.matchKey(20, System.currentTimeMillis(), cameraXOffset);
									if (ComboMatcher.noMatch != -1 && ComboMatcher.noMatch != 20) {
										break;
									}
									direction = -1;
									attackType = 4;
									state = 10;
									break;
								}
								if (downAltPressed && heroX + 15 < 215) {
									skillCooldowns.matchKey(22, System.currentTimeMillis(), cameraXOffset);
									if (ComboMatcher.noMatch != -1 && ComboMatcher.noMatch != 22) {
										break;
									}
									direction = 1;
									attackType = 6;
									state = 10;
									break;
								}
								if (downPressed && heroY + 4 < 285) {
									attackType = 8;
									state = 10;
								}
								break;
							case 2:
								if (upAltPressed) {
									direction = -1;
									refreshView();
									break;
								}
								if (downAltPressed) {
									direction = 1;
									refreshView();
								}
								break;
							default:
								break;
						}
						break;
					}
					eventFired = false;
					break;
				}
				return;
			case 29:
				if (!okPressed && !actionPressed) {
					break;
				}
				clearMessages();
				compactFormat = true;
				writeHeader();
				mode++;
				if (mode > 3) {
					if (achievementFlags[4]) {
						achievementFlags[5] = true;
						achievementChanged = true;
						achievementQueue.addElement(new Integer(5));
						unlockCounts[4] = 1;
					}
					if (!achievementFlags[4]) {
						achievementFlags[4] = true;
						achievementChanged = true;
						achievementQueue.addElement(new Integer(4));
					}
				}
				if (checkAchievements()) {
					screenState = 34;
					setupScreen();
					syncState(1);
				} else if (mode <= 3) {
					saveProgress();
					screenState = 23;
					setupScreen();
				}
				resetCanvas();
				break;
			case 30:
				{
					if (!okPressed && !actionPressed) {
						break;
					}
					clearMessages();
					resetGameProgress();
					resetRecord(0);
					resetRecord(2);
					gold = 0;
					mutagenTier = 4;
					attributeLevelB = 1;
					attributeLevelA = 1;
					writeHeader();
					currentIndex = 0;
					if (sortScores()) {
						screenState = 35;
						setupScreen();
					} else {
						screenState = 3;
						setupScreen();
					}
					resetCanvas();
					break;
				}
			case 31:
				if (upPressed && menuCursor >= 0) {
					menuCursor--;
					if (menuCursor == -1) {
						menuCursor = 1;
					}
				}
				if (downPressed && menuCursor <= 1) {
					menuCursor++;
					if (menuCursor == 2) {
						menuCursor = 0;
					}
				}
				if (okPressed || actionPressed) {
					switch (menuCursor) {
						case 0:
							restoreState();
							if (waitingBack) {
								screenState = 25;
								waitingBack = false;
							} else {
								screenState = 28;
							}
							resumePlay();
							setupScreen();
							break;
						case 1:
							flipped = !flipped;
							break;
						default:
							break;
					}
					refreshView();
				}
				if (backPressed) {
					waitingBack = false;
					if (dirty3) {
						compactFormat = true;
						saveProgress();
					}
					clearMessages();
					screenState = 3;
					bonusUsed = false;
					setupScreen();
				}
				break;
			case 32:
				if (okPressed || actionPressed) {
					fieldReady = true;
					frame = 100;
					effectActive = false;
					Player.attackReady = false;
					if (currentIndex == -1) {
						ammo = 0;
						flashing = false;
						loadLevelData();
						if (compactFormat) {
							achievementQueue.removeAllElements();
							for (int i = 0; i < scoreBuffer.length; i++) {
								scoreBuffer[i] = 0;
							}
							difficulty = 0;
							pointIndex = -1;
							switch (mode) {
								case 0:
									camera.setView(0, 320);
									break;
								case 1:
									camera.setView(0, 0);
									break;
								case 2:
									camera.setView(0, 0);
									break;
								case 3:
									camera.setView(0, 640);
									break;
								default:
									break;
							}
						} else {
							pointIndex--;
						}
						if (entities != null) {
							entities.removeAllElements();
						}
						leftLimit = 0;
						maxX = defaultHeight;
						dirty2 = false;
						firstRun2 = true;
						saveOverlay = new EnemyManager(2);
						hasBoss = false;
						cameraLocked = false;
						if (mode != 0) {
							resetFlags();
						}
						screenState = 28;
						setupScreen();
						state = 0;
						heroY = 252;
						hero.setState(0);
						energy = 100;
						Player.prevStateE = -1;
						for (int i = 0; i < actorSlots.length; i++) {
							actorSlots[i][0] = 0;
							actorSlots[i][1] = 0;
						}
						actorSlots[0][0] = -1;
						actorSlots[0][1] = baseY + 220;
					} else {
						screenState = 28;
						setupScreen();
						restartLevel();
					}
					resumePlay();
				}
				if (backPressed) {
					if (dirty3) {
						compactFormat = true;
						saveProgress();
					}
					clearMessages();
					screenState = 3;
					setupScreen();
				}
				break;
			case 34:
				if (okPressed) {
					if (mode <= 3) {
						saveProgress();
						screenState = 23;
						setupScreen();
					} else {
						screenState = 30;
						setupScreen();
					}
					achievementChanged = false;
					achievementQueue.removeAllElements();
					closeAchievementPopup();
				}
				break;
			case 35:
				if (okPressed) {
					nameBuffer = "";
					for (int i = 0; i < 6; i++) {
						String current = nameBuffer;
						nameBuffer = new StringBuffer(String.valueOf(current)).append(nameChars[i]).toString();
						nameChars[i] = 'A';
					}
					names[currentRank] = nameBuffer;
					syncState(1);
					currentRank = -1;
					screenState = 16;
					setupScreen();
				}
				if (upAltPressed && nameCursor > 0) {
					nameCursor--;
				}
				if (downAltPressed && nameCursor < 5) {
					nameCursor++;
				}
				if (upPressed) {
					nameChars[nameCursor]--;
					if (nameChars[nameCursor] < 'A' && nameChars[nameCursor] > ' ') {
						nameChars[nameCursor] = ' ';
					}
					if (nameChars[nameCursor] < ' ') {
						nameChars[nameCursor] = 'Z';
					}
				}
				if (downPressed) {
					nameChars[nameCursor]++;
					if (nameChars[nameCursor] > 'Z') {
						nameChars[nameCursor] = ' ';
					}
					if (nameChars[nameCursor] == '!') {
						nameChars[nameCursor] = 'A';
					}
				}
				break;
			case 36:
				if (okPressed || actionPressed) {
					resetRecord(0);
					gold = 0;
					mutagenTier = 4;
					attributeLevelB = 1;
					attributeLevelA = 1;
					resetCount = 0;
					writeHeader();
					for (int i = 0; i < byteBuffer.length; i++) {
						byteBuffer[i] = 0;
					}
					for (int i = 0; i < tileCounts.length; i++) {
						tileCounts[i] = 0;
					}
					grid = new short[1][1];
					slotIds = new short[1];
					currentIndex = 0;
					mode = 0;
					compactFormat = true;
					screenState = 21;
					setupScreen();
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			default:
				break;
		}
		updateScroll();
		if (screenState != 28) {
			refreshView();
		}
	}
}
