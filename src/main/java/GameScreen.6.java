import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseCanvas {
    private FontRenderer fontPlain;
    public int[] collected = new int[12];
    int frameIndex;
    Vector pending = new Vector();
    Vector effects2 = new Vector();
    Vector pendingSpawns = new Vector();
    Vector deferredEntities = new Vector();
    public static Vector enemies = new Vector();
    public Vector enemies2;
    public Vector items;
    public Vector backEntities;
    public static boolean pressPromptShown;
    private boolean firstRun2 = true;
    private boolean dirty2;
    public int[] scoreBuffer;
    public static boolean inGame;
    public static boolean cameraLocked = true;
    public Vector effectList = new Vector();
    private boolean effectActive;
    public static int gold = 0;
    private boolean bossTriggered;
    SpriteData hintSprite;
    private boolean gameSavedShown;
    private int gameSavedTimer = 50;
    public static int attributeLevelA = 1;
    public static int attributeLevelB = 1;
    public int bonus1;
    public int bonus2;
    public int bonus3;
    public int bonus4;
    public int bonus5;
    private boolean checkpointEnabled = true;
    private boolean confirmPending = false;
    private boolean idle;
    int phaseStart;
    int phaseEnd;
    public static int phase = 0;
    public SpriteData heroSprite;
    public SpriteData bossImage;
    public SpriteData itemSprite;
    public SpriteData sprite1;
    public SpriteData flyerImage;
    public SpriteData banner;
    public SpriteData diverImage;
    public SpriteData gateImage;
    public SpriteData secondaryBossImage;
    public SpriteData backgroundSprites;
    public static Animator hero;
    public static Animator bossController;
    public EnemyManager saveOverlay;
    public static Animator scroller;
    public static SpriteData sharedMap;
    public SpriteData bannerSprite;
    public static Animator cursor;
    public static Animator rider;
    public static SpriteData glyphs;
    public static SpriteData reserveSprite;
    public static int heroX = -20;
    public static int heroY = 200;
    public static int savedOffset = 100;
    public static int savedHeight = 200;
    public static byte state = 0;
    public boolean dirty = false;
    public static int direction = 1;
    public int selectedIndex = -1;
    public int hitCooldown = 0;
    public static int attackType = 6;
    public static int baseY;
    public static boolean shooting;
    public int[] menuIndices = {20, 22, 21};
    public CooldownTable skillCooldowns;
    public static Vector entities;
    public static boolean grounded;
    public static boolean hasBoss;
    public static byte screenState = 2;
    public static byte mode = 0;
    public static Random random;
    public int difficulty = 0;
    public int pointIndex = -1;
    public int turretIndex = -1;
    public static int energy = 100;
    public int mutagenTier;
    public static int ammo = 110;
    public static boolean flashing = false;
    public static int leftLimit = 0;
    public static int maxX = 480;
    public CutsceneController cutsceneController;
    public static int actorX = 250;
    public static int actorY = 252;
    public int counter;
    public int secondActorY;
    public boolean compactFormat;
    public boolean dirty3;
    static byte nextPhase = 1;
    public static boolean menuOpen = false;
    Rect[] hitBoxes;
    Rect[] doorBoxes;
    public static byte[] byteBuffer = new byte[50];
    public static int[] mineMap;
    int panelWidth;
    int panelHeight;
    int flashTimer;
    static boolean bombUsed = false;
    int normalHits;
    int combo;
    int gridSize;
    public static int moveDelta;
    public static int bounceDelta;
    public static int moveAllowed = 1;
    public static int jumpCount = -1;
    public int[][] actorSlots;
    public static boolean canContinue = false;
    public static boolean continueAvailable = false;
    public static boolean falling = false;
    public static boolean rising = false;
    public byte fallOffset;
    int[] cursorPos;
    int dialogIndex;
    public static int pendingEvent;
    static boolean eventFired = false;
    public int[] progressFlags;
    public static boolean active = true;
    public static boolean canLoad = true;
    int loadProgress;
    int elapsed;
    public Vector effectsList;
    static int defaultHeight;
    Camera camera;
    public int mapSize;
    public int currentIndex;
    public int[] unlockCounts;
    public int softHits;
    public int resetCount;
    public boolean[] achievementFlags;
    public boolean achievementChanged;

    // Each call performs the loading step selected by loadProgress for the current mode.
    public void handleEvent() {
        if (loadProgress == 10) {
            for (int i = 0; i < byteBuffer.length; i++) {
                byteBuffer[i] = 0;
            }
            dirty3 = true;
            confirmPending = false;
            gameSavedTimer = 50;
            gameSavedShown = false;
            mapSize = 0;
            clearState();
            menuOpen = false;
            resetDefaults();
            entities = null;
            energy = 100;
            GameScreen.direction = 1;
            ammo = 0;
            flashing = false;
            state = 0;
            heroSprite = ResourceLoader.getDescriptor(6146);
            heroSprite.setParts(ResourceLoader.loadFrames(6149));
            itemSprite = ResourceLoader.getDescriptor(1028);
            itemSprite.setParts(ResourceLoader.loadFrames(1042));
            hero = new Animator(heroSprite);
            hero.setState(0);
            heroX = -20;
            heroY = 252;
            baseY = heroY - 220;
            skillCooldowns = new CooldownTable(menuIndices);
            effectsList = new Vector();
            enemies = new Vector();
            deferredEntities = new Vector();
            random = new Random();
            if (cutsceneController == null) {
                cutsceneController = new CutsceneController();
            }
            nextPhase = 1;
            canContinue = false;
            falling = false;
            rising = false;
            fallOffset = 0;
            active = true;
            canLoad = true;
            continueAvailable = false;
            switch (mode) {
                case 0:
                    gridSize = 12;
                    break;
                case 1:
                    gridSize = 16;
                    break;
                case 2:
                    gridSize = 18;
                    break;
                case 3:
                    gridSize = 20;
                    break;
            }
        }
        switch (mode) {
            case 0:
                switch (loadProgress) {
                    case 0:
                        break;
                    case 1:
                        entities.addElement(new EnemyAiController(actorX, actorY, -1, gateImage, 100, 1));
                        entities.addElement(new EnemyWalker(counter, secondActorY, 1, sprite1, 100, 2));
                        maxX = defaultHeight;
                        break;
                    case 2:
                        clearEntities();
                        camera.moveTo(camera.getCameraX(), 320);
                        firstRun2 = true;
                        break;
                    case 3:
                        setScreen(1077);
                        break;
                    case 4:
                        rider = new Animator(glyphs);
                        rider.setState(0);
                        rider.setX(40);
                        rider.setY(180);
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
                        bannerSprite = ResourceLoader.getDescriptor(23552);
                        bannerSprite.setParts(ResourceLoader.loadFrames(23553));
                        scroller = new Animator(sharedMap);
                        scroller.setState(34);
                        break;
                    case 7:
                        hitBoxes = new Rect[2];
                        for (int i = 0; i < hitBoxes.length; i++) {
                            hitBoxes[i] = new Rect();
                        }
                        backgroundSprites.getFrame(5).collectRegions(0, hitBoxes, 0);
                        sharedMap = ResourceLoader.getDescriptor(1030);
                        sharedMap.setParts(ResourceLoader.loadFrames(1045));
                        break;
                    case 8:
                        gateImage = ResourceLoader.getDescriptor(1035);
                        gateImage.setParts(ResourceLoader.loadFrames(1049));
                        entities = new Vector(2);
                        eventFired = true;
                        backgroundSprites = ResourceLoader.getDescriptor(11264);
                        backgroundSprites.setParts(ResourceLoader.loadFrames(1043));
                        break;
                    case 9:
                        sprite1 = ResourceLoader.getDescriptor(6144);
                        sprite1.setParts(ResourceLoader.loadFrames(6147));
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
                        firstRun2 = true;
                        resetFlags();
                        break;
                    case 2:
                        clearEntities();
                        cameraLocked = true;
                        phase = 0;
                        eventFired = false;
                        maxX = defaultHeight;
                        break;
                    case 3:
                        backgroundSprites.getFrame(12).collectRegions(0, hitBoxes, 0);
                        items = new Vector();
                        backEntities = new Vector();
                        enemies2 = new Vector();
                        setScreen(2064);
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
                        bannerSprite = ResourceLoader.getDescriptor(23552);
                        bannerSprite.setParts(ResourceLoader.loadFrames(23553));
                        gateImage = ResourceLoader.getDescriptor(1035);
                        gateImage.setParts(ResourceLoader.loadFrames(1049));
                        break;
                    case 6:
                        sharedMap = ResourceLoader.getDescriptor(1030);
                        sharedMap.setParts(ResourceLoader.loadFrames(1045));
                        scroller = new Animator(sharedMap);
                        scroller.setState(34);
                        break;
                    case 7:
                        banner = ResourceLoader.getDescriptor(1026);
                        banner.setParts(ResourceLoader.loadFrames(1040));
                        break;
                    case 8:
                        sprite1 = ResourceLoader.getDescriptor(6144);
                        sprite1.setParts(ResourceLoader.loadFrames(6147));
                        flyerImage = ResourceLoader.getDescriptor(6145);
                        flyerImage.setParts(ResourceLoader.loadFrames(6148));
                        break;
                    case 9:
                        hintSprite = ResourceLoader.getDescriptor(1029);
                        hintSprite.setParts(ResourceLoader.loadFrames(1044));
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
                        phase = 0;
                        glyphs = ResourceLoader.getDescriptor(1036);
                        glyphs.setParts(ResourceLoader.loadFrames(1050));
                        cursor = new Animator(glyphs);
                        cursor.setX(20);
                        cursor.setY(75);
                        break;
                    case 2:
                        clearEntities();
                        resetFlags();
                        cameraLocked = true;
                        break;
                    case 3:
                        setScreen(3072);
                        leftLimit = 0;
                        maxX = defaultHeight;
                        break;
                    case 4:
                        resetFlags();
                        cameraLocked = false;
                        hitBoxes = new Rect[3];
                        for (int i = 0; i < hitBoxes.length; i++) {
                            hitBoxes[i] = new Rect();
                        }
                        backgroundSprites.getFrame(31).collectRegions(0, hitBoxes, 0);
                        break;
                    case 5:
                        bannerSprite = ResourceLoader.getDescriptor(23552);
                        bannerSprite.setParts(ResourceLoader.loadFrames(23553));
                        break;
                    case 6:
                        sharedMap = ResourceLoader.getDescriptor(1030);
                        sharedMap.setParts(ResourceLoader.loadFrames(1045));
                        entities = new Vector(2);
                        backgroundSprites = ResourceLoader.getDescriptor(31744);
                        backgroundSprites.setParts(ResourceLoader.loadFrames(31745));
                        scroller = new Animator(sharedMap);
                        scroller.setState(34);
                        break;
                    case 7:
                        diverImage = ResourceLoader.getDescriptor(1027);
                        diverImage.setParts(ResourceLoader.loadFrames(1041));
                        gateImage = ResourceLoader.getDescriptor(1032);
                        gateImage.setParts(ResourceLoader.loadFrames(1047));
                        break;
                    case 8:
                        flyerImage = ResourceLoader.getDescriptor(6145);
                        flyerImage.setParts(ResourceLoader.loadFrames(6148));
                        banner = ResourceLoader.getDescriptor(1026);
                        banner.setParts(ResourceLoader.loadFrames(1040));
                        break;
                    case 9:
                        hintSprite = ResourceLoader.getDescriptor(1029);
                        hintSprite.setParts(ResourceLoader.loadFrames(1044));
                        turretIndex = -1;
                        bossTriggered = false;
                        clearState();
                        sprite1 = ResourceLoader.getDescriptor(6144);
                        sprite1.setParts(ResourceLoader.loadFrames(6147));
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
                        sprite1 = ResourceLoader.getDescriptor(6144);
                        sprite1.setParts(ResourceLoader.loadFrames(6147));
                        flyerImage = ResourceLoader.getDescriptor(6145);
                        flyerImage.setParts(ResourceLoader.loadFrames(6148));
                        banner = ResourceLoader.getDescriptor(1026);
                        banner.setParts(ResourceLoader.loadFrames(1040));
                        diverImage = ResourceLoader.getDescriptor(1027);
                        diverImage.setParts(ResourceLoader.loadFrames(1041));
                        break;
                    case 4:
                        cameraLocked = true;
                        phase = 0;
                        state = 10;
                        glyphs = ResourceLoader.getDescriptor(1036);
                        glyphs.setParts(ResourceLoader.loadFrames(1050));
                        cursor = new Animator(glyphs);
                        cursor.setX(20);
                        cursor.setY(75);
                        break;
                    case 5:
                        clearEntities();
                        cameraLocked = false;
                        entities = new Vector(2);
                        camera.moveTo(camera.getCameraX(), 640);
                        leftLimit = 0;
                        maxX = defaultHeight;
                        resetFlags();
                        break;
                    case 6:
                        backgroundSprites.getFrame(36).collectRegions(0, doorBoxes, 0);
                        setScreen(4096);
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
                        bannerSprite = ResourceLoader.getDescriptor(23552);
                        bannerSprite.setParts(ResourceLoader.loadFrames(23553));
                        sharedMap = ResourceLoader.getDescriptor(1030);
                        sharedMap.setParts(ResourceLoader.loadFrames(1045));
                        scroller = new Animator(sharedMap);
                        scroller.setState(34);
                        break;
                    case 9:
                        hintSprite = ResourceLoader.getDescriptor(1029);
                        hintSprite.setParts(ResourceLoader.loadFrames(1044));
                        turretIndex = -1;
                        bossImage = ResourceLoader.getDescriptor(1024);
                        bossImage.setParts(ResourceLoader.loadFrames(1038));
                        bossController = new Animator(bossImage);
                        bossController.setState(1);
                        backgroundSprites = ResourceLoader.getDescriptor(1031);
                        backgroundSprites.setParts(ResourceLoader.loadFrames(1046));
                        break;
                }
                break;
        }
        if (loadProgress == 0) {
            for (int i = 0; i < scoreBuffer.length; i++) {
                scoreBuffer[i] = 0;
            }
            prepareLevel();
            mineMap = new int[mapSize];
            placeMines();
            return;
        }
    }

    private void loadSaveData() {
        BaseCanvas.recordStore = openRecord(2);
        BaseCanvas.recordPos = 0;
        if (BaseCanvas.recordStore != null) {
            compactFormat = BaseCanvas.readBoolean();
            gold = BaseCanvas.readInt();
            mutagenTier = BaseCanvas.readInt();
            attributeLevelA = BaseCanvas.readInt();
            attributeLevelB = BaseCanvas.readInt();
            resetCount = BaseCanvas.readInt();
            if (compactFormat) {
                currentIndex = -1;
                return;
            }
        } else {
            gold = 0;
        }
    }

    // Clears the map, then marks two thirds of its slots at random.
    private void placeMines() {
        for (int i = 0; i < mineMap.length; i++) {
            mineMap[i] = 0;
        }
        for (int i = 0; i < 2 * mineMap.length / 3; i++) {
            int n = random.nextInt(mineMap.length);
            if (mineMap[n] != 1) {
                mineMap[n] = 1;
            } else {
                i--;
            }
        }
    }

    private void loadMenuRecord() {
        BaseCanvas.recordStore = openRecord(0);
        BaseCanvas.recordPos = 0;
        setLabel(new StringBuffer("continueMenuFlag").append(BaseCanvas.recordStore).toString());
        if (BaseCanvas.recordStore != null) {
            currentIndex = -1;
            return;
        }
        currentIndex = 0;
    }

    public void releaseAll() {
        if (enemies != null) {
            for (int i = 0; i < enemies.size(); i++) {
                ((WorldObject) enemies.elementAt(i)).actor = null;
            }
        }
        scroller = null;
        effectsList = null;
        deferredEntities = null;
        hero = null;
        bossController = null;
        hintSprite = null;
        if (checkpointEnabled) {
            hintSprite = null;
            effectList.removeAllElements();
        }
        items = null;
        backEntities = null;
        enemies2 = null;
        enemies = null;
        heroSprite = null;
        bossImage = null;
        sprite1 = null;
        flyerImage = null;
        banner = null;
        diverImage = null;
        gateImage = null;
        backgroundSprites = null;
        glyphs = null;
        cursor = null;
        sharedMap = null;
        reserveSprite = null;
        rider = null;
        bannerSprite = null;
        itemSprite = null;
        if (cutsceneController != null) {
            cutsceneController.resources = null;
        }
        camera = null;
        doorBoxes = null;
        secondaryBossImage = null;
        bossImage = null;
        bossController = null;
    }

    private void resetDefaults() {
        cameraLocked = true;
        dialogIndex = 1;
        phase = 0;
        actorX = 250;
        actorY = 252;
        counter = 300;
        secondActorY = 252;
        heroY = 252;
    }

    public void clearState() {
        saveOverlay = new EnemyManager(2);
        setupLayout();
        leftLimit = 0;
        maxX = defaultHeight;
        if (effectsList != null) {
            effectsList.removeAllElements();
        }
        if (enemies != null) {
            enemies.removeAllElements();
        }
        if (deferredEntities != null) {
            deferredEntities.removeAllElements();
        }
        firstRun2 = true;
        difficulty = 0;
        pointIndex = -1;
        dirty2 = false;
        pendingEvent = 0;
        eventFired = false;
        cursorPos[0] = 0;
        Actor.prevStateE = -1;
        inGame = false;
        for (int i = 0; i < progressFlags.length; i++) {
            progressFlags[i] = 0;
        }
        for (int i = 0; i < WorldObject.triggered.length; i++) {
            WorldObject.triggered[i] = 0;
        }
        for (int i = 0; i < WorldObject.collected.length; i++) {
            WorldObject.collected[i] = 0;
        }
        for (int i = 0; i < Actor.comboProgress.length; i++) {
            Actor.comboProgress[i] = 0;
        }
        for (int i = 0; i < EnemyManager.stepFlags.length; i++) {
            EnemyManager.stepFlags[i] = 0;
        }
        for (int i = 0; i < actorSlots.length; i++) {
            for (int j = 0; j < actorSlots[i].length; j++) {
                actorSlots[i][j] = 0;
            }
        }
        items = new Vector();
        backEntities = new Vector();
        enemies2 = new Vector();
        sprite1 = null;
        flyerImage = null;
        banner = null;
        diverImage = null;
        pressPromptShown = false;
    }

    private void paintOutline(Graphics g) {
        g.setColor(19, 49, 68);
        fillPanel(g, 20, 75, panelWidth, panelHeight + 10, 200);
        g.setColor(0);
        g.drawRect(20, 75, panelWidth, panelHeight + 10);
        g.drawRect(23, 78, panelWidth - 6, panelHeight - 6 + 10);
    }

    public void setPanelHeight() {
        switch (pendingEvent) {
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
        if (checkpointEnabled && effectActive && mode != 0) {
            if (idle && ((Turret) effectList.elementAt(turretIndex)).state < 2) {
                effectActive = false;
            }
            ((Turret) effectList.elementAt(turretIndex)).update(camera.getCameraX(), camera.getCameraY(), dt, heroX, heroY);
            if (((Turret) effectList.elementAt(turretIndex)).checkCollision(hero)) {
                state = 18;
                hero.setState(16);
                energy -= 20;
                return;
            }
        }
        if (state != 20) {
            regenStamina(dt);
        }
        if (state == 5) {
            flashTimer--;
            if (flashTimer < 0) {
                refreshView();
                flashTimer = 20;
            }
        }
        if (screenState != 28) {
            return;
        }
        dirty = hero.advance(dt);
        if (bossController != null && !bossController.advance(dt)) {
            bossController.setState(1);
        }
        if (!dirty || hero.getState() == 2 || hero.getState() == 0 || hero.getState() == 14) {
            shooting = false;
            if (!dirty) {
                if (state != 2 && state != 11) {
                    if (state == 15) {
                        state = 12;
                        ammo -= 20;
                    } else if (hero.getState() == 16) {
                        heroX = hero.getX();
                        state = 19;
                    } else if (state != 20 && state != 5) {
                        if (state == 16) {
                            for (int i = 0; i < entities.size(); i++) {
                                ((Actor) entities.elementAt(i)).hitLocked = false;
                            }
                        }
                        state = 0;
                    }
                } else {
                    if (state == 11) {
                        bombUsed = true;
                    }
                    state = 8;
                    dirty = true;
                }
            }
            switch (state) {
                case 0:
                    if (hero.getState() != 0) {
                        hero.setState(0);
                        dirty = true;
                    }
                    break;
                case 2:
                    hero.setState(7);
                    dirty = true;
                    break;
                case 5:
                    if (hero.getState() != 14) {
                        hero.setState(14);
                        dirty = true;
                    }
                    break;
                case 6:
                    hero.setState(5);
                    shooting = true;
                    dirty = true;
                    break;
                case 7:
                    hero.setState(4);
                    shooting = true;
                    dirty = true;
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
                    jumpCount = (baseY + 220 - heroY) / 15;
                    break;
                case 10:
                    if (hero.getState() != 2) {
                        hero.setState(2);
                        dirty = true;
                    }
                    break;
                case 12:
                    if (hero.getState() != 13) {
                        hero.setState(13);
                        shooting = true;
                        dirty = true;
                    }
                    break;
                case 13:
                    hero.setState(6);
                    dirty = true;
                    break;
                case 15:
                    hero.setState(12);
                    break;
                case 16:
                    hero.setState(3);
                    shooting = true;
                    break;
                case 18:
                    if (hero.getState() != 16) {
                        hero.setState(16);
                        dirty = true;
                    }
                    break;
                case 19:
                    if (hero.getState() != 17) {
                        hero.setState(17);
                        dirty = true;
                    }
                    break;
            }
            if (hitCooldown > 0) {
                hitCooldown--;
                if (hitCooldown == 0) {
                    selectedIndex = -1;
                }
            }
        }
        updateMovement();
        if (cameraLocked) {
            return;
        }
        Actor.prevStateB = -1;
        Actor.prevStateA = -1;
        Actor.debugView = false;
        Actor.paused = false;
        Actor.cameraX = camera.getCameraX();
        Actor.cameraY = camera.getCameraY();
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
        int heroFacingDir = hero.getFrameData().getFrameWidth(0) / 2 * direction;
        grounded = true;
        for (int n = 0; n < entities.size(); n++) {
            Actor actor2 = (Actor) entities.elementAt(n);
            actor2.ownAttackCount = -1;
            actor2.ownHurtCount = -1;
            actor2.update(dt, heroFacingDir);
            if (actor2.attacked && phase != 7) {
                if (actor2.blocking) {
                    combo++;
                    setLabel(new StringBuffer("COMBOOOOOOOOOOOOOOO=").append(combo).toString());
                }
                normalHits++;
                setLabel(new StringBuffer("NORMALlllllllll=").append(normalHits).toString());
                if ((actor2 instanceof PlayerSprite) && !achievementFlags[2]) {
                    achievementFlags[2] = true;
                    achievementChanged = true;
                    addUniqueOption(2);
                    unlockCounts[2] = 1;
                    setLabel("KQQQQQQQ");
                }
                if ((actor2 instanceof Monster) && !achievementFlags[3]) {
                    achievementFlags[3] = true;
                    achievementChanged = true;
                    addUniqueOption(3);
                    unlockCounts[3] = 1;
                    setLabel("KQQQQQQQ111111");
                }
                if (phase == 8) {
                    if (mode == 0) {
                        phaseEnd = 12;
                        phaseStart = 12;
                        dialogIndex = phaseStart;
                    }
                    loadDialogText();
                    actor2.attacked = false;
                    return;
                }
                if ((actor2 instanceof EnemyWalker)) {
                    bonus1++;
                } else if ((actor2 instanceof Enemy2)) {
                    bonus2++;
                } else if ((actor2 instanceof Enemy3)) {
                    bonus3++;
                } else if ((actor2 instanceof PlayerSprite)) {
                    bonus4++;
                } else if ((actor2 instanceof Monster)) {
                    bonus5++;
                }
                entities.removeElementAt(n);
                Actor.prevStateE = -1;
                n--;
            } else if (!grounded && (attackType == 2 || attackType == 8)) {
                heroY -= bounceDelta;
                grounded = true;
            }
        }
        updateIntro();
        // Insertion sort of the entity indices by their y position.
        actorSlots[0][0] = -1;
        actorSlots[0][1] = baseY + 220;
        for (int i = 0; i < entities.size(); i++) {
            Actor a = (Actor) entities.elementAt(i);
            int j;
            for (j = i; j >= 0 && actorSlots[j][1] > a.posY; j--) {
                actorSlots[j + 1][0] = actorSlots[j][0];
                actorSlots[j + 1][1] = actorSlots[j][1];
            }
            if (j < 0) {
                int skipped = 0;
                actorSlots[0][0] = i;
                actorSlots[0][1] = a.posY;
            } else {
                actorSlots[j + 1][0] = i;
                actorSlots[j + 1][1] = a.posY;
            }
        }
        if (state == 14 && hero.getState() != 1) {
            shooting = false;
            if (hero.getState() != 14 && hero.getState() != 18) {
                hero.setState(1);
            }
            savedOffset = heroX;
            savedHeight = heroY;
            if (hero.getState() != 14) {
                energy -= 8;
            } else {
                energy -= 3;
                state = 5;
                softHits++;
            }
            if (energy <= 0) {
                state = 20;
            }
        }
        if (state == 20 && hero.getState() != 15) {
            hero.setState(15);
        }
        if (hero.getState() == 15 && !dirty && energy <= 0) {
            Actor.attackReady = false;
            if (dirty3) {
                compactFormat = true;
            }
            screenState = 32;
            setupScreen();
            return;
        }
        if (state != 2 && state != 11 && state != 8 && !hasBoss) {
            saveOverlay.updateEnemies(camera.getCameraX(), camera.getCameraY(), dt);
        }
    }
}
