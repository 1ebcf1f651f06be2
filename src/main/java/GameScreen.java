import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen
		extends BaseCanvas {
	/*Fonts*/
	private BitmapFont fontPlain;
	private BitmapFont fontAccent;
	private BitmapFont fontHeading;

	public int[] collected = new int[12];
	int frameIndex;
	public static SoundSystem canvas;
	Vector pending = new Vector();
	Vector effects = new Vector();
	Vector pendingThird = new Vector();
	Vector effects2 = new Vector();
	Vector pendingSpawns = new Vector();
	Vector pendingQueue = new Vector();
	Vector deferredEntities = new Vector();
	Vector bullets = new Vector();
	public static Vector enemies = new Vector();
	public Vector enemies2;
	public Vector items;
	public Vector backEntities;
	private boolean firstRun = true;
	public static boolean pressPromptShown;
	public static int frameCount;
	private boolean firstRun2 = true;

	private boolean dirty2;

	public int[] scoreBuffer;

	public static int lastKey;

	boolean showScores = false;
	boolean menuLocked = false;
	boolean navigable = true;
	boolean showPanel = false;
	boolean animating = false;
	public static boolean inGame;
	public static boolean showingMenu = true;

	private boolean reversing = false;

	private int letterboxTop = 0;
	private int letterboxBottom = 320;

	private int bossX;

	public Vector effectList = new Vector();
	private boolean effectActive;
	private int lastEffectIndex = -1;
	public static int noneValue = -1;
	public int activeIndex = -1;
	public static int gold = 0;
	public static int introTimer;
	public static int outroTimer;
	public static int scrollTimer;
	public String hintText;
	public String bottomBanner;
	public static boolean flipped = false;
	private boolean bossTriggered;
	private static int selection;

	SpriteSet hintSprite;
	private int bossOffset;
	private int countdown = 50;
	private boolean introDone = false;

	private boolean gameSavedShown;
	private int maxHealth = 50;
	public static int attributeLevelA = 1;
	public static int attributeLevelB = 1;

	public int bonus1;
	public int bonus2;
	public int bonus3;
	public int bonus4;
	public int bonus5;

	public int[] bonusScores = new int[10];
	private boolean checkpointEnabled = true;

	private boolean confirmPending = false;
	private boolean continueUsed = false;

	private boolean waitingBack = false;

	public String[] nameSlots = {
			"XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX"
	};
	public int[] scores = new int[5];
	public boolean[] flags = {
			true, true, true, true, true, true, true, true, true, true
	};
	private boolean bonusFlag;

	private boolean soundStarted = false;
	private boolean musicStarted = false;

	public static byte restartKey = 17;
	int timer = 100;
	int phaseStart;

	int phaseEnd;

	boolean fieldReady = false;

	public static int phase = 0;

	public SpriteSet hudBar;

	public SpriteSet bossTarget;

	public SpriteSet bossImage;

	public SpriteSet sprite1;

	public SpriteSet flyerImage;

	public SpriteSet banner;

	public SpriteSet diverImage;

	public SpriteSet bossSprite;

	public SpriteSet gateImage;

	public SpriteSet secondaryBossImage;

	public Animator mover;

	public Animator boss;

	public SpriteSet backgroundSprites;

	public static Animator hero;

	public static Animator playerShadow;

	public EnemyManager saveOverlay;

	public static Animator bossController;

	public static SpriteSet sharedMap;

	public SpriteSet bannerSprite;

	public static Animator cursor;

	public static Animator cursorIcon2;

	public static SpriteSet glyphs;

	public static SpriteSet reserveSprite;

	public static int heroX = -20;
	public static int heroY = 200;

	public static int savedOffset = 100;

	public static int savedHeight = 200;

	public static byte state = 0;

	public static byte spareIndex = -1;

	public boolean dirty = false;

	public static int direction = 1;

	public int selectedIndex = -1;
	public int cooldown = 0;
	public int cooldownMax = 5;

	public static int attackType = 6;

	public static int baseY;

	public static boolean shooting;

	public int[] menuIndices = {
			20, 22, 21
	};

	public ComboMatcher skillCooldowns;

	public int cameraXOffset;

	public static Vector entities;

	public static boolean scrollNeeded;
	public static boolean hasBoss;

	public static byte screenState = 2;

	public static byte mode = 0;

	public static Random random;

	public int difficulty = 0;
	public int pointIndex = -1;

	public int activeSlot = -1;

	public static int energy = 100;
	public final int maxSlots = 4;
	public int maxUpgrade = 6;
	public int mutagenTier = 4;

	public static int energyCap = 110;

	public static boolean flashing = false;
	public static int viewX;
	public static int viewY;
	public static int heroWidth = 90;
	public static int heroHeight = 140;
	public static int floorTop = 80;
	public static int bottomBound = 80;
	public static int layoutMargin;
	public static int heroHalfWidth;
	public static int heroBaseY;
	public static int leftLimit = 0;
	public static int maxX = 480;
	public Counter cutsceneController;

	public static int mapLeft = 250;

	public static int rightLimit = 252;
	public int counter = 300;
	public int secondActorY = 252;

	int animTicks = 0;

	boolean resetFlag = false;
	public static int counterBase = 0;

	int frame = 0;

	public boolean compactFormat = false;
	public boolean dirty3 = false;
	public String[] names = {
			"XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX"
	};

	public int[] counts = new int[5];

	public int bronzeCount;
	public int flyerCount;
	public int goldCount;
	public int diverCount;
	public int bossCount;
	public boolean resetDone = false;
	static byte scrollStep = 1;
	boolean redrawOverlay = false;

	public static boolean menuOpen = false;

	public int lifeCount = 0;

	int charIndex = 0;

	int charMax = 8;

	Rect[] hitBoxes;

	Rect[] doorBoxes;

	Rect currentBox;

	Rect secondBox;

	public static byte[] byteBuffer = new byte[50];

	public static int[] mineMap;

	int panelWidth = 208;
	int panelHeight;

	int flashTimer = 20;

	int lastScore = 0;

	static boolean finished = false;

	int normalHits = 0;

	int combo = 0;

	boolean introActive = true;

	int tick;

	int regenInterval;

	public int scrollOffset = 0;

	public int scrollDelta = 0;

	public static int moveDelta;
	public static int bounceDelta;
	public static int moveAllowed = 1;

	public static int jumpCount = -1;

	public int rangeBase = 100;

	public int[][] actorSlots = {
			new int[2], new int[2], new int[2], new int[2], new int[2]
	};

	public int rangeIndex = (rangeBase / 2) % 10;
	public static boolean canContinue = false;

	public static short resolutionMode = 0;
	public static boolean continueAvailable = false;

	public static boolean falling = false;
	public static boolean rising = false;
	public byte fallOffset;
	public byte offsetMode = (byte) 5;

	public static int floorY = 0;

	public static int ceilingY = 320;

	boolean movingBack;

	boolean movingForward;

	String dialogText = "";

	int[] cursorPos = new int[1];

	String[] panelLabels = new String[14];

	int dialogIndex = 1;
	int dialogIcon = 10;

	String dialogLine = "";
	String dialogExtra = "";

	int charTimer;

	public static TextWrapper textRenderer;

	public static CompressedStrings compressedStrings;
	public static int contentHeight;

	public static int menuIndex;

	public static int scrollY;

	public static int itemCount;
	public static int visibleCount;

	public static int timeScale = 0;

	public static int viewHeight = 0;
	public static Image headerImage;

	public static Image footerImage;

	public static Image coverImage;

	public static Image panelImage;

	public static Image imageSelect;

	public static int pendingEvent;

	static boolean eventFired = false;

	int panelY = 82;

	public int[] progressFlags = new int[5];

	public int[] tutorialFlags = new int[4];

	public int[] tierCounts = new int[3];

	boolean confirmFlag;

	boolean bonusUsed;

	public static boolean soundOn = true;

	public static boolean musicOn = true;

	int loadStep = 10;

	int loadProgress = 11;

	Image loadingImage;

	Image loadingBackground;

	int menuBaseY = 95;

	int menuRowSpacing = 35;

	int panelSpacing = 100;

	byte phaseIndex = 0;

	int heroAnimState;

	String initialsText = " A ";

	int elapsed = 0;

	public Vector effectsList = new Vector(2);

	public Vector extraEffects = new Vector(2);
	public byte count0;

	public short count11;

	public short count20;

	public short count29;

	public short count33;

	public short count34;

	public short count35;

	public short count36;

	public short count37;

	public short count1;

	public short count2;

	public short count3;

	public short count4;

	public short count5;

	public short count6;

	public short count7;

	public short count8;

	public short count9;

	public short count10;

	public short count12;

	public short count13;

	public short count15;

	public short count16;

	public short count17;

	public short count18;

	public short count19;

	public short count21;

	public short count22;

	public short count23;

	public short count24;

	public short count25;

	public short count26;

	public short count27;

	public short count28;

	public short count30;

	public short count31;

	public short count32;

	public short count38;

	public short count39;

	public short count40;

	public short count41;

	public short count42;

	public short count43;

	public short count44;

	public short count45;

	public short count46;

	public short count47;

	public short count48;

	public short count49;

	public short count50;

	public short count51;

	public short count52;

	public short count53;

	public short count54;

	public short count55;

	public short count56;

	public short count57;

	public short count58;

	public short count59;

	public short count60;

	public short count61;

	public short count62;

	public short count63;

	public short count64;

	public short count65;

	public short count66;

	public short count67;

	public short count68;

	public short count69;

	public short count70;

	public short count71;

	public short count72;

	public short count73;

	public short count74;

	public short count75;

	public short count76;

	public short count77;

	public short count78;

	public short count79;

	public short count80;

	public short count81;

	public short count82;

	public short count83;

	public short count84;

	public short count85;

	public short count86;

	public short count87;

	public short count88;

	public short count89;

	public short count90;

	public short count91;

	public short count92;

	public short count93;

	public short count94;

	public short count95;

	public short count96;

	public short count97;

	public short count98;

	public short count99;

	public short count100;

	public short count101;

	public short count112;

	public short count123;

	public short count125;

	public short count126;

	public short count127;

	public short count128;

	public short count129;

	public short count130;

	public short count102;

	public short count103;

	public short count104;

	public short count105;

	public short count106;

	public short count107;

	public short count108;

	public short count109;

	public short count110;
	public int[][] table0;
	public int[][] table11;
	public int[][] table20;
	public int[][] table29;
	public int[][] table33;
	public int[][] table34;
	public int[][] table35;
	public int[][] table36;
	public int[][] table37;
	public int[][] table1;
	public int[][] table2;
	public int[][] table3;
	public int[][] table4;
	public int[][] table5;
	public int[][] table6;
	public int[][] table7;
	public int[][] table8;
	public int[][] table9;
	public int[][] table10;
	public int[][] table12;
	public int[][] table13;
	public int[][] table15;
	public int[][] table16;
	public int[][] table17;
	public int[][] table18;
	public int[][] table19;
	public int[][] table21;
	public int[][] table22;
	public int[][] table23;
	public int[][] table24;
	public int[][] table25;
	public int[][] table26;
	public int[][] table27;
	public int[][] table28;
	public int[][] table30;
	public int[][] table31;
	public int[][] table32;
	public int[][] table38;
	public int[][] table39;
	public int[][] table40;
	public int[][] table41;
	public int[][] table42;
	public int[][] table43;
	public int[][] table44;
	public int[][] table45;
	public int[][] table46;
	public int[][] table47;
	public int[][] table48;
	public int[][] table49;
	public int[][] table50;
	public int[][] table51;
	public int[][] table52;
	public int[][] table53;
	public int[][] table54;
	public int[][] table55;
	public int[][] table56;
	public int[][] table57;
	public int[][] table58;
	public int[][] table59;
	public int[][] table60;
	public int[][] table61;
	public int[][] table62;
	public int[][] table63;
	public int[][] table64;
	public int[][] table65;
	public int[][] table66;
	public int[][] table67;
	public int[][] table68;
	public int[][] table69;
	public int[][] table70;
	public int[][] table71;
	public int[][] table72;
	public int[][] table73;
	public int[][] table74;
	public int[][] table75;
	public int[][] table76;
	public int[][] table77;
	public int[][] table78;
	public int[][] table79;
	public int[][] table80;
	public int[][] table81;
	public int[][] table82;
	public int[][] table83;
	public int[][] table84;
	public int[][] table85;
	public int[][] table86;
	public int[][] table87;
	public int[][] table88;
	public int[][] table89;
	public int[][] table90;
	public int[][] table91;
	public int[][] table92;
	public int[][] table93;
	public int[][] table94;
	public int[][] table95;
	public int[][] table96;
	public int[][] table97;
	public int[][] table98;
	public int[][] table99;
	public int[][] table100;
	public int[][] table101;
	public int[][] table102;
	public int[][] table103;
	public int[][] table104;
	public int[][] table105;
	public int[][] table106;
	public int[][] table107;
	public int[][] table108;
	public int[][] table109;
	public int[][] table110;
	public int[][] table111;
	public int[][] table112;
	public int[][] table113;
	public int[][] table114;
	public int[][] table115;
	public int[][] table116;
	public int[][] table117;
	public int[][] table118;
	int imageId;
	boolean[] cellFlags;
	int cellPxW;
	int cellPxH;
	int viewPxW;
	int viewPxH;
	int gridW;
	int gridH;

	static int screenTop;
	static int viewH;

	Camera camera;

	boolean[][] occupied;

	int[][] cellIndex;

	byte[][] cellBytes;

	public boolean dirtyFlag = false;

	public int mapSize = 0;

	short[][] tileShorts = new short[1][1];
	short[] tileShortRow = new short[1];

	public Image tileImage;

	public boolean tileDirty = false;

	public static int tileCount = 0;

	static int tileStep = 10;

	public static int hudX;

	public static int hudY;

	public static int bufferX;

	public static int bufferY;
	public int indexOffset = 0;

	public int bannerX;

	public int bannerY;

	public int bottomBannerX;

	public int bottomBannerY;

	public String[] mainMenuLabels = {
			"CONTINUE", "PLAY", "PROFILE", "HELP", "X-DATABASE", "SOUND", "TOP MUTANTS", "CREDITS"
	};

	public int menuLeft = 30;
	public int menuTop = 35;

	public int menuOffset = 0;
	public int menuCursor;
	public int menuCount = 6;

	public int currentIndex = 0;
	public int blinkTick = 0;

	int idleTicks = 300;

	public int cursorX;

	int panelShift = 0;

	int scrollBase = 0;

	int nameBlinkTick;

	public String[] modeLabels = {
			"MUTANTS", "SENTINELS"
	};

	public int labelX = 120;

	public int labelY = 30;

	int page;

	String[] labels = {
			"HUNTER SENTINELS", "ADVANCED SENTINELS", "BIO SENTINELS", "GOLIATH SENTINELS", "Sentinels Destroyed "
			, "Mutagens", "Boss Defeated", "Flawless", "Level Score", "TOTAL SCORE"
	};

	public int[] unlockCounts = new int[10];

	public int deathCount = 0;

	public int startLevel = 0;

	public String[] buttonLabels = {
			"CONTINUE", "SOUND"
	};

	public int buttonX = 120;

	public int buttonY = 30;

	Image introFrameThree;

	Image frameImage;

	Image introFrameOne;

	public Image statusImage;

	public Image backgroundImage;

	public Image overlayImage;

	public Image[] bannerImages = new Image[8];

	SpriteSet mainSprites;

	Animator mainView;

	SpriteSet rankSprites;

	Animator rankView;

	SpriteSet slotSprites;

	Animator slotView;

	Cell[] characters;

	Cell[] slotFrames;

	public Image gridImageA;

	public Image creditsImage;

	public Image gridImageC;

	String nameBuffer = " ";

	String[] entryNames = new String[6];

	public char[] nameChars = {
			'A', 'A', 'A', 'A', 'A', 'A'
	};

	public int nameCursor = 0;

	SpriteSet entrySprites;

	Animator chapterSprite;

	SpriteSet bonusSprites;

	Animator bonusView;

	SpriteSet optionSprites;

	Animator optionView;

	SpriteSet lockSprites;

	Animator lockView;

	public boolean locked;

	public boolean[] achievementFlags = new boolean[10];

	public boolean achievementChanged = false;

	public Vector achievementQueue = new Vector();

	public boolean optionChanged = true;

	public Vector queuedEvents = new Vector();

	public int currentRank;

	public GameScreen(MIDlet midlet) {
		super(midlet);
	}

	public void onStateEvent(int event) {
		if (event == 0) {
			canvas = new SoundPlayer(this, 10);
			canvas.setBounds(8, 15361, -1, 0);
			canvas.setBounds(7, 15362, -1, 0);
			fontPlain = BitmapFont.create(ResourceLoader.loadFrames(7170));
			fontHeading = BitmapFont.create(ResourceLoader.loadFrames(7168));
			fontAccent = BitmapFont.create(ResourceLoader.loadFrames(7169));

			headerImage = ResourceLoader.getImage(1074);
			footerImage = ResourceLoader.getImage(1057);
			coverImage = ResourceLoader.getImage(2057);
			panelImage = ResourceLoader.getImage(2061);

			textRenderer = new TextWrapper(this);
			compressedStrings = new CompressedStrings(7174);
			setFrameDelay(40);

			setIdleDelay(400);
			loadMenuImages();
		} else if (event == 1) {
			resetCanvas();
			if (screenState == 28) {
				loadPanels();
				screenState = 31;
				setupScreen();
			}
		} else if (event == 2) {
			switch (screenState) {
				case 3:
					selectIndex(7);
					break;
			}
		} else if (event == 3) {
			resetCanvas();
		}
		super.onStateEvent(event);
	}

	public void update() {
		cameraXOffset = getCameraOffset();
		updateBase();
		processInput();
		switch (screenState) {
			case 24:
				tickTimer();
				return;
			case 25:
				if (eventFired) {
					return;
				}
				if (firstRun) {
					cutsceneController.update();
				}
				break;
			case 28:
				if (showingMenu) {
					drawPlayers();
					return;
				}
				if (eventFired) {
					if (pendingEvent == 0) {
						state = 0;
						syncCamera(cameraXOffset);
					}
					return;
				}
				if ((resetFlag) && (!clampToWalls())) {
					switch (horizontalZone(heroX)) {
						case 1:
							if (camera.getX() - 2 > leftLimit) {
								camera.setPosition(camera.getX() - 2, camera.getY());
								if (!clampToWalls()) {
									heroX += 2;
								} else {
									resetFlag = false;
								}
							}
							break;
						case 2:
							if (camera.getX() + 2 < maxX) {
								camera.setPosition(camera.getX() + 2, camera.getY());
								if (!clampToWalls()) {
									heroX -= 2;
								} else {
									resetFlag = false;
								}
							}
							break;
						case 3:
							resetFlag = false;
							break;
					}
				}

				syncCamera(cameraXOffset);
				if ((!continueAvailable) && (!confirmFlag)) {
					checkHotspots();
				}
				if (screenState == 32) {
					return;
				}
				int i;
				for (i = 0; (i < effectsList.size()) && (entities.size() <= 0); i++) {
					WorldObject obj = (WorldObject) effectsList.elementAt(i);
					switch (scrollStep) {
						case 1:
							switch (obj.type) {
								case -3:
								case -1:
								case 6:
								case 7:
								case 9:
								case 10:
								case 11:
								case 31:
									obj.update(camera.getX(), camera.getY());
									switch (mode) {
										case 0:
										case 1:
										case 2:
										case 3:
											if ((pressPromptShown) && (noneValue == -1)) {
												noneValue = i;
											}
											break;
									}
									break;
								case 4:
									if (WorldObject.dormant) {
										obj.triggerAction(0, camera.getX(), camera.getY());
									}
									break;
							}
							break;
						case 2:
							switch (obj.type) {
								case 0:
								case 1:
								case 2:
								case 7:
								case 8:
								case 9:
								case 10:
									break;
								case 4:
									if (WorldObject.dormant) {
										if (rising) {
											obj.triggerAction(1, camera.getX(), camera.getY());
										} else {
											obj.triggerAction(2, camera.getX(), camera.getY());
										}
									}
									break;
								default:
									continue;
							}
							obj.moveY(camera.getX(), camera.getY(), rising ? -offsetMode : offsetMode);
					}
				}
				for (i = 0; i < enemies2.size(); i++) {
					WorldObject obj = (WorldObject) enemies2.elementAt(i);
					if ((obj.type == -2) && ((2 == mode) || (3 == mode))) {
						obj.resolveCollision(camera.getX(), camera.getY());
					}
				}
				if ((!checkCollisions()) &&
						(scrollNeeded)) {
					updateJump();
				}
				scrollView();
				break;
			case 33:
				syncCamera(cameraXOffset);
				break;
			case 36:
				break;
		}
	}

	public void onBackKey() {
		switch (mode) {
			case 1:
			case 3:
				selectIndex(8);
				return;
			case 0:
			case 2:
				selectIndex(8);
				return;
		}
	}

	private void tickTimer() {
		loadStep--;
		if (loadStep < 0) {
			loadProgress--;
			advanceSecond();
			loadStep = 10;
		}
		if (loadProgress < 0) {
			releasePanels();
			if (menuCursor == -1) {
				loadLevelData();
				dirty3 = false;
				if (!compactFormat) {
					entities.removeAllElements();
					showingMenu = false;
				}
				resetFlags();
				screenState = 28;
				onBackKey();
				setupScreen();
				actorSlots[0][0] = -1;
				actorSlots[0][1] = (baseY + 220);
			} else {
				screenState = 28;
				onBackKey();
				if (compactFormat) {
					currentIndex = -1;
				}
			}
			writeHeader();
		}
	}

	private void scrollView() {
		if ((camera.getX() + 2 + 240 <= maxX) && (camera.getX() - 2 >= leftLimit) &&
				(!clampToWalls())) {
			if (state == 18) {
				return;
			}
			if (state == (byte) 0) {
				return;
			}
			if ((state == 2) || (state == 11) || (state == 8)) {
				if (confirmFlag) {
					return;
				}
				switch (direction) {
					case -1:
						if (heroX < 120) {
							camera.setPosition(camera.getX() - 2, camera.getY());
							heroX += 2;
						}
						break;
					case 1:
						if (heroX > 140) {
							camera.setPosition(camera.getX() + 2, camera.getY());
							heroX -= 2;
						}
						break;
				}
			}
		}
	}

}
