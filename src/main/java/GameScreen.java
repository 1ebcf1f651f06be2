/*
 * Runs the game as a state machine keyed by screenState. update() reads the frame delta, lets
 * processInput() handle keys for the current state and then advances that state; paintScene()
 * draws it, and setupScreen() prepares labels and resources on each change. Chapters (gameMode 0
 * to 3) load in slices through state 24, where loadLevelStep() runs as loadProgress counts down
 * and placeObject() queues map pieces that flushPending() stamps into the camera background. In
 * play (state 28) updateTick() drives the hero, turret and enemies while checkHotspots() locks
 * arenas and spawns waves. Progress is stored in records 0 (chapter), 1 (profile) and 2 (upgrade
 * header).
 */
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Static fields such as heroX, heroY, energy, rage, direction, screenState and gameMode are
 * class-wide, so every reference through GameScreen sees the same hero, screen and chapter values.
 * Most instance fields describe the current chapter and are reset by clearState(), resetCutscene()
 * and the first loading slice.
 */
public class GameScreen
		extends BaseCanvas {
	/*Fonts*/
	private BitmapFont fontPlain;
	private BitmapFont fontAccent;
	private BitmapFont fontHeading;

	/**
	 * One checkpoint flag per save point across all chapters. checkHotspots uses entries 0 to 2 in
	 * chapter 0, 3 to 6 in chapter 1, 7 and 8 in chapter 2, and 9 to 11 in chapter 3. saveProgress
	 * writes them as one decimal digit each and loadLevelData parses one character per entry, so
	 * every value must stay between 0 and 9.
	 */
	public int[] levelFlags = new int[12];
	/**
	 * Holds two things at different times. checkHotspots stores the levelFlags slot of the
	 * checkpoint it reached. updateMovement stores the last hero animation frame it consumed while
	 * the hero animation is in state 9, so that frame's delta is taken only once per new frame.
	 */
	int frameIndex;
	/**
	 * Sound player built on state event 0, with clips loaded into slots 8 and 7. playSound and
	 * stopSound go through this static reference, so it must exist before any sound call.
	 */
	public static Interactive sound;
	/**
	 * Draw queues filled by placeObject. pending, effects, pendingThird, effects2 and
	 * pendingSpawns each hold map pieces that flushPending stamps into the camera background in a
	 * chapter-specific order and then empties.
	 */
	Vector pending = new Vector();
	Vector effects = new Vector();
	Vector pendingThird = new Vector();
	Vector effects2 = new Vector();
	Vector pendingSpawns = new Vector();
	Vector pendingQueue = new Vector();
	/**
	 * In state 28, paintScene rebuilds this list every frame with the level objects that must
	 * appear in front of the hero, and drawHeroSprite paints them right after the hero.
	 * flushPending also moves any entries it finds here into levelObjects.
	 */
	Vector deferredEntities = new Vector();
	Vector bullets = new Vector();
	/**
	 * WorldObjects painted behind the hero by drawSpriteLists on every gameplay frame. placeObject
	 * and flushPending add to it, opening the secret file removes its type 11 entry, and
	 * releaseAll sets it to null, so gameplay code must not run until loadLevelStep creates it
	 * again.
	 */
	public static Vector globalEntities = new Vector();
	/**
	 * Holds path objects of type -2, which update() resolves against the hero in chapters 2 and 3,
	 * and the panel visuals of type -1. clearTrackedItems removes the entry whose index matches a
	 * solved panel.
	 */
	public Vector pathList;
	/**
	 * Trap and panel areas built in placeObject. checkCollisions widens each by 30 px on both
	 * sides and freezes airborne drift when the hero's feet fall inside one; drawHeroSprite paints
	 * them over the hero.
	 */
	public Vector resultList;
	/**
	 * Trap objects kept in the same order as hitBoxes: checkCollisions reads trapList.elementAt(i)
	 * for hitBoxes[i]. A type of -1 adds extra height to that box. clearTrackedItems turns it into
	 * 1 when the matching panel is solved, and drawHeroSprite paints only entries whose type is
	 * not -1.
	 */
	public Vector trapList;
	private boolean firstRun = true;
	/**
	 * While true, update() stores in controlPanelIndex the index of the first eligible level
	 * object it updates in that frame, and the fire key then acts on that object.
	 */
	public static boolean atControlPanel;
	public static int gateEntityIndex;
	/**
	 * True while the camera may roam the whole map. checkHotspots fires a new hotspot only while
	 * it is set, clears it when an arena locks, and sets it again once the last wave of that arena
	 * is gone.
	 */
	private boolean freeRoam = true;

	/**
	 * checkHotspots spawns the first wave of a newly reached hotspot only while this is false. It
	 * is set once that wave exists and cleared when the arena is finished or the chapter restarts.
	 */
	private boolean waveStarted;

	/**
	 * One 0/1 entry per hotspot, where 1 means the hotspot has fired. Its length comes from
	 * allocateTable id 182, or from the saved digit string on a continued game. It is saved as one
	 * digit per hotspot.
	 */
	public int[] hotspotsArmed;

	public static int liftTopY;

	boolean showScores = false;
	boolean menuLocked = false;
	boolean navigable = true;
	boolean showPanel = false;
	boolean animating = false;
	public static boolean fileMarkerPlaced;
	public static boolean cutsceneActive = true;

	/**
	 * Phase of the letterbox in cutscene step 7: false while the black bars close toward each
	 * other, true while they open again.
	 */
	private boolean letterboxOpening = false;

	/**
	 * Bottom edge of the top bar and top edge of the bottom bar, as painted by paintCutscene.
	 * Values of 0 and 320 mean the bars are fully open on the 320-pixel screen.
	 */
	private int letterboxTop = 0;
	private int letterboxBottom = 320;

	/**
	 * Screen x of the intro actor in chapter 0's closing cutscene. It slides in from 280 to 150
	 * and leaves again past 280.
	 */
	private int bossX;

	public Vector turretList = new Vector();
	/**
	 * True while the turret chosen by chooseSlot is updated and painted. updateTick clears it once
	 * the arena is cleared and the turret's state is below 2.
	 */
	private boolean turretActive;
	/**
	 * Id given to each new Turret from map type 64, counting up from 0. Map type 115 reuses the
	 * current value.
	 */
	private int lastTurretId = -1;
	/**
	 * Index into levelObjects of the control panel the hero stands at, or -1 for none. After a
	 * panel is solved, it briefly holds the panel's variant so clearTrackedItems can find the
	 * matching trap, path and slot entries; it then returns to -1.
	 */
	public static int controlPanelIndex = -1;
	public int activeIndex = -1;
	/**
	 * Upgrade currency. Each upgrade bought on screen 27 costs 4. It is stored in record 2, and
	 * computeScores counts it at 10 points each.
	 */
	public static int mutagenCount = 0;
	public static int introTimer;
	public static int outroTimer;
	public static int scrollTimer;
	public String leftKeyLabel;
	public String rightKeyLabel;
	public static boolean soundOn = false;
	private boolean bossTriggered;
	private static int soundSlot;

	SpriteSet turretSprites;
	private int bossOffset;
	/**
	 * Frames to wait in chapter 3's cutscene step 10 before the next lines. It counts from 50 down
	 * to below 0 and is then reset to 50, so the pause lasts 51 frames and the step changes on the
	 * 52nd.
	 */
	private int countdown = 50;
	private boolean introDone = false;

	/**
	 * While set, paintScene shows a sliding GAME SAVED caption; gameSavedTimer counts its frames
	 * down from 50.
	 */
	private boolean gameSavedShown;
	private int gameSavedTimer = 50;
	/**
	 * Strength and rage upgrade levels, from 1 up to maxLevel 4, bought on screen 27 and stored in
	 * record 2.
	 */
	public static int strengthLevel = 1;
	public static int rageLevel = 1;

	/**
	 * Enemies defeated this chapter, by class. updateTick counts them when an enemy is removed,
	 * and chapter 1's closing cutscene copies them into bonusScores.
	 */
	public int bronzeKills;
	public int flyerKills;
	public int goldKills;
	public int diverKills;
	public int bossKills;

	/**
	 * Score sheet filled by computeScores. Entries 0 to 3 are points per enemy kind; 4 is the boss
	 * points plus those four; 5 is the mutagen bonus; 6 is a fixed 1000; 7 is the no-continue
	 * bonus; 8 is the chapter total; 9 is the running total. paintStatsScreen prints 4 to 9, and
	 * sortScores ranks entry 9.
	 */
	public int[] bonusScores = new int[10];
	private boolean turretsEnabled = true;

	/**
	 * Set when a boss wave starts its cutscene. The skip key then no longer ends the scene at
	 * once: it hands control to the fight, or to the results screen if the boss is already dead.
	 * The SKIP hint only appears after step 4.
	 */
	private boolean skipDelayed = false;
	private boolean continueUsed = false;

	/**
	 * Remembers that the pause menu was opened from the tube puzzle, so resuming returns to state
	 * 25 instead of 28.
	 */
	private boolean pausedFromPuzzle = false;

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
	int dialogStart;

	int dialogEnd;

	boolean hasContinued = false;

	public static int cutsceneStep = 0;

	public SpriteSet heroSprite;

	public SpriteSet bossTarget;

	public SpriteSet bossImage;

	public SpriteSet walkerImage;

	public SpriteSet flyerImage;

	public SpriteSet banner;

	public SpriteSet diverImage;

	public SpriteSet bossSprite;

	public SpriteSet chapterBossImage;

	public SpriteSet secondaryBossImage;

	public Animator bossActor;

	public Animator introActor;

	public SpriteSet backgroundSprites;

	public static Animator hero;

	public static Animator heroOverlay;

	public EnemyManager enemyManager;

	public static Animator scroller;

	public static SpriteSet objectSprites;

	public SpriteSet propSprites;

	public static Animator cursor;

	public static Animator fileScroll;

	public static SpriteSet glyphs;

	public static SpriteSet reserveSprite;

	/**
	 * Hero position in screen coordinates; adding camera.getX() and camera.getY() gives world
	 * coordinates. heroY is the foot line and is kept between 220 and 285 while walking.
	 */
	public static int heroX = -20;
	public static int heroY = 200;

	public static int savedHeroX = 100;

	public static int savedHeroY = 200;

	/**
	 * Logic state of the hero, as read by processInput, updateTick and updateMovement. The jump
	 * keys set 2, turning into 11 on a timed second press; the dash keys set 13; the crouch key
	 * sets 5; alternating fire presses set 7 and 6; walking sets 10; falls use 8 and end in 9. In
	 * updateTick, 14 costs energy and 20 leads to game over.
	 */
	public static byte heroState = 0;

	public static byte spareIndex = -1;

	public boolean heroAnimating = false;

	/**
	 * Facing, -1 for left or 1 for right. It flips the hero sprite and signs every horizontal
	 * step.
	 */
	public static int direction = 1;

	/**
	 * Alternation of the plain attack. At -1, the next fire press gives state 7 and starts
	 * hitCooldown at cooldownMax. At 7, a press before the cooldown runs out gives state 6 and
	 * resets the chain.
	 */
	public int lastAttackState = -1;
	public int hitCooldown = 0;
	public int cooldownMax = 5;

	/**
	 * Direction of the current walk step: 2 up, 4 left, 6 right, 8 down, -1 none. updateMovement
	 * turns it into moveDelta or bounceDelta.
	 */
	public static int walkKey = 6;

	/**
	 * Offset of the hero's ground from y 220, kept equal to heroY - 220. Falls end at groundLine +
	 * 220, so walking up or down also moves the ground the hero lands on. Example: heroY 252 gives
	 * groundLine 32.
	 */
	public static int groundLine;

	public static boolean heroAttacking;

	/**
	 * Key codes handed to ComboMatcher. These are the same left, right and fire codes that
	 * isLeftKey, isRightKey and isFireKey test.
	 */
	public int[] comboKeys = {
			20, 22, 21
	};

	public ComboMatcher comboMatcher;

	public int frameDelta;

	public static Vector entities;

	public static boolean heroCanMove;
	public static boolean hasBoss;

	/**
	 * Current screen. It starts at 2 (title), which leads to 0 (intro), then 1 (sound prompt),
	 * then 3 (main menu). 24 is loading, 25 the tube puzzle, 28 gameplay, 29 chapter results, 31
	 * pause and 32 game over. processInput, update and paintScene all switch on it.
	 */
	public static byte screenState = 2;

	/**
	 * Chapter being played, 0 to 3. Nearly every gameplay method branches on it, and it becomes 4
	 * after the last chapter's results.
	 */
	public static byte gameMode = 0;

	public static Random random;

	public int activeHotspot = 0;
	public int waveIndex = -1;

	public int turretIndex = -1;

	/**
	 * Hero health from 0 to 100, drawn as a bar 1 px per point. regenStamina restores it, and hits
	 * and turrets reduce it; reaching 0 starts the dying state 20.
	 */
	public static int energy = 100;
	public final int maxLevel = 4;
	/**
	 * Highest healingLevel that can be bought on the upgrade screen.
	 */
	public int maxUpgrade = 6;
	/**
	 * Energy regained per regeneration tick. It starts at 4 and can be raised on screen 27 up to
	 * maxUpgrade.
	 */
	public int healingLevel = 4;

	/**
	 * Rage meter, drawn 1 px per point. Special attacks cost 20 each, and flashing ends when it
	 * reaches 0. It is 110 at start-up and reset to 0 whenever a chapter loads.
	 */
	public static int rage = 110;

	/**
	 * Special moves require this flag. regenStamina clears it once rage runs out, and paintBars
	 * blinks the rage bar while it holds.
	 */
	public static boolean flashing = false;
	public static int zoneX;
	public static int zoneY;
	/**
	 * Screen x and y thresholds for horizontalZone and verticalZone. setupLayout resets them,
	 * giving a middle band of 90 to 140 across and 241 to 264 down.
	 */
	public static int zoneLeftX = 90;
	public static int zoneRightX = 140;
	public static int zoneTopY = 80;
	public static int zoneBottomY = 80;
	public static int layoutMargin;
	public static int heroHalfWidth;
	public static int heroBaseY;
	/**
	 * Horizontal camera limits in world pixels: the 240-px view may span leftLimit to maxX.
	 * Outside arenas they are 0 and the map width; checkHotspots narrows them while an arena is
	 * locked.
	 */
	public static int leftLimit = 0;
	public static int maxX = 480;
	public TubeGame tubeGame;

	public static int actorX = 250;

	public static int actorY = 252;
	public int partnerX = 300;
	public int partnerY = 252;

	int logoTicks = 0;

	boolean recentering = false;
	public static int counterBase = 0;

	int frame = 0;

	public boolean compactFormat = false;
	public boolean chapterUnsaved = false;
	public String[] names = {
			"XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX"
	};

	public int[] highScores = new int[5];

	/**
	 * Enemies spawned this chapter, by kind. spawnWave counts them and loading resets them, and
	 * computeScores multiplies them by 10, 50, 100, 200 and 500.
	 */
	public int bronzeCount;
	public int flyerCount;
	public int goldCount;
	public int diverCount;
	public int bossCount;
	public boolean resetDone = false;
	/**
	 * 1 for normal control, 2 while the hero rides a lift. During a ride, update() moves
	 * lift-borne objects and processInput only allows turning.
	 */
	static byte scrollStep = 1;
	boolean dialogVisible = false;

	public static boolean secretFileOpened = false;

	public int lifeCount = 0;

	/**
	 * Secret files collected, stored in record 1. It unlocks pages on the browse screens 12 and
	 * 13, and wraps back to 0 once maxFilesFound is reached.
	 */
	int filesFound = 0;

	int maxFilesFound = 8;

	Rect[] hitBoxes;

	Rect[] doorBoxes;

	Rect currentBox;

	Rect secondBox;

	/**
	 * One entry per breakable box, in map order. A non-zero entry stops placeObject from creating
	 * that box again. It is saved as one digit per box, so entries must stay single digits.
	 */
	public static byte[] brokenBoxes = new byte[50];

	/**
	 * One slot per breakable box placed this chapter, sized in the last loading slice. placeGold
	 * marks two thirds of them with 1.
	 */
	public static int[] goldBoxes;

	int panelWidth = 208;
	int panelHeight;

	int flashTimer = 20;

	int lastScore = 0;

	static boolean finished = false;

	int normalHits = 0;

	int combo = 0;

	boolean introActive = true;

	int tick;

	/**
	 * Ticks between energy regeneration steps, from 12 to 20 depending on the chapter.
	 * regenStamina heals once tick exceeds it.
	 */
	int regenInterval;

	public int scrollOffset = 0;

	public int scrollDelta = 0;

	/**
	 * Per-frame horizontal and vertical step computed by updateMovement. Collision and wall checks
	 * test the hero at heroX + moveDelta before the move is applied.
	 */
	public static int moveDelta;
	public static int bounceDelta;
	/**
	 * Multiplier on jump and fall drift. checkCollisions sets it to 0 when it blocks an airborne
	 * hero, and landing sets it back to 1.
	 */
	public static int moveAllowed = 1;

	/**
	 * Frames of fall left: the height above ground divided by the fall speed, counted down by
	 * updateMovement. It is -1 when the hero is grounded.
	 */
	public static int jumpCount = -1;

	public int rangeBase = 100;

	/**
	 * Paint order for state 28. Each row holds an entity index (or -1 for the hero) and its foot
	 * y, and updateTick sorts the rows by y, lowest first. With five rows it holds the hero and at
	 * most four enemies.
	 */
	public int[][] drawOrder = {
			new int[2], new int[2], new int[2], new int[2], new int[2]
	};

	public int rangeIndex = (rangeBase / 2) % 10;
	public static boolean onLift = false;

	/**
	 * When 1, lifts in chapters 0 and 1 run between floors 320 and 640 instead of 0 and 320.
	 */
	public static short lowerLift = 0;
	public static boolean atSecretFile = false;

	/**
	 * True while a lift ride is under way. moveHeroOrCamera moves the camera instead of the hero
	 * during the ride and clears this flag on arrival.
	 */
	public static boolean liftMoving = false;
	public static boolean liftGoingUp = false;
	/**
	 * Pixels already covered by the start or end phase of a lift ride. moveHeroOrCamera steps it
	 * by 5 up to 40.
	 */
	public byte liftOffset;
	public byte liftStep = 5;

	/**
	 * Camera y of the two floors the current lift ride connects. processInput chooses them from
	 * the camera's current y.
	 */
	public static int upperFloorY = 0;

	public static int lowerFloorY = 320;

	boolean movingBack;

	boolean movingForward;

	String dialogText = "";

	/**
	 * Typewriter position, in characters, for dialog and secret-file text. It is kept in a
	 * one-element array and reset to 0 when a new text starts.
	 */
	int[] cursorPos = new int[1];

	String[] panelLabels = new String[14];

	/**
	 * Dialog line being shown. paintDialog increments it when a line has been typed out, so a
	 * cutscene step waits until it passes dialogEnd.
	 */
	int dialogIndex = 1;
	/**
	 * Glyph frame drawn as the speaker portrait. parseDialogIcon picks it from the last digit of
	 * each line.
	 */
	int dialogIcon = 10;

	String dialogLine = "";
	String dialogExtra = "";

	int charTimer;

	public static TextWrapper textRenderer;

	public static CompressedStrings textTable;
	public static int contentHeight;

	public static int scrollLine;

	public static int scrollY;

	public static int textLineCount;
	public static int visibleCount;

	public static int scrollThumb = 0;

	public static int viewHeight = 0;
	public static Image arrowUp;

	public static Image arrowDown;

	public static Image charLeftArrow;

	public static Image charRightArrow;

	public static Image lockImage;

	/**
	 * Which message box paintMessage draws; its switch picks the text and setPanelHeight picks the
	 * height. processInput gives several ids their own closing rules, for example 11, 12, 13 and
	 * 14.
	 */
	public static int messageId;

	static boolean messageActive = false;

	int panelY = 82;

	public int[] progressFlags = new int[5];

	public int[] tutorialFlags = new int[4];

	public int[] hintFlags = new int[3];

	boolean exitWalk;

	boolean overlayVisible;

	public static boolean tutorialEnabled = true;

	public static boolean canLoad = true;

	/**
	 * Loading counters. loadStep counts ticks down from 10 between slices, and loadProgress counts
	 * the slices down from 10. Both drive stepLoading and the fill height in drawLoadingScreen.
	 */
	int loadStep = 10;

	int loadProgress = 11;

	Image loadingImage;

	Image loadingBackground;

	int menuBaseY = 95;

	int menuRowSpacing = 35;

	int panelSpacing = 100;

	byte blinkTimer = 0;

	int heroFrame;

	String initialsText = " A ";

	int objectVariant = 0;

	public Vector levelObjects = new Vector(2);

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

	public short wallCount;

	public short count9;

	public short count10;

	public short count12;

	public short count13;

	public short count15;

	public short count16;

	public short gateCount;

	public short count18;

	public short liftCount;

	public short panelCount;

	public short count22;

	public short count23;

	public short count24;

	public short count25;

	public short count26;

	public short count27;

	public short count28;

	public short count30;

	public short count31;

	public short fileCount;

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

	public short hitBoxCount;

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
	public int[][] markerPositions;
	public int[][] table7;
	public int[][] wallPositions;
	public int[][] table9;
	public int[][] table10;
	public int[][] table12;
	public int[][] table13;
	public int[][] table15;
	public int[][] table16;
	public int[][] gatePositions;
	public int[][] table18;
	public int[][] liftPositions;
	public int[][] panelPositions;
	public int[][] table22;
	public int[][] table23;
	public int[][] table24;
	public int[][] table25;
	public int[][] table26;
	public int[][] table27;
	public int[][] table28;
	public int[][] table30;
	public int[][] table31;
	public int[][] filePositions;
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
	public int[][] table123;
	public int[][] table125;
	public int[][] table126;
	public int[][] table127;
	public int[][] table128;
	public int[][] table129;
	public int[][] table130;
	/**
	 * Tile map parameters from setupLevel and initGrid: the tile image id, per-tile flags, tile
	 * size, and grid size in tiles and in viewport pixels.
	 */
	int mapImgId;
	boolean[] cellFlags;
	int tileW;
	int tileH;
	int mapPixW;
	int mapPixH;
	int mapCols;
	int mapRows;

	/**
	 * World width in pixels (mapCols * tileW), used as maxX when no arena is locked. worldHeight
	 * bounds the vertical camera in bobCamera.
	 */
	static int mapOffsetX;
	static int worldHeight;

	Camera camera;

	/**
	 * Per-cell copy of the cellFlags entry for the tile placed there, filled by setCell.
	 */
	boolean[][] occupied;

	/**
	 * One row per hotspot from map type 182: x, y, then the first and last wave as indexes into
	 * waveTable.
	 */
	int[][] hotspots;

	/**
	 * One row per wave from map type 183. Each row holds eight enemy kinds (0 to 15, where 0
	 * spawns nothing) that spawnWave reads column by column.
	 */
	byte[][] waveTable;

	public boolean logoShown = false;

	public int boxCount = 0;

	/**
	 * Lift positions, one [x, y] row per lift, written into the chapter record. A continued full
	 * save places lifts from these instead of from the map coordinates.
	 */
	short[][] savedPositions = new short[1][1];
	/**
	 * One entry per control panel: its variant while unsolved, -1 once solved. It is saved in the
	 * chapter record so that solved panels stay solved when a game is continued.
	 */
	short[] slotIds = new short[1];

	public Image tileImage;

	public boolean tileDirty = false;

	public static int tileCount = 0;

	static int bobOffset = 10;

	public static int titleIndex;

	public static int headingY;

	public static int bodyTextId;

	public static int lineY;
	public int indexOffset = 0;

	public int leftKeyX;

	public int leftKeyY;

	public int rightKeyX;

	public int rightKeyY;

	public String[] mainMenuLabels = {
			"CONTINUE", "PLAY", "PROFILE", "HELP", "X-DATABASE", "SOUND", "TOP MUTANTS", "CREDITS"
	};

	public int menuLeft = 30;
	public int menuTop = 35;

	public int menuOffset = 0;
	public int menuCursor;
	public int menuCount = 6;

	public int firstMenuItem = 0;
	public int blinkTick = 0;

	int scrollTextY = 300;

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

	Image introFrameTwo;

	Image introFrameOne;

	public Image splashImage;

	public Image backgroundImage;

	public Image overlayImage;

	public Image[] bannerImages = new Image[8];

	SpriteSet mainSprites;

	Animator mainView;

	SpriteSet portraitSprites;

	Animator portraitView;

	SpriteSet sentinelSprites;

	Animator sentinelView;

	AnimationFrame[] characters;

	AnimationFrame[] sentinelFrames;

	public Image storyImageOne;

	public Image storyImageTwo;

	public Image storyImageThree;

	String nameBuffer = " ";

	String[] entryNames = new String[6];

	/**
	 * The six characters of the name being entered on screen 35; each cycles through space and A
	 * to Z.
	 */
	public char[] nameChars = {
			'A', 'A', 'A', 'A', 'A', 'A'
	};

	public int nameCursor = 0;

	SpriteSet chapterSprites;

	Animator chapterSprite;

	SpriteSet achievementSprites;

	Animator achievementView;

	SpriteSet gameOverSprites;

	Animator gameOverView;

	SpriteSet finishSprites;

	Animator finishView;

	public boolean locked;

	public boolean[] achievementFlags = new boolean[10];

	public boolean achievementChanged = false;

	/**
	 * Achievement ids unlocked since the last unlock screen; queueAchievement skips ids already
	 * present. paintUnlockedEntries draws one row per entry.
	 */
	public Vector achievementQueue = new Vector();

	public boolean achievementLocked = true;

	public Vector queuedEvents = new Vector();

	public int currentRank;

	private boolean zoneCleared;
	public int totalScore;
	public SpriteSet startSprite;
	public int blockedHits;
	public SpriteSet itemSprite;
	static boolean shopOpen = false;
	public static byte pendingAction = -1;
	int auxCount;
	int depth;
	public static int scoreTextY;
	public static int logoOffset;
	public Image logo;



	public GameScreen(MIDlet midlet) {
		super(midlet);
	}

	/**
	 * Reacts to lifecycle events from the base canvas and always passes them on to super
	 * afterwards. Event 0 builds the sound player, fonts, arrow images, text table and intro
	 * images and sets the frame delays. Event 1 stops sound and, during play, moves to the pause
	 * menu. Event 2 restarts the menu clip on the main menu. Event 3 stops sound.
	 */
	public void onStateEvent(int event) {
		if (event == 0) {
			sound = new SoundPlayer(this, 10);
			// Slots 8 and 7 are the ones playSound is asked for: playLevelMusic plays 8 and the
			// menu screens play 7.
			sound.loadClip(8, 15361, -1, 0);
			sound.loadClip(7, 15362, -1, 0);
			fontPlain = BitmapFont.create(ResourceLoader.loadFrames(7170));
			fontHeading = BitmapFont.create(ResourceLoader.loadFrames(7168));
			fontAccent = BitmapFont.create(ResourceLoader.loadFrames(7169));

			arrowUp = ResourceLoader.getImage(1074);
			arrowDown = ResourceLoader.getImage(1057);
			charLeftArrow = ResourceLoader.getImage(2057);
			charRightArrow = ResourceLoader.getImage(2061);

			textRenderer = new TextWrapper(this);
			textTable = new CompressedStrings(7174);
			setFrameDelay(40);

			setIdleDelay(400);
			loadIntroImages();
		} else if (event == 1) {
			stopSound();
			// Only an interruption during play needs extra work. The menu sprites are loaded first
			// because the pause screen 31 draws with them, then setupScreen sets its labels.
			if (screenState == 28) {
				loadPanels();
				screenState = 31;
				setupScreen();
			}
		} else if (event == 2) {
			switch (screenState) {
				case 3:
					playSound(7);
					break;
			}
		} else if (event == 3) {
			stopSound();
		}
		super.onStateEvent(event);
	}

	/**
	 * Per-frame logic. Input is handled first, so a key press can change screenState before that
	 * state's own update runs below in the same frame.
	 */
	public void update() {
		frameDelta = getFrameDelta();
		updateBase();
		processInput();
		switch (screenState) {
			// Loading advances one tick per frame, and nothing else runs.
			case 24:
				stepLoading();
				return;
			case 25:
				// The tube puzzle only advances while no message covers it.
				if (messageActive) {
					return;
				}
				if (firstRun) {
					tubeGame.update();
				}
				break;
			case 28:
				// Gameplay step order: cutscene script, message pause, camera recentering, hero
				// and enemy tick, hotspots, level objects, path objects, hero or camera movement,
				// then follow-scrolling. An early return at any point skips the rest.
				if (cutsceneActive) {
					runCutsceneScript();
					return;
				}
				// While a message is open the game is frozen, except that tutorial message 0 still
				// runs updateTick with the hero forced to idle.
				if (messageActive) {
					if (messageId == 0) {
						heroState = 0;
						updateTick(frameDelta);
					}
					return;
				}
				// After an arena is cleared, the camera eases back so the hero returns to the
				// middle band. Each frame the camera moves 2 px toward the hero and the hero 2 px
				// the other way, keeping its world position. Example: heroX 60 is zone 1, so a
				// camera at 400 goes to 398 and heroX to 62. Reaching zone 3 (90 to 140) or
				// hitting a wall ends the recentering.
				if ((recentering) && (!clampToWalls())) {
					switch (horizontalZone(heroX)) {
						case 1:
							if (camera.getX() - 2 > leftLimit) {
								camera.setPosition(camera.getX() - 2, camera.getY());
								if (!clampToWalls()) {
									heroX += 2;
								} else {
									recentering = false;
								}
							}
							break;
						case 2:
							if (camera.getX() + 2 < maxX) {
								camera.setPosition(camera.getX() + 2, camera.getY());
								if (!clampToWalls()) {
									heroX -= 2;
								} else {
									recentering = false;
								}
							}
							break;
						case 3:
							recentering = false;
							break;
					}
				}

				updateTick(frameDelta);
				if ((!atSecretFile) && (!exitWalk)) {
					checkHotspots();
				}
				// updateTick may have switched to game over (32) during this frame; the remaining
				// gameplay steps are skipped then.
				if (screenState == 32) {
					return;
				}
				int i;
				// Level objects only animate while no enemies are alive. In normal control
				// (scrollStep 1) the listed types update, and type 4 fires its trigger when
				// WorldObject.triggerPending is set. During a lift ride (scrollStep 2) the listed
				// types move vertically by liftStep, as a negative step when going up.
				for (i = 0; (i < levelObjects.size()) && (entities.size() <= 0); i++) {
					WorldObject object = (WorldObject) levelObjects.elementAt(i);
					switch (scrollStep) {
						case 1:
							switch (object.type) {
								case -3:
								case -1:
								case 6:
								case 7:
								case 9:
								case 10:
								case 11:
								case 31:
									object.update(camera.getX(), camera.getY());
									switch (gameMode) {
										case 0:
										case 1:
										case 2:
										case 3:
											// Keeps the first eligible object reached this frame;
											// the -1 test stops later objects from overwriting it.
											if ((atControlPanel) && (controlPanelIndex == -1)) {
												controlPanelIndex = i;
											}
											break;
									}
									break;
								case 4:
									if (WorldObject.triggerPending) {
										object.triggerAction(0, camera.getX(), camera.getY());
									}
									break;
							}
							break;
						case 2:
							switch (object.type) {
								case 0:
								case 1:
								case 2:
								case 7:
								case 8:
								case 9:
								case 10:
									break;
								case 4:
									if (WorldObject.triggerPending) {
										// Lift triggers get action 1 when the ride goes up and
										// action 2 when it goes down.
										if (liftGoingUp) {
											object.triggerAction(1, camera.getX(), camera.getY());
										} else {
											object.triggerAction(2, camera.getX(), camera.getY());
										}
									}
									break;
								default:
									// Types not named above neither trigger nor move with the
									// lift.
									continue;
							}
							object.moveY(camera.getX(), camera.getY(), liftGoingUp ? -liftStep : liftStep);
					}
				}
				// Path objects of type -2 take part in collisions only in chapters 2 and 3.
				for (i = 0; i < pathList.size(); i++) {
					WorldObject object = (WorldObject) pathList.elementAt(i);
					if ((object.type == -2) && ((2 == gameMode) || (3 == gameMode))) {
						object.resolveCollision(camera.getX(), camera.getY());
					}
				}
				// checkCollisions returns true when the hero was stopped this frame, and it may
				// also clear heroCanMove. The move is applied only when neither happened.
				if ((!checkCollisions()) &&
						(heroCanMove)) {
					moveHeroOrCamera();
				}
				scrollView();
				break;
			case 33:
				updateTick(frameDelta);
				break;
			case 36:
				break;
		}
	}

	/**
	 * Every chapter plays clip 8; values outside 0 to 3 play nothing.
	 */
	public void playLevelMusic() {
		switch (gameMode) {
			case 1:
			case 3:
				playSound(8);
				return;
			case 0:
			case 2:
				playSound(8);
				return;
		}
	}

	/**
	 * One loading slice runs each time loadStep drops below 0. Callers set loadStep 11 and
	 * loadProgress 10, so the first slice (progress 10) runs on the 12th call and the next ten
	 * every 11 calls after that. After the slice for progress 0, loadProgress becomes -1 and the
	 * finishing block below runs in that same call, 122 calls in all.
	 */
	private void stepLoading() {
		loadStep--;
		if (loadStep < 0) {
			loadLevelStep();
			loadProgress--;
			loadStep = 10;
		}
		if (loadProgress < 0) {
			releasePanels();
			// A cursor of -1 means Continue was chosen on the main menu. The save is read again
			// over the freshly reset chapter, a full save also drops the opening cutscene and its
			// actors, and the tutorials are marked done. A new chapter goes straight to play
			// instead; a compact save then makes Continue the first menu row.
			if (menuCursor == -1) {
				loadLevelData();
				chapterUnsaved = false;
				if (!compactFormat) {
					entities.removeAllElements();
					cutsceneActive = false;
				}
				markFlagsDone();
				screenState = 28;
				playLevelMusic();
				setupScreen();
				// Row 0 of the paint order starts with the hero at its foot line until updateTick
				// sorts the enemies in.
				drawOrder[0][0] = -1;
				drawOrder[0][1] = (groundLine + 220);
			} else {
				screenState = 28;
				playLevelMusic();
				if (compactFormat) {
					firstMenuItem = -1;
				}
			}
			// Stores the upgrade header so that record 2 matches the chapter just entered.
			writeHeader();
		}
	}

	/**
	 * Follow-scrolling during jumps. It applies only when the camera has 2 px of room on both
	 * sides within leftLimit to maxX, no wall blocks, and the hero is in jump or fall state 2, 11
	 * or 8. Facing left with heroX under 120, the camera moves 2 px left and the hero 2 px right;
	 * facing right past 140, the reverse. The hero drifts back toward the middle without moving in
	 * the world.
	 */
	private void scrollView() {
		if ((camera.getX() + 2 + 240 <= maxX) && (camera.getX() - 2 >= leftLimit) &&
				(!clampToWalls())) {
			if (heroState == 18) {
				return;
			}
			if (heroState == 0) {
				return;
			}
			if ((heroState == 2) || (heroState == 11) || (heroState == 8)) {
				if (exitWalk) {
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

	/**
	 * Plays the current chapter's cutscene one frame at a time. Each step moves actors, pans the
	 * camera or waits, and loads dialog lines dialogStart to dialogEnd. paintDialog advances
	 * dialogIndex as each line finishes, so dialogIndex > dialogEnd means all lines were shown.
	 * Steps 0 to 3 open a chapter; steps 4 and up belong to the boss wave that spawnWave starts.
	 * Each chapter branch ends with updateTick.
	 */
	private void runCutsceneScript() {
		switch (gameMode) {
			case 0:
				switch (cutsceneStep) {
					case 0:
						heroState = 10;
						if (((Actor) entities.elementAt(1)).sprite.getState() != 4) {
							((Actor) entities.elementAt(1)).sprite.setState(4);
						}
						if (camera.getX() < 100) {
							camera.setPosition(camera.getX() + 5, camera.getY());
							break;
						} else {
							cutsceneStep = 1;
							heroX = -100;
							hero.setX(heroX);
							dialogStart = 1;
							dialogEnd = 3;
							loadDialogText();
							heroState = 0;
							break;
						}
					case 1:
						heroState = 10;
						if (((Actor) entities.elementAt(1)).sprite.getState() != 4) {
							((Actor) entities.elementAt(1)).sprite.setState(4);
						}
						if (dialogIndex > dialogEnd) {
							heroX += 5;
							if (heroX > 80) {
								heroX = 80;
								heroState = 0;
								cutsceneStep = 2;
								dialogStart = 4;
								dialogEnd = 7;
								loadDialogText();
							}
						} else {
							heroX = -40;
						}
						((Actor) entities.elementAt(0)).state = 0;
						((Actor) entities.elementAt(1)).state = 0;
						break;
					// Step 2: both cutscene actors turn to face the other way, and the partner
					// drifts right 2 px a frame until the lines end.
					case 2:
						((Actor) entities.elementAt(1)).sprite.setFlags(2);
						((Actor) entities.elementAt(0)).sprite.setFlags(2);
						((Actor) entities.elementAt(1)).state = 3;
						partnerX += 2;
						timer--;
						if (dialogIndex > dialogEnd) {
							cutsceneStep = 3;
							break;
						}
						break;
					case 3:
						((Actor) entities.elementAt(0)).sprite.setFlags(0);
						// Step 3: the first actor walks off to the right at 3 px a frame. Once it
						// passes 350 the opening ends, its actors are removed and the hero stands
						// at 80, 252.
						actorX += 3;
						if (actorX > 350) {
							cutsceneActive = false;
							entities.removeAllElements();
							heroX = 80;
							heroY = 252;
							break;
						}
						break;
					case 4:
						if (heroState != 2 && heroState != 11) {
							if (actorX > camera.getX() + 180) {
								if (heroX > 80) {
									heroX -= 5;
									heroState = 0;
								} else {
									heroState = 10;
								}
								camera.setPosition(camera.getX() + 5, 320);
								break;
							} else {
								dialogStart = 8;
								dialogEnd = 11;
								dialogIndex = dialogStart;
								loadDialogText();
								cutsceneStep = 6;
								((Actor) entities.elementAt(0)).sprite.setFlags(2);
								heroState = 0;
								break;
							}
						} else {
							// Jump guard used by the boss steps: the fall animation plays through
							// updateTick and moveDelta is zeroed, so the hero lands in place
							// before the script continues.
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
					// Step 5: the boss turns, and the script moves on once the boss is less than
					// 220 px into the view.
					case 5:
						((Actor) entities.elementAt(0)).sprite.setFlags(2);
						if (actorX - camera.getX() < 220) {
							cutsceneStep = 6;
						}
						break;
					// Step 6: when the lines end the fight starts, with the boss entity taking
					// over the scripted actorX. The letterbox is reset here so that step 7 starts
					// fully open.
					case 6:
						if (((Actor) entities.elementAt(0)).sprite.getState() != 0) {
							((Actor) entities.elementAt(0)).sprite.setState(0);
						}
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							((Actor) entities.elementAt(0)).posX = actorX;
						}
						letterboxOpening = false;
						letterboxTop = 0;
						letterboxBottom = 320;
						break;
					case 7:
						if (heroState != 2 && heroState != 11) {
							heroState = 0;
							// The banner descriptor is loaded on first use, after the walker and
							// flyer descriptors have been released.
							if (banner == null) {
								walkerImage = null;
								flyerImage = null;
								banner = ResourceLoader.getDescriptor(1026);
								banner.setParts(ResourceLoader.loadFrames(1040));
								introActor = new Animator(banner);
								introActor.setState(0);
							}
							if (!letterboxOpening) {
								letterboxTop += 3;
								letterboxBottom -= 3;
								if (letterboxTop - letterboxBottom > 100) {
									letterboxOpening = true;
									letterboxBottom = 160;
									letterboxTop = 160;
								}
								// While the bars overlap, the hero, the first actor and the intro
								// actor are repositioned every frame, so the scene is already set
								// when the bars open.
								if (letterboxTop > letterboxBottom) {
									heroX = 50;
									heroY = 252;
									groundLine = heroY - 220;
									direction = 1;
									((Actor) entities.elementAt(0)).sprite.setFlags(2);
									actorX = 200 + camera.getX();
									actorY = 252;
									bossX = 280;
									introActor.setX(bossX);
									introActor.setY(252);
									break;
								}
							} else {
								letterboxTop -= 3;
								letterboxBottom += 3;
								if (letterboxTop < 0) {
									introActor.setX(bossX);
									if (bossX > 150) {
										bossX -= 3;
										break;
									} else {
										if (introActor.getState() != 4) {
											introActor.setState(4);
										}
										if (introActor.getFrameIndex() > 4) {
											hero.setState(18);
											cutsceneStep = 8;
											((Actor) entities.elementAt(0)).sprite.setState(0);
											dialogEnd = 12;
											dialogStart = 12;
											dialogIndex = dialogStart;
											loadDialogText();
											break;
										}
									}
								}
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
						break;
					case 8:
						heroState = 20;
						if (!hero.advance(frameDelta) && hero.getState() != 15) {
							hero.setState(15);
						}
						if (dialogIndex > dialogEnd) {
							cutsceneStep = 9;
							break;
						}
						break;
					// Step 9: the first actor leaves right at 5 px a frame and the intro actor at
					// 3 px. Past 280 the chapter's resources are released and the results screen
					// 29 opens.
					case 9:
						if (((Actor) entities.elementAt(0)).sprite.getState() != 2) {
							((Actor) entities.elementAt(0)).sprite.setState(2);
						}
						if (introActor.getState() != 0) {
							introActor.setState(0);
						}
						introActor.setX(bossX);
						introActor.setFlags(2);
						((Actor) entities.elementAt(0)).sprite.setFlags(0);
						((Actor) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
						actorX += 5;
						bossX += 3;
						if (bossX > 280) {
							cutsceneActive = false;
							entities.removeAllElements();
							banner = null;
							screenState = 29;
							releaseAll();
							setupScreen();
							break;
						}
						break;
				}
				updateTick(frameDelta);
				return;
			case 1:
				switch (cutsceneStep) {
					case 0:
						if (heroX > 80) {
							heroState = 0;
							dialogStart = 13;
							dialogEnd = 20;
							dialogIndex = dialogStart;
							loadDialogText();
							cutsceneStep = 1;
							break;
						} else {
							heroX += 5;
							heroState = 10;
							break;
						}
					case 1:
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							break;
						}
						break;
					case 4:
						if (heroState != 2 && heroState != 11) {
							if (actorX < camera.getX() + 80) {
								if (heroX < 180) {
									heroX += 5;
									heroState = 0;
								} else {
									heroState = 10;
								}
								camera.setPosition(camera.getX() - 5, 640);
								break;
							} else {
								dialogStart = 21;
								dialogEnd = 25;
								dialogIndex = dialogStart;
								loadDialogText();
								cutsceneStep = 6;
								heroState = 0;
								break;
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
					case 5:
						actorX += 5;
						if (actorX > camera.getX() + 80) {
							cutsceneStep = 6;
						}
						break;
					// When the lines end, the boss entity takes over the scripted position and the
					// script parks at step 8.
					case 6:
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							((Actor) entities.elementAt(0)).posX = actorX;
							((Actor) entities.elementAt(0)).posY = actorY;
							cutsceneStep = 8;
						}
						letterboxOpening = false;
						letterboxTop = 0;
						letterboxBottom = 320;
						break;
					case 7:
						if (heroState != 2 && heroState != 11) {
							heroState = 0;
							dialogStart = 26;
							dialogEnd = 28;
							dialogIndex = dialogStart;
							loadDialogText();
							cutsceneStep = 8;
							break;
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
					case 8:
						if (dialogIndex > dialogEnd) {
							cutsceneStep = 9;
							break;
						}
						break;
					// Closing: the bars close 3 px per side each frame until they cross, after 54
					// frames (162 against 158). Then the kill counts go into bonusScores 0 to 4
					// with their sum at 5, the resources are released and the results screen
					// opens.
					case 9:
						letterboxTop += 3;
						letterboxBottom -= 3;
						if (letterboxBottom < letterboxTop) {
							screenState = 29;
							bonusScores[0] = bronzeKills;
							bonusScores[1] = flyerKills;
							bonusScores[2] = goldKills;
							bonusScores[3] = diverKills;
							bonusScores[4] = bossKills;
							bonusScores[5] = bonusScores[0] + bonusScores[1] + bonusScores[2] + bonusScores[3] + bonusScores[4];
							releaseAll();
							setupScreen();
							break;
						}
						break;
				}
				updateTick(frameDelta);
				return;
			case 2:
				switch (cutsceneStep) {
					case 0:
						if (heroX > 80) {
							heroState = 0;
							dialogStart = 29;
							dialogEnd = 33;
							dialogIndex = dialogStart;
							loadDialogText();
							cutsceneStep = 1;
							break;
						} else {
							heroX += 5;
							heroState = 10;
							break;
						}
					case 1:
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							break;
						}
						break;
					case 4:
						if (heroState != 2 && heroState != 11) {
							if (actorX > camera.getX() + 180) {
								if (heroX > 80) {
									heroState = 0;
									heroX -= 5;
								} else {
									heroState = 10;
								}
								camera.setPosition(camera.getX() + 5, 640);
								break;
							} else {
								cutsceneStep = 6;
								dialogStart = 35;
								dialogEnd = 38;
								dialogIndex = dialogStart;
								loadDialogText();
								heroState = 0;
								break;
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
					case 5:
						if (actorX < camera.getX() + 180) {
							cutsceneStep = 6;
							dialogStart = 35;
							dialogEnd = 38;
							dialogIndex = dialogStart;
							loadDialogText();
						}
						break;
					case 6:
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
						}
						letterboxOpening = false;
						letterboxTop = 0;
						letterboxBottom = 320;
						break;
					case 7:
						if (heroState != 2 && heroState != 11) {
							heroState = 0;
							if (!letterboxOpening) {
								letterboxTop += 3;
								letterboxBottom -= 3;
								if (letterboxTop - letterboxBottom > 100) {
									letterboxOpening = true;
									letterboxBottom = 160;
									letterboxTop = 160;
								}
								if (letterboxTop > letterboxBottom) {
									heroX = 50;
									heroY = 252;
									groundLine = heroY - 220;
									direction = 1;
									((Actor) entities.elementAt(0)).sprite.setFlags(0);
									actorX = 200 + camera.getX();
									actorY = 252;
									break;
								}
							} else {
								letterboxTop -= 3;
								letterboxBottom += 3;
								if (letterboxTop < -20) {
									if (((Enemy) entities.elementAt(0)).sprite.getState() != 7) {
										((Enemy) entities.elementAt(0)).sprite.setState(7);
									}
									if (((Enemy) entities.elementAt(0)).sprite.getFrameIndex() >= 9 && hero.getState() != 20) {
										hero.setState(20);
										heroOverlay.setState(0);
									}
									if (!((Enemy) entities.elementAt(0)).sprite.advance(frameDelta)) {
										cutsceneStep = 9;
										dialogStart = 39;
										dialogEnd = 39;
										dialogIndex = 39;
										loadDialogText();
									}
								}
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
						break;
					case 9:
						if (dialogIndex > dialogEnd) {
							screenState = 29;
							releaseAll();
							setupScreen();
							break;
						}
						break;
				}
				updateTick(frameDelta);
				return;
			case 3:
				switch (cutsceneStep) {
					case 0:
						if (heroX > 80) {
							heroState = 0;
							dialogStart = 41;
							dialogEnd = 44;
							dialogIndex = dialogStart;
							loadDialogText();
							cutsceneStep = 1;
							break;
						} else {
							heroX += 5;
							heroState = 10;
							break;
						}
					case 1:
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							break;
						}
						break;
					case 2:
						bossOffset += 4;
						if (bossOffset > 0) {
							cutsceneStep = 10;
							break;
						}
						break;
					case 3:
						if (bossOffset > -100) {
							bossOffset -= 4;
						}
						if (dialogIndex > dialogEnd) {
							cutsceneActive = false;
							((Enemy) entities.elementAt(0)).posX = actorX;
							((Enemy) entities.elementAt(0)).posY = actorY;
							break;
						}
						break;
					case 4:
						if (heroState != 2 && heroState != 11) {
							bossActor.setState(1);
							if (actorX < camera.getX() + 80) {
								if (heroX < 180) {
									heroX += 5;
									heroState = 0;
								} else {
									heroState = 10;
								}
								camera.setPosition(camera.getX() - 5, 0);
							} else {
								cutsceneStep = 6;
								dialogStart = 45;
								dialogEnd = 49;
								dialogIndex = dialogStart;
								loadDialogText();
								heroState = 0;
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
						// falls through: the actor moves on as in step 5
					case 5:
						actorX += 5;
						if (actorX > camera.getX() + 80) {
							cutsceneStep = 6;
							dialogStart = 45;
							dialogEnd = 49;
							dialogIndex = dialogStart;
							loadDialogText();
						}
						break;
					case 6:
						heroState = 0;
						if (dialogIndex > dialogEnd) {
							cutsceneStep = 2;
						}
						letterboxOpening = false;
						letterboxTop = 0;
						letterboxBottom = 320;
						break;
					case 7:
						if (heroState != 2 && heroState != 11) {
							heroState = 0;
							if (!letterboxOpening) {
								bossActor.setFlags(0);
								letterboxTop += 3;
								letterboxBottom -= 3;
								if (letterboxTop - letterboxBottom > 100) {
									letterboxOpening = true;
									letterboxBottom = 160;
									letterboxTop = 160;
								}
								if (letterboxTop > letterboxBottom) {
									heroX = 50;
									heroY = 252;
									groundLine = heroY - 220;
									direction = 1;
									((Actor) entities.elementAt(0)).sprite.setFlags(0);
									actorX = (camera.getX() + 240) - 50;
									actorY = 270;
									bossOffset = 240;
									break;
								}
							} else {
								letterboxTop -= 3;
								letterboxBottom += 3;
								if (letterboxTop < -20) {
									if (((Enemy) entities.elementAt(0)).sprite.getState() != 8) {
										((Enemy) entities.elementAt(0)).sprite.setState(8);
									}
									actorX = (camera.getX() + 240) - 50;
									actorY = 270;
									if (hero.getState() != 0) {
										hero.setState(0);
									}
									if (!((Enemy) entities.elementAt(0)).sprite.advance(frameDelta)) {
										bossActor.setX(bossOffset);
										bossActor.setY(0);
										cutsceneStep = 11;
										dialogStart = 53;
										dialogEnd = 54;
										dialogIndex = dialogStart;
										loadDialogText();
										heroState = 0;
									}
								}
							}
						} else {
							heroState = 8;
							hero.setState(10);
							updateTick(frameDelta);
							if (heroState == 8) {
								moveDelta = 0;
								return;
							}
							return;
						}
						break;
					case 8:
						heroX += 5;
						if (heroX > 190 && hero.getState() != 4) {
							hero.setState(4);
						}
						if (hero.getFrameIndex() >= 4 && hero.getState() == 4) {
							bossActor.setState(2);
							heroState = 0;
							dialogStart = 55;
							dialogEnd = 59;
							dialogIndex = dialogStart;
							loadDialogText();
							cutsceneStep = 9;
							break;
						}
						break;
					case 9:
						if (dialogIndex > dialogEnd) {
							screenState = 29;
							releaseAll();
							setupScreen();
							break;
						}
						break;
					case 10:
						if (countdown < 0) {
							countdown = 50;
							cutsceneStep = 3;
							dialogStart = 50;
							dialogEnd = 52;
							dialogIndex = dialogStart;
							loadDialogText();
							break;
						} else {
							countdown--;
							break;
						}
					case 11:
						if (dialogIndex > dialogEnd) {
							cutsceneStep = 8;
							heroState = 10;
							break;
						}
						break;
				}
				updateTick(frameDelta);
				return;
			default:
				return;
		}
	}

	public static int horizontalZone(int x) {
		if (x < zoneLeftX) {
			return 1;
		}
		if (x > zoneRightX) {
			return 2;
		}
		return 3;
	}

	public static int verticalZone(int y) {
		if (y < zoneTopY) {
			return 1;
		}
		return y > zoneBottomY ? 2 : 3;
	}

	public void checkHotspots() {
		if (freeRoam) {
			for (int index = 0; index < hotspots.length; index++) {
				if (hotspots[index][0] > camera.getX() + 120 - 30 && hotspotsArmed[index] == 0 && hotspots[index][0] < camera.getX() + 120 + 30 && Math.abs(hotspots[index][1] - camera.getY()) < 160) {
					activeHotspot = index;
					hotspotsArmed[index] = 1;
					waveIndex = hotspots[activeHotspot][2] - 1;
					switch (gameMode) {
						case 0:
							if (activeHotspot == 2 || activeHotspot == 3 || activeHotspot == hotspots.length - 1) {
								if (activeHotspot == 2) {
									frameIndex = 0;
								} else if (activeHotspot == 3) {
									frameIndex = 1;
								} else {
									frameIndex = 2;
								}
								if (levelFlags[frameIndex] == 0) {
									levelFlags[frameIndex] = 1;
									hotspotsArmed[index] = 0;
									if (compactFormat) {
										compactFormat = false;
									}
									saveProgress();
									hotspotsArmed[index] = 1;
									break;
								}
							}
							break;
						case 1:
							for (int slot = 0; slot < levelFlags.length; slot++) {
								if (activeHotspot == 2 || activeHotspot == 3 || activeHotspot == 4 || activeHotspot == hotspots.length - 1) {
									if (activeHotspot == 2) {
										frameIndex = 3;
									} else if (activeHotspot == 3) {
										frameIndex = 4;
									} else if (activeHotspot == 4) {
										frameIndex = 5;
									} else {
										frameIndex = 6;
									}
									if (levelFlags[frameIndex] == 0) {
										levelFlags[frameIndex] = 1;
										hotspotsArmed[index] = 0;
										if (compactFormat) {
											compactFormat = false;
										}
										saveProgress();
										hotspotsArmed[index] = 1;
									}
								}
							}
							break;
						case 2:
							if (activeHotspot == 3 || activeHotspot == hotspots.length - 1) {
								if (activeHotspot == 3) {
									frameIndex = 7;
								} else {
									frameIndex = 8;
								}
								if (levelFlags[frameIndex] == 0) {
									levelFlags[frameIndex] = 1;
									hotspotsArmed[index] = 0;
									if (compactFormat) {
										compactFormat = false;
									}
									saveProgress();
									hotspotsArmed[index] = 1;
									break;
								}
							}
							break;
						case 3:
							if (activeHotspot == 2 || activeHotspot == 4 || activeHotspot == hotspots.length - 1) {
								if (activeHotspot == 2) {
									frameIndex = 9;
								} else if (activeHotspot == 4) {
									frameIndex = 10;
								} else {
									frameIndex = 11;
								}
								if (levelFlags[frameIndex] == 0) {
									levelFlags[frameIndex] = 1;
									hotspotsArmed[index] = 0;
									if (compactFormat) {
										compactFormat = false;
									}
									saveProgress();
									hotspotsArmed[index] = 1;
									break;
								}
							}
							break;
					}
					freeRoam = false;
					if (index != hotspots.length - 1 || (gameMode != 0 && gameMode != 2)) {
						if (index == hotspots.length - 1 && (gameMode == 1 || gameMode == 3)) {
							leftLimit = (hotspots[index][0] - 480) + (gameMode == 3 ? 80 : 0);
							maxX = hotspots[index][0] + (gameMode == 3 ? 80 : 0);
						} else {
							leftLimit = hotspots[index][0] - 240;
							maxX = hotspots[index][0] + 240;
						}
					} else {
						leftLimit = hotspots[index][0];
						maxX = hotspots[index][0] + 480;
					}
					if (!waveStarted) {
						waveIndex++;
						spawnWave();
						if (turretsEnabled && chooseSlot()) {
							turretActive = true;
							zoneCleared = false;
							if (turretIndex == 0 && gameMode == 1) {
								messageId = 13;
								messageActive = true;
							}
						}
						waveStarted = true;
						break;
					}
				}
			}
		}
		if (entities.size() == 0 && hotspotsArmed[activeHotspot] == 1) {
			hasBoss = false;
			if (waveIndex < hotspots[activeHotspot][3]) {
				waveIndex++;
				spawnWave();
				waveStarted = true;
				return;
			}
			zoneCleared = true;
			if (!freeRoam) {
				logoShown = true;
				recentering = true;
				logoTicks = 0;
				loadLogo();
			}
			freeRoam = true;
			waveStarted = false;
			leftLimit = 0;
			maxX = mapOffsetX;
			if (2 == gameMode && camera.getY() > 600) {
				maxX = 2640;
			}
		}
	}

	public void writeHeader() {
		BaseCanvas.saveBuffer = new byte[256];
		BaseCanvas.savePos = 0;
		BaseCanvas.writeBoolean(compactFormat);
		BaseCanvas.writeNumber(mutagenCount);
		BaseCanvas.writeNumber(healingLevel);
		BaseCanvas.writeNumber(strengthLevel);
		BaseCanvas.writeNumber(rageLevel);
		BaseCanvas.writeNumber(totalScore);
		writeRecord(2, BaseCanvas.saveBuffer);
		BaseCanvas.saveBuffer = null;
	}

	private void saveProgress() {
		syncProfile(1);
		writeHeader();

		BaseCanvas.saveBuffer = new byte[256];
		BaseCanvas.savePos = 0;

		if (compactFormat) {
			BaseCanvas.writeNumber(gameMode);
			writeRecord(0, BaseCanvas.saveBuffer);
			BaseCanvas.saveBuffer = null;
			return;
		}

		chapterUnsaved = false;
		firstMenuItem = -1;
		gameSavedShown = true;

		String stateText = "";
		String bitsText = "";
		String countsText = "";
		for (int i = 0; i < hotspotsArmed.length; i++) {
			stateText = new StringBuffer(String.valueOf(stateText)).append(hotspotsArmed[i]).toString();
		}
		for (int i = 0; i < brokenBoxes.length; i++) {
			bitsText = new StringBuffer(String.valueOf(bitsText)).append(brokenBoxes[i]).toString();
		}

		// Copy the current positions of type 7 and 9 objects back into savedPositions
		for (int i = 0; i < levelObjects.size(); i++) {
			WorldObject entry = (WorldObject) levelObjects.elementAt(i);
			switch (entry.type) {
				case 7:
				case 9:
					savedPositions[entry.variant][0] = entry.x;
					savedPositions[entry.variant][1] = entry.y;
					break;
			}
		}

		BaseCanvas.saveBuffer = new byte[256];
		BaseCanvas.savePos = 0;

		BaseCanvas.writeString(stateText);
		BaseCanvas.writeString(bitsText);
		for (int i = 0; i < levelFlags.length; i++) {
			countsText = new StringBuffer(String.valueOf(countsText)).append(levelFlags[i]).toString();
		}
		BaseCanvas.writeString(countsText);

		BaseCanvas.writeNumber(camera.getX() - 15);
		BaseCanvas.writeNumber(camera.getY());
		BaseCanvas.writeNumber(gameMode);

		BaseCanvas.writeNumber(activeHotspot);
		BaseCanvas.writeNumber(waveIndex);
		BaseCanvas.writeBoolean(tubeGame.solved);

		BaseCanvas.writeNumber(savedPositions.length);
		for (int i = 0; i < savedPositions.length; i++) {
			BaseCanvas.writeNumber(savedPositions[i][0]);
			BaseCanvas.writeNumber(savedPositions[i][1]);
		}

		BaseCanvas.writeNumber(slotIds.length);
		for (int i = 0; i < slotIds.length; i++) {
			BaseCanvas.writeNumber(slotIds[i]);
		}

		if (turretsEnabled) {
			BaseCanvas.writeNumber(turretIndex);
		}

		writeRecord(0, BaseCanvas.saveBuffer);
		BaseCanvas.saveBuffer = null;
	}

	private boolean chooseSlot() {
		switch (gameMode) {
			case 1:
				switch (activeHotspot) {
					case 1:
						this.turretIndex = 0;
						return true;
					case 2:
						this.turretIndex = 1;
						return true;
					case 3:
						this.turretIndex = 2;
						return true;
					case 5:
						this.turretIndex = 3;
						return true;
					default:
						return false;
				}
			case 2:
				switch (activeHotspot) {
					case 1:
						this.turretIndex = 0;
						return true;
					case 2:
						this.turretIndex = 1;
						return true;
					case 4:
						this.turretIndex = 2;
						return true;
					default:
						return false;
				}

			default:
				return false;
		}
	}

	// Spawns the entities listed in the current row of the level map.
	private void spawnWave() {
		hasBoss = false;
		for (int column = 0; column < 8; column++) {
			switch (waveTable[waveIndex][column]) {
				case 1:
					entities.addElement(new EnemyWalker((column > 4) ? (280 + camera.getX()) : (-80 + camera.getX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, walkerImage, 100, column));
					bronzeCount++;
					break;

				case 2:
					flyerCount++;
					if (heroX + camera.getX() - leftLimit > maxX - (heroX + camera.getX())) {
						entities.addElement(new Enemy2(leftLimit + 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, flyerImage, 100, column)); break;
					}
					entities.addElement(new Enemy2(maxX - 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), -1, flyerImage, 100, column));
					break;

				case 3:
					goldCount++;
					entities.addElement(new Enemy3((column > 4) ? (280 + camera.getX()) : (-80 + camera.getX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, banner, 100, column));
					hasBoss = true;
					break;

				case 4:
					diverCount++;
					entities.addElement(new PlayerSprite((column > 4) ? (280 + camera.getX()) : (-80 + camera.getX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, diverImage, 100, column));
					hasBoss = true;
					break;

				case 5:
					bossCount++;
					if (this.bossSprite == null) {
						this.flyerImage = this.banner = this.diverImage = null;
						this.bossSprite = ResourceLoader.getDescriptor(22528);
						this.bossSprite.setParts(ResourceLoader.loadFrames(22529));
					}
					if (heroX + camera.getX() - leftLimit > maxX - (heroX + camera.getX())) {
						entities.addElement(new Monster(leftLimit + 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, this.bossSprite, 100, column));
					} else {
						entities.addElement(new Monster(maxX - 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), -1, this.bossSprite, 100, column));
					}
					hasBoss = true;
					break;

				case 6:
					entities.addElement(new EnemyAiController((column > 4) ? (280 + camera.getX()) : (-80 + camera.getX()), (column > 4) ? 230 : 275, 1, chapterBossImage, 100, 1));
					cutsceneActive = true;
					cutsceneStep = 4;
					skipDelayed = true;
					switch (gameMode) {
						case 0:
							direction = 1;
							this.dialogStart = 8;
							this.dialogEnd = 11;
							this.dialogIndex = this.dialogStart;
							actorX = camera.getX() + 450;
							break;

						case 1:
							direction = -1;
							this.dialogStart = 21;
							this.dialogEnd = 25;
							this.dialogIndex = this.dialogStart;
							actorX = camera.getX() - 200;
							actorY = 252;
							((Actor)entities.elementAt(0)).sprite.setX(actorX);
							((Actor)entities.elementAt(0)).sprite.setY(actorY);
							((Actor)entities.elementAt(0)).sprite.setFlags(0);
							break;
					}

					loadDialogText();
					((EnemyAiController)entities.elementAt(entities.size() - 1)).setAlternateForm(heroSprite);

					hasBoss = true;
					break;

				case 7:
					this.walkerImage = null;
					this.flyerImage = this.banner = this.diverImage = (this.bossSprite = null);
					this.chapterBossImage = ResourceLoader.getDescriptor(1032);
					this.chapterBossImage.setParts(ResourceLoader.loadFrames(1047));
					this.bossImage = ResourceLoader.getDescriptor(1024);
					this.bossImage.setParts(ResourceLoader.loadFrames(1038));
					heroOverlay = new Animator(this.bossImage);
					heroOverlay.setState(1);

					if (gameMode == 3) {
						this.secondaryBossImage = ResourceLoader.getDescriptor(1033);
						this.secondaryBossImage.setParts(ResourceLoader.loadFrames(1048));
						this.bossActor = new Animator(this.secondaryBossImage);
						this.bossActor.setFlags(2);
						this.bossOffset = -120;
					}
					entities.addElement(new Enemy((column > 4) ? (280 + camera.getX()) : (-80 + camera.getX()), (column > 4) ? 230 : 275, 1, this.chapterBossImage, 100, 1, this.secondaryBossImage));
					cutsceneActive = true;
					cutsceneStep = 5;
					skipDelayed = true;
					switch (gameMode) {
						case 2:
							direction = 1;
							cutsceneActive = true;
							cutsceneStep = 4;
							actorX = camera.getX() + 450;
							break;


						case 3:
							direction = -1;
							cutsceneActive = true;
							cutsceneStep = 4;
							actorX = camera.getX() - 200;
							((Actor)entities.elementAt(0)).sprite.setFlags(2);
							bossActor.setState(1);
							break;
					}

					loadDialogText();
					hasBoss = true;
					break;
			}
		}
	}

	public void setupLayout() {
		zoneLeftX = 90;
		zoneRightX = 140;
		layoutMargin = 21;
		zoneTopY = 220 + layoutMargin;
		zoneBottomY = 285 - layoutMargin;
		heroHalfWidth = zoneLeftX / 2;
		heroBaseY = 240 - (240 - zoneRightX) / 2;
	}

	public void refreshView() {
		repaintScreen();
	}

	public boolean isKey1() {
		return isKeyDown((byte)17);
	}

	public boolean isUpKey() {
		return (isKeyDown((byte)18) || isKeyDown((byte)1));
	}

	public boolean isKey3() {
		return isKeyDown((byte)19);
	}

	public boolean isLeftKey() {
		return (isKeyDown((byte)20) || isKeyDown((byte)2));
	}

	public boolean isFireKey() {
		return (isKeyDown((byte)21) || isKeyDown((byte)8));
	}

	public boolean isRightKey() {
		return (isKeyDown((byte)22) || isKeyDown((byte)5));
	}

	public boolean isKey7() {
		return isKeyDown((byte)23);
	}

	public boolean isDownKey() {
		return (isKeyDown((byte)24) || isKeyDown((byte)6));
	}

	public boolean isKey9() {
		return isKeyDown((byte)25);
	}

	public boolean isKey0() {
		return isKeyDown((byte)16);
	}

	public boolean isUpActionKey() {
		return isKeyDown((byte)1);
	}

	public boolean isDownActionKey() {
		return isKeyDown((byte)6);
	}

	public boolean isOkKey() {
		return isKeyDown((byte)27);
	}

	public boolean isBackKey() {
		return isKeyDown((byte)29);
	}

	public void queueAchievement(int achievement) {
		for (int i = 0; i < this.achievementQueue.size(); i++) {
			if (achievement == ((Integer)this.achievementQueue.elementAt(i)).intValue()) {
				return;
			}
		}
		this.achievementQueue.addElement(new Integer(achievement));
	}

	// Handles key input for the current screen state.
	private void processInput() {
		boolean upPressed = isUpKey();
		boolean downPressed = isDownKey();
		boolean leftPressed = isLeftKey();
		boolean rightPressed = isRightKey();
		boolean actionPressed = isFireKey();
		boolean okPressed = isOkKey();
		boolean backPressed = isBackKey();
		boolean crouchPressed = isKey0();
		boolean leftDashPressed = isKey7();
		boolean rightDashPressed = isKey9();
		boolean jumpLeftPressed = isKey1();
		boolean jumpRightPressed = isKey3();
		switch (screenState) {
			case 1:
				if (!okPressed && !actionPressed) {
					if (backPressed) {
						soundOn = false;
						loadHeader();
						screenState = 3;
						checkForSave();
						setupScreen();
					}
					break;
				}
				soundOn = true;
				screenState = 3;
				loadHeader();
				checkForSave();
				setupScreen();
				break;
			case 3:
				if (upPressed && menuCursor >= firstMenuItem) {
					menuCursor--;
					if (menuCursor < firstMenuItem) {
						menuCursor = 7;
					}
				}
				if (downPressed && menuCursor < 8) {
					menuCursor++;
					if (menuCursor == 8) {
						menuCursor = firstMenuItem;
					}
				}
				if (okPressed || actionPressed) {
					stopSound();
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
							for (int i = 0; i < brokenBoxes.length; i++) {
								brokenBoxes[i] = 0;
							}
							firstMenuItem = -1;
							screenState = 23;
							setupScreen();
							cutsceneActive = true;
							break;
						case 0:
							if (firstMenuItem == -1) {
								screenState = 36;
								setupScreen();
								break;
							}
							for (int i = 0; i < brokenBoxes.length; i++) {
								brokenBoxes[i] = 0;
							}
							for (int i = 0; i < levelFlags.length; i++) {
								levelFlags[i] = 0;
							}
							savedPositions = new short[1][1];
							slotIds = new short[1];
							firstMenuItem = 0;
							gameMode = 0;
							compactFormat = true;
							screenState = 21;
							setupScreen();
							break;
						case 1:
							screenState = 4;
							if (firstMenuItem == 0) {
								mainView.setState(8);
							} else {
								mainView.setState(1);
							}
							setupScreen();
							break;
						case 2:
							screenState = 9;
							if (firstMenuItem == 0) {
								mainView.setState(7);
							} else {
								mainView.setState(2);
							}
							setupScreen();
							break;
						case 3:
							screenState = 10;
							if (firstMenuItem == 0) {
								mainView.setState(9);
							} else {
								mainView.setState(3);
							}
							setupScreen();
							break;
						case 4:
							soundOn = !soundOn;
							playSound(7);
							break;
						case 5:
							screenState = 16;
							if (firstMenuItem == 0) {
								mainView.setState(14);
							} else {
								mainView.setState(15);
							}
							setupScreen();
							break;
						case 6:
							screenState = 11;
							if (firstMenuItem == 0) {
								mainView.setState(11);
							} else {
								mainView.setState(5);
							}
							setupScreen();
							break;
						case 7:
							screenState = 19;
							if (firstMenuItem == 0) {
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
				if (leftPressed && menuCursor >= 0 && !locked) {
					menuCursor--;
					indexOffset = 10;
					if (menuCursor == -1) {
						menuCursor = 9;
					}
				}
				if (rightPressed && menuCursor <= 10 && !locked) {
					menuCursor++;
					indexOffset = 0;
					if (menuCursor == 10) {
						menuCursor = 0;
					}
				}
				switch (menuCursor + indexOffset) {
					case 0:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[0]) {
							bodyTextId = 72;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[0]) {
							bodyTextId = 62;
							achievementLocked = false;
						}
						break;
					case 1:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[1]) {
							bodyTextId = 73;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[1]) {
							bodyTextId = 63;
							achievementLocked = false;
						}
						break;
					case 2:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[2]) {
							bodyTextId = 74;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[2]) {
							bodyTextId = 64;
							achievementLocked = false;
						}
						break;
					case 3:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[3]) {
							bodyTextId = 75;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[3]) {
							bodyTextId = 65;
							achievementLocked = false;
						}
						break;
					case 4:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[4]) {
							bodyTextId = 76;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[4]) {
							bodyTextId = 66;
							achievementLocked = false;
						}
						break;
					case 5:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[5]) {
							bodyTextId = 77;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[5]) {
							bodyTextId = 67;
							achievementLocked = false;
						}
						break;
					case 6:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[6]) {
							bodyTextId = 78;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[6]) {
							bodyTextId = 68;
							achievementLocked = false;
						}
						break;
					case 7:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[7]) {
							bodyTextId = 79;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[7]) {
							bodyTextId = 69;
							achievementLocked = false;
						}
						break;
					case 8:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[8]) {
							bodyTextId = 80;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[8]) {
							bodyTextId = 70;
							achievementLocked = false;
						}
						break;
					case 9:
						if (achievementView.getState() != menuCursor) {
							achievementView.setState(menuCursor);
						}
						if (!achievementFlags[9]) {
							bodyTextId = 81;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[9]) {
							bodyTextId = 71;
							achievementLocked = false;
						}
						break;
					case 10:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[0]) {
							bodyTextId = 72;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[0]) {
							bodyTextId = 62;
							achievementLocked = false;
						}
						break;
					case 11:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[1]) {
							bodyTextId = 73;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[1]) {
							bodyTextId = 63;
							achievementLocked = false;
						}
						break;
					case 12:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[2]) {
							bodyTextId = 74;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[2]) {
							bodyTextId = 64;
							achievementLocked = false;
						}
						break;
					case 13:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[3]) {
							bodyTextId = 75;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[3]) {
							bodyTextId = 65;
							achievementLocked = false;
						}
						break;
					case 14:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[4]) {
							bodyTextId = 76;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[4]) {
							bodyTextId = 66;
							achievementLocked = false;
						}
						break;
					case 15:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[5]) {
							bodyTextId = 77;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[5]) {
							bodyTextId = 67;
							achievementLocked = false;
						}
						break;
					case 16:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[6]) {
							bodyTextId = 78;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[6]) {
							bodyTextId = 68;
							achievementLocked = false;
						}
						break;
					case 17:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[7]) {
							bodyTextId = 79;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[7]) {
							bodyTextId = 69;
							achievementLocked = false;
						}
						break;
					case 18:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[8]) {
							bodyTextId = 80;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[8]) {
							bodyTextId = 70;
							achievementLocked = false;
						}
						break;
					case 19:
						if (achievementView.getState() != menuCursor + indexOffset) {
							achievementView.setState(menuCursor + indexOffset);
						}
						if (!achievementFlags[9]) {
							bodyTextId = 81;
							achievementLocked = true;
							break;
						}
						if (achievementFlags[9]) {
							bodyTextId = 71;
							achievementLocked = false;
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
				if ((okPressed || actionPressed) && page <= filesFound) {
					screenState = 14;
					setupScreen();
				}
				if (backPressed) {
					screenState = 10;
					setupScreen();
				}
				if (rightPressed) {
					if (page < 3) {
						page++;
					} else {
						page = 0;
					}
				}
				if (leftPressed) {
					if (page > 0) {
						page--;
						break;
					}
					page = 3;
				}
				break;
			case 13:
				if ((okPressed || actionPressed) && page + 4 <= filesFound) {
					screenState = 15;
					setupScreen();
				}
				if (backPressed) {
					screenState = 10;
					setupScreen();
				}
				if (rightPressed) {
					if (page < 4) {
						page++;
					} else {
						page = 0;
					}
				}
				if (leftPressed) {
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
					changeState(3);
				}
				if (backPressed) {
					screenState = 3;
					setupScreen();
				}
				break;
			case 21:
				if (okPressed || actionPressed) {
					if (scrollTextY > 60) {
						scrollTextY = 60;
					} else {
						screenState = 22;
						setupScreen();
					}
				}
				if (backPressed) {
					if (scrollTextY > 60) {
						scrollTextY = 60;
						break;
					}
					screenState = 3;
					setupScreen();
				}
				break;
			case 22:
				if (okPressed) {
					if (scrollTextY > 60) {
						scrollTextY = 60;
					} else {
						screenState = 23;
						setupScreen();
					}
				}
				if (backPressed) {
					if (scrollTextY > 60) {
						scrollTextY = 60;
						break;
					}
					screenState = 3;
					setupScreen();
				}
				break;
			case 23:
				switch (gameMode) {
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
						if (gameMode > 0) {
							gameMode--;
						} else {
							gameMode = 3;
						}
					} else if (downPressed) {
						if (gameMode < 3) {
							gameMode++;
						} else {
							gameMode = 0;
						}
					}
				}
				if (actionPressed || okPressed) {
					hasContinued = false;
					releaseChapterPanel();
					if (gameMode != 0) {
						screenState = 27;
						setupScreen();
					} else {
						loadStep = 11;
						loadProgress = 10;
						screenState = 24;
					}
				}
				if (backPressed) {
					releaseChapterPanel();
					screenState = 3;
					setupScreen();
				}
				refreshView();
				break;
			case 25:
				if (backPressed) {
					loadPanels();
					stopSound();
					screenState = 31;
					setupScreen();
					pausedFromPuzzle = true;
				}
				if (messageActive) {
					if (okPressed && tubeGame.failed) {
						resetTubePuzzle();
						messageActive = false;
						screenState = 28;
						setupScreen();
					}
					tubeGame.lastTickTime = System.currentTimeMillis();
					if (okPressed && tubeGame.solved) {
						messageActive = false;
						screenState = 28;
						setupScreen();
						if (gameMode == 0) {
							pathList.removeElementAt(0);
							slotIds[0] = -1;
						} else {
							WorldObject item = (WorldObject) levelObjects.elementAt(controlPanelIndex);
							levelObjects.removeElementAt(controlPanelIndex);
							camera.drawImage(item.sprite, item.x, item.y, 0);
							controlPanelIndex = item.variant;
							clearTrackedItems();
							atControlPanel = false;
							controlPanelIndex = -1;
							resetTubePuzzle();
						}
					}
					if (actionPressed || okPressed) {
						messageActive = false;
					}
				} else {
					if (isKeyPressed((byte) 20) && !tubeGame.tube1Matched) {
						if (tubeGame.cycling1) {
							tubeGame.cycling1 = false;
							tubeGame.checkPending = true;
						} else {
							tubeGame.cycling1 = true;
							tubeGame.tube1Color = 0;
						}
						tubeGame.tube1Wrong = false;
					} else if (isKeyPressed((byte) 21) && !tubeGame.tube2Matched) {
						if (tubeGame.cycling2) {
							tubeGame.cycling2 = false;
							tubeGame.checkPending = true;
						} else {
							tubeGame.cycling2 = true;
							tubeGame.tube2Color = 0;
						}
						tubeGame.tube2Wrong = false;
					} else if (isKeyPressed((byte) 22) && !tubeGame.tube3Matched) {
						if (tubeGame.cycling3) {
							tubeGame.cycling3 = false;
							tubeGame.checkPending = true;
						} else {
							tubeGame.cycling3 = true;
							tubeGame.tube3Color = 0;
						}
						tubeGame.tube3Wrong = false;
					}
					if (isKeyPressed((byte) 8)) {
						messageActive = false;
						if (tubeGame.solved) {
							screenState = 28;
							setupScreen();
						} else if (tubeGame.timeLeft <= 0) {
							resetTubePuzzle();
							tubeGame.timeLeft = 20;
							screenState = 28;
							setupScreen();
						} else if (tubeGame.failed) {
							resetTubePuzzle();
						}
					}
				}
				refreshView();
				break;
			case 26:
				if (okPressed) {
					releaseGameOverPanel();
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
				if (downPressed && menuCursor < (gameMode == 1 ? 1 : 2)) {
					menuCursor++;
				}
				if (actionPressed) {
					switch (menuCursor) {
						case 0:
							if (mutagenCount >= 4 && healingLevel < maxUpgrade) {
								healingLevel++;
								mutagenCount -= 4;
							}
							break;
						case 1:
							if (mutagenCount >= 4 && strengthLevel < maxLevel) {
								strengthLevel++;
								mutagenCount -= 4;
							}
							break;
						case 2:
							if (mutagenCount >= 4 && rageLevel < maxLevel) {
								rageLevel++;
								mutagenCount -= 4;
							}
							break;
						default:
							break;
					}
				}
				break;
			case 28:
				if (exitWalk) {
					return;
				}
				if (backPressed && (!tutorialEnabled || !canLoad) && !cutsceneActive && !overlayVisible) {
					loadPanels();
					Actor.attackReady = false;
					stopSound();
					screenState = 31;
					setupScreen();
					refreshView();
					return;
				}
				if (cutsceneActive) {
					if (isKeyPressed((byte) 29) && cutsceneStep > 0) {
						if (!skipDelayed) {
							cutsceneActive = false;
							hero.setState(0);
							updateTick(frameDelta);
							heroX = 80;
							heroY = 252;
							entities.removeAllElements();
							refreshView();
							return;
						}
						switch (gameMode) {
							case 0:
							case 1:
								if (((EnemyAiController) entities.elementAt(0)).health > 0 && cutsceneStep > 4) {
									((EnemyAiController) entities.elementAt(0)).posX = actorX;
									((EnemyAiController) entities.elementAt(0)).posY = actorY;
									hero.setState(0);
									updateTick(frameDelta);
									cutsceneActive = false;
									break;
								}
								if (((EnemyAiController) entities.elementAt(0)).health <= 0) {
									cutsceneActive = false;
									entities.removeAllElements();
									banner = null;
									screenState = 29;
									setupScreen();
									cutsceneActive = false;
								}
								break;
							case 2:
							case 3:
								if (((Enemy) entities.elementAt(0)).health > 0 && cutsceneStep > 4) {
									((Enemy) entities.elementAt(0)).posX = actorX;
									((Enemy) entities.elementAt(0)).posY = actorY;
									hero.setState(0);
									updateTick(frameDelta);
									cutsceneActive = false;
									break;
								}
								if (((Enemy) entities.elementAt(0)).health <= 0) {
									cutsceneActive = false;
									entities.removeAllElements();
									banner = null;
									screenState = 29;
									setupScreen();
									cutsceneActive = false;
								}
								break;
							default:
								break;
						}
					}
					refreshView();
					return;
				}
				if (!leftPressed && !rightPressed && !upPressed && !downPressed || !messageActive) {
					if (backPressed && messageId == 0 && !okPressed) {
						refreshView();
					}
					if ((messageId == 13 || messageId == 14) && (actionPressed || okPressed)) {
						markFlagsDone();
					}
					if (okPressed && messageId == 6) {
						messageId = -1;
					}
					if (okPressed && messageId == 4) {
						messageId = 11;
						refreshView();
						break;
					}
					if (!okPressed && !isKeyPressed((byte) 21) || messageId != 11 || overlayVisible || secretFileOpened || !messageActive) {
						if (isKeyPressed((byte) 21) && atSecretFile && !overlayVisible && !secretFileOpened) {
							overlayVisible = true;
							secretFileOpened = true;
							atSecretFile = false;
							for (int i = 0; i < globalEntities.size(); i++) {
								if (((WorldObject) globalEntities.elementAt(i)).type == 11) {
									globalEntities.removeElementAt(i);
									break;
								}
							}
							refreshView();
							break;
						}
						if (okPressed && overlayVisible && cursorPos[0] >= dialogText.length() && messageId != 12) {
							overlayVisible = false;
							cursorPos[0] = 0;
							dialogVisible = true;
							messageId = 12;
							messageActive = true;
							refreshView();
							if (filesFound < maxFilesFound) {
								filesFound++;
								syncProfile(1);
								break;
							}
							filesFound = 0;
							syncProfile(1);
							break;
						}
						if (okPressed && messageId == 12 && messageActive) {
							dialogVisible = false;
							messageActive = false;
							messageId = -1;
							refreshView();
							break;
						}
						if (messageActive && messageId != 5 && messageId != 4 && messageId != 11 && messageId != 12) {
							if (okPressed) {
								messageActive = false;
								canLoad = false;
							}
							refreshView();
							break;
						}
						if (okPressed && checkCollisions() && !tubeGame.solved) {
							messageActive = false;
							break;
						}
						switch (scrollStep) {
							case 1:
								if (actionPressed && hero.getState() == 7 && flashing && heroState == 11 && gameMode >= 2) {
									rage -= 20;
									heroX = hero.getX();
									heroY = hero.getY();
									heroState = 8;
									hero.setState(8);
									jumpCount = (groundLine + 220 - heroY) / 20;
									heroAttacking = true;
								} else if ((jumpRightPressed && direction == 1 || jumpLeftPressed && direction == -1) && heroState == 2 && hero.getFrameIndex() < 2) {
									heroState = 11;
								}
								if (heroState == 2 && hero.getFrameIndex() > 1) {
									heroState = 8;
									hero.setState(10);
									jumpCount = (groundLine + 220 - heroY) / 15;
								}
								if (heroAnimating && heroState != 10 && heroState != 0 && heroState != 5) {
									break;
								}
								heroState = 0;
								walkKey = -1;
								if (actionPressed && onLift) {
									scrollStep = 2;
									WorldObject.triggerPending = true;
									liftMoving = true;
									if (gameMode != 2 && gameMode != 3) {
										if (camera.getY() == 320) {
											liftGoingUp = true;
											upperFloorY = 0;
											lowerFloorY = 320;
											liftStep = 5;
										} else if (camera.getY() == 0) {
											liftGoingUp = false;
											upperFloorY = 0;
											lowerFloorY = 320;
											liftStep = 0;
										}
										if (lowerLift == 1) {
											if (camera.getY() == 320) {
												liftGoingUp = false;
												liftStep = 0;
											} else if (camera.getY() == 640) {
												liftGoingUp = true;
												liftStep = 5;
											}
											upperFloorY = 320;
											lowerFloorY = 640;
										}
									} else if (gameMode == 3) {
										if (camera.getY() == 640 && camera.getX() < 1840) {
											liftGoingUp = true;
											upperFloorY = 320;
											lowerFloorY = 640;
											liftStep = 5;
										} else if (camera.getY() == 320) {
											liftGoingUp = false;
											upperFloorY = 320;
											lowerFloorY = 640;
											liftStep = 0;
										}
										if (camera.getY() == 640 && camera.getX() > 1840) {
											liftGoingUp = true;
											upperFloorY = 0;
											lowerFloorY = 640;
											liftStep = 5;
										} else if (camera.getY() == 0) {
											liftGoingUp = false;
											upperFloorY = 0;
											lowerFloorY = 640;
											liftStep = 0;
										}
									} else if (camera.getY() == 640) {
										liftGoingUp = true;
										upperFloorY = 0;
										lowerFloorY = 640;
										liftStep = 5;
									} else if (camera.getY() == 0) {
										liftGoingUp = false;
										upperFloorY = 0;
										lowerFloorY = 640;
										liftStep = 0;
										maxX = 2640;
									}
									refreshView();
									break;
								}
								if (actionPressed && atControlPanel && !tubeGame.solved) {
									WorldObject item = (WorldObject) levelObjects.elementAt(controlPanelIndex);
									if (item.variant == 5) {
										messageActive = true;
										resetTubePuzzle();
										tubeGame.init();
										cursor.setX(20);
										cursor.setY(75);
										screenState = 25;
										atControlPanel = false;
									} else {
										tubeGame.solved = true;
										levelObjects.removeElementAt(controlPanelIndex);
										camera.drawImage(item.sprite, item.x, item.y, 0);
										controlPanelIndex = item.variant;
										clearTrackedItems();
										atControlPanel = false;
										controlPanelIndex = -1;
										resetTubePuzzle();
									}
									refreshView();
									break;
								}
								if (actionPressed && atControlPanel && gameMode != 0) {
									break;
								}
								if (jumpLeftPressed) {
									heroState = 2;
									direction = -1;
									refreshView();
									break;
								}
								if (jumpRightPressed) {
									heroState = 2;
									direction = 1;
									refreshView();
									break;
								}
								if (leftDashPressed) {
									direction = -1;
									heroState = 13;
									refreshView();
									break;
								}
								if (rightDashPressed) {
									direction = 1;
									heroState = 13;
									refreshView();
									break;
								}
								if (crouchPressed) {
									heroState = 5;
									break;
								}
								if (actionPressed) {
									if (comboMatcher.matchKey(21, System.currentTimeMillis(), frameDelta) && flashing && gameMode > 0) {
										heroState = 16;
										rage -= 20;
									} else if (hero.getState() == 2 && flashing && gameMode >= 0) {
										heroState = 15;
									} else {
										switch (lastAttackState) {
											case -1:
												heroState = 7;
												lastAttackState = 7;
												hitCooldown = cooldownMax;
												break;
											case 7:
												lastAttackState = -1;
												hitCooldown = 0;
												heroState = 6;
												break;
											default:
												break;
										}
									}
									refreshView();
									break;
								}
								if (upPressed && heroY - 4 > 220) {
									walkKey = 2;
									heroState = 10;
									break;
								}
								if (leftPressed && heroX - 15 > 25) {
									comboMatcher.matchKey(20, System.currentTimeMillis(), frameDelta);
									if (ComboMatcher.noMatch != -1 && ComboMatcher.noMatch != 20) {
										break;
									}
									direction = -1;
									walkKey = 4;
									heroState = 10;
									break;
								}
								if (rightPressed && heroX + 15 < 215) {
									comboMatcher.matchKey(22, System.currentTimeMillis(), frameDelta);
									if (ComboMatcher.noMatch != -1 && ComboMatcher.noMatch != 22) {
										break;
									}
									direction = 1;
									walkKey = 6;
									heroState = 10;
									break;
								}
								if (downPressed && heroY + 4 < 285) {
									walkKey = 8;
									heroState = 10;
								}
								break;
							case 2:
								if (leftPressed) {
									direction = -1;
									refreshView();
									break;
								}
								if (rightPressed) {
									direction = 1;
									refreshView();
								}
								break;
							default:
								break;
						}
						break;
					}
					messageActive = false;
					break;
				}
				return;
			case 29:
				if (!okPressed && !actionPressed) {
					break;
				}
				releaseAll();
				compactFormat = true;
				writeHeader();
				gameMode++;
				if (gameMode > 3) {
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
					syncProfile(1);
				} else if (gameMode <= 3) {
					saveProgress();
					screenState = 23;
					setupScreen();
				}
				stopSound();
				break;
			case 30:
				{
					if (!okPressed && !actionPressed) {
						break;
					}
					releaseAll();
					releaseFinishPanel();
					resetRecord(0);
					resetRecord(2);
					mutagenCount = 0;
					healingLevel = 4;
					rageLevel = 1;
					strengthLevel = 1;
					totalScore = 0;
					writeHeader();
					firstMenuItem = 0;
					if (sortScores()) {
						screenState = 35;
						setupScreen();
					} else {
						screenState = 3;
						setupScreen();
					}
					stopSound();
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
							releasePanels();
							if (pausedFromPuzzle) {
								screenState = 25;
								pausedFromPuzzle = false;
							} else {
								screenState = 28;
							}
							playLevelMusic();
							setupScreen();
							break;
						case 1:
							soundOn = !soundOn;
							break;
						default:
							break;
					}
					refreshView();
				}
				if (backPressed) {
					pausedFromPuzzle = false;
					if (chapterUnsaved) {
						compactFormat = true;
						saveProgress();
					}
					releaseAll();
					screenState = 3;
					overlayVisible = false;
					setupScreen();
				}
				break;
			case 32:
				if (okPressed || actionPressed) {
					hasContinued = true;
					frame = 100;
					turretActive = false;
					Actor.attackReady = false;
					if (firstMenuItem == -1) {
						rage = 0;
						flashing = false;
						loadLevelData();
						if (compactFormat) {
							achievementQueue.removeAllElements();
							for (int i = 0; i < hotspotsArmed.length; i++) {
								hotspotsArmed[i] = 0;
							}
							activeHotspot = 0;
							waveIndex = -1;
							switch (gameMode) {
								case 0:
									camera.setPosition(0, 320);
									break;
								case 1:
									camera.setPosition(0, 0);
									break;
								case 2:
									camera.setPosition(0, 0);
									break;
								case 3:
									camera.setPosition(0, 640);
									break;
								default:
									break;
							}
						} else {
							waveIndex--;
						}
						if (entities != null) {
							entities.removeAllElements();
						}
						leftLimit = 0;
						maxX = mapOffsetX;
						waveStarted = false;
						freeRoam = true;
						enemyManager = new EnemyManager(2);
						hasBoss = false;
						cutsceneActive = false;
						if (gameMode != 0) {
							markFlagsDone();
						}
						screenState = 28;
						setupScreen();
						heroState = 0;
						heroY = 252;
						hero.setState(0);
						energy = 100;
						Actor.activeEnemyIndex = -1;
						for (int i = 0; i < drawOrder.length; i++) {
							drawOrder[i][0] = 0;
							drawOrder[i][1] = 0;
						}
						drawOrder[0][0] = -1;
						drawOrder[0][1] = groundLine + 220;
					} else {
						screenState = 28;
						setupScreen();
						restartLevel();
					}
					playLevelMusic();
				}
				if (backPressed) {
					if (chapterUnsaved) {
						compactFormat = true;
						saveProgress();
					}
					releaseAll();
					screenState = 3;
					setupScreen();
				}
				break;
			case 34:
				if (okPressed) {
					if (gameMode <= 3) {
						saveProgress();
						screenState = 23;
						setupScreen();
					} else {
						screenState = 30;
						setupScreen();
					}
					achievementChanged = false;
					achievementQueue.removeAllElements();
					releaseAchievementsPanel();
				}
				break;
			case 35:
				if (okPressed) {
					nameBuffer = "";
					for (int i = 0; i < 6; i++) {
						nameBuffer = new StringBuffer(String.valueOf(nameBuffer)).append(nameChars[i]).toString();
						nameChars[i] = 'A';
					}
					names[currentRank] = nameBuffer;
					syncProfile(1);
					currentRank = -1;
					screenState = 16;
					setupScreen();
				}
				if (leftPressed && nameCursor > 0) {
					nameCursor--;
				}
				if (rightPressed && nameCursor < 5) {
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
					mutagenCount = 0;
					healingLevel = 4;
					rageLevel = 1;
					strengthLevel = 1;
					totalScore = 0;
					writeHeader();
					for (int i = 0; i < brokenBoxes.length; i++) {
						brokenBoxes[i] = 0;
					}
					for (int i = 0; i < levelFlags.length; i++) {
						levelFlags[i] = 0;
					}
					savedPositions = new short[1][1];
					slotIds = new short[1];
					firstMenuItem = 0;
					gameMode = 0;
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

	// Game over without a save: the chapter is played again from its start, through the staged loading
	// of screen 24, with the hero alive again.
	private void restartLevel() {
		turretList.removeAllElements(); // the level's turrets are placed again
		energy = 100;
		heroState = 0;
		loadStep = 11;
		loadProgress = 10;
		screenState = 24;
	}

	// Mode 0 reads the save record, mode 1 writes it back.
	public void syncProfile(int mode) {
		switch (mode) {
			case 0:
				recordData = openRecord(1);
				recordPos = 0;
				if (recordData != null) {
					filesFound = readInt();
					for (int i = 0; i < names.length; i++) {
						String s = readString();
						if (s.length() > 1) {
							names[i] = s;
						}
					}
					for (int i = 0; i < highScores.length; i++) {
						highScores[i] = readInt();
					}
					for (int i = 0; i < achievementFlags.length; i++) {
						achievementFlags[i] = readBoolean();
					}
					normalHits = readInt();
					combo = readInt();
					blockedHits = readInt();
				} else {
					filesFound = 0;
				}
				break;
			case 1:
				saveBuffer = new byte[120];
				savePos = 0;
				writeNumber(filesFound);
				for (int i = 0; i < names.length; i++) {
					writeString(names[i]);
				}

				for (int i = 0; i < highScores.length; i++) {
					writeNumber(highScores[i]);
				}

				for (int i = 0; i < achievementFlags.length; i++) {
					writeBoolean(achievementFlags[i]);
				}

				writeNumber(normalHits);
				writeNumber(combo);
				writeNumber(blockedHits);
				writeRecord(1, saveBuffer);
				saveBuffer = null;
				break;
		}
	}

	private void loadLevelData() {
		syncProfile(0);
		recordData = openRecord(0);
		recordPos = 0;
		if (recordData != null) {
			firstMenuItem = -1;
			if (compactFormat) {
				gameMode = (byte) readInt();
			} else {
				String stateText = readString();
				String bitsText = readString();
				String flagsText = readString();
				int savedX = readInt();
				int savedY = readInt();
				gameMode = (byte) readInt();
				activeHotspot = (byte) readInt();
				waveIndex = (byte) readInt();
				if (tubeGame == null) {
					tubeGame = new TubeGame();
				}
				tubeGame.solved = readBoolean();
				int count = readInt();
				savedPositions = new short[count][2];
				for (int i = 0; i < count; i++) {
					savedPositions[i][0] = (short) readInt();
					savedPositions[i][1] = (short) readInt();
				}

				count = readInt();
				slotIds = new short[count];
				for (int i = 0; i < count; i++) {
					slotIds[i] = (short) readInt();
				}

				if (turretsEnabled) {
					turretIndex = readInt();
				}
				for (int i = 0; i < flagsText.length(); i++) {
					levelFlags[i] = Integer.parseInt((new StringBuffer()).append(flagsText.charAt(i)).toString());
				}

				if (camera != null) {
					if (levelFlags[3] != 0 && levelFlags[8] != 0 && levelFlags[6] != 0 && levelFlags[10] != 1) {
						camera.setPosition((savedX - 80 + 45), savedY);
						heroX = 80;
					} else if (gameMode == 0) {
						camera.setPosition(savedX + 10, savedY);
						heroX = 120;
					} else if (gameMode == 2) {
						camera.setPosition(savedX + 20, savedY);
						heroX = 120;
					} else {
						camera.setPosition(savedX + 10, savedY);
						heroX = 120;
					}
				}
				hotspotsArmed = new int[stateText.length()];
				for (int i = 0; i < stateText.length(); i++) {
					hotspotsArmed[i] = Integer.parseInt((new StringBuffer()).append(stateText.charAt(i)).toString());
				}

				for (int i = 0; i < bitsText.length(); i++) {
					brokenBoxes[i] = (byte) Integer.parseInt((new StringBuffer()).append(bitsText.charAt(i)).toString());
				}

			}
		}
	}

	private void clearTrackedItems() {
		switch (gameMode) {
			case 1:
				for (int i = 0; i < trapList.size(); i++) {
					WorldObject trap = (WorldObject) trapList.elementAt(i);
					if (trap.variant == (short) controlPanelIndex && trap.type == -1) {
						((WorldObject) trapList.elementAt(i)).type = 1;
						break;
					}
				}

				for (int i = 0; i < pathList.size(); i++) {
					if (((WorldObject) pathList.elementAt(i)).index == (short) controlPanelIndex) {
						pathList.removeElementAt(i);
						break;
					}
				}
				for (int i = 0; i < slotIds.length; i++) {
					if (slotIds[i] == controlPanelIndex) {
						slotIds[i] = -1;
						break;
					}
				}
				break;
			case 2:
				for (int i = 0; i < trapList.size(); i++) {
					WorldObject trap = (WorldObject) trapList.elementAt(i);
					if (trap.variant == (short) controlPanelIndex && trap.type == -1) {
						((WorldObject) trapList.elementAt(i)).type = 1;
						break;
					}
				}
				for (int i = 0; i < pathList.size(); i++) {
					if (((WorldObject) pathList.elementAt(i)).index == (short) controlPanelIndex) {
						pathList.removeElementAt(i);
						break;
					}
				}
				for (int i = 0; i < slotIds.length; i++) {
					if (slotIds[i] == controlPanelIndex) {
						slotIds[i] = -1;
						break;
					}
				}
				break;
			case 3:
				for (int i = 0; i < trapList.size(); i++) {
					WorldObject trap = (WorldObject) trapList.elementAt(i);
					if (trap.variant == (short) controlPanelIndex && trap.type == -1) {
						((WorldObject) trapList.elementAt(i)).type = 1;
						break;
					}
				}
				for (int i = 0; i < pathList.size(); i++) {
					if (((WorldObject) pathList.elementAt(i)).index == (short) controlPanelIndex) {
						pathList.removeElementAt(i);
						break;
					}
				}
				for (int i = 0; i < slotIds.length; i++) {
					if (slotIds[i] == controlPanelIndex) {
						slotIds[i] = -1;
						break;
					}
				}
				break;
		}
	}

	private void markFlagsDone() {
		messageId = -1;
		for (int i = 0; i < progressFlags.length; i++) {
			progressFlags[i] = 1;
		}

		for (int i = 0; i < WorldObject.triggered.length; i++) {
			WorldObject.triggered[i] = 1;
		}

		for (int i = 0; i < EnemyManager.stepFlags.length; i++) {
			EnemyManager.stepFlags[i] = 1;
		}

		messageActive = false;
		tutorialEnabled = false;
	}

	private void resetTubePuzzle() {
		tubeGame.cycling1 = true;
		tubeGame.cycling2 = true;
		tubeGame.cycling3 = true;
		tubeGame.checkPending = false;
		tubeGame.failed = false;
		tubeGame.solved = false;
		tubeGame.tube3Color = tubeGame.tube2Color = tubeGame.tube1Color = 0;
		tubeGame.tube3Wrong = tubeGame.tube2Wrong = tubeGame.tube1Wrong = false;
		tubeGame.tube3Matched = tubeGame.tube2Matched = tubeGame.tube1Matched = false;
		tubeGame.filledCount = 0;
		tubeGame.timeLeft = 30 - gameMode * 5;
		tubeGame.timeLeft = 30 - gameMode * 5;
	}

	public boolean checkCollisions() {
		if (entities.size() > 0) {
			return false;
		}
		switch (gameMode) {
			default:
				break;
			case 0:
				short gateWidth = backgroundSprites.getFrame(5).frameWidth;
				if (camera.getY() == 320 && (heroState == 2 || heroState == 8 || heroState == 11 || !tubeGame.solved)) {
					if (camera.getX() + heroX + moveDelta > gatePositions[0][0] && camera.getX() + heroX < gatePositions[0][0] + gateWidth - 20 && direction == 1) {
						heroX = gatePositions[0][0] - camera.getX() + 10;
						if (heroState == 10 && walkKey != 2 && walkKey != 8 && !tubeGame.solved) {
							heroState = 0;
							hero.setState(0);
						}
						if (!tubeGame.solved && progressFlags[4] == 0) {
							progressFlags[4] = 1;
							messageActive = true;
							messageId = 5;
						}
						return true;
					}
					if (camera.getX() + heroX + moveDelta < gatePositions[0][0] + gateWidth + hero.getFrameWidth(0) / 2 && camera.getX() + heroX > gatePositions[0][0] + 20 && direction == -1 && tubeGame.solved) {
						heroX = (gatePositions[0][0] + gateWidth + hero.getFrameWidth(0) / 2) - 10 - camera.getX();
						if (heroState == 10 && walkKey != 2 && walkKey != 8 && !tubeGame.solved) {
							heroState = 0;
							hero.setState(0);
						}
						if (!tubeGame.solved && progressFlags[3] == 0) {
							progressFlags[3] = 1;
							messageActive = true;
							messageId = 5;
						}
						return true;
					}
				}
				currentBox = new Rect(hitBoxes[0].x - camera.getX() - moveDelta, hitBoxes[0].y - camera.getY(), hitBoxes[0].width, hitBoxes[0].height, 3);
				secondBox = new Rect(hitBoxes[1].x - camera.getX() - moveDelta, hitBoxes[1].y - camera.getY(), hitBoxes[1].width, hitBoxes[1].height, 3);
				if (currentBox.contains(heroX + moveDelta, heroY) || secondBox.contains(heroX + moveDelta, heroY)) {
					heroState = 0;
					hero.setState(0);
					if (walkKey == 2 || walkKey == 8) {
						heroY -= bounceDelta;
						groundLine = heroY - 220;
					}
					return true;
				}
				break;

			case 1:
				for (int i = 0; i < hitBoxes.length; i++) {
					int extraHeight = 0;
					if (((WorldObject) trapList.elementAt(i)).type == -1) {
						extraHeight = 25;
					}
					currentBox = new Rect(hitBoxes[i].x - camera.getX() - moveDelta, hitBoxes[i].y - camera.getY() - extraHeight, hitBoxes[i].width, hitBoxes[i].height + extraHeight, 3);
					if (currentBox.contains(heroX + moveDelta, heroY) && heroState != 2 && heroState != 8) {
						heroState = 0;
						hero.setState(0);
						if (walkKey == 2 || walkKey == 8) {
							heroY -= bounceDelta;
							groundLine = heroY - 220;
						}
						return true;
					}
					if (heroX >= currentBox.x && heroX <= currentBox.x + currentBox.width && (heroState == 2 || heroState == 11) && (groundLine + 220) - heroY > 20) {
						heroState = 8;
						hero.setState(10);
						moveDelta = 0;
					}
				}

				for (int i = 0; i < resultList.size(); i++) {
					WorldObject item = (WorldObject) resultList.elementAt(i);
					currentBox = new Rect((item.x - camera.getX()) - 30, (item.y - camera.getY()) - 10, item.sprite.frameWidth + 60, item.sprite.frameHeight - 10, 3);
					if (currentBox.contains(heroX + moveDelta, groundLine + 220) && (heroState == 2 || heroState == 11 || heroState == 8 || heroState == 9)) {
						heroCanMove = false;
						moveAllowed = 0;
						moveDelta = 0;
					}
				}

				break;

			case 2:
				for (int i = 0; i < hitBoxes.length; i++) {
					WorldObject trap = (WorldObject) trapList.elementAt(i);
					int extraHeight = 0;
					if (trap.type == -1) {
						extraHeight = 40;
					}
					currentBox = new Rect(hitBoxes[i].x - camera.getX() - moveDelta, hitBoxes[i].y - camera.getY() - extraHeight, hitBoxes[i].width, hitBoxes[i].height + extraHeight, 3);
					if (currentBox.contains(heroX + moveDelta, heroY) && heroState != 2 && heroState != 8) {
						if (!bossTriggered && trap.variant == 0) {
							messageId = 14;
							messageActive = true;
							bossTriggered = true;
						}
						heroState = 0;
						hero.setState(0);
						if (walkKey == 2 || walkKey == 8) {
							heroY -= bounceDelta;
							groundLine = heroY - 220;
						}
						return true;
					}
					if (currentBox.y > camera.getY() && heroX >= currentBox.x && heroX <= currentBox.x + currentBox.width && (heroState == 2 || heroState == 11) && (groundLine + 220) - heroY > 20) {
						heroState = 8;
						hero.setState(10);
						moveDelta = 0;
					}
				}

				for (int i = 0; i < resultList.size(); i++) {
					WorldObject item = (WorldObject) resultList.elementAt(i);
					currentBox = new Rect((item.x - camera.getX()) - 30, (item.y - camera.getY()) - 10, item.sprite.frameWidth + 60, item.sprite.frameHeight - 10, 3);
					if (currentBox.contains(heroX + moveDelta, groundLine + 220) && (heroState == 2 || heroState == 11 || heroState == 8 || heroState == 9)) {
						heroCanMove = false;
						moveAllowed = 0;
						moveDelta = 0;
					}
				}

				break;

			case 3:
				for (int i = 0; i < hitBoxes.length; i++) {
					int extraHeight = 0;
					if (((WorldObject) trapList.elementAt(i)).type == -1) {
						extraHeight = 40;
					}
					currentBox = new Rect(hitBoxes[i].x - camera.getX() - moveDelta, hitBoxes[i].y - camera.getY() - extraHeight, hitBoxes[i].width, hitBoxes[i].height + extraHeight, 3);
					if (currentBox.contains(heroX + moveDelta, heroY) && heroState != 2 && heroState != 8) {
						heroState = 0;
						hero.setState(0);
						if (walkKey == 2 || walkKey == 8) {
							heroY -= bounceDelta;
							groundLine = heroY - 220;
						}
						return true;
					}
					if (currentBox.y > 0 && currentBox.y < 320 && heroX >= currentBox.x && heroX <= currentBox.x + currentBox.width && (heroState == 2 || heroState == 11) && (groundLine + 220) - heroY > 20) {
						heroState = 8;
						hero.setState(10);
						moveDelta = 0;
					}
				}

				for (int i = 0; i < resultList.size(); i++) {
					WorldObject item = (WorldObject) resultList.elementAt(i);
					currentBox = new Rect((item.x - camera.getX()) - 30, (item.y - camera.getY()) - 10, item.sprite.frameWidth + 60, item.sprite.frameHeight - 10, 3);
					if (currentBox.contains(heroX + moveDelta, groundLine + 220) && (heroState == 2 || heroState == 11 || heroState == 8 || heroState == 9)) {
						heroCanMove = false;
						moveAllowed = 0;
						moveDelta = 0;
					}
				}

				if (camera.getY() != 640 || camera.getX() + 240 + moveDelta <= 736 || camera.getX() - moveDelta >= 832) {
					break;
				}
				currentBox = new Rect(doorBoxes[0].x - camera.getX(), doorBoxes[0].y - camera.getY(), doorBoxes[0].width, doorBoxes[0].height, 3);
				secondBox = new Rect(doorBoxes[1].x - camera.getX(), doorBoxes[1].y - camera.getY(), doorBoxes[1].width, doorBoxes[1].height, 3);
				if (currentBox.contains(heroX + moveDelta, groundLine + 220) || secondBox.contains(heroX + moveDelta, groundLine + 220)) {
					if (heroState == 2 || heroState == 11 || heroState == 8 || heroState == 9) {
						heroCanMove = false;
						moveAllowed = 0;
						moveDelta = 0;
					} else {
						heroState = 0;
						hero.setState(0);
						heroCanMove = false;
						if (walkKey == 2 || walkKey == 8) {
							heroY -= bounceDelta;
							groundLine = heroY - 220;
						}
					}
				}
				currentBox = new Rect(doorBoxes[2].x - camera.getX(), doorBoxes[2].y - camera.getY(), doorBoxes[2].width, doorBoxes[2].height, 3);
				if (currentBox.contains(heroX + moveDelta, groundLine + 220) && (heroState == 2 || heroState == 8)) {
					if (hero.getElapsedTicks() < frameDelta) {
						heroCanMove = false;
						moveDelta = 0;
						heroState = 0;
						hero.setState(0);
						heroY = groundLine + 220;
					} else {
						heroCanMove = false;
						moveDelta = 0;
					}
				}
				if (heroState == 2 || heroState == 11 || heroState == 8 || heroState == 9) {
					heroCanMove = false;
					moveAllowed = 0;
					moveDelta = 0;
				}
				break;
		}
		return false;
	}

	// Each call performs the loading step selected by loadProgress for the current mode.
	public void loadLevelStep() {
		if (loadProgress == 10) {
			if (menuCursor != -1 || compactFormat) { // a continued save keeps its broken boxes
				for (int i = 0; i < brokenBoxes.length; i++) {
					brokenBoxes[i] = 0;
				}
			}
			chapterUnsaved = true;
			skipDelayed = false;
			gameSavedTimer = 50;
			gameSavedShown = false;
			boxCount = 0;
			bronzeCount = flyerCount = goldCount = diverCount = bossCount = 0; // the tally counts this chapter's Sentinels
			clearState();
			secretFileOpened = false;
			resetCutscene();
			entities = null;
			energy = 100;
			GameScreen.direction = 1;
			rage = 0;
			flashing = false;
			heroState = 0;
			heroSprite = ResourceLoader.getDescriptor(6146);
			heroSprite.setParts(ResourceLoader.loadFrames(6149));
			itemSprite = ResourceLoader.getDescriptor(1028);
			itemSprite.setParts(ResourceLoader.loadFrames(1042));
			hero = new Animator(heroSprite);
			hero.setState(0);
			heroX = -20;
			heroY = 252;
			groundLine = heroY - 220;
			comboMatcher = new ComboMatcher(comboKeys);
			levelObjects = new Vector();
			globalEntities = new Vector();
			deferredEntities = new Vector();
			random = new Random();
			if (tubeGame == null) {
				tubeGame = new TubeGame();
			}
			scrollStep = 1;
			onLift = false;
			liftMoving = false;
			liftGoingUp = false;
			liftOffset = 0;
			tutorialEnabled = true;
			canLoad = true;
			atSecretFile = false;
			switch (gameMode) {
				case 0:
					regenInterval = 12;
					break;
				case 1:
					regenInterval = 16;
					break;
				case 2:
					regenInterval = 18;
					break;
				case 3:
					regenInterval = 20;
					break;
			}
		}
		switch (gameMode) {
			case 0:
				switch (loadProgress) {
					case 0:
						break;
					case 1:
						entities.addElement(new EnemyAiController(actorX, actorY, -1, chapterBossImage, 100, 1));
						entities.addElement(new EnemyWalker(partnerX, partnerY, 1, walkerImage, 100, 2));
						maxX = mapOffsetX;
						break;
					case 2:
						clearEntities();
						camera.setPosition(camera.getX(), 320);
						freeRoam = true;
						break;
					case 3:
						loadMap(1077);
						break;
					case 4:
						fileScroll = new Animator(glyphs);
						fileScroll.setState(0);
						fileScroll.setX(40);
						fileScroll.setY(180);
						break;
					case 5:
						glyphs = ResourceLoader.getDescriptor(1036);
						glyphs.setParts(ResourceLoader.loadFrames(1050));
						cursor = new Animator(glyphs);
						cursor.setState(2);
						cursor.setX(20);
						cursor.setY(75);
						break;
					case 6:
						propSprites = ResourceLoader.getDescriptor(23552);
						propSprites.setParts(ResourceLoader.loadFrames(23553));
						scroller = new Animator(objectSprites);
						scroller.setState(34);
						break;
					case 7:
						hitBoxes = new Rect[2];
						for (int i = 0; i < hitBoxes.length; i++) {
							hitBoxes[i] = new Rect();
						}
						backgroundSprites.getFrame(5).collectRegions(0, hitBoxes, 0);
						objectSprites = ResourceLoader.getDescriptor(1030);
						objectSprites.setParts(ResourceLoader.loadFrames(1045));
						break;
					case 8:
						chapterBossImage = ResourceLoader.getDescriptor(1035);
						chapterBossImage.setParts(ResourceLoader.loadFrames(1049));
						entities = new Vector(2);
						messageActive = true;
						backgroundSprites = ResourceLoader.getDescriptor(11264);
						backgroundSprites.setParts(ResourceLoader.loadFrames(1043));
						break;
					case 9:
						walkerImage = ResourceLoader.getDescriptor(6144);
						walkerImage.setParts(ResourceLoader.loadFrames(6147));
						flyerImage = ResourceLoader.getDescriptor(6145);
						flyerImage.setParts(ResourceLoader.loadFrames(6148));
						break;
				}
				break;
			case 1:
				switch (loadProgress) {
					case 0:
						break;
					case 1:
						glyphs = ResourceLoader.getDescriptor(1036);
						glyphs.setParts(ResourceLoader.loadFrames(1050));
						cursor = new Animator(glyphs);
						freeRoam = true;
						markFlagsDone();
						break;
					case 2:
						clearEntities();
						cutsceneActive = true;
						cutsceneStep = 0;
						messageActive = false;
						maxX = mapOffsetX;
						break;
					case 3:
						backgroundSprites.getFrame(12).collectRegions(0, hitBoxes, 0);
						resultList = new Vector();
						trapList = new Vector();
						pathList = new Vector();
						loadMap(2064);
						break;
					case 4:
						entities = new Vector(2);
						backgroundSprites = ResourceLoader.getDescriptor(13312);
						backgroundSprites.setParts(ResourceLoader.loadFrames(13313));
						hitBoxes = new Rect[2];
						for (int i = 0; i < hitBoxes.length; i++) {
							hitBoxes[i] = new Rect();
						}
						break;
					case 5:
						propSprites = ResourceLoader.getDescriptor(23552);
						propSprites.setParts(ResourceLoader.loadFrames(23553));
						chapterBossImage = ResourceLoader.getDescriptor(1035);
						chapterBossImage.setParts(ResourceLoader.loadFrames(1049));
						break;
					case 6:
						objectSprites = ResourceLoader.getDescriptor(1030);
						objectSprites.setParts(ResourceLoader.loadFrames(1045));
						scroller = new Animator(objectSprites);
						scroller.setState(34);
						break;
					case 7:
						banner = ResourceLoader.getDescriptor(1026);
						banner.setParts(ResourceLoader.loadFrames(1040));
						break;
					case 8:
						walkerImage = ResourceLoader.getDescriptor(6144);
						walkerImage.setParts(ResourceLoader.loadFrames(6147));
						flyerImage = ResourceLoader.getDescriptor(6145);
						flyerImage.setParts(ResourceLoader.loadFrames(6148));
						break;
					case 9:
						turretSprites = ResourceLoader.getDescriptor(1029);
						turretSprites.setParts(ResourceLoader.loadFrames(1044));
						turretIndex = -1;
						glyphs = ResourceLoader.getDescriptor(1036);
						glyphs.setParts(ResourceLoader.loadFrames(1050));
						cursor = new Animator(glyphs);
						cursor.setState(2);
						cursor.setX(20);
						cursor.setY(75);
						break;
				}
				break;
			case 2:
				switch (loadProgress) {
					case 0:
						break;
					case 1:
						cutsceneStep = 0;
						glyphs = ResourceLoader.getDescriptor(1036);
						glyphs.setParts(ResourceLoader.loadFrames(1050));
						cursor = new Animator(glyphs);
						cursor.setX(20);
						cursor.setY(75);
						break;
					case 2:
						clearEntities();
						markFlagsDone();
						cutsceneActive = true;
						break;
					case 3:
						loadMap(3072);
						leftLimit = 0;
						maxX = mapOffsetX;
						break;
					case 4:
						markFlagsDone();
						cutsceneActive = false;
						hitBoxes = new Rect[3];
						for (int i = 0; i < hitBoxes.length; i++) {
							hitBoxes[i] = new Rect();
						}
						backgroundSprites.getFrame(31).collectRegions(0, hitBoxes, 0);
						break;
					case 5:
						propSprites = ResourceLoader.getDescriptor(23552);
						propSprites.setParts(ResourceLoader.loadFrames(23553));
						break;
					case 6:
						objectSprites = ResourceLoader.getDescriptor(1030);
						objectSprites.setParts(ResourceLoader.loadFrames(1045));
						entities = new Vector(2);
						backgroundSprites = ResourceLoader.getDescriptor(31744);
						backgroundSprites.setParts(ResourceLoader.loadFrames(31745));
						scroller = new Animator(objectSprites);
						scroller.setState(34);
						break;
					case 7:
						diverImage = ResourceLoader.getDescriptor(1027);
						diverImage.setParts(ResourceLoader.loadFrames(1041));
						chapterBossImage = ResourceLoader.getDescriptor(1032);
						chapterBossImage.setParts(ResourceLoader.loadFrames(1047));
						break;
					case 8:
						flyerImage = ResourceLoader.getDescriptor(6145);
						flyerImage.setParts(ResourceLoader.loadFrames(6148));
						banner = ResourceLoader.getDescriptor(1026);
						banner.setParts(ResourceLoader.loadFrames(1040));
						break;
					case 9:
						turretSprites = ResourceLoader.getDescriptor(1029);
						turretSprites.setParts(ResourceLoader.loadFrames(1044));
						turretIndex = -1;
						bossTriggered = false;
						clearState();
						walkerImage = ResourceLoader.getDescriptor(6144);
						walkerImage.setParts(ResourceLoader.loadFrames(6147));
						break;
				}
				break;
			case 3:
				switch (loadProgress) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						walkerImage = ResourceLoader.getDescriptor(6144);
						walkerImage.setParts(ResourceLoader.loadFrames(6147));
						flyerImage = ResourceLoader.getDescriptor(6145);
						flyerImage.setParts(ResourceLoader.loadFrames(6148));
						banner = ResourceLoader.getDescriptor(1026);
						banner.setParts(ResourceLoader.loadFrames(1040));
						diverImage = ResourceLoader.getDescriptor(1027);
						diverImage.setParts(ResourceLoader.loadFrames(1041));
						break;
					case 4:
						cutsceneActive = true;
						cutsceneStep = 0;
						heroState = 10;
						glyphs = ResourceLoader.getDescriptor(1036);
						glyphs.setParts(ResourceLoader.loadFrames(1050));
						cursor = new Animator(glyphs);
						cursor.setX(20);
						cursor.setY(75);
						break;
					case 5:
						clearEntities();
						cutsceneActive = false;
						entities = new Vector(2);
						camera.setPosition(camera.getX(), 640);
						leftLimit = 0;
						maxX = mapOffsetX;
						markFlagsDone();
						break;
					case 6:
						backgroundSprites.getFrame(36).collectRegions(0, doorBoxes, 0);
						loadMap(4096);
						break;
					case 7:
						hitBoxes = new Rect[3];
						for (int i = 0; i < hitBoxes.length; i++) {
							hitBoxes[i] = new Rect();
						}
						backgroundSprites.getFrame(15).collectRegions(0, hitBoxes, 0);
						doorBoxes = new Rect[3];
						for (int i = 0; i < doorBoxes.length; i++) {
							doorBoxes[i] = new Rect();
						}
						break;
					case 8:
						propSprites = ResourceLoader.getDescriptor(23552);
						propSprites.setParts(ResourceLoader.loadFrames(23553));
						objectSprites = ResourceLoader.getDescriptor(1030);
						objectSprites.setParts(ResourceLoader.loadFrames(1045));
						scroller = new Animator(objectSprites);
						scroller.setState(34);
						break;
					case 9:
						turretSprites = ResourceLoader.getDescriptor(1029);
						turretSprites.setParts(ResourceLoader.loadFrames(1044));
						turretIndex = -1;
						bossImage = ResourceLoader.getDescriptor(1024);
						bossImage.setParts(ResourceLoader.loadFrames(1038));
						heroOverlay = new Animator(bossImage);
						heroOverlay.setState(1);
						backgroundSprites = ResourceLoader.getDescriptor(1031);
						backgroundSprites.setParts(ResourceLoader.loadFrames(1046));
						break;
				}
				break;
		}
		if (loadProgress == 0) {
			for (int i = 0; i < hotspotsArmed.length; i++) {
				hotspotsArmed[i] = 0;
			}
			flushPending();
			goldBoxes = new int[boxCount];
			placeGold();
			return;
		}
	}

	// Removes the enemies left from before, ahead of the level's own.
	private void clearEntities() {
		if (entities != null) {
			entities.removeAllElements();
		}
	}

	private void loadHeader() {
		BaseCanvas.recordData = openRecord(2);
		BaseCanvas.recordPos = 0;
		if (BaseCanvas.recordData != null) {
			compactFormat = BaseCanvas.readBoolean();
			mutagenCount = BaseCanvas.readInt();
			healingLevel = BaseCanvas.readInt();
			strengthLevel = BaseCanvas.readInt();
			rageLevel = BaseCanvas.readInt();
			totalScore = BaseCanvas.readInt();
			if (compactFormat) {
				firstMenuItem = -1;
				return;
			}
		} else {
			mutagenCount = 0;
		}
	}

	// Clears the map, then marks two thirds of its slots at random.
	private void placeGold() {
		for (int i = 0; i < goldBoxes.length; i++) {
			goldBoxes[i] = 0;
		}
		for (int i = 0; i < 2 * goldBoxes.length / 3; i++) {
			int slot = random.nextInt(goldBoxes.length);
			if (goldBoxes[slot] != 1) {
				goldBoxes[slot] = 1;
			} else {
				i--;
			}
		}
	}

	private void checkForSave() {
		BaseCanvas.recordData = openRecord(0);
		BaseCanvas.recordPos = 0;
		debugLog(new StringBuffer("continueMenuFlag").append(BaseCanvas.recordData).toString());
		if (BaseCanvas.recordData != null) {
			firstMenuItem = -1;
			return;
		}
		firstMenuItem = 0;
	}

	public void releaseAll() {
		if (globalEntities != null) {
			for (int i = 0; i < globalEntities.size(); i++) {
				((WorldObject) globalEntities.elementAt(i)).actor = null;
			}
		}
		scroller = null;
		levelObjects = null;
		deferredEntities = null;
		hero = null;
		heroOverlay = null;
		turretSprites = null;
		if (turretsEnabled) {
			turretSprites = null;
			turretList.removeAllElements();
		}
		resultList = null;
		trapList = null;
		pathList = null;
		globalEntities = null;
		heroSprite = null;
		bossImage = null;
		walkerImage = null;
		flyerImage = null;
		banner = null;
		diverImage = null;
		chapterBossImage = null;
		backgroundSprites = null;
		glyphs = null;
		cursor = null;
		objectSprites = null;
		reserveSprite = null;
		fileScroll = null;
		propSprites = null;
		itemSprite = null;
		if (tubeGame != null) {
			tubeGame.resources = null;
		}
		camera = null;
		doorBoxes = null;
		secondaryBossImage = null;
		bossImage = null;
		heroOverlay = null;
	}

	private void resetCutscene() {
		cutsceneActive = true;
		dialogIndex = 1;
		cutsceneStep = 0;
		actorX = 250;
		actorY = 252;
		partnerX = 300;
		partnerY = 252;
		heroY = 252;
	}

	public void clearState() {
		enemyManager = new EnemyManager(2);
		setupLayout();
		leftLimit = 0;
		maxX = mapOffsetX;
		if (levelObjects != null) {
			levelObjects.removeAllElements();
		}
		if (globalEntities != null) {
			globalEntities.removeAllElements();
		}
		if (deferredEntities != null) {
			deferredEntities.removeAllElements();
		}
		freeRoam = true;
		activeHotspot = 0;
		waveIndex = -1;
		waveStarted = false;
		messageId = 0;
		messageActive = false;
		cursorPos[0] = 0;
		Actor.activeEnemyIndex = -1;
		fileMarkerPlaced = false;
		for (int i = 0; i < progressFlags.length; i++) {
			progressFlags[i] = 0;
		}
		for (int i = 0; i < WorldObject.triggered.length; i++) {
			WorldObject.triggered[i] = 0;
		}
		for (int i = 0; i < WorldObject.collected.length; i++) {
			WorldObject.collected[i] = 0;
		}
		for (int i = 0; i < Actor.rageHintShown.length; i++) {
			Actor.rageHintShown[i] = 0;
		}
		for (int i = 0; i < EnemyManager.stepFlags.length; i++) {
			EnemyManager.stepFlags[i] = 0;
		}
		for (int i = 0; i < drawOrder.length; i++) {
			for (int j = 0; j < drawOrder[i].length; j++) {
				drawOrder[i][j] = 0;
			}
		}
		resultList = new Vector();
		trapList = new Vector();
		pathList = new Vector();
		walkerImage = null;
		flyerImage = null;
		banner = null;
		diverImage = null;
		atControlPanel = false;
	}

	private void paintMessageBox(Graphics g) {
		g.setColor(19, 49, 68);
		fillTranslucentRect(g, 20, 75, panelWidth, panelHeight + 10, 200);
		g.setColor(0);
		g.drawRect(20, 75, panelWidth, panelHeight + 10);
		g.drawRect(23, 78, panelWidth - 6, panelHeight - 6 + 10);
	}

	public void setPanelHeight() {
		switch (messageId) {
			case 0:
				panelHeight = 64;
				break;
			case 1:
				panelHeight = 96;
				break;
			case 2:
				panelHeight = 190;
				break;
			case 3:
				panelHeight = 96;
				break;
			case 4:
				panelHeight = 105;
				break;
			case 5:
				panelHeight = 64;
				break;
			case 6:
				panelHeight = 96;
				break;
			case 7:
				panelHeight = 48;
				break;
			case 8:
				panelHeight = 106;
				break;
			case 9:
				panelHeight = 48;
				break;
			case 10:
				panelHeight = 48;
				break;
			case 11:
				panelHeight = 48;
				break;
			case 12:
				panelHeight = 64;
				break;
			case 13:
				panelHeight = 96;
				break;
			case 14:
				panelHeight = 76;
				break;
			case 15:
				panelHeight = 64;
				break;
			case 16:
				panelHeight = 64;
				break;
			case 17:
				panelHeight = 64;
				break;
		}
	}

	private void updateTick(int dt) {
		if (turretsEnabled && turretActive && gameMode != 0) {
			if (zoneCleared && ((Turret) turretList.elementAt(turretIndex)).state < 2) {
				turretActive = false;
			}
			((Turret) turretList.elementAt(turretIndex)).update(camera.getX(), camera.getY(), dt, heroX, heroY);
			if (((Turret) turretList.elementAt(turretIndex)).checkCollision(hero)) {
				heroState = 18;
				hero.setState(16);
				energy -= 20;
				return;
			}
		}
		if (heroState != 20) {
			regenStamina(dt);
		}
		if (heroState == 5) {
			flashTimer--;
			if (flashTimer < 0) {
				refreshView();
				flashTimer = 20;
			}
		}
		if (screenState != 28) {
			return;
		}
		heroAnimating = hero.advance(dt);
		if (heroOverlay != null && !heroOverlay.advance(dt)) {
			heroOverlay.setState(1);
		}
		if (!heroAnimating || hero.getState() == 2 || hero.getState() == 0 || hero.getState() == 14) {
			heroAttacking = false;
			if (!heroAnimating) {
				if (heroState != 2 && heroState != 11) {
					if (heroState == 15) {
						heroState = 12;
						rage -= 20;
					} else if (hero.getState() == 16) {
						heroX = hero.getX();
						heroState = 19;
					} else if (heroState != 20 && heroState != 5) {
						if (heroState == 16) {
							for (int i = 0; i < entities.size(); i++) {
								((Actor) entities.elementAt(i)).hitLocked = false;
							}
						}
						heroState = 0;
					}
				} else {
					if (heroState == 11) {
						finished = true;
					}
					heroState = 8;
					heroAnimating = true;
				}
			}
			switch (heroState) {
				case 0:
					if (hero.getState() != 0) {
						hero.setState(0);
						heroAnimating = true;
					}
					break;
				case 2:
					hero.setState(7);
					heroAnimating = true;
					break;
				case 5:
					if (hero.getState() != 14) {
						hero.setState(14);
						heroAnimating = true;
					}
					break;
				case 6:
					hero.setState(5);
					heroAttacking = true;
					heroAnimating = true;
					break;
				case 7:
					hero.setState(4);
					heroAttacking = true;
					heroAnimating = true;
					break;
				case 8:
					if (hero.getFrameIndex() > 2) {
						heroX = hero.getX() + 10 * direction * moveAllowed;
						heroY = hero.getY() + 22;
					} else {
						heroX = hero.getX() + 30 * direction * moveAllowed;
						heroY = hero.getY() - 62;
					}
					hero.setState(10);
					jumpCount = (groundLine + 220 - heroY) / 15;
					break;
				case 10:
					if (hero.getState() != 2) {
						hero.setState(2);
						heroAnimating = true;
					}
					break;
				case 12:
					if (hero.getState() != 13) {
						hero.setState(13);
						heroAttacking = true;
						heroAnimating = true;
					}
					break;
				case 13:
					hero.setState(6);
					heroAnimating = true;
					break;
				case 15:
					hero.setState(12);
					break;
				case 16:
					hero.setState(3);
					heroAttacking = true;
					break;
				case 18:
					if (hero.getState() != 16) {
						hero.setState(16);
						heroAnimating = true;
					}
					break;
				case 19:
					if (hero.getState() != 17) {
						hero.setState(17);
						heroAnimating = true;
					}
					break;
			}
			if (hitCooldown > 0) {
				hitCooldown--;
				if (hitCooldown == 0) {
					lastAttackState = -1;
				}
			}
		}
		updateMovement();
		if (cutsceneActive) {
			return;
		}
		Actor.heroMinY = -1;
		Actor.heroMaxY = -1;
		Actor.debugView = false;
		Actor.paused = false;
		Actor.cameraX = camera.getX();
		Actor.cameraY = camera.getY();
		Actor.ownBoxCount = hero.collectBoxes(Actor.ownBoxes, 0);
		Actor.otherBoxCount = hero.collectBoxes(Actor.otherBoxes, 1);
		for (int i = 0; i < Actor.ownBoxCount; i++) {
			Actor.ownBoxes[i].x += heroX + moveDelta;
			Actor.ownBoxes[i].y += heroY;
		}
		for (int i = 0; i < Actor.otherBoxCount; i++) {
			Actor.otherBoxes[i].x += heroX + moveDelta;
			Actor.otherBoxes[i].y += heroY;
		}
		int heroFrontOffset = hero.getFrameData().getFrameWidth(0) / 2 * direction;
		heroCanMove = true;
		for (int n = 0; n < entities.size(); n++) {
			Actor actor = (Actor) entities.elementAt(n);
			actor.ownAttackCount = -1;
			actor.ownHurtCount = -1;
			actor.update(dt, heroFrontOffset);
			if (actor.attacked && cutsceneStep != 7) {
				if (actor.blocking) {
					combo++;
					debugLog(new StringBuffer("COMBOOOOOOOOOOOOOOO=").append(combo).toString());
				}
				normalHits++;
				debugLog(new StringBuffer("NORMALlllllllll=").append(normalHits).toString());
				if ((actor instanceof PlayerSprite) && !achievementFlags[2]) {
					achievementFlags[2] = true;
					achievementChanged = true;
					queueAchievement(2);
					unlockCounts[2] = 1;
					debugLog("KQQQQQQQ");
				}
				if ((actor instanceof Monster) && !achievementFlags[3]) {
					achievementFlags[3] = true;
					achievementChanged = true;
					queueAchievement(3);
					unlockCounts[3] = 1;
					debugLog("KQQQQQQQ111111");
				}
				if (cutsceneStep == 8) {
					if (gameMode == 0) {
						dialogEnd = 12;
						dialogStart = 12;
						dialogIndex = dialogStart;
					}
					loadDialogText();
					actor.attacked = false;
					return;
				}
				if ((actor instanceof EnemyWalker)) {
					bronzeKills++;
				} else if ((actor instanceof Enemy2)) {
					flyerKills++;
				} else if ((actor instanceof Enemy3)) {
					goldKills++;
				} else if ((actor instanceof PlayerSprite)) {
					diverKills++;
				} else if ((actor instanceof Monster)) {
					bossKills++;
				}
				entities.removeElementAt(n);
				Actor.activeEnemyIndex = -1;
				n--;
			} else if (!heroCanMove && (walkKey == 2 || walkKey == 8)) {
				heroY -= bounceDelta;
				heroCanMove = true;
			}
		}
		updateScreenShake();
		// Insertion sort of the entity indices by their y position.
		drawOrder[0][0] = -1;
		drawOrder[0][1] = groundLine + 220;
		for (int i = 0; i < entities.size(); i++) {
			Actor a = (Actor) entities.elementAt(i);
			int j;
			for (j = i; j >= 0 && drawOrder[j][1] > a.posY; j--) {
				drawOrder[j + 1][0] = drawOrder[j][0];
				drawOrder[j + 1][1] = drawOrder[j][1];
			}
			if (j < 0) {
				drawOrder[0][0] = i;
				drawOrder[0][1] = a.posY;
			} else {
				drawOrder[j + 1][0] = i;
				drawOrder[j + 1][1] = a.posY;
			}
		}
		if (heroState == 14 && hero.getState() != 1) {
			heroAttacking = false;
			if (hero.getState() != 14 && hero.getState() != 18) {
				hero.setState(1);
			}
			savedHeroX = heroX;
			savedHeroY = heroY;
			if (hero.getState() != 14) {
				energy -= 8;
			} else {
				energy -= 3;
				heroState = 5;
				blockedHits++;
			}
			if (energy <= 0) {
				heroState = 20;
			}
		}
		if (heroState == 20 && hero.getState() != 15) {
			hero.setState(15);
		}
		if (hero.getState() == 15 && !heroAnimating && energy <= 0) {
			Actor.attackReady = false;
			if (chapterUnsaved) {
				compactFormat = true;
			}
			screenState = 32;
			setupScreen();
			return;
		}
		if (heroState != 2 && heroState != 11 && heroState != 8 && !hasBoss) {
			enemyManager.updateEnemies(camera.getX(), camera.getY(), dt);
		}
	}

	private void updateScreenShake() {
		if (Actor.attackReady) {
			if (introActive) {
				if (camera.getY() == 0) {
					bobOffset = -10;
				} else if (camera.getY() == 320) {
					bobOffset = 10;
				}
				introActive = false;
			}
			bobCamera();
			return;
		}
		if (!introActive && !Actor.attackReady) {
			if ((this.heroState != 2) && (this.heroState != 8) && (this.heroState != 11)) {
				heroY = this.groundLine + 220;
			}
			introActive = true;

			// Snap the camera to the nearest screen row.
			int cy = camera.getY();
			if (cy < 240) {
				cy = 0;
			} else {
				if (cy < 600) {
					cy = 320;
				} else
					cy = 640;
			}
			camera.setPosition(camera.getX(), cy);
			bobOffset = 10;
		}
	}

	private void regenStamina(int dt) {
		tick += 1;
		switch (heroState) {
			case 0:
			case 2:
			case 10:
			case 8:
			case 11:
				if ((tick > regenInterval) && (energy < 100)) {
					tick = 0;
					energy = Math.min(100, energy + this.healingLevel);
				}
				break;
		}
		if ((energy <= 0) && (hero.getState() != 8) && (hero.getState() != 2)) {
			heroState = 20;
		}
		if ((flashing) && (rage <= 0)) {
			flashing = false;
		}
	}

	boolean clampToWalls() {
		if (entities.size() > 0) {
			return false;
		}
		switch (gameMode) {
			case 0:
				short wallWidth = backgroundSprites.getFrame(23).frameWidth;
				if (camera.getY() <= 10) {
					if (camera.getX() + moveDelta < wallPositions[0][0]) {
						int shift = wallPositions[0][0] - camera.getX();
						camera.setPosition(camera.getX() + shift, camera.getY());
						return true;
					}
					if (camera.getX() + 240 + moveDelta > wallPositions[1][0] - wallWidth) {
						int shift = wallPositions[1][0] - camera.getX() - 240 - wallWidth;
						camera.setPosition(camera.getX() + shift, camera.getY());
						return true;
					}
				} else {
					if ((camera.getX() + moveDelta + 240 > wallPositions[2][0] - wallWidth) && (camera.getX() + 240 < wallPositions[2][0])) {
						int shift = wallPositions[2][0] - 240 - wallWidth - camera.getX();
						camera.setPosition(camera.getX() + shift, camera.getY());
						return true;
					}
					if ((camera.getX() + moveDelta < wallPositions[2][0]) && (camera.getX() > wallPositions[2][0] - wallWidth)) {
						int shift = wallPositions[2][0] - camera.getX();
						camera.setPosition(camera.getX() + shift, camera.getY());
						return true;
					}
				}
				break;
			case 3:
				if ((camera.getY() == 320) && (camera.getX() + 240 + moveDelta > 2128)) {
					return true;
				}
				break;
		}
		return false;
	}

	private void updateMovement() {
		moveDelta = 0;
		bounceDelta = 0;
		pendingAction = -1;
		switch (hero.getState()) {
			case 6:
				switch (direction) {
					case -1:
						moveDelta = -15;
						break;
					case 1:
						moveDelta = 15;
						break;
				}
				break;
			case 12:
				switch (direction) {
					case -1:
						moveDelta = -20;
						break;
					case 1:
						moveDelta = 20;
						break;
				}
				break;
			case 9:
				if (hero.getFrameIndex() > frameIndex) {
					moveDelta = hero.getDeltaX();
					heroY = hero.getY();
					frameIndex = hero.getFrameIndex();
				}
				break;
			case 7:
				moveDelta = hero.getDeltaX();
				heroY = hero.getY();
				break;
			case 13:
				moveDelta = hero.getDeltaX();
				break;
			case 2:
				savedHeroX = heroX;
				savedHeroY = heroY;
				switch (walkKey) {
					case 6:
						moveDelta = 15;
						break;
					case 4:
						moveDelta = -15;
						break;
					case 2:
						if ((heroY - 4 > 220) && ((Actor.heroMinY == -1) || (heroY - 4 >= Actor.heroMinY))) {
							bounceDelta = -4;
						}
						break;
					case 8:
						if ((heroY + 4 < 285) && ((Actor.heroMaxY == -1) || (heroY + 4 <= Actor.heroMaxY))) {
							bounceDelta = 4;
						}
						break;
				}
				if ((walkKey == 8) || (walkKey == 2)) {
					heroY += bounceDelta;
					groundLine = (heroY - 220);
				}
				pendingAction = 10;
				break;
			case 8:
				if (heroY < 220 + groundLine) {
					heroY += 20;
					bounceDelta = 20;
					moveDelta = (5 * direction * moveAllowed);
					jumpCount -= 1;
					break;
				}
				heroY = (220 + groundLine);
				hero.setState(11);
				moveAllowed = 1;
				jumpCount = -1;
				heroState = 9;
				break;
			case 10:
				if (heroY < 220 + groundLine) {
					heroY += 15;
					bounceDelta = 15;
					moveDelta = (5 * direction * moveAllowed);
					jumpCount -= 1;
					break;
				}
				heroY = (220 + groundLine);
				hero.setState(11);
				moveAllowed = 1;
				jumpCount = -1;
				heroState = 9;
				finished = false;
				break;
			case 16:
				if (heroY < 220 + groundLine) {
					heroY += 8;
					moveDelta = (5 * direction);
					break;
				}
				heroY = (220 + groundLine);
				break;
			case 18:
				if (heroY < 220 + groundLine) {
					heroY += 8;
					break;
				}
				heroY = (220 + groundLine);
				break;
		}
	}

	public void moveHeroOrCamera() {
		if (liftMoving) {
			if (liftGoingUp) {
				if (camera.getY() > upperFloorY) {
					if (liftOffset < 40) {
						liftOffset = (byte) (liftOffset + 5);
						heroY -= liftStep;
					} else {
						if (liftStep == 0) {
							heroY += 5;
						}
						camera.setPosition(camera.getX(), camera.getY() - 5);
						if (camera.getY() == ((upperFloorY - 40 > 0) ? upperFloorY + 40 : 40)) {
							liftStep = 0;
						}
					}
				}
				if (camera.getY() == upperFloorY) {
					liftMoving = false;
					scrollStep = 1;
					WorldObject.triggerPending = true;
					liftOffset = 0;
					liftStep = 5;
				}
			}
			if (!liftGoingUp) {
				if (camera.getY() < lowerFloorY) {
					if (liftOffset < 40) {
						camera.setPosition(camera.getX(), camera.getY() + 5);
						liftOffset = (byte) (liftOffset + 5);
						heroY -= 5;
						if (liftOffset == 40) {
							liftStep = 5;
						}
					} else {
						camera.setPosition(camera.getX(), camera.getY() + 5);
					}
				}
				if (camera.getY() == lowerFloorY) {
					if (liftOffset == 0) {
						liftMoving = false;
						scrollStep = 1;
						WorldObject.triggerPending = true;
						liftStep = 0;
						liftOffset = 0;
						heroY += 5;
						return;
					}
					if (liftOffset > 0) {
						if (liftOffset != 40) {
							heroY += 5;
						}
						liftOffset = (byte) (liftOffset - 5);
					}
				}
			}
		} else if ((camera.getX() + moveDelta + 240 > maxX) || (camera.getX() + moveDelta < leftLimit) || (clampToWalls())) {
			heroX += moveDelta;
		} else {
			// The hero moves on screen until it nears the edge, then the camera scrolls.
			switch (direction) {
				case -1:
					if (heroX > 150) {
						heroX += moveDelta;
					} else {
						camera.setPosition(camera.getX() + moveDelta, camera.getY());
					}
					break;

				case 1:
					if (heroX < 120) {
						heroX += moveDelta;
					} else {
						camera.setPosition(camera.getX() + moveDelta, camera.getY());
					}
					break;

				default:
					camera.setPosition(camera.getX() + moveDelta, camera.getY());
					break;
			}
		}
	}

	public void updateExitWalk() {
		if (exitWalk) {
			if (!movingForward) {
				movingBack = true;
			}
			if (movingBack) {
				if (camera.getY() < 320) {
					heroY -= 5;
					camera.setPosition(camera.getX(), camera.getY() + 5);
				} else {
					movingBack = false;
				}
				if (camera.getX() > 2270) {
					heroX += 5;
					camera.setPosition(camera.getX() - 5, camera.getY());
					movingBack = true;
				} else {
					movingBack = false;
					movingForward = true;
				}
			}
			if (movingForward) {
				if (camera.getY() > 0) {
					heroY += 5;
					camera.setPosition(camera.getX(), camera.getY() - 5);
				} else {
					movingForward = false;
				}
				if (camera.getX() <= 2650) {
					heroX -= 5;
					camera.setPosition(camera.getX() + 5, camera.getY());
					movingForward = true;
				} else {
					movingForward = false;
					exitWalk = false;
				}
			}
		}
	}

	public void loadDialogText() {
		switch (dialogIndex) {
			case 1:
				dialogLine = textTable.getString(145);
				dialogExtra = "";
				break;
			case 2:
				dialogLine = textTable.getString(146);
				dialogExtra = "";
				break;
			case 3:
				dialogLine = textTable.getString(147);
				dialogExtra = "";
				break;
			case 4:
				dialogLine = textTable.getString(148);
				dialogExtra = "";
				break;
			case 5:
				dialogLine = textTable.getString(149);
				dialogExtra = "";
				break;
			case 6:
				dialogLine = textTable.getString(150);
				dialogExtra = "";
				break;
			case 7:
				dialogLine = textTable.getString(151);
				dialogExtra = "";
				break;
			case 8:
				dialogLine = textTable.getString(152);
				dialogExtra = "";
				break;
			case 9:
				dialogLine = textTable.getString(153);
				dialogExtra = "";
				break;
			case 10:
				dialogLine = textTable.getString(154);
				dialogExtra = "";
				break;
			case 11:
				dialogLine = textTable.getString(155);
				dialogExtra = "";
				break;
			case 12:
				dialogLine = textTable.getString(156);
				dialogExtra = "";
				break;
			case 13:
				dialogLine = textTable.getString(157);
				dialogExtra = "";
				break;
			case 14:
				dialogLine = textTable.getString(158);
				dialogExtra = "";
				break;
			case 15:
				dialogLine = textTable.getString(159);
				dialogExtra = "";
				break;
			case 16:
				dialogLine = textTable.getString(160);
				dialogExtra = "";
				break;
			case 17:
				dialogLine = textTable.getString(161);
				dialogExtra = "";
				break;
			case 18:
				dialogLine = textTable.getString(162);
				dialogExtra = "";
				break;                
			case 19:
				dialogLine = textTable.getString(163);
				dialogExtra = "";
				break;
			case 20:
				dialogLine = textTable.getString(164);
				dialogExtra= "";
			break;
			case 21:
				dialogLine = textTable.getString(165);
				dialogExtra = "";
				break;    
			case 22:
				dialogLine = textTable.getString(166);
				dialogExtra = "";
				break;
			case 23:
				dialogLine = textTable.getString(167);
				dialogExtra = "";
				break;    
			case 24:
				dialogLine = textTable.getString(168);
				dialogExtra = "";
				break;      
			case 25:
				dialogLine = textTable.getString(169);
				dialogExtra = "";
				break;
		case 26:
		dialogLine = textTable.getString(170);
		dialogExtra = "";
		break;
			case 27:
			dialogLine = textTable.getString(171);
			dialogExtra = "";
			break;            
		case 28:
		dialogLine = textTable.getString(172);
		dialogExtra = "";
		break;
		  case 29:
		  dialogLine = textTable.getString(173);
		  dialogExtra = "";
		  break;
		  case 30:
		  dialogLine = textTable.getString(174);
		  dialogExtra = "";
		  break;
		case 31:
		dialogLine = textTable.getString(175);
		dialogExtra = "";
		break; 
		case 32:
		dialogLine = textTable.getString(176);
		dialogExtra = "";
		break;        
		case 33:
		dialogLine = textTable.getString(177);
		dialogExtra = "";
		break;  
		case 34:
		dialogLine = textTable.getString(178);
		dialogExtra = "";
		break;  
		case 35:
		dialogLine = textTable.getString(179);
		dialogExtra = "";
		break; 
		case 36:
		dialogLine = textTable.getString(180);
		dialogExtra = "";
		break;  
		case 37:
		dialogLine = textTable.getString(181);
		dialogExtra = "";
		break;  
		case 38:
		dialogLine = textTable.getString(182);
		dialogExtra = "";
		break;   
		case 39:
		dialogLine = textTable.getString(183);
		dialogExtra = "";
		break;         
		case 41:
		dialogLine = textTable.getString(184);
		dialogExtra = "";
		break; 
		case 42:
		dialogLine = textTable.getString(185);
		dialogExtra = "";
		break;          
		case 43:
		dialogLine = textTable.getString(186);
		dialogExtra = "";
		break;  
		case 44:
		dialogLine = textTable.getString(187);
		dialogExtra = "";
		break;  
		case 45:
		dialogLine = textTable.getString(188);
		dialogExtra = "";
		break;    
		case 46:
		dialogLine = textTable.getString(189);
		dialogExtra = "";
		break;   
		case 47:
		dialogLine = textTable.getString(190);
		dialogExtra = "";
		break;                              
		case 48:
		dialogLine = textTable.getString(191);
		dialogExtra = "";
		break;                          
		case 49:
		dialogLine = textTable.getString(192);
		dialogExtra = "";
		break; 
		case 50:
		dialogLine = textTable.getString(193);
		dialogExtra = "";
		break;  
		case 51:
		dialogLine = textTable.getString(194);
		dialogExtra = "";
		break;  
		case 52:
		dialogLine = textTable.getString(195);
		dialogExtra = "";
		break; 
		case 53:
		dialogLine = textTable.getString(196);
		dialogExtra = "";
		break; 
		case 54:
		dialogLine = textTable.getString(197);
		dialogExtra = "";
		break; 
		case 55:
		dialogLine = textTable.getString(198);
		dialogExtra = "";
		break;  
		case 56:
		dialogLine = textTable.getString(199);
		dialogExtra = "";
		break; 
		case 57:
		dialogLine = textTable.getString(200);
		dialogExtra = "";
		break;
		case 58:
		dialogLine = textTable.getString(201);
		dialogExtra = "";
		break;
		case 59:
		dialogLine = textTable.getString(202);
		dialogExtra = "";
		break;  


	}
		parseDialogIcon();
	}

	// The trailing digit of a dialog line selects the portrait frame and is then stripped.
	public void parseDialogIcon() {
		switch (dialogLine.charAt(dialogLine.length() - 1)) {
			case '4':
				dialogIcon = 12;
				break;
			case '3':
				dialogIcon = 20;
				break;
			case '2':
				dialogIcon = 13;
				break;
			case '1':
				dialogIcon = 11;
				break;
			case '0':
				dialogIcon = 10;
		}
		dialogLine = dialogLine.substring(0, dialogLine.length() - 1);
	}

	public void paintDialog(Graphics g) {
		switch (gameMode) {
			case 0:
				if ((cutsceneStep != 1) && (cutsceneStep != 2) && (cutsceneStep != 6) && (cutsceneStep != 8)) {
					return;
				}
				break;
			case 1:
				if ((cutsceneStep != 0) && (cutsceneStep != 9) && (cutsceneStep != 4)) {
					break;
				}
				return;
			case 2:
				if ((cutsceneStep != 0) && (cutsceneStep != 5) && (cutsceneStep != 7) && (cutsceneStep != 4)) {
					break;
				}
				return;
			case 3:
				if ((cutsceneStep != 0) && (cutsceneStep != 5) && (cutsceneStep != 7) && (cutsceneStep != 2) && (cutsceneStep != 10) && (cutsceneStep != 8) && (cutsceneStep != 4)) {
					break;
				}
				return;
		}
		g.setColor(19, 49, 68);
		fillTranslucentRect(g, 20, 35, panelWidth, 100, 200);
		g.setColor(0);
		g.drawRect(20, 35, panelWidth, 100);
		g.drawRect(23, 38, panelWidth - 6, 94);
		glyphs.getFrame(dialogIcon).drawAt(g, 20, 30, 0);
		if (cursorPos[0] < dialogLine.length()) {
			panelLabels[0] = dialogLine.substring(0, cursorPos[0]);
			charTimer += 1;
			if (charTimer > 1) {
				cursorPos[0] += 1;
				charTimer = 0;
			}
		}
		if (cursorPos[0] >= dialogLine.length()) {
			dialogIndex += 1;
			loadDialogText();
			cursorPos[0] = 0;
		}
		drawFontText(g, panelLabels[0], 180, 35, 60, Graphics.TOP | Graphics.LEFT, 0);
	}

	public void paintScroll(Graphics g) {
		dialogText = textTable.getString(139);
		if (fileScroll.getState() != 38) {
			fileScroll.setState(38);
		}
		fileScroll.paint(g);
		fileScroll.advance(frameDelta);
		if (cursorPos[0] < dialogText.length()) {
			panelLabels[0] = dialogText.substring(0, cursorPos[0]);
			cursorPos[0] += 2;
		}
		textRenderer.wrap(fontAccent, panelLabels[0], 200);
		int overflow = 0;
		if (textRenderer.getLineCount() - 7 > 0) {
			overflow = textRenderer.getLineHeight() * (textRenderer.getLineCount() - 7);
		}
		g.setClip(25, 45, 200, 320);
		drawFontText(g, panelLabels[0], 200, 25, 45 - overflow, Graphics.TOP | Graphics.LEFT, 0);
		g.setClip(0, 0, 240, 320);
		if (cursorPos[0] >= dialogText.length()) {
			drawFontText(g, "OK", 240, 5, 300, Graphics.TOP | Graphics.LEFT, 1);
		}
	}

	private void debugLog(String text) {}

	public void paintPanel(Graphics g, int textId, int top, int wrapWidth, int maxHeight) {
		textRenderer.wrap(fontPlain, textTable.getString(textId), wrapWidth);
		if (scrollLine == 0) {
			scrollY = top;
		}
		int height = maxHeight / textRenderer.getLineHeight() * textRenderer.getLineHeight();
		refreshPanel();
		viewHeight = height;
		if (textLineCount - visibleCount != 0) {
			scrollThumb = (scrollLine * viewHeight / (textLineCount - visibleCount));
		}
		g.setClip(0, top, 240, height);
		if (overlayVisible) {
			textRenderer.drawText(g, 120 - textRenderer.getMaxWidth() / 2, scrollY, Graphics.TOP | Graphics.HCENTER);
		}
		if (shopOpen) {
			textRenderer.drawText(g, 120 - textRenderer.getMaxWidth() / 2 + 10, scrollY, Graphics.TOP | Graphics.HCENTER);
		} else {
			textRenderer.drawText(g, 120 - textRenderer.getMaxWidth() / 2, scrollY, Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(0, 0, 240, 320);
		contentHeight = (textRenderer.getLineHeight() * textRenderer.getLineCount());
		textLineCount = textRenderer.getLineCount();
		visibleCount = (height / textRenderer.getLineHeight());
		if (textLineCount > visibleCount + scrollLine) {
			g.drawImage(arrowDown, 120, top + height + 5, Graphics.TOP | Graphics.RIGHT);
		}
		if (scrollLine > 0) {
			g.drawImage(arrowUp, 130, top + height + 5, Graphics.TOP | Graphics.RIGHT);
		}
	}

	// Called while a text panel is painted; nothing else needs refreshing.
	private void refreshPanel() {}

	public void drawFontText(Graphics g, String text, int width, int x, int y, int anchor, int fontStyle) {
		switch (fontStyle) {
			case 0:
				textRenderer.wrap(fontPlain, text, width);
				break;
			case 1:
				textRenderer.wrap(fontAccent, text, width);
				break;
			case 2:
				textRenderer.wrap(fontHeading, text, width);
				break;
		}
		textRenderer.drawText(g, anchor == (Graphics.TOP | Graphics.HCENTER) ? x - textRenderer.getMaxWidth() / 2 : x, y, anchor);
	}

	public void updateScroll() {
		if (isDownKey()) {
			if (textLineCount > visibleCount + scrollLine) {
				scrollLine += 1;
				scrollY -= textRenderer.getLineHeight();
				scrollBase -= textRenderer.getLineHeight();
			}
		} else if ((isUpKey()) &&
				(scrollLine > 0)) {
			scrollLine -= 1;
			scrollY += textRenderer.getLineHeight();
			scrollBase += textRenderer.getLineHeight();
		}
		if (screenState == 28) {
			if (isRightKey()) {
				if (textLineCount > visibleCount + scrollLine) {
					scrollLine += 1;
					scrollY -= textRenderer.getLineHeight();
				}
			} else if ((isLeftKey()) &&
					(scrollLine > 0)) {
				scrollLine -= 1;
				scrollY += textRenderer.getLineHeight();
			}
		}
	}

	public void drawFontLine(Graphics g, String text, int x, int y, int anchor, int fontStyle) {
		switch (fontStyle) {
			default:
				fontPlain.drawString(g, text, x, y, anchor);
				break;
			case 1:
				fontAccent.drawString(g, text, x, y, anchor);
				break;
			case 2:
				fontHeading.drawString(g, text, x, y, anchor);
				break;
		}
	}

	public void paintMessage(Graphics g) {
		setPanelHeight();
		paintMessageBox(g);
		switch (messageId) {
			case 0:
				scroller.advance(frameDelta);
				scroller.paint(g);
				paintPanel(g, 126, panelY, 175, 100);
				break;
			case 13:
				paintPanel(g, 141, panelY, 175, 140);
				break;
			case 14:
				paintPanel(g, 140, panelY, 175, 120);
				break;
			case 15:
				paintPanel(g, 142, panelY, 175, 100);
				break;
			case 16:
				paintPanel(g, 143, panelY, 175, 100);
				break;
			case 17:
				paintPanel(g, 144, panelY, 175, 100);
				break;
			case 7:
				paintPanel(g, 133, panelY, 175, 100);
				break;
			case 8:
				paintPanel(g, 134, panelY, 175, 140);
				break;
			case 1:
				paintPanel(g, 127, panelY, 175, 100);
				break;
			case 2:
				paintPanel(g, 128, panelY, 175, 240);
				break;
			case 3:
				paintPanel(g, 129, panelY, 175, 120);
				break;
			case 4:
				paintPanel(g, 130, panelY, 175, 140);
				break;
			case 5:
				paintPanel(g, 131, panelY + 5, 175, 100);
				break;
			case 6:
				paintPanel(g, 132, panelY, 170, 120);
				break;
			case 9:
				paintPanel(g, 135, panelY, 175, 140);
				break;
			case 10:
				paintPanel(g, 136, panelY, 175, 100);
				break;
			case 11:
				paintPanel(g, 137, panelY, 175, 100);
				break;
			case 12:
				paintPanel(g, 138, panelY, 175, 100);
				break;
		}
	}

	// ── Paint scene ──
	public void paintScene(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
		graphics.setColor(0);
		switch (screenState) {
			case 0:
				drawIntro(graphics);
				return;
			case 1:
				drawSoundPrompt(graphics);
				return;
			case 2:
				drawTitleScreen(graphics);
				return;
			case 3:
				drawMainMenu(graphics);
				drawTextAt(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawTextRightAligned(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 4:
				drawInfoMenu(graphics);
				return;
			case 5:
				drawStatsScreen(graphics);
				return;
			case 6:
				drawHelpScreen(graphics);
				return;
			case 7:
				drawCharacterList(graphics);
				return;
			case 8:
				drawStoryPanel(graphics);
				return;
			case 9:
				paintAchievements(graphics);
				return;
			case 10:
				paintTabScreen(graphics);
				return;
			case 11:
				paintBonusScreen(graphics);
				return;
			case 12:
				drawCharacterSelect(graphics);
				return;
			case 13:
				paintSentinelSelect(graphics);
				return;
			case 14:
				drawMutantBiography(graphics);
				return;
			case 15:
				drawSentinelBiography(graphics);
				return;
			case 16:
				paintScoreTable(graphics);
				drawTextRightAligned(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 17:
				paintGrid(graphics);
				return;
			case 18:
				drawProfileScreen(graphics);
				return;
			case 19:
				paintOptionScreen(graphics);
				return;
			case 20:
				paintExitConfirm(graphics);
				return;
			case 21:
				drawStoryScroll(graphics);
				return;
			case 22:
				drawStoryScrollNext(graphics);
				return;
			case 23:
				paintChapterSelect(graphics);
				return;
			case 24:
				drawLoadingScreen(graphics);
				return;
			case 25:
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				if (firstRun) {
					tubeGame.paint(graphics);
					if (tubeGame.timeLeft <= 0) {
						messageActive = true;
						messageId = 10;
					}
					if (messageActive) {
						paintMessage(graphics);
						messageId = 8;
						drawTextAt(graphics, 5, 300, "CONTINUE");
						return;
					}
				}
				break;
			case 26:
				paintGameOver(graphics);
				break;
			case 27:
				drawMutagenScreen(graphics);
				drawTextAt(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawTextRightAligned(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 28:
				Actor.cameraX = camera.getX();
				deferredEntities.removeAllElements();
				camera.paintBackground(graphics);
				for (int i = 0; i < levelObjects.size(); i++) {
					WorldObject levelObject = (WorldObject) levelObjects.elementAt(i);
					// these types wait until the view has passed the spawn line
					int spawnGated = 0;
					switch (levelObject.type) {
						case -3:
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 7:
						case 8:
						case 9:
						case 10:
							spawnGated = 1;
							break;
						default:
							break;
					}
					// objects failing these checks are drawn after the hero instead
					if ((levelObject.type != 6 && levelObject.type != -3 || 220 + groundLine >= levelObject.y - camera.getY())
							&& (spawnGated == 0 || 220 + groundLine > liftTopY) && levelObject.type != 27) {
						levelObject.paint(graphics, camera.getX(), camera.getY(), frameDelta);
					} else {
						deferredEntities.addElement(levelObject);
					}
				}
				drawSpriteLists(graphics);
				if (cutsceneActive) {
					paintCutscene(graphics);
					return;
				}
				// draw order entries of -1 stand for the hero
				for (int i = 0; i <= entities.size(); i++) {
					if (drawOrder[i][0] == -1) {
						drawHeroSprite(graphics);
					} else if (entities.size() > drawOrder[i][0]) {
						((Actor) entities.elementAt(drawOrder[i][0])).paint(graphics);
					}
				}
				if ((heroState == 14 || heroState == 4) && Actor.activeEnemyIndex != -1) {
					((Actor) entities.elementAt(Actor.activeEnemyIndex)).paint(graphics);
				}
				graphics.setColor(16776960);
				if (scrollStep == 1 && (onLift || atControlPanel && gameMode != 0) && !exitWalk && !messageActive) {
					drawFontText(graphics, "PRESS 5", 100, 120, 100, Graphics.TOP | Graphics.HCENTER, 1);
				}
				if (gameMode == 0 && atControlPanel && !tubeGame.solved && !messageActive) {
					drawFontText(graphics, "PRESS 5", 100, 120, 100, Graphics.TOP | Graphics.HCENTER, 1);
				}
				if (scrollStep == 1 && atControlPanel && gameMode == 1 && !messageActive) {
					drawFontText(graphics, "PRESS 5", 100, 120, 100, Graphics.TOP | Graphics.HCENTER, 1);
				}
				if (scrollStep == 1 && atSecretFile && !secretFileOpened && !messageActive) {
					drawFontText(graphics, "PRESS 5", 100, 120, 100, Graphics.TOP | Graphics.HCENTER, 1);
				}
				if (tutorialEnabled && gameMode == 0 && activeHotspot == 1 && !messageActive && entities.size() == 0
						&& tutorialFlags[2] == 0 && !logoShown) {
					messageActive = true;
					messageId = 17;
					tutorialFlags[2] = 1;
				}
				if (messageActive) {
					paintMessage(graphics);
					drawTextAt(graphics, 5, 300, "CONTINUE");
				}
				if (gameMode == 3) {
					backgroundSprites.getFrame(21).drawAt(graphics, markerPositions[0][0] - camera.getX(),
							markerPositions[0][1] - camera.getY(), 0);
				}
				if (hintFlags[0] == 0 && tubeGame.solved && levelFlags[2] != 1) {
					exitWalk = gameMode == 0;
					hintFlags[0] = 1;
				}
				if (screenState == 28 && tubeGame.solved && exitWalk && gameMode == 0) {
					updateExitWalk();
				}
				if (!tubeGame.solved && messageActive && checkCollisions()) {
					paintMessage(graphics);
				}
				if (tutorialFlags[0] == 0) {
					tutorialFlags[0] = 1;
				}
				if (tutorialFlags[0] == 1 && messageId == 0 && tutorialEnabled) {
					byte mode = gameMode;
				}
				if (dialogVisible) {
					paintMessage(graphics);
				}
				paintBars(graphics);
				if (overlayVisible) {
					paintScroll(graphics);
				}
				if (logoShown) {
					drawLogo(graphics);
				}
				if (gameSavedShown) {
					graphics.setColor(11393254);
					drawFontText(graphics, "GAME SAVED", 100, 120, 240 + (gameSavedTimer > 10 ? 2 * gameSavedTimer : 0), Graphics.TOP | Graphics.HCENTER, 2);
					gameSavedTimer--;
					if (gameSavedTimer < 0) {
						gameSavedShown = false;
						gameSavedTimer = 50;
						return;
					}
				}
				break;
			case 29:
				paintStatsScreen(graphics);
				drawTextAt(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				return;
			case 30:
				paintGameFinished(graphics);
				return;
			case 31:
				drawPauseMenu(graphics);
				return;
			case 32:
				paintGameOver(graphics);
				drawTextAt(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawTextRightAligned(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 33:
				return;
			case 34:
				paintUnlockedEntries(graphics);
				return;
			case 35:
				drawNameEntry(graphics);
				return;
			case 36:
				paintOverwriteConfirm(graphics);
				return;
			default:
				break;
		}
	}

	private void paintOverwriteConfirm(Graphics g) {
		mainSprites.getFrame(126).paint(g);
		drawFontText(g, textTable.getString(206), 220, 120, 160, Graphics.TOP | Graphics.HCENTER, 0);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	private void drawLoadingScreen(Graphics g) {
		if (loadingImage == null) {
			loadingImage = ResourceLoader.getImage(1064);
		}
		if (loadingBackground == null) {
			loadingBackground = ResourceLoader.getImage(1065);
		}
		mainSprites.getFrame(126).paint(g);
		g.drawImage(loadingBackground, 120, 160 - loadingBackground.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		// reveal the fill image from the bottom as loading advances
		g.setClip(0, 160 + loadingImage.getHeight() / 2 - (11 - loadProgress) * 10 - (10 - loadStep), 240, 320);
		g.drawImage(loadingImage, 120, 160 - loadingBackground.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		if (loadStep < 3) {
			drawFontText(g, "Loading", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT, 0);
			return;
		}
		if (loadStep >= 3 && loadStep < 5) {
			drawFontText(g, "Loading.", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT, 0);
			return;
		}
		if (loadStep >= 5 && loadStep < 8) {
			drawFontText(g, "Loading..", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT, 0);
			return;
		}
		drawFontText(g, "Loading...", 240, 120 - loadingImage.getWidth() / 2 + 10,
				160 + loadingImage.getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT, 0);
	}

	private void drawMutagenScreen(Graphics g) {
		if (gameMode != 1) {
			mainSprites.getFrame(135).paint(g);
		} else {
			mainSprites.getFrame(134).paint(g);
			g.setColor(64, 177, 252);
			g.drawRoundRect(15, 207, 215, 90, 10, 10);
			g.setColor(0);
			drawFontText(g,
					"This is where you can use the collected Mutagens to increase Wolverine's attributes. Use the 2/UP & 8/DOWN keys to select the attribute you want and 5/OK to increase it.",
					210, 20, 210, Graphics.TOP | Graphics.LEFT, 0);
		}
		drawFontText(g, new StringBuffer().append(mutagenCount).toString(), 100, 120, menuBaseY - 50, Graphics.TOP | Graphics.HCENTER, 1);
		drawFontText(g, textTable.getString(204), 180, 45, menuBaseY, Graphics.TOP | Graphics.LEFT, 0);
		switch (healingLevel) {
			case 5:
				mainSprites.getFrame(139).paint(g);
				break;
			case 6:
				mainSprites.getFrame(140).paint(g);
				break;
			default:
				break;
		}
		drawFontText(g, textTable.getString(203), 180, 45, menuBaseY + menuRowSpacing * 2, Graphics.TOP | Graphics.LEFT, 0);
		switch (strengthLevel) {
			case 2:
				mainSprites.getFrame(142).paint(g);
				break;
			case 3:
				mainSprites.getFrame(143).paint(g);
				break;
			case 4:
				mainSprites.getFrame(144).paint(g);
				break;
			default:
				break;
		}
		if (gameMode != 1) {
			drawFontText(g, textTable.getString(205), 175, 45, menuBaseY + menuRowSpacing * 4, Graphics.TOP | Graphics.LEFT, 0);
		}
		if (gameMode != 1) {
			switch (rageLevel) {
				case 2:
					mainSprites.getFrame(145).paint(g);
					break;
				case 3:
					mainSprites.getFrame(146).paint(g);
					break;
				case 4:
					mainSprites.getFrame(147).paint(g);
					break;
				default:
					break;
			}
		}
		switch (menuCursor) {
			case 0:
				mainSprites.getFrame(136).paint(g);
				return;
			case 1:
				mainSprites.getFrame(137).paint(g);
				return;
			case 2:
				if (gameMode != 1) {
					mainSprites.getFrame(138).paint(g);
				}
				break;
			default:
				break;
		}
	}

	private void paintCutscene(Graphics g) {
		g.setColor(16776960);
		if (cutsceneStep != 7 && !skipDelayed || cutsceneStep > 4 && skipDelayed) {
			drawFontText(g, "SKIP", 240, 200, 300, Graphics.TOP | Graphics.LEFT, 1);
		}
		drawCharacters(g);
		paintDialog(g);
		// letterbox bars for the closing shot
		if (cutsceneStep == 7 && (gameMode == 0 || gameMode == 2 || gameMode == 3) || cutsceneStep == 9 && gameMode == 1) {
			g.setColor(0);
			g.fillRect(0, 0, 240, letterboxTop);
			g.fillRect(0, letterboxBottom, 240, 320 - letterboxBottom);
		}
	}

	private void drawCharacters(Graphics g) {
		switch (gameMode) {
			case 0:
				if (cutsceneStep != 0) {
					drawHeroSprite(g);
				}
				drawCutsceneActors(g);
				return;
			case 1:
				drawHeroSprite(g);
				drawCutsceneActors(g);
				return;
			case 2:
				drawHeroSprite(g);
				if (cutsceneStep >= 4) {
					((Enemy) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
					((Enemy) entities.elementAt(0)).sprite.setY(actorY);
					((Enemy) entities.elementAt(0)).sprite.advance(frameDelta);
					((Enemy) entities.elementAt(0)).sprite.paint(g);
					return;
				}
				break;
			case 3:
				{
					drawHeroSprite(g);
					if (cutsceneStep >= 4 || cutsceneStep == 2 || cutsceneStep == 3 || cutsceneStep == 10) {
						((Enemy) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
						((Enemy) entities.elementAt(0)).sprite.setY(actorY);
						((Enemy) entities.elementAt(0)).sprite.advance(frameDelta);
						((Enemy) entities.elementAt(0)).sprite.paint(g);
					}
					if (cutsceneStep < 5 && cutsceneStep != 2 && cutsceneStep != 3 && cutsceneStep != 10) {
						break;
					}
					if (bossActor.getState() != 1 && cutsceneStep < 8) {
						bossActor.setState(1);
					}
					bossActor.setX(bossOffset);
					bossActor.setY(0);
					bossActor.paint(g);
					bossActor.advance(frameDelta);
					break;
				}
			default:
				break;
		}
	}

	private void drawCutsceneActors(Graphics g) {
		switch (gameMode) {
			case 0:
				{
					if (banner != null) {
						introActor.paint(g);
						introActor.advance(frameDelta);
					}
					if (cutsceneStep == 1) {
						if (((Actor) entities.elementAt(0)).sprite.getState() != 0) {
							((Actor) entities.elementAt(0)).sprite.setState(0);
						}
					} else if (cutsceneStep == 3 && ((Actor) entities.elementAt(0)).sprite.getState() != 2) {
						((Actor) entities.elementAt(0)).sprite.setState(2);
					}
					((Actor) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
					((Actor) entities.elementAt(0)).sprite.setY(actorY);
					((Actor) entities.elementAt(0)).sprite.paint(g);
					((Actor) entities.elementAt(0)).sprite.advance(frameDelta);
					if (entities.size() > 1) {
						if (cutsceneStep == 1) {
							if (((Actor) entities.elementAt(1)).sprite.getState() != 4) {
								((Actor) entities.elementAt(1)).sprite.setState(4);
							}
						} else if (cutsceneStep == 2 && ((Actor) entities.elementAt(1)).sprite.getState() != 0) {
							((Actor) entities.elementAt(1)).sprite.setState(0);
						}
						((Actor) entities.elementAt(1)).sprite.setX(partnerX - camera.getX());
						((Actor) entities.elementAt(1)).sprite.setY(partnerY);
						((Actor) entities.elementAt(1)).sprite.paint(g);
						((Actor) entities.elementAt(1)).sprite.advance(frameDelta);
						return;
					}
					break;
				}
			case 1:
				if (cutsceneStep > 1) {
					if (cutsceneStep == 5) {
						if (((Actor) entities.elementAt(0)).sprite.getState() != 2) {
							((Actor) entities.elementAt(0)).sprite.setState(2);
						}
					} else if (cutsceneStep == 6 && ((Actor) entities.elementAt(0)).sprite.getState() != 0) {
						((Actor) entities.elementAt(0)).sprite.setState(0);
					}
					((Actor) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
					((Actor) entities.elementAt(0)).sprite.setY(actorY);
					((Actor) entities.elementAt(0)).sprite.paint(g);
					((Actor) entities.elementAt(0)).sprite.advance(frameDelta);
				}
				break;
			default:
				break;
		}
	}

	private void paintBars(Graphics g) {
		g.setColor(0);
		g.fillRect(53, 25, 100, 10);
		g.fillRect(42, 44, 100, 5);
		if (energy > 30) {
			g.setColor(28, 118, 6);
		} else {
			g.setColor(218, 0, 0);
		}
		g.fillRect(53, 25, energy, 10);
		g.setColor(8421376);
		// while flashing, the second bar blinks until the timer runs down
		if (flashing) {
			if (blinkTimer <= 1) {
				blinkTimer = 127;
			}
		} else {
			blinkTimer = 1;
		}
		if (blinkTimer % 10 < 5) {
			g.setColor(16753920);
		}
		if (blinkTimer > 1) {
			blinkTimer--;
		}
		g.fillRect(42, 44, rage, 5);
		heroSprite.getFrame(0).drawAt(g, 2, 2, 0);
	}

	private void drawSpriteLists(Graphics g) {
		for (int i = 0; i < globalEntities.size(); i++) {
			((WorldObject) globalEntities.elementAt(i)).paint(g, camera.getX(), camera.getY(), frameDelta);
		}
		for (int i = 0; i < pathList.size(); i++) {
			((WorldObject) pathList.elementAt(i)).paint(g, camera.getX(), camera.getY(), frameDelta);
		}
	}

	private void drawHeroSprite(Graphics g) {
		switch (direction) {
			case -1:
				hero.setFlags(2);
				heroFrame = 2;
				break;
			case 1:
				hero.setFlags(0);
				heroFrame = 0;
				break;
			default:
				break;
		}
		hero.setX(heroX);
		hero.setY(heroY);
		// keep the hero inside the screen edges
		if (!exitWalk) {
			if (hero.getX() - hero.getFrameData().getFrameWidth(heroFrame) / 2 < 0 && !cutsceneActive) {
				hero.setX(hero.getFrameData().getFrameWidth(heroFrame) / 2);
				heroX = hero.getFrameData().getFrameWidth(heroFrame) / 2;
			} else if (hero.getX() + hero.getFrameData().getFrameWidth(heroFrame) / 2 > 240) {
				hero.setX(240 - hero.getFrameData().getFrameWidth(heroFrame) / 2);
				heroX = 240 - hero.getFrameData().getFrameWidth(heroFrame) / 2;
			}
		}
		for (int i = 0; i < trapList.size(); i++) {
			WorldObject trap = (WorldObject) trapList.elementAt(i);
			if (trap.type != -1) {
				trap.paint(g, camera.getX(), camera.getY(), frameDelta);
			}
		}
		hero.paint(g);
		if (turretsEnabled && turretActive && gameMode != 0) {
			((Turret) turretList.elementAt(turretIndex)).paint(g);
		}
		for (int i = 0; i < deferredEntities.size(); i++) {
			((WorldObject) deferredEntities.elementAt(i)).paint(g, camera.getX(), camera.getY(), frameDelta);
		}
		hero.boxGroup = -1;
		g.setColor(16711680);
		for (int i = 0; i < resultList.size(); i++) {
			((WorldObject) resultList.elementAt(i)).paint(g, camera.getX(), camera.getY(), frameDelta);
		}
		if (heroOverlay != null) {
			heroOverlay.setX(heroX);
			heroOverlay.setY(heroY);
			heroOverlay.paint(g);
		}
	}

	public void onStateChanged(int state)
	{
	}

	/**
	 * Allocate the tile flags and store the tile image id and tile size.
	 */
	public void setupLevel(int tableSize, int numTiles, int imgId,
			int tileW, int tileH, int param6, int param7)
	{
		cellFlags = new boolean[numTiles + 1];
		cellFlags[0] = true;
		mapImgId = imgId;
		this.tileW = tileW;
		this.tileH = tileH;
	}

	/**
	 * Set a tile's flag.
	 */
	public void setFlag(int enabled, int cellIndex)
	{
		if (enabled != -1)
		{
			cellFlags[cellIndex] = readBoolean();
		}
	}

	/**
	 * Initialize grid dimensions and create Camera.
	 */
	public void initGrid(int cols, int rows)
	{
		this.mapCols = cols;
		this.mapRows = rows;

		int screenW = getScreenWidth();
		int screenH = getScreenHeight();

		this.mapPixW = Math.min(screenW, mapCols * tileW);
		this.mapPixH = Math.min(screenH, mapRows * tileH);

		camera = Camera.create(mapPixW, mapPixH);
		camera.setTileSet(mapCols, mapRows, ResourceLoader.getImage(mapImgId), tileW, tileH);

		occupied = new boolean[mapCols][];
		for (int i = 0; i < mapCols; i++)
		{
			occupied[i] = new boolean[mapRows];
		}

		mapOffsetX = mapCols * tileW;
		worldHeight = mapRows * tileH;

		// Set camera thresholds
		camera.setHighThreshold(500);
		camera.setLowThreshold(100);

		heroAnimating = false;
	}

	/**
	 * Store tile index at grid position and update occupied from cellFlags.
	 */
	public void setCell(int x, int y, int tileIdx)
	{
		camera.setTile(x, y, tileIdx);
		occupied[x][y] = cellFlags[tileIdx];
	}

	public void allocateTable(int id, int size) {
		switch (id) {
		case 0: table0 = new int[size][2]; count0 = 0; return;
		case 1: table1 = new int[size][2]; count1 = 0; return;
		case 2: table2 = new int[size][2]; count2 = 0; return;
		case 3: table3 = new int[size][2]; count3 = 0; return;
		case 4: table4 = new int[size][2]; count4 = 0; return;
		case 5: table5 = new int[size][2]; count5 = 0; return;
		case 6: markerPositions = new int[size][2]; count6 = 0; return;
		case 7: table7 = new int[size][2]; count7 = 0; return;
		case 8: wallPositions = new int[size][2]; wallCount = 0; return;
		case 9: table9 = new int[size][2]; count9 = 0; return;
		case 10: table10 = new int[size][2]; count10 = 0; return;
		case 11: table11 = new int[size][2]; count11 = 0; return;
		case 12: table12 = new int[size][2]; count12 = 0; return;
		case 13: table13 = new int[size][2]; count13 = 0; return;
		case 14: return; // No allocation
		case 15: table15 = new int[size][2]; count15 = 0; return;
		case 16: table16 = new int[size][2]; count16 = 0; return;
		case 17: gatePositions = new int[size][2]; gateCount = 0; return;
		case 18: table18 = new int[size][2]; count18 = 0; return;
		case 19: liftPositions = new int[size][2]; liftCount = 0;
			if (firstMenuItem != 0 && !this.compactFormat)
			{
				return;
			}
			savedPositions = new short[size][2];
			return;
		case 20: table20 = new int[size][2]; count20 = 0; return;
		case 21: panelPositions = new int[size][2]; panelCount = 0;
			if (firstMenuItem != 0 && !this.compactFormat)
			{
				return;
			}
			slotIds = new short[size]; return;
		case 22: table22 = new int[size][2]; count22 = 0; return;
		case 23: table23 = new int[size][2]; count23 = 0; return;
		case 24: table24 = new int[size][2]; count24 = 0; return;
		case 25: table25 = new int[size][2]; count25 = 0; return;
		case 26: table26 = new int[size][2]; count26 = 0; return;
		case 27: table27 = new int[size][2]; count27 = 0; return;
		case 28: table28 = new int[size][2]; count28 = 0; return;
		case 29: table29 = new int[size][2]; count29 = 0; return;
		case 30: table30 = new int[size][2]; count30 = 0; return;
		case 31: table31 = new int[size][2]; count31 = 0; return;
		case 32: filePositions = new int[size][2]; fileCount = 0; return;
		case 33: table33 = new int[size][2]; count33 = 0; return;
		case 34: table34 = new int[size][2]; count34 = 0; return;
		case 35: table35 = new int[size][2]; count35 = 0; return;
		case 36: table36 = new int[size][2]; count36 = 0; return;
		case 37: table37 = new int[size][2]; count37 = 0; return;
		case 38: table38 = new int[size][2]; count38 = 0; return;
		case 39: table39 = new int[size][2]; count39 = 0; return;
		case 40: table40 = new int[size][2]; count40 = 0; return;
		case 41: table41 = new int[size][2]; count41 = 0; return;
		case 42: table42 = new int[size][2]; count42 = 0; return;
		case 43: table43 = new int[size][2]; count43 = 0; return;
		case 44: table44 = new int[size][2]; count44 = 0; return;
		case 45: table45 = new int[size][2]; count45 = 0; return;
		case 46: table46 = new int[size][2]; count46 = 0; return;
		case 47: table47 = new int[size][2]; count47 = 0; return;
		case 48: table48 = new int[size][2]; count48 = 0; return;
		case 49: table49 = new int[size][2]; count49 = 0; return;
		case 50: table50 = new int[size][2]; count50 = 0; return;
		case 51: table51 = new int[size][2]; count51 = 0; return;
		case 52: table52 = new int[size][2]; count52 = 0; return;
		case 53: table53 = new int[size][2]; count53 = 0; return;
		case 54: table54 = new int[size][2]; count54 = 0; return;
		case 55: table55 = new int[size][2]; count55 = 0; return;
		case 56: table56 = new int[size][2]; count56 = 0; return;
		case 57: table57 = new int[size][2]; count57 = 0; return;
		case 58: table58 = new int[size][2]; count58 = 0; return;
		case 59: table59 = new int[size][2]; count59 = 0; return;
		case 60: table60 = new int[size][2]; count60 = 0; return;
		case 61: table61 = new int[size][2]; count61 = 0; return;
		case 62: table62 = new int[size][2]; count62 = 0; return;
		case 63: table63 = new int[size][2]; count63 = 0; return;
		case 64: table64 = new int[size][2]; count64 = 0; return;
		case 65: table65 = new int[size][2]; count65 = 0; return;
		case 66: table66 = new int[size][2]; count66 = 0; return;
		case 67: table67 = new int[size][2]; count67 = 0; return;
		case 68: table68 = new int[size][2]; count68 = 0; return;
		case 69: table69 = new int[size][2]; count69 = 0; return;
		case 70: table70 = new int[size][2]; count70 = 0; return;
		case 71: table71 = new int[size][2]; count71 = 0; return;
		case 72: table72 = new int[size][2]; count72 = 0; return;
		case 73: table73 = new int[size][2]; count73 = 0; return;
		case 74: table74 = new int[size][2]; count74 = 0; return;
		// Hitbox tables
		case 75: table75 = new int[size][2]; hitBoxCount = 0;
			currentBox = hitBoxes[0]; hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++) hitBoxes[i] = new Rect(currentBox, 3);
			return;
		case 76: table76 = new int[size][2]; count76 = 0; return;
		case 77: table77 = new int[size][2]; count77 = 0; return;
		case 78: table78 = new int[size][2]; count78 = 0; return;
		case 79: table79 = new int[size][2]; count79 = 0; return;
		case 80: table80 = new int[size][2]; count80 = 0; return;
		case 81: table81 = new int[size][2]; count81 = 0; return;
		case 82: table82 = new int[size][2]; count82 = 0; return;
		case 83: table83 = new int[size][2]; count83 = 0; return;
		case 84: table84 = new int[size][2]; count84 = 0; return;
		case 85: table85 = new int[size][2]; count85 = 0; return;
		case 86: table86 = new int[size][2]; count86 = 0; return;
		case 87: table87 = new int[size][2]; count87 = 0; return;
		case 88: table88 = new int[size][2]; count88 = 0; return;
		case 89: table89 = new int[size][2]; count89 = 0; return;
		case 90: table90 = new int[size][2]; count90 = 0; return;
		case 91: table91 = new int[size][2]; count91 = 0; return;
		case 92: table92 = new int[size][2]; count92 = 0; return;
		case 93: table93 = new int[size][2]; count93 = 0; return;
		case 94: table94 = new int[size][2]; count94 = 0; return;
		case 95: table95 = new int[size][2]; count95 = 0; return;
		case 96: table96 = new int[size][2]; count96 = 0; return;
		case 97: table97 = new int[size][2]; count97 = 0; return;
		case 98: table98 = new int[size][2]; count98 = 0; return;
		case 99: table99 = new int[size][2]; count99 = 0; return;
		case 100: table100 = new int[size][2]; count100 = 0; return;
		case 101: table101 = new int[size][2]; count101 = 0; return;
		case 102: table102 = new int[size][2]; count102 = 0; return;
		case 103: table103 = new int[size][2]; count103 = 0; return;
		case 104: table104 = new int[size][2]; count104 = 0; return;
		case 105: table105 = new int[size][2]; count105 = 0; return;
		case 106: table106 = new int[size][2]; count106 = 0; return;
		case 107: table107 = new int[size][2]; count107 = 0; return;
		case 108: table108 = new int[size][2]; count108 = 0; return;
		case 109: table109 = new int[size][2]; count109 = 0; return;
		case 110: table110 = new int[size][2]; count110 = 0; return;
		case 111:
			currentBox = hitBoxes[0]; hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++) hitBoxes[i] = new Rect(currentBox, 3);
			hitBoxCount = 0; return;
		case 112: table112 = new int[size][2]; count112 = 0; return;
		case 113: return;
		case 114: return;
		case 115: return;
		case 116: case 117: case 118: case 119: case 120: case 121: case 122: case 124: return;
		case 123: table123 = new int[size][2]; count123 = 0; return;
		case 125: table125 = new int[size][2]; count125 = 0; return;
		case 126: table126 = new int[size][2]; count126 = 0; return;
		case 127: table127 = new int[size][2]; count127 = 0; return;
		case 128: table128 = new int[size][2]; count128 = 0; return;
		case 129: table129 = new int[size][2]; count129 = 0; return;
		case 130: table130 = new int[size][2]; count130 = 0; return;

		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 137:
		case 138:
			return;
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 167:
		case 168:
		case 169:
		case 170:
		case 171: return;
		case 172:
			currentBox = hitBoxes[0];
			hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++)
				hitBoxes[i] = new Rect(currentBox, 3);
			hitBoxCount = 0; return;
		case 173:
		case 174:
		case 175:
		case 176:
		case 177:
		case 178:
		case 179:
		case 180:
		case 181: return;
		case 182: hotspots = new int[size][4]; hotspotsArmed = new int[size]; return;
		case 183: waveTable = new byte[size][8]; return;
		case 139: wallPositions = new int[size][2]; wallCount = 0; return;
		default: return;
		}
	}

	/**
	 * Flush all pending entity queues to the camera buffer.
	 * Drawing order differs by mode; in modes 1-3 spawns of type 13 add no enemies.
	 */
	public void flushPending()
	{
		int i;
		AnimationFrame objectFrame;

		switch (gameMode)
		{
			case 0:
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Third queue → SpriteSet
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Fourth queue → SpriteSet
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					objectFrame = propSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
					globalEntities.addElement(new WorldObject(-1, objectSprites, propSprites.getFrame(11), 1, o.x, o.y));
					if (!fileMarkerPlaced)
					{
						fileMarkerPlaced = true;
						globalEntities.addElement(new WorldObject(11, objectSprites, propSprites.getFrame(11), 8, o.x, o.y));
					}
				}
				// Clear all queues
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				// Move deferred entities
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					levelObjects.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 1:
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Fourth queue
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Fifth queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					objectFrame = propSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
					if (o.type != 13)
					{
						globalEntities.addElement(new WorldObject(-1, objectSprites, propSprites.getFrame(11), 1, o.x, o.y));
						if (!fileMarkerPlaced)
						{
							fileMarkerPlaced = true;
							globalEntities.addElement(new WorldObject(11, objectSprites, propSprites.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					levelObjects.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 2: // third, effects2, effects
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Spawn queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					objectFrame = propSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
					if (o.type != 13)
					{
						globalEntities.addElement(new WorldObject(-1, objectSprites, propSprites.getFrame(11), 1, o.x, o.y));
						if (!fileMarkerPlaced)
						{
							fileMarkerPlaced = true;
							globalEntities.addElement(new WorldObject(11, objectSprites, propSprites.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					levelObjects.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 3: // pending, third, effects2
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					objectFrame = backgroundSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
				}
				// Spawn queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					objectFrame = propSprites.getFrame(o.type);
					camera.drawImage(objectFrame, o.x, o.y, 0);
					if (o.type != 13)
					{
						globalEntities.addElement(new WorldObject(-1, objectSprites, propSprites.getFrame(11), 1, o.x, o.y));
						if (!fileMarkerPlaced)
						{
							fileMarkerPlaced = true;
							globalEntities.addElement(new WorldObject(11, objectSprites, propSprites.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					levelObjects.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;
		}
	}

	// Places a level object of the given type at (x, y): records its position and queues its sprites.
	public void placeObject(int type, int x, int y) {
		switch(type) {
		case 0:
			this.table0[this.count0][0] = x;
			this.table0[this.count0][1] = y;
			++this.count0;
			this.effects.addElement(new WorldObject(7, (short)x, (short)y));
			break;
		case 1:
			this.table1[this.count1][0] = x;
			this.table1[this.count1][1] = y;
			++this.count1;
			globalEntities.addElement(new WorldObject(-1, objectSprites, backgroundSprites.getFrame(16), 29, (short)x, (short)y));
			this.effects.addElement(new WorldObject(16, (short)x, (short)y));
			break;
		case 2:
			this.table2[this.count2][0] = x;
			this.table2[this.count2][1] = y;
			++this.count2;
			this.effects.addElement(new WorldObject(17, (short)x, (short)y));
			break;
		case 3:
			this.table3[this.count3][0] = x;
			this.table3[this.count3][1] = y;
			++this.count3;
			globalEntities.addElement(new WorldObject(-1, objectSprites, backgroundSprites.getFrame(18), 33, (short)x, (short)y));
			this.effects.addElement(new WorldObject(18, (short)x, (short)y));
			break;
		case 4:
			this.table4[this.count4][0] = x;
			this.table4[this.count4][1] = y;
			++this.count4;
			this.effects.addElement(new WorldObject(19, (short)x, (short)y));
			break;
		case 5:
			this.table5[this.count5][0] = x;
			this.table5[this.count5][1] = y;
			++this.count5;
			globalEntities.addElement(new WorldObject(-1, objectSprites, backgroundSprites.getFrame(20), 32, (short)x, (short)y));
			this.effects.addElement(new WorldObject(20, (short)x, (short)y));
			break;
		case 6:
			this.markerPositions[this.count6][0] = x;
			this.markerPositions[this.count6][1] = y;
			++this.count6;
			globalEntities.addElement(new WorldObject(-1, objectSprites, backgroundSprites.getFrame(21), 34, (short)x, (short)y));
			this.effects.addElement(new WorldObject(21, (short)x, (short)y));
			break;
		case 7:
			this.table7[this.count7][0] = x;
			this.table7[this.count7][1] = y;
			++this.count7;
			this.effects.addElement(new WorldObject(22, (short)x, (short)y));
			break;
		case 8:
			this.wallPositions[this.wallCount][0] = x;
			this.wallPositions[this.wallCount][1] = y;
			++this.wallCount;
			this.effects.addElement(new WorldObject(23, (short)x, (short)y));
			break;
		case 9:
			this.table9[this.count9][0] = x;
			this.table9[this.count9][1] = y;
			++this.count9;
			this.effects.addElement(new WorldObject(0, (short)x, (short)y));
			break;
		case 10:
			this.table10[this.count10][0] = x;
			this.table10[this.count10][1] = y;
			++this.count10;
			this.effects.addElement(new WorldObject(1, (short)x, (short)y));
			break;
		case 11:
			this.table11[this.count11][0] = x;
			this.table11[this.count11][1] = y;
			++this.count11;
			this.effects.addElement(new WorldObject(8, (short)x, (short)y));
			break;
		case 12:
			this.table12[this.count12][0] = x;
			this.table12[this.count12][1] = y;
			++this.count12;
			this.pending.addElement(new WorldObject(24, (short)x, (short)y));
			break;
		case 13:
			this.table13[this.count13][0] = x;
			this.table13[this.count13][1] = y;
			++this.count13;
			this.effects.addElement(new WorldObject(25, (short)x, (short)y));
			break;
		case 14:
			if(brokenBoxes[this.boxCount] == 0) {
				this.levelObjects.addElement(new WorldObject(6, objectSprites, this.propSprites.getFrame(6), 31, (short)x, (short)y, this.boxCount));
			}

			++this.boxCount;
			break;
		case 15:
			this.table15[this.count15][0] = x;
			this.table15[this.count15][1] = y;
			++this.count15;
			this.pendingThird.addElement(new WorldObject(3, (short)x, (short)y));
			break;
		case 16:
			this.table16[this.count16][0] = x;
			this.table16[this.count16][1] = y;
			++this.count16;
			this.effects.addElement(new WorldObject(30, (short)x, (short)y));
			break;
		case 17:
			this.gatePositions[this.gateCount][0] = x;
			this.gatePositions[this.gateCount][1] = y;
			++this.gateCount;
			this.pendingThird.addElement(new WorldObject(5, (short)x, (short)y));
			if(!this.tubeGame.solved) {
				globalEntities.addElement(new WorldObject(-1, objectSprites, backgroundSprites.getFrame(5), 35, (short)x, (short)y));
				gateEntityIndex = globalEntities.size() - 1;
			}

			for(int i = 0; i < this.hitBoxes.length; ++i) {
				this.hitBoxes[i].x += x;
				this.hitBoxes[i].y += y;
			}
			break;
		case 18:
			this.levelObjects.addElement(new WorldObject(27, this.backgroundSprites.getFrame(27), (short)x, (short)y));
			break;
		case 19:
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				this.liftPositions[this.liftCount][0] = this.savedPositions[this.liftCount][0];
				this.liftPositions[this.liftCount][1] = this.savedPositions[this.liftCount][1];
			} else {
				this.liftPositions[this.liftCount][0] = x;
				this.liftPositions[this.liftCount][1] = y;
				this.savedPositions[this.liftCount][0] = (short)x;
				this.savedPositions[this.liftCount][1] = (short)y;
			}

			++this.liftCount;
			if(gameMode == 0) {
				this.levelObjects.addElement(new WorldObject(7, this.propSprites.getFrame(7), (short)this.liftPositions[this.liftCount - 1][0], (short)this.liftPositions[this.liftCount - 1][1], (short)(this.liftCount - 1)));
			} else {
				this.levelObjects.addElement(new WorldObject(9, this.propSprites.getFrame(9), (short)this.liftPositions[this.liftCount - 1][0], (short)this.liftPositions[this.liftCount - 1][1], (short)(this.liftCount - 1)));
			}

			this.levelObjects.insertElementAt(new WorldObject(8, objectSprites, this.propSprites.getFrame(8), 2, (short)(this.liftPositions[this.liftCount - 1][0] + 72), (short)(this.liftPositions[this.liftCount - 1][1] + 92)), 0);
			this.levelObjects.addElement(new WorldObject(4, objectSprites, this.propSprites.getFrame(4), 7, (short)(this.liftPositions[this.liftCount - 1][0] + 50), (short)(this.liftPositions[this.liftCount - 1][1] - 40)));
			break;
		case 20:
			this.table20[this.count20][0] = x;
			this.table20[this.count20][1] = y;
			++this.count20;
			this.effects.addElement(new WorldObject(9, (short)x, (short)y));
			break;
		case 21:
			this.objectVariant = this.readBits(16);
			this.panelPositions[this.panelCount][0] = x;
			this.panelPositions[this.panelCount][1] = y;
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				if(this.slotIds[this.panelCount] == -1) {
					this.pendingSpawns.addElement(new WorldObject(13, (short)x, (short)y));
				} else if(this.objectVariant == 5) {
					this.levelObjects.addElement(new WorldObject(31, this.propSprites.getFrame(5), (short)x, (short)y, (short)this.objectVariant));
					this.pathList.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(5), 36, (short)x, (short)y, (short)this.objectVariant));
				} else {
					this.levelObjects.addElement(new WorldObject(31, this.propSprites.getFrame(13), (short)x, (short)y, (short)this.objectVariant));
					this.pathList.addElement(new WorldObject(-1, objectSprites, this.propSprites.getFrame(13), 39, (short)x, (short)y, (short)this.objectVariant));
				}
			} else {
				this.slotIds[this.panelCount] = (short)this.objectVariant;
				if(this.objectVariant == 5) {
					this.levelObjects.addElement(new WorldObject(31, this.propSprites.getFrame(5), (short)x, (short)y, (short)this.objectVariant));
					this.pathList.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(5), 36, (short)x, (short)y, (short)this.objectVariant));
				} else {
					this.levelObjects.addElement(new WorldObject(31, this.propSprites.getFrame(13), (short)x, (short)y, (short)this.objectVariant));
					this.pathList.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(13), 39, (short)x, (short)y, (short)this.objectVariant));
				}
			}

			++this.panelCount;
			break;
		case 22:
			this.table22[this.count22][0] = x;
			this.table22[this.count22][1] = y;
			++this.count22;
			this.effects.addElement(new WorldObject(6, (short)x, (short)y));
			break;
		case 23:
			this.table23[this.count23][0] = x;
			this.table23[this.count23][1] = y;
			++this.count23;
			this.effects.addElement(new WorldObject(26, (short)x, (short)y));
			break;
		case 24:
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				this.table24[this.count24][0] = x;
				this.table24[this.count24][1] = this.savedPositions[this.count24][1] - 40;
			} else {
				this.table24[this.count24][0] = x;
				this.table24[this.count24][1] = y;
			}

			++this.count24;
			break;
		case 25:
			this.table25[this.count25][0] = x;
			this.table25[this.count25][1] = y;
			++this.count25;
			break;
		case 26:
			this.table26[this.count26][0] = x;
			this.table26[this.count26][1] = y;
			++this.count26;
			this.levelObjects.insertElementAt(new WorldObject(3, this.propSprites.getFrame(3), (short)x, (short)y), 0);
			break;
		case 27:
			this.table27[this.count27][0] = x;
			this.table27[this.count27][1] = y;
			++this.count27;
			this.levelObjects.addElement(new WorldObject(10, this.propSprites.getFrame(10), (short)x, (short)y));
			break;
		case 28:
			this.table28[this.count28][0] = x;
			this.table28[this.count28][1] = y;
			++this.count28;
			this.levelObjects.addElement(new WorldObject(0, this.propSprites.getFrame(0), (short)x, (short)y));
			break;
		case 29:
			this.table29[this.count29][0] = x;
			this.table29[this.count29][1] = y;
			++this.count29;
			this.pending.addElement(new WorldObject(10, (short)x, (short)y));
			break;
		case 30:
			this.table30[this.count30][0] = x;
			this.table30[this.count30][1] = y;
			++this.count30;
			this.levelObjects.addElement(new WorldObject(1, this.propSprites.getFrame(1), (short)x, (short)y));
			break;
		case 31:
			this.table31[this.count31][0] = x;
			this.table31[this.count31][1] = y;
			++this.count31;
			this.levelObjects.addElement(new WorldObject(2, this.propSprites.getFrame(2), (short)x, (short)y));
			break;
		case 32:
			this.filePositions[this.fileCount][0] = x;
			this.filePositions[this.fileCount][1] = y;
			++this.fileCount;
			this.levelObjects.addElement(new WorldObject(11, this.propSprites.getFrame(11), (short)x, (short)y, this.fileCount == 1));
			this.pendingSpawns.addElement(new WorldObject(11, (short)x, (short)y));
			break;
		case 33:
			this.table33[this.count33][0] = x;
			this.table33[this.count33][1] = y;
			++this.count33;
			this.pending.addElement(new WorldObject(11, (short)x, (short)y));
			break;
		case 34:
			this.table34[this.count34][0] = x;
			this.table34[this.count34][1] = y;
			++this.count34;
			this.effects.addElement(new WorldObject(12, (short)x, (short)y));
			break;
		case 35:
			this.table35[this.count35][0] = x;
			this.table35[this.count35][1] = y;
			++this.count35;
			this.pending.addElement(new WorldObject(13, (short)x, (short)y));
			break;
		case 36:
			this.table36[this.count36][0] = x;
			this.table36[this.count36][1] = y;
			++this.count36;
			this.effects.addElement(new WorldObject(14, (short)x, (short)y));
			break;
		case 37:
			this.table37[this.count37][0] = x;
			this.table37[this.count37][1] = y;
			++this.count37;
			this.effects.addElement(new WorldObject(15, (short)x, (short)y));
			break;
		case 38:
			this.table38[this.count38][0] = x;
			this.table38[this.count38][1] = y;
			++this.count38;
			this.effects.addElement(new WorldObject(29, (short)x, (short)y));
			break;
		case 39:
			this.table39[this.count39][0] = x;
			this.table39[this.count39][1] = y;
			++this.count39;
			this.effects.addElement(new WorldObject(30, (short)x, (short)y));
			break;
		case 40:
			this.table40[this.count40][0] = x;
			this.table40[this.count40][1] = y;
			++this.count40;
			this.effects.addElement(new WorldObject(0, (short)x, (short)y));
			break;
		case 41:
			this.table41[this.count41][0] = x;
			this.table41[this.count41][1] = y;
			++this.count41;
			this.effects.addElement(new WorldObject(1, (short)x, (short)y));
			break;
		case 42:
			this.table42[this.count42][0] = x;
			this.table42[this.count42][1] = y;
			++this.count42;
			this.pendingThird.addElement(new WorldObject(2, (short)x, (short)y));
			break;
		case 43:
			this.table43[this.count43][0] = x;
			this.table43[this.count43][1] = y;
			++this.count43;
			this.effects.addElement(new WorldObject(31, (short)x, (short)y));
			break;
		case 44:
			this.table44[this.count44][0] = x;
			this.table44[this.count44][1] = y;
			++this.count44;
			this.pendingThird.addElement(new WorldObject(3, (short)x, (short)y));
			break;
		case 45:
			this.table45[this.count45][0] = x;
			this.table45[this.count45][1] = y;
			++this.count45;
			this.pendingThird.insertElementAt(new WorldObject(32, (short)x, (short)y), 0);
			break;
		case 46:
			this.table46[this.count46][0] = x;
			this.table46[this.count46][1] = y;
			++this.count46;
			this.effects.addElement(new WorldObject(33, (short)x, (short)y));
			break;
		case 47:
			this.table47[this.count47][0] = x;
			this.table47[this.count47][1] = y;
			++this.count47;
			this.effects.addElement(new WorldObject(34, (short)x, (short)y));
			break;
		case 48:
			this.table48[this.count48][0] = x;
			this.table48[this.count48][1] = y;
			++this.count48;
			this.effects.addElement(new WorldObject(35, (short)x, (short)y));
			break;
		case 49:
			this.table49[this.count49][0] = x;
			this.table49[this.count49][1] = y;
			++this.count49;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(36), 18, (short)x, (short)y));
			this.effects.addElement(new WorldObject(36, (short)x, (short)y));
			break;
		case 50:
			this.table50[this.count50][0] = x;
			this.table50[this.count50][1] = y;
			++this.count50;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(37), 12, (short)x, (short)y));
			this.effects.addElement(new WorldObject(37, (short)x, (short)y));
			break;
		case 51:
			this.table51[this.count51][0] = x;
			this.table51[this.count51][1] = y;
			++this.count51;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(39), 14, (short)x, (short)y));
			this.effects.addElement(new WorldObject(39, (short)x, (short)y));
			break;
		case 52:
			this.table52[this.count52][0] = x;
			this.table52[this.count52][1] = y;
			++this.count52;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(64), 13, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(40), 15, (short)x, (short)y));
			this.effects.addElement(new WorldObject(40, (short)x, (short)y));
			break;
		case 53:
			this.table53[this.count53][0] = x;
			this.table53[this.count53][1] = y;
			++this.count53;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(4), 16, (short)x, (short)y));
			this.effects.addElement(new WorldObject(4, (short)x, (short)y));
			break;
		case 54:
			this.table54[this.count54][0] = x;
			this.table54[this.count54][1] = y;
			++this.count54;
			this.effects2.addElement(new WorldObject(50, (short)x, (short)y));
			break;
		case 55:
			this.table55[this.count55][0] = x;
			this.table55[this.count55][1] = y;
			++this.count55;
			this.effects2.addElement(new WorldObject(5, (short)x, (short)y));
			break;
		case 56:
			this.table56[this.count56][0] = x;
			this.table56[this.count56][1] = y;
			++this.count56;
			this.effects.addElement(new WorldObject(38, (short)x, (short)y));
			break;
		case 57:
			this.table57[this.count57][0] = x;
			this.table57[this.count57][1] = y;
			++this.count57;
			this.effects.addElement(new WorldObject(41, (short)x, (short)y));
			break;
		case 58:
			this.table58[this.count58][0] = x;
			this.table58[this.count58][1] = y;
			++this.count58;
			this.effects.addElement(new WorldObject(42, (short)x, (short)y));
			break;
		case 59:
			this.table59[this.count59][0] = x;
			this.table59[this.count59][1] = y;
			++this.count59;
			this.effects.addElement(new WorldObject(43, (short)x, (short)y));
			break;
		case 60:
			this.table60[this.count60][0] = x;
			this.table60[this.count60][1] = y;
			++this.count60;
			this.effects.addElement(new WorldObject(44, (short)x, (short)y));
			break;
		case 61:
			this.table61[this.count61][0] = x;
			this.table61[this.count61][1] = y;
			++this.count61;
			this.effects.addElement(new WorldObject(45, (short)x, (short)y));
			break;
		case 62:
			this.table62[this.count62][0] = x;
			this.table62[this.count62][1] = y;
			++this.count62;
			this.effects.addElement(new WorldObject(46, (short)x, (short)y));
			break;
		case 63:
			this.table63[this.count63][0] = x;
			this.table63[this.count63][1] = y;
			++this.count63;
			this.effects.addElement(new WorldObject(47, (short)x, (short)y));
			break;
		case 64:
			this.table64[this.count64][0] = x;
			this.table64[this.count64][1] = y;
			++this.count64;
			if(this.turretsEnabled) {
				++this.lastTurretId;
				this.turretList.addElement(new Turret(this.backgroundSprites.getFrame(27), x, y, this.lastTurretId, this.turretSprites));
				this.effects.addElement(new WorldObject(27, (short)x, (short)y));
			}
			break;
		case 65:
			this.table65[this.count65][0] = x;
			this.table65[this.count65][1] = y;
			++this.count65;
			break;
		case 66:
			this.table66[this.count66][0] = x;
			this.table66[this.count66][1] = y;
			++this.count66;
			break;
		case 67:
			this.table67[this.count67][0] = x;
			this.table67[this.count67][1] = y;
			++this.count67;
			break;
		case 68:
			this.table68[this.count68][0] = x;
			this.table68[this.count68][1] = y;
			++this.count68;
			break;
		case 69:
			this.table69[this.count69][0] = x;
			this.table69[this.count69][1] = y;
			++this.count69;
			break;
		case 70:
			this.table70[this.count70][0] = x;
			this.table70[this.count70][1] = y;
			++this.count70;
			break;
		case 71:
			this.table71[this.count71][0] = x;
			this.table71[this.count71][1] = y;
			this.objectVariant = this.readBits(16);
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				for(int i = 0; i < this.slotIds.length; ++i) {
					if(this.objectVariant == this.slotIds[i]) {
						this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.objectVariant));
						this.objectVariant = -1;
					}
				}

				if(this.objectVariant != -1) {
					this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.objectVariant));
				}
			} else {
				this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.objectVariant));
			}

			this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(28), (short)x, (short)y, (short)this.objectVariant));
			this.effects2.addElement(new WorldObject(48, this.backgroundSprites.getFrame(48), (short)x, (short)y, (short)this.objectVariant));
			++this.count71;
			break;
		case 72:
			this.table72[this.count72][0] = x;
			this.table72[this.count72][1] = y;
			++this.count72;
			break;
		case 73:
			this.table73[this.count73][0] = x;
			this.table73[this.count73][1] = y;
			++this.count73;
			break;
		case 74:
			this.table74[this.count74][0] = x;
			this.table74[this.count74][1] = y;
			++this.count74;
			break;
		case 75:
			this.table75[this.hitBoxCount][0] = x;
			this.table75[this.hitBoxCount][1] = y;
			this.hitBoxes[this.hitBoxCount].x += x;
			this.hitBoxes[this.hitBoxCount].y += y;
			++this.hitBoxCount;
			this.effects2.insertElementAt(new WorldObject(12, (short)x, (short)y), 0);
			break;
		case 76:
			this.table76[this.count76][0] = x;
			this.table76[this.count76][1] = y;
			++this.count76;
			break;
		case 77:
			this.table77[this.count77][0] = x;
			this.table77[this.count77][1] = y;
			++this.count77;
			break;
		case 78:
			this.table78[this.count78][0] = x;
			this.table78[this.count78][1] = y;
			++this.count78;
			break;
		case 79:
			this.table79[this.count79][0] = x;
			this.table79[this.count79][1] = y;
			++this.count79;
			break;
		case 80:
			this.table80[this.count80][0] = x;
			this.table80[this.count80][1] = y;
			++this.count80;
			break;
		case 81:
			this.table81[this.count81][0] = x;
			this.table81[this.count81][1] = y;
			++this.count81;
			this.pending.addElement(new WorldObject(59, (short)x, (short)y));
			break;
		case 82:
			this.table82[this.count82][0] = x;
			this.table82[this.count82][1] = y;
			++this.count82;
			this.pending.addElement(new WorldObject(60, (short)x, (short)y));
			break;
		case 83:
			this.table83[this.count83][0] = x;
			this.table83[this.count83][1] = y;
			++this.count83;
			this.pending.addElement(new WorldObject(61, (short)x, (short)y));
			break;
		case 84:
			this.table84[this.count84][0] = x;
			this.table84[this.count84][1] = y;
			++this.count84;
			this.pending.addElement(new WorldObject(62, (short)x, (short)y));
			break;
		case 85:
			this.table85[this.count85][0] = x;
			this.table85[this.count85][1] = y;
			++this.count85;
			this.pending.addElement(new WorldObject(18, (short)x, (short)y));
			break;
		case 86:
			this.table86[this.count86][0] = x;
			this.table86[this.count86][1] = y;
			++this.count86;
			this.pending.addElement(new WorldObject(19, (short)x, (short)y));
			break;
		case 87:
			this.table87[this.count87][0] = x;
			this.table87[this.count87][1] = y;
			++this.count87;
			this.pending.addElement(new WorldObject(63, (short)x, (short)y));
			break;
		case 88:
			this.table88[this.count88][0] = x;
			this.table88[this.count88][1] = y;
			++this.count88;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(64), 10, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(64), 11, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(64, (short)x, (short)y));
			break;
		case 89:
			this.table89[this.count89][0] = x;
			this.table89[this.count89][1] = y;
			++this.count89;
			this.effects2.addElement(new WorldObject(65, (short)x, (short)y));
			break;
		case 90:
			this.table90[this.count90][0] = x;
			this.table90[this.count90][1] = y;
			++this.count90;
			this.pending.addElement(new WorldObject(20, (short)x, (short)y));
			break;
		case 91:
			this.table91[this.count91][0] = x;
			this.table91[this.count91][1] = y;
			++this.count91;
			this.pending.addElement(new WorldObject(21, (short)x, (short)y));
			break;
		case 92:
			this.table92[this.count92][0] = x;
			this.table92[this.count92][1] = y;
			++this.count92;
			this.pending.addElement(new WorldObject(66, (short)x, (short)y));
			break;
		case 93:
			this.table93[this.count93][0] = x;
			this.table93[this.count93][1] = y;
			++this.count93;
			this.pending.addElement(new WorldObject(67, (short)x, (short)y));
			break;
		case 94:
			this.table94[this.count94][0] = x;
			this.table94[this.count94][1] = y;
			++this.count94;
			this.pending.addElement(new WorldObject(22, (short)x, (short)y));
			break;
		case 95:
			this.table95[this.count95][0] = x;
			this.table95[this.count95][1] = y;
			++this.count95;
			this.pending.addElement(new WorldObject(23, (short)x, (short)y));
			break;
		case 96:
			this.table96[this.count96][0] = x;
			this.table96[this.count96][1] = y;
			++this.count96;
			break;
		case 97:
			this.table97[this.count97][0] = x;
			this.table97[this.count97][1] = y;
			++this.count97;
			break;
		case 98:
			// the value is read only to advance the stream
			this.readBits(16);
			this.table98[this.count98][0] = x;
			this.table98[this.count98][1] = y;
			++this.count98;
			break;
		case 99:
			this.table99[this.count99][0] = x;
			this.table99[this.count99][1] = y;
			++this.count99;
			this.pending.addElement(new WorldObject(51, (short)x, (short)y));
			break;
		case 100:
		case 159:
		case 170:
			break;
		case 101:
			this.table101[this.count101][0] = x;
			this.table101[this.count101][1] = y;
			++this.count101;
			this.effects2.addElement(new WorldObject(26, (short)x, (short)y));
			break;
		case 102:
			this.table102[this.count102][0] = x;
			this.table102[this.count102][1] = y;
			++this.count102;
			this.effects2.addElement(new WorldObject(0, (short)x, (short)y));
			break;
		case 103:
			this.table103[this.count103][0] = x;
			this.table103[this.count103][1] = y;
			++this.count103;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(1), 23, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(1, (short)x, (short)y));
			break;
		case 104:
			this.table104[this.count104][0] = x;
			this.table104[this.count104][1] = y;
			++this.count104;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(20), 37, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(20), 24, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(20, (short)x, (short)y));
			break;
		case 105:
			this.table105[this.count105][0] = x;
			this.table105[this.count105][1] = y;
			++this.count105;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(24), 25, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(24, (short)x, (short)y));
			break;
		case 106:
			this.table106[this.count106][0] = x;
			this.table106[this.count106][1] = y;
			++this.count106;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(2), 21, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(2, (short)x, (short)y));
			break;
		case 107:
			this.table107[this.count107][0] = x;
			this.table107[this.count107][1] = y;
			++this.count107;
			break;
		case 108:
			this.table108[this.count108][0] = x;
			this.table108[this.count108][1] = y;
			++this.count108;
			this.pathList.addElement(new WorldObject(-2, objectSprites, this.backgroundSprites.getFrame(4), 20, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(4, (short)x, (short)y));
			break;
		case 109:
			this.table109[this.count109][0] = x;
			this.table109[this.count109][1] = y;
			++this.count109;
			this.effects2.addElement(new WorldObject(5, (short)x, (short)y));
			break;
		case 110:
			this.table110[this.count110][0] = x;
			this.table110[this.count110][1] = y;
			++this.count110;
			globalEntities.insertElementAt(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(6), 22, (short)x, (short)y), 0);
			this.effects2.addElement(new WorldObject(6, (short)x, (short)y));
			break;
		case 111:
			this.objectVariant = this.readBits(16);
			this.effects.addElement(new WorldObject(21, this.backgroundSprites.getFrame(21), (short)x, (short)y, (short)this.objectVariant));
			this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(31), (short)(x + 3), (short)(y + 5)));
			this.hitBoxes[this.hitBoxCount].x += x;
			this.hitBoxes[this.hitBoxCount].y += y;
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				if(this.slotIds[this.hitBoxCount] == -1) {
					this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.objectVariant));
				} else {
					this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.objectVariant));
				}
			} else {
				this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.objectVariant));
			}

			++this.hitBoxCount;
			break;
		case 112:
			this.table112[this.count112][0] = x;
			this.table112[this.count112][1] = y;
			++this.count112;
			this.effects2.addElement(new WorldObject(27, (short)x, (short)y));
			break;
		case 113:
			this.effects.addElement(new WorldObject(23, (short)x, (short)y));
			break;
		case 114:
			this.effects2.addElement(new WorldObject(7, (short)x, (short)y));
			break;
		case 115:
			if(this.turretsEnabled) {
				this.turretList.addElement(new Turret(this.backgroundSprites.getFrame(8), x, y, this.lastTurretId, this.turretSprites));
				this.effects2.addElement(new WorldObject(8, (short)x, (short)y));
			}
			break;
		case 116:
			this.pendingThird.addElement(new WorldObject(9, (short)x, (short)y));
			break;
		case 117:
			this.pendingThird.addElement(new WorldObject(10, (short)x, (short)y));
			break;
		case 118:
			this.pendingThird.addElement(new WorldObject(11, (short)x, (short)y));
			break;
		case 119:
			this.pendingThird.addElement(new WorldObject(12, (short)x, (short)y));
			break;
		case 120:
			this.pendingThird.addElement(new WorldObject(13, (short)x, (short)y));
			break;
		case 121:
			this.pendingThird.addElement(new WorldObject(14, (short)x, (short)y));
			break;
		case 122:
			this.effects.addElement(new WorldObject(15, (short)x, (short)y));
			break;
		case 123:
			this.table123[this.count123][0] = x;
			this.table123[this.count123][1] = y;
			++this.count123;
			this.effects2.addElement(new WorldObject(29, (short)x, (short)y));
			break;
		case 124:
			this.effects.addElement(new WorldObject(22, (short)x, (short)y));
			break;
		case 125:
			this.table125[this.count125][0] = x;
			this.table125[this.count125][1] = y;
			++this.count125;
			this.effects2.addElement(new WorldObject(28, (short)x, (short)y));
			break;
		case 126:
			this.table126[this.count126][0] = x;
			this.table126[this.count126][1] = y;
			++this.count126;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(30), 27, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(30), 28, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(30, (short)x, (short)y));
			break;
		case 127:
			this.table127[this.count127][0] = x;
			this.table127[this.count127][1] = y;
			++this.count127;
			this.pendingThird.addElement(new WorldObject(17, (short)x, (short)y));
			break;
		case 128:
			this.table128[this.count128][0] = x;
			this.table128[this.count128][1] = y;
			++this.count128;
			this.effects2.addElement(new WorldObject(19, (short)x, (short)y));
			break;
		case 129:
			this.table129[this.count129][0] = x;
			this.table129[this.count129][1] = y;
			++this.count129;
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(16), 26, (short)x, (short)y));
			this.effects2.addElement(new WorldObject(16, (short)x, (short)y));
			break;
		case 130:
			this.table130[this.count130][0] = x;
			this.table130[this.count130][1] = y;
			++this.count130;
			this.effects2.addElement(new WorldObject(25, (short)x, (short)y));
			break;
		case 131:
			this.effects2.addElement(new WorldObject(29, (short)x, (short)y));
			break;
		case 132:
			this.pendingThird.addElement(new WorldObject(0, (short)x, (short)y));
			break;
		case 133:
			this.pendingThird.addElement(new WorldObject(1, (short)x, (short)y));
			break;
		case 134:
			this.pending.addElement(new WorldObject(33, (short)x, (short)y));
			break;
		case 135:
			this.pending.addElement(new WorldObject(2, (short)x, (short)y));
			break;
		case 136:
			this.pending.addElement(new WorldObject(34, (short)x, (short)y));
			break;
		case 137:
			this.pending.addElement(new WorldObject(35, (short)x, (short)y));
			break;
		case 138:
			this.pending.addElement(new WorldObject(32, (short)x, (short)y));
			break;
		case 139:
			this.wallPositions[this.wallCount][0] = x;
			this.wallPositions[this.wallCount][1] = y;
			++this.wallCount;
			this.effects2.addElement(new WorldObject(36, (short)x, (short)y));

			for(int i = 0; i < this.doorBoxes.length; ++i) {
				this.doorBoxes[i].x += x;
				this.doorBoxes[i].y += y;
			}
			break;
		case 140:
			this.effects2.addElement(new WorldObject(37, (short)x, (short)y));
			break;
		case 141:
			this.effects2.addElement(new WorldObject(3, (short)x, (short)y));
			break;
		case 142:
			this.effects2.addElement(new WorldObject(30, (short)x, (short)y));
			break;
		case 143:
			this.effects2.addElement(new WorldObject(38, (short)x, (short)y));
			break;
		case 144:
			this.pending.addElement(new WorldObject(39, (short)x, (short)y));
			break;
		case 145:
			this.pending.addElement(new WorldObject(40, (short)x, (short)y));
			break;
		case 146:
			this.pending.addElement(new WorldObject(47, (short)x, (short)y));
			break;
		case 147:
			this.pending.addElement(new WorldObject(41, (short)x, (short)y));
			break;
		case 148:
			this.pending.addElement(new WorldObject(42, (short)x, (short)y));
			break;
		case 149:
			this.pending.addElement(new WorldObject(43, (short)x, (short)y));
			break;
		case 150:
			this.pending.addElement(new WorldObject(44, (short)x, (short)y));
			break;
		case 151:
			this.pending.addElement(new WorldObject(6, (short)x, (short)y));
			break;
		case 152:
			this.pending.addElement(new WorldObject(45, (short)x, (short)y));
			break;
		case 153:
			this.effects2.addElement(new WorldObject(31, (short)x, (short)y));
			break;
		case 154:
			this.pending.addElement(new WorldObject(46, (short)x, (short)y));
			break;
		case 155:
			this.pending.addElement(new WorldObject(28, (short)x, (short)y));
			break;
		case 156:
			this.pending.addElement(new WorldObject(27, (short)x, (short)y));
			break;
		case 157:
			this.pending.addElement(new WorldObject(26, (short)x, (short)y));
			break;
		case 158:
			this.pending.addElement(new WorldObject(14, (short)x, (short)y));
			break;
		case 160:
			this.pendingThird.addElement(new WorldObject(52, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(52), 27, (short)x, (short)y));
			break;
		case 161:
			this.pending.addElement(new WorldObject(7, (short)x, (short)y));
			break;
		case 162:
			this.pending.addElement(new WorldObject(8, (short)x, (short)y));
			break;
		case 163:
			this.pending.addElement(new WorldObject(9, (short)x, (short)y));
			break;
		case 164:
			this.pendingThird.addElement(new WorldObject(24, (short)x, (short)y));
			break;
		case 165:
			this.pending.addElement(new WorldObject(10, (short)x, (short)y));
			break;
		case 166:
			this.pending.addElement(new WorldObject(48, (short)x, (short)y));
			break;
		case 167:
			this.pending.addElement(new WorldObject(49, (short)x, (short)y));
			break;
		case 168:
			this.pending.addElement(new WorldObject(50, (short)x, (short)y));
			break;
		case 169:
			this.pending.addElement(new WorldObject(53, (short)x, (short)y));
			globalEntities.addElement(new WorldObject(-1, objectSprites, this.backgroundSprites.getFrame(53), 26, (short)x, (short)y));
			break;
		case 171:
			this.pathList.addElement(new WorldObject(-2, objectSprites, this.backgroundSprites.getFrame(13), 20, (short)x, (short)y));
			this.pending.addElement(new WorldObject(13, (short)x, (short)y));
			break;
		case 172:
			this.objectVariant = this.readBits(16);
			this.effects2.addElement(new WorldObject(51, this.backgroundSprites.getFrame(51), (short)x, (short)y, (short)this.objectVariant));
			this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(15), (short)(x + 3), (short)(y + 5)));
			this.hitBoxes[this.hitBoxCount].x += x;
			this.hitBoxes[this.hitBoxCount].y += y;
			if(this.firstMenuItem != 0 && !this.compactFormat) {
				if(this.slotIds[this.hitBoxCount] == -1) {
					this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.objectVariant));
				} else {
					this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.objectVariant));
				}
			} else {
				this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.objectVariant));
			}

			++this.hitBoxCount;
			break;
		case 173:
			this.pending.addElement(new WorldObject(54, (short)x, (short)y));
			break;
		case 174:
			this.pendingThird.addElement(new WorldObject(17, (short)x, (short)y));
			break;
		case 175:
			this.pending.addElement(new WorldObject(22, (short)x, (short)y));
			break;
		case 176:
			this.pendingThird.addElement(new WorldObject(18, (short)x, (short)y));
			break;
		case 177:
			this.pendingThird.addElement(new WorldObject(20, (short)x, (short)y));
			break;
		case 178:
			this.pending.addElement(new WorldObject(23, (short)x, (short)y));
			break;
		case 179:
			this.pending.addElement(new WorldObject(4, (short)x, (short)y));
			break;
		case 180:
			this.pending.addElement(new WorldObject(5, (short)x, (short)y));
			break;
		case 181:
			this.pending.addElement(new WorldObject(25, (short)x, (short)y));
			break;
		case 182:
			int hotspotIndex = this.readBits(16);
			int firstWave = this.readBits(16);
			int lastWave = this.readBits(16);
			this.hotspots[hotspotIndex][0] = x;
			this.hotspots[hotspotIndex][1] = y;
			this.hotspots[hotspotIndex][2] = (byte)firstWave;
			this.hotspots[hotspotIndex][3] = (byte)lastWave;
			break;
		case 183:
			int popupIndex = this.readBits(16);
			this.debugLog(new StringBuffer("pop ups=").append(this.readBits(16)).toString());
			this.waveTable[popupIndex][0] = (byte)this.readBits(4);
			this.waveTable[popupIndex][1] = (byte)this.readBits(4);
			this.waveTable[popupIndex][2] = (byte)this.readBits(4);
			this.waveTable[popupIndex][3] = (byte)this.readBits(4);
			this.waveTable[popupIndex][4] = (byte)this.readBits(4);
			this.waveTable[popupIndex][5] = (byte)this.readBits(4);
			this.waveTable[popupIndex][6] = (byte)this.readBits(4);
			this.waveTable[popupIndex][7] = (byte)this.readBits(4);
		}

	}

	public static int randomInRange(int min, int max) {
		return Math.abs(GameScreen.random.nextInt() % (max + 1 - min)) + min;
	}

	public void loadLogo() {


		logo = ResourceLoader.getImage(1055);
	}

	public void drawLogo(Graphics g) {
		logoOffset++;
		logoTicks++;
		if (logoTicks > 20) {
			logoShown = false;

		}

		g.drawImage(logo, 120 + logoOffset + 4, 110, Graphics.TOP | Graphics.HCENTER);
		if (logoOffset > 5) {
			logoOffset = 0;
		}

	}

	// Shakes the camera vertically with a decaying offset and keeps it inside the world
	public void bobCamera() {
		bobOffset = -bobOffset;
		if (bobOffset > 0) {
			bobOffset -= 1;
		} else {
			bobOffset += 1;
		}

		camera.setPosition(camera.getX(), camera.getY() + bobOffset);
		if (heroState != 2 && heroState != 8 && heroState != 11) {
			heroY = groundLine + 220 - bobOffset;
			if (heroY > 285) {
				heroY = 285;
			} else if (heroY < 220) {
				heroY = 220;
			}
		}

		if (camera.getY() < 0) {
			camera.setPosition(camera.getX(), 0);
		} else if (camera.getY() > worldHeight - 240) {
			camera.setPosition(camera.getX(), worldHeight - 240);
		}
	}

	// Sets up labels, text ids and resources for the current screen state
	public void setupScreen() {
		switch (screenState) {
			case 1 : {
				leftKeyX = 15;
				leftKeyY = 300;
				rightKeyX = 200;
				rightKeyY = 300;
				bodyTextId = 0;
				lineY = 160;
				leftKeyLabel = textTable.getString(32);
				rightKeyLabel = textTable.getString(33);
				releaseIntroImages();
				loadPanels();
				break;
			}
			case 2 : {
				leftKeyX = 15;
				leftKeyY = 300;
				leftKeyLabel = textTable.getString(26);

				loadSplashImage();
				syncProfile(0);
				break;
			}
			case 3 : {
				leftKeyX = 15;
				leftKeyY = 300;
				rightKeyX = 200 + 10;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(23);
				rightKeyLabel = textTable.getString(34);
				menuCursor = 0;
				menuCursor = firstMenuItem;
				releaseSplashImage();
				releaseBackgroundImages();
				loadPanels();
				playSound(7);
				break;
			}
			case 4 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 39;
				bodyTextId = 56;
				headingY = 20;
				lineY = 85;
				rightKeyLabel = textTable.getString(30);
				cursorX = 80;
				menuCursor = 0;


				loadBackgroundImage();

				break;
			}
			case 5 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 39;
				bodyTextId = 57;
				headingY = 20;
				lineY = 85;
				scrollLine = 0;
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 6 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;
				titleIndex = 39;
				bodyTextId = 58;
				headingY = 20;
				scrollLine = 0;
				lineY = 55;
				scrollBase = 0;
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 7 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 39;
				bodyTextId = 59;
				headingY = 20;
				lineY = 55;
				rightKeyLabel = textTable.getString(30);
				scrollLine = 0;
				scrollBase = 0;
				break;
			}
			case 8 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;
				titleIndex = 39;
				bodyTextId = 60;
				headingY = 20;
				lineY = 55;
				rightKeyLabel = textTable.getString(30);
				scrollBase = 0;
				scrollLine = 0;
				break;
			}
			case 9 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 38;
				headingY = 20;
				lineY = 50;
				menuCursor = 0;
				indexOffset = 0;
				scrollLine = 0;
				rightKeyLabel = textTable.getString(30);

				scoreTextY = 30;
				headingY = 80;
				lineY = 170;
				loadAchievementsPanel();
				if (achievementView.getState() != 0) {
					achievementView.setState(0);
				}
				break;
			}
			case 10 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 40;
				headingY = 20;
				leftKeyLabel = textTable.getString(23);
				rightKeyLabel = textTable.getString(24);
				cursorX = 114;
				menuCursor = 0;
				break;
			}
			case 11 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 43;
				bodyTextId = 61;
				headingY = 20;
				lineY = 80;
				scrollLine = 0;
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 12 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 40;
				headingY = 20;
				page = 0;
				leftKeyLabel = textTable.getString(35);
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 13 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 40;
				headingY = 20;
				page = 0;
				leftKeyLabel = textTable.getString(35);
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 14 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				scrollLine = 0;
				switch (page) {
					case 0 :
						bodyTextId = 105;
						break;
					case 1 :
						bodyTextId = 106;
						break;
					case 2 :
						bodyTextId = 107;
						break;
					case 3 :
						bodyTextId = 108;
						break;
					default :
						break;
				}
				headingY = 20;
				lineY = 60;
				rightKeyLabel = textTable.getString(30);
				break;
			}

			case 15 : {
				leftKeyX = 15;
				leftKeyY = 300;
				rightKeyX = 200;
				rightKeyY = 300;
				scrollLine = 0;
				switch (page) {
					case 0 :
						bodyTextId = 109;
						break;
					case 1 :
						bodyTextId = 110;
						break;
					case 2 :
						bodyTextId = 111;
						break;
					case 3 :
						bodyTextId = 112;
						break;
					case 4 :
						bodyTextId = 113;
					default :
						break;
				}
				headingY = 20;
				lineY = 60;
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 16 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 42;
				debugLog("currentRank = " + currentRank);
				if (currentRank == -1) {
					mainView.setState(15);
					mainView.jumpToFrame(mainView.getFrameCount() - 1);
					currentRank = 0;
				}

				headingY = 20;
				lineY = 65;
				scrollLine = 0;
				if (mainSprites == null) {
					loadPanels();
				}
				rightKeyLabel = textTable.getString(24);
				break;
			}
			case 17 : {
				leftKeyX = 15;
				leftKeyY = 300;
				rightKeyX = 200 + 10;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(26);
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 18 : {
				leftKeyX = 15;
				leftKeyY = 300;
				rightKeyX = 200 + 10;
				rightKeyY = 300;
				rightKeyLabel = textTable.getString(30);
				break;
			}
			case 19 : {
				rightKeyX = 200 + 10;
				rightKeyY = 300;

				titleIndex = 44;
				bodyTextId = 82;
				headingY = 20;
				lineY = 65;
				rightKeyLabel = textTable.getString(30);
				scrollLine = 0;
				break;
			}
			case 20 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				bodyTextId = 21;
				headingY = 160;
				lineY = 120;
				leftKeyLabel = textTable.getString(32);
				rightKeyLabel = textTable.getString(33);
				break;
			}
			case 21 : {
				menuCursor = 0;
				titleIndex = 45;
				bodyTextId = 96;
				headingY = 20;
				lineY = 155;
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(26);
				rightKeyLabel = textTable.getString(24);
				scrollLine = 0;
				scrollTextY = 300;
				loadStoryImages();

				break;
			}
			case 22 : {
				menuCursor = 0;
				titleIndex = 45;
				bodyTextId = 97;
				headingY = 20;
				lineY = 35;
				lineY = 120;
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(26);
				rightKeyLabel = textTable.getString(24);
				scrollTextY = 300;
				scrollLine = 0;
				break;
			}
			case 23 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(23);
				rightKeyLabel = textTable.getString(24);

				loadChapterPanel();
				chapterSprite.setState(0);
				break;
			}
			case 26 : {
				stopSound();
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				headingY = 200;
				titleIndex = 88;
				bodyTextId = 89;
				leftKeyLabel = textTable.getString(32);
				rightKeyLabel = textTable.getString(33);
				loadPanels();
				loadGameOverPanel();
				if (gameOverView.getState() != 0) {
					gameOverView.setState(0);
				}
				break;
			}

			case 27 : {
				rightKeyLabel = textTable.getString(24);
				leftKeyLabel = textTable.getString(26);
				headingY = 160;
				lineY = 120;
				break;
			}
			case 28 : {
				break;
			}
			case 29 : {
				computeScores();
				stopSound();
				playSound(7);
				syncProfile(1);
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				titleIndex = 120;
				bodyTextId = 121;
				headingY = 25;
				leftKeyLabel = textTable.getString(26);
				loadPanels();

				break;
			}

			case 30 : {
				stopSound();
				playSound(7);
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				titleIndex = 86;
				bodyTextId = 87;
				headingY = 255;
				lineY = 270;
				leftKeyLabel = textTable.getString(26);
				loadPanels();
				loadFinishPanel();
				if (finishView.getState() != 0) {
					finishView.setState(0);
				}
				break;
			}
			case 31 : {
				stopSound();
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 46;
				headingY = 20;
				menuCursor = 0;
				leftKeyLabel = textTable.getString(23);
				rightKeyLabel = textTable.getString(24);
				break;
			}
			case 32 : {
				stopSound();
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				headingY = 200;
				titleIndex = 88;
				bodyTextId = 89;
				leftKeyLabel = textTable.getString(32);
				rightKeyLabel = textTable.getString(33);
				loadPanels();
				loadGameOverPanel();
				if (gameOverView.getState() != 0) {
					gameOverView.setState(0);
				}
				break;
			}
			case 34 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 83;
				headingY = 20;

				loadAchievementsPanel();
				break;
			}
			case 35 : {
				outroTimer = 26;
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200;
				rightKeyY = 300;
				titleIndex = 83;
				headingY = 20;
				break;
			}
			case 36 : {
				leftKeyX = 15;
				leftKeyY = 300;

				rightKeyX = 200 + 10;
				rightKeyY = 300;
				leftKeyLabel = textTable.getString(32);
				rightKeyLabel = textTable.getString(33);
				break;
			}
			default : {
				break;
			}
		}
	}

	private void computeScores() {
		bonusScores[0] = bronzeCount * 10;
		bonusScores[1] = flyerCount * 50;
		bonusScores[2] = goldCount * 100;
		bonusScores[3] = diverCount * 200;
		bonusScores[4] = bossCount * 500;
		bonusScores[4] = bonusScores[4] + bonusScores[3] + bonusScores[2]
				+ bonusScores[1] + bonusScores[0];
		bonusScores[5] = mutagenCount * 10;
		bonusScores[6] = 1000;
		bonusScores[7] = hasContinued ? 0 : 2000;
		bonusScores[8] = bonusScores[4] + bonusScores[5] + bonusScores[6]
				+ bonusScores[7];
		bonusScores[9] = totalScore + bonusScores[8];
		totalScore = bonusScores[9];
	}

	public boolean checkAchievements() {
		if (normalHits > 50 && !this.achievementFlags[0]) {
			this.achievementFlags[0] = true;
			this.achievementChanged = true;
			this.achievementQueue.addElement(new Integer(0));
		}
		if (normalHits > 100 && !this.achievementFlags[1]) {
			this.achievementFlags[1] = true;
			this.achievementChanged = true;
			this.achievementQueue.addElement(new Integer(1));
		}
		if (combo > 25 && !achievementFlags[6]) {
			achievementFlags[6] = true;
			achievementChanged = true;
			achievementQueue.addElement(new Integer(6));

		}
		if (combo > 50 && !achievementFlags[7]) {
			achievementFlags[7] = true;
			achievementChanged = true;
			achievementQueue.addElement(new Integer(7));

		}
		if (combo > 100 && !achievementFlags[8]) {
			achievementFlags[8] = true;
			achievementChanged = true;
			achievementQueue.addElement(new Integer(8));

		}

		if (blockedHits > 50 && !achievementFlags[9]) {
			achievementFlags[9] = true;
			achievementChanged = true;
			achievementQueue.addElement(new Integer(9));
		}

		return achievementChanged;

	}

	public void drawTextAt(Graphics g, int x, int y, String text) {

		drawFontLine(g, text, x, y, Graphics.TOP | Graphics.LEFT, 1);
	}

	public void drawTextRightAligned(Graphics g, int x, int y, String text) {

		drawFontLine(g, text, 240 - text.length() * 12, y, Graphics.TOP | Graphics.LEFT, 1);
	}

	public void drawIntro(Graphics g) {
		g.setColor(-1);
		g.fillRect(0, 0, 240, 320);
		introTimer++;
		if (introTimer <= 50) {
			g.drawImage(introFrameOne, 120,
					160 - introFrameOne.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
		if (introTimer > 50 && introTimer < 100) {
			g.drawImage(introFrameTwo, 120, 160 - introFrameOne.getHeight() / 2,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (introTimer >= 100 && introTimer < 150) {
			g.drawImage(introFrameThree, 120, 160 - introFrameOne.getHeight()
					/ 2, Graphics.TOP | Graphics.HCENTER);
		}
		if (introTimer >= 150) {
			screenState = 1;
			setupScreen();
		}

	}

	public void drawSoundPrompt(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);

		drawFontText(g, textTable.getString(titleIndex), 240, 120, lineY,
				Graphics.TOP | Graphics.HCENTER, 0);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawTitleScreen(Graphics g) {
		introTimer++;

		if (introTimer > 100) {

			screenState = 0;
			setupScreen();
			releaseSplashImage();
			introTimer = 0;
		}

		if (splashImage == null) {
			loadSplashImage();
		}

		g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

	}

	public void drawMainMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (firstMenuItem == 0) {
			mainSprites.getFrame(17 - menuCursor).paint(g);
			if (soundOn) {
				switch (menuCursor) {
					case 4 :
						mainSprites.getFrame(31).paint(g);
						break;
					case 0 :
					case 1 :
					case 2 :
					case 3 :
					default :
						mainSprites.getFrame(30).paint(g);
						break;
				}
			} else {
				switch (menuCursor) {
					case 4 :
						mainSprites.getFrame(28).paint(g);
						break;
					case 0 :
					case 1 :
					case 2 :
					case 3 :
					default :
						mainSprites.getFrame(29).paint(g);
						break;
				}
			}

		} else {
			mainSprites.getFrame(menuCursor + 2).paint(g);
			if (soundOn) {
				switch (menuCursor) {
					case 4 :
						mainSprites.getFrame(31).paint(g);
						break;
					case 0 :
					case 1 :
					case 2 :
					case 3 :
					default :
						mainSprites.getFrame(30).paint(g);
						break;
				}
			} else {
				switch (menuCursor) {
					case 4 :
						mainSprites.getFrame(28).paint(g);
						break;
					case 0 :
					case 1 :
					case 2 :
					case 3 :
					default :
						mainSprites.getFrame(29).paint(g);
						break;
				}
			}
		}
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawStoryScroll(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		g.drawImage(storyImageTwo, 120, 30, Graphics.TOP | Graphics.HCENTER);

		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

		blinkTick++;
		if (blinkTick % 2 == 0) {
			blinkTick = 0;
		}

		// scroll the text up every other frame until it reaches its final position
		g.setClip(0, 50, 240, 230);
		if (blinkTick == 0 && scrollTextY >= 60) {
			scrollTextY -= 5;
		}
		drawFontText(g, textTable.getString(bodyTextId), 220, 15,
				scrollTextY, Graphics.TOP | Graphics.LEFT, 0);

		g.setClip(0, 0, 240, 320);
	}

	public void drawStoryScrollNext(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		blinkTick++;
		if (blinkTick % 2 == 0) {
			blinkTick = 0;

		}

		g.setClip(0, 50, 240, 230);
		if (blinkTick == 0 && scrollTextY >= 60) {
			scrollTextY -= 5;
		}
		drawFontText(g, textTable.getString(bodyTextId), 220, 15,
				scrollTextY, Graphics.TOP | Graphics.LEFT, 0);
		g.setClip(0, 0, 240, 320);
		g.drawImage(storyImageThree, 120, 30, Graphics.TOP | Graphics.HCENTER);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawInfoMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (drawHeader(g)) {
			return;
		}

		mainView.paint(g);

		switch (menuCursor) {
			case 0 : {
				mainSprites.getFrame(127).paint(g);
				break;
			}
			case 1 : {
				mainSprites.getFrame(128).paint(g);
				break;
			}
			case 2 : {
				mainSprites.getFrame(129).paint(g);
				break;
			}
			case 3 : {
				mainSprites.getFrame(130).paint(g);
				break;
			}
			default :
				break;
		}

		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawStatsScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);

		mainSprites.getFrame(148).drawAt(g, 0, 0, 0);
		mainSprites.getFrame(120).paint(g);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawHelpScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);

		mainSprites.getFrame(117).paint(g);
		debugLog("HELP_2");
		paintPanel(g, bodyTextId, lineY, 190, 220);
		g.setClip(20, 50, 240, 205);

		mainSprites.getFrame(112).drawAt(
				g,
				0,
				scrollBase - 70, 0);

		mainSprites.getFrame(111).drawAt(
				g,
				0,
				scrollBase
						+ mainSprites.getFrame(112).frameHeight
						- 10, 0);

		g.setClip(0, 0, 240, 320);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void drawCharacterList(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);

		mainSprites.getFrame(119).paint(g);

		paintPanel(g, bodyTextId, lineY, 190, 220);
		g.setClip(20, 50, 240, 205);

		mainSprites.getFrame(110).drawAt(g, 0, scrollBase, 0);

		mainSprites.getFrame(109).drawAt(
				g,
				0,
				scrollBase
						+ mainSprites.getFrame(110).frameHeight
						+ 60, 0);

		mainSprites.getFrame(108).drawAt(
				g,
				0,
				scrollBase
						+ mainSprites.getFrame(110).frameHeight
						+ mainSprites.getFrame(109).frameHeight
						+ 120, 0);

		g.setClip(0, 0, 240, 320);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawStoryPanel(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);

		g.setClip(20, 60, 240, 205);
		mainSprites.getFrame(125).drawAt(g, 0, scrollBase, 0);

		paintPanel(g, bodyTextId, lineY, 190, 220);
		mainSprites.getFrame(118).paint(g);
		g.setClip(0, 0, 240, 320);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawProfileScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainView.paint(g);
		drawFontText(g, "MY PROFILE", 240, 120, 15, Graphics.TOP | Graphics.HCENTER, 2);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawNameEntry(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		g.setColor(-1);
		for (int i = 0; i < 6; ++i) {
			g.drawRect(30 + (i * 30), 160, 30, 30);
			drawFontLine(g,
					new StringBuffer().append(nameChars[i]).toString(),
					30 + i * 30 + 15, 168, Graphics.TOP | Graphics.HCENTER, 1);
		}

		g.setColor(45, 199, 237);
		g.drawRect(30 + (nameCursor * 30), 160, 30, 30);
		g.drawImage(arrowUp, 40 + (nameCursor * 30), 145
				- (nameBlinkTick > 5 ? 2 : 0), Graphics.TOP | Graphics.LEFT);
		g.drawImage(arrowDown, 40 + (nameCursor * 30), 200
				+ (nameBlinkTick > 5 ? 2 : 0), Graphics.TOP | Graphics.LEFT);
		drawFontText(g, "Enter Your Name", 240, 120, 15, Graphics.TOP | Graphics.HCENTER, 2);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		if (nameBlinkTick > 10) {
			nameBlinkTick = 0;
		}
		++nameBlinkTick;
	}

	public void drawPauseMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (drawHeader(g)) {
			return;
		}
		mainView.paint(g);
		switch (menuCursor) {
			case 0 : {
				mainSprites.getFrame(131).paint(g);
				break;
			}
			case 1 : {
				mainSprites.getFrame(132).paint(g);
				break;
			}
			default :
				break;
		}
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);

	}

	public void drawCharacterSelect(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		switch (page) {
			case 0 : {
				drawFontText(g, "Wolverine", 240, 120, 220, Graphics.TOP | Graphics.HCENTER, 2);
				characters[0].drawAt(g, 70, 80, 0);
				break;
			}
			case 1 : {
				drawFontText(g, "Mystique", 240, 120, 220, Graphics.TOP | Graphics.HCENTER, 2);
				characters[1].drawAt(g, 70, 80, 0);
				break;
			}

			case 2 : {
				drawFontText(g, "Magneto", 240, 120, 220, Graphics.TOP | Graphics.HCENTER, 2);
				characters[2].drawAt(g, 70, 80, 0);
				break;
			}
			case 3 : {
				drawFontText(g, "Professor X", 240, 120, 220, Graphics.TOP | Graphics.HCENTER, 2);
				characters[3].drawAt(g, 70, 80, 0);
				break;
			}
			default :
				break;

		}

		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

		g.drawImage(charLeftArrow, 45, 140, Graphics.RIGHT | Graphics.TOP);
		g
				.drawImage(charRightArrow, 200, 140, Graphics.RIGHT
						| Graphics.TOP);
		// locked characters show the lock image instead of the select hint
		if (filesFound >= page) {
			drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);

		} else {
			g.drawImage(lockImage, 80, 90, Graphics.TOP | Graphics.LEFT);

		}

	}

	public void drawMutantBiography(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		paintPanel(g, bodyTextId, lineY, 190, 170);

		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);

	}

	public void drawSentinelBiography(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		paintPanel(g, bodyTextId, lineY, 190, 170);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintSentinelSelect(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		switch (page) {
			case 0:
				drawFontText(g, "MK I Hunter Sentinels", 240, 120, 230, Graphics.TOP | Graphics.HCENTER, 2);
				sentinelFrames[0].drawAt(g, 60, 50, 0);
				break;
			case 1:
				drawFontText(g, "MK II Advanced Sentinels", 240, 120, 230, Graphics.TOP | Graphics.HCENTER, 2);
				sentinelFrames[1].drawAt(g, 60, 50, 0);
				break;
			case 2:
				drawFontText(g, "MK III Bio Sentinels", 240, 120, 230, Graphics.TOP | Graphics.HCENTER, 2);
				sentinelFrames[2].drawAt(g, 60, 50, 0);
				break;
			case 3:
				drawFontText(g, "MK IV Goliath Sentinels", 240, 120, 230, Graphics.TOP | Graphics.HCENTER, 2);
				sentinelFrames[3].drawAt(g, 60, 50, 0);
				break;
			case 4:
				drawFontText(g, "MK V Skyfire Sentinels", 240, 120, 230, Graphics.TOP | Graphics.HCENTER, 2);
				sentinelFrames[4].drawAt(g, 60, 50, 0);
				break;
		}
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
		g.drawImage(charLeftArrow, 50, 130, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(charRightArrow, 200, 130, Graphics.TOP | Graphics.RIGHT);
		if (page + 4 <= filesFound)
			drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		else
			g.drawImage(lockImage, 80, 90, Graphics.TOP | Graphics.LEFT);
	}

	public void paintScoreTable(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		if (drawHeader(g)) return;
		mainView.paint(g);
		for (int i = 0; i < nameSlots.length; i++) {
			drawFontLine(g, names[i], 20, 80 + i * 40, Graphics.TOP | Graphics.LEFT, 0);
			drawFontLine(g, "" + highScores[i], 150, 80 + i * 40, Graphics.TOP | Graphics.LEFT, 0);
		}
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintBonusScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		if (drawHeader(g)) return;
		mainView.paint(g);
		paintPanel(g, bodyTextId, lineY, 190, 190);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	// Paints the header animation; returns true while it is still running.
	public boolean drawHeader(Graphics g) {
		mainView.paint(g);
		if (mainView.getFrameIndex() < 4) {
			if (soundOn)
				mainSprites.getFrame(30).paint(g);
			else
				mainSprites.getFrame(29).paint(g);
		}
		return mainView.advance(frameDelta);
	}

	public void paintOptionScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		if (drawHeader(g)) return;
		mainView.paint(g);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintExitConfirm(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		drawFontText(g, textTable.getString(bodyTextId), 240, 120, headingY, Graphics.TOP | Graphics.HCENTER,
				0);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintGameOver(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		gameOverView.paint(g);
		gameOverView.advance(frameDelta);
		drawFontText(g, textTable.getString(bodyTextId), 240, 120, headingY, Graphics.TOP | Graphics.HCENTER,
				2);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintStatsScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		mainSprites.getFrame(184).paint(g);
		g.setColor(64, 177, 252);
		g.drawRoundRect(15, 70, 210, 180, 30, 30);
		for (int i = 4; i < labels.length - 1; i++) {
			drawFontLine(g, labels[i], 35, 30 + i * 18, Graphics.TOP | Graphics.LEFT, 0);
			drawFontLine(g, " =   ", 155, 30 + i * 18, Graphics.TOP | Graphics.LEFT, 0);
			drawFontLine(g, "" + bonusScores[i], 205, 30 + i * 18, Graphics.TOP | Graphics.RIGHT, 0);
		}
		g.drawLine(35, 20 + 20 * (labels.length - 1), 205, 20 + 20
				* (labels.length - 1));
		drawFontLine(g, labels[labels.length - 1], 35, 30 + 20
				* (labels.length - 1), Graphics.TOP | Graphics.LEFT, 0);
		drawFontLine(g, " =   ", 155, 30 + 20 * (labels.length - 1), Graphics.TOP | Graphics.LEFT, 0);
		drawFontLine(g, "" + bonusScores[labels.length - 1], 205, 30 + 20
				* (labels.length - 1), Graphics.TOP | Graphics.RIGHT, 0);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
	}

	public void paintGameFinished(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		finishView.paint(g);
		finishView.advance(frameDelta);
		drawFontText(g, textTable.getString(bodyTextId), 240, 120, headingY, Graphics.TOP | Graphics.HCENTER,
				2);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
	}

	public void paintTabScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		switch (menuCursor) {
			case 0:
				if (soundOn)
					mainSprites.getFrame(121).paint(g);
				else
					mainSprites.getFrame(123).paint(g);
				break;
			case 1:
				if (soundOn)
					mainSprites.getFrame(122).paint(g);
				else
					mainSprites.getFrame(124).paint(g);
				break;
		}
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void loadIntroImages() {
		introFrameThree = ResourceLoader.getImage(1069);
		introFrameTwo = ResourceLoader.getImage(2055);
		introFrameOne = ResourceLoader.getImage(1056);
	}

	public void releaseIntroImages() {
		introFrameThree = null;
		introFrameTwo = null;
		introFrameOne = null;
	}

	public void loadSplashImage() {
		splashImage = ResourceLoader.getImage(2063);
	}

	public void releaseSplashImage() {
		splashImage = null;
	}

	public void loadBackgroundImage() {
		backgroundImage = ResourceLoader.getImage(20495);
	}

	public void releaseBackgroundImages() {
		backgroundImage = null;
		overlayImage = null;
		bannerImages = null;
	}

	public void loadPanels() {
		mainSprites = ResourceLoader.getDescriptor(2048);
		mainSprites.setParts(ResourceLoader.loadFrames(2051));
		mainView = new Animator(mainSprites);
		portraitSprites = ResourceLoader.getDescriptor(2049);
		portraitSprites.setParts(ResourceLoader.loadFrames(2053));
		portraitView = new Animator(portraitSprites);
		sentinelSprites = ResourceLoader.getDescriptor(2050);
		sentinelSprites.setParts(ResourceLoader.loadFrames(2054));
		sentinelView = new Animator(sentinelSprites);
		lockImage = ResourceLoader.getImage(2058);
		characters = new AnimationFrame[4];
		for (int i = 0; i < 4; i++)
			characters[i] = portraitSprites.getFrame(i);

		sentinelFrames = new AnimationFrame[5];
		for (int j = 0; j < 5; j++)
			sentinelFrames[j] = sentinelSprites.getFrame(j);

		syncProfile(0);
	}

	public void releasePanels() {
		mainSprites = null;
		mainView = null;
		characters = null;
		sentinelFrames = null;
		portraitSprites = null;
		portraitView = null;
		sentinelSprites = null;
		sentinelView = null;
		lockImage = null;
		loadingImage = loadingBackground = null;
		storyImageTwo = storyImageThree = storyImageOne = null;
	}

	public void loadStoryImages() {
		storyImageOne = ResourceLoader.getImage(20497);
		storyImageTwo = ResourceLoader.getImage(20498);
		storyImageThree = ResourceLoader.getImage(20499);
	}

	public void paintGrid(Graphics g) {
		mainView.paint(g);
		g.setColor(-1);
		for (int i = 0; i < 4; i++) {
			g.drawRect(20 + i * 30, 160, 30, 30);
			drawFontLine(g, "" + nameChars[i], 20 + i * 30 + 15, 168, Graphics.TOP | Graphics.HCENTER, 1);
		}

		g.setColor(45, 199, 237);
		g.drawRect(20 + nameCursor * 30, 160, 30, 30);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public static void stopSound() {
		sound.stop(0);
	}

	public static void playSound(int slot) {
		if (screenState == 31)
			return;
		soundSlot = slot;
		try {
			if (soundOn) {
				stopSound();
				sound.setEnabled(true);
				sound.playClip(0, soundSlot);
			}
		} catch (Throwable t) {
		}
	}

	public void loadChapterPanel() {
		chapterSprites = ResourceLoader.getDescriptor(20483);
		chapterSprites.setParts(ResourceLoader.loadFrames(20487));
		chapterSprite = new Animator(chapterSprites);
	}

	public void releaseChapterPanel() {
		chapterSprites = null;
		chapterSprite = null;
	}

	public void loadAchievementsPanel() {
		achievementSprites = ResourceLoader.getDescriptor(20480);
		achievementSprites.setParts(ResourceLoader.loadFrames(20484));
		achievementView = new Animator(achievementSprites);
	}

	public void releaseAchievementsPanel() {
		achievementSprites = null;
		achievementView = null;
	}

	public void loadGameOverPanel() {
		gameOverSprites = ResourceLoader.getDescriptor(1025);
		gameOverSprites.setParts(ResourceLoader.loadFrames(1039));
		gameOverView = new Animator(gameOverSprites);
	}

	public void releaseGameOverPanel() {
		gameOverSprites = null;
		gameOverView = null;
	}

	public void loadFinishPanel() {
		finishSprites = ResourceLoader.getDescriptor(1037);
		finishSprites.setParts(ResourceLoader.loadFrames(1052));
		finishView = new Animator(finishSprites);
	}

	public void releaseFinishPanel() {
		finishSprites = null;
		finishView = null;
	}

	public void paintAchievements(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		achievementView.paint(g);
		locked = achievementView.advance(frameDelta);
		if (!achievementFlags[menuCursor] && achievementView.getFrameIndex() > 4)
			g.drawImage(lockImage, 120, 40, Graphics.TOP | Graphics.HCENTER);
		paintPanel(g, bodyTextId, lineY, 190, 170);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	public void paintUnlockedEntries(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		for (int i = 0; i < achievementQueue.size(); i++) {
			debugLog((new StringBuffer("UNLOCKED ENTRIES=")).append(
					((Integer) achievementQueue.elementAt(i)).intValue()).toString());
			achievementSprites.getFrame(71 + ((Integer) achievementQueue.elementAt(i))
					.intValue())
					.drawAt(g, 30, 50 * achievementQueue.size() - 1 - i * 50, 0);
		}

		drawFontText(g, textTable.getString(titleIndex), 240, 120, headingY, Graphics.TOP | Graphics.HCENTER,
				2);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
	}

	public void paintChapterSelect(Graphics g) {
		chapterSprite.paint(g);
		chapterSprite.advance(frameDelta);
		drawTextAt(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawTextRightAligned(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	// Inserts the last score into the table, shifting lower entries down;
	// returns true when the score made it into the table.
	public boolean sortScores() {
		debugLog("sorting scores");
		int i = highScores.length - 1;
		do {
			if (i < 0)
				break;
			if (bonusScores[9] > highScores[i]) {
				if (i != highScores.length - 1) {
					highScores[i + 1] = highScores[i];
					names[i + 1] = names[i];
				}
				i--;
				continue;
			}
			if (i != highScores.length - 1) {
				highScores[i + 1] = bonusScores[9];
				currentRank = i + 1;
				return true;
			}
			break;
		} while (true);
		if (i == -1) {
			highScores[i + 1] = bonusScores[9];
			currentRank = i + 1;
			return true;
		} else {
			return false;
		}
	}
}
