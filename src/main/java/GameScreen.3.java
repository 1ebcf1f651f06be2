import java.util.Vector;

public class GameScreen extends BaseCanvas {
    public int[] tileCounts = new int[12];

    Vector pending = new Vector();
    Vector effects = new Vector();
    Vector pendingSpawns = new Vector();
    public static boolean showingMenu = true;
    private int bossOffset;
    private boolean confirmPending = false;
    int phaseStart;
    int phaseEnd;
    public static int phase = 0;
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
    public static Animator bossController;
    public static int heroX = -20;
    public static int direction = 1;
    public static Vector entities;

    public static boolean hasBoss;
    public static byte mode = 0;
    public int difficulty = 0;

    public int pointIndex = -1;
    public int bonusTime = -1;

    public static int heroWidth = 90;
    public static int heroHeight = 140;
    public static int floorTop = 80;
    public static int bottomBound = 80;
    public static int layoutMargin;

    public static int heroHalfWidth;
    public static int heroBaseY;

    public static int leftLimit = 0;
    public static int maxX = 480;

    public static int actorX = 250;
    public static int actorY = 252;


    public int bronzeCount;
    public int flyerCount;
    public int goldCount;
    public int diverCount;
    public int bossCount;

    int dialogIndex;
    int elapsed;

    Camera camera;

    byte[][] levelMap;

    public Vector achievementQueue;
    private boolean chooseSlot() {
        switch (mode) {
            case 1:
                switch (difficulty) {
                    case 1:
                        this.bonusTime = 0;
                        return true;
                    case 2:
                        this.bonusTime = 1;
                        return true;
                    case 3:
                        this.bonusTime = 2;
                        return true;
                    case 5:
                        this.bonusTime = 3;
                        return true;
                    default:
                        return false;
                }
            case 2:
                switch (difficulty) {
                    case 1:
                        this.bonusTime = 0;
                        return true;
                    case 2:
                        this.bonusTime = 1;
                        return true;
                    case 4:
                        this.bonusTime = 2;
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
            switch (levelMap[pointIndex][column]) {
                case 1:
                    entities.addElement(new EnemyWalker((column > 4) ? (280 + camera.getScrollX()) : (-80 + camera.getScrollX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, sprite1, 100, column));
                    bronzeCount++;
                    break;

                case 2:
                    flyerCount++;
                    if (heroX + camera.getScrollX() - leftLimit > maxX - (heroX + camera.getScrollX())) {
                        entities.addElement(new Enemy2(leftLimit + 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, flyerImage, 100, column)); break;
                    }
                    entities.addElement(new Enemy2(maxX - 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), -1, flyerImage, 100, column));
                    break;

                case 3:
                    goldCount++;
                    entities.addElement(new Enemy3((column > 4) ? (280 + camera.getScrollX()) : (-80 + camera.getScrollX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, banner, 100, column));
                    hasBoss = true;
                    break;

                case 4:
                    diverCount++;
                    entities.addElement(new PlayerSprite((column > 4) ? (280 + camera.getScrollX()) : (-80 + camera.getScrollX()), (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, diverImage, 100, column));
                    hasBoss = true;
                    break;

                case 5:
                    bossCount++;
                    if (this.bossSprite == null) {
                        this.flyerImage = this.banner = this.diverImage = null;
                        this.bossSprite = ResourceLoader.getDescriptor(22528);
                        this.bossSprite.setFrames(ResourceLoader.loadFrames(22529));
                    }
                    if (heroX + camera.getScrollX() - leftLimit > maxX - (heroX + camera.getScrollX())) {
                        entities.addElement(new Monster(leftLimit + 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), 1, this.bossSprite, 100, column));
                    } else {
                        entities.addElement(new Monster(maxX - 50, (column > 4) ? (220 + 15 * (column - 4)) : (220 + 15 * column), -1, this.bossSprite, 100, column));
                    }
                    hasBoss = true;
                    break;

                case 6:
                    entities.addElement(new EnemyAiController((column > 4) ? (280 + camera.getScrollX()) : (-80 + camera.getScrollX()), (column > 4) ? 230 : 275, 1, gateImage, 100, 1));
                    showingMenu = true;
                    phase = 4;
                    confirmPending = true;
                    switch (mode) {
                        case 0:
                            direction = 1;
                            this.phaseStart = 8;
                            this.phaseEnd = 11;
                            this.dialogIndex = this.phaseStart;
                            actorX = camera.getScrollX() + 450;
                            break;

                        case 1:
                            direction = -1;
                            this.phaseStart = 21;
                            this.phaseEnd = 25;
                            this.dialogIndex = this.phaseStart;
                            actorX = camera.getScrollX() - 200;
                            actorY = 252;
                            ((Actor)entities.elementAt(0)).sprite.setX(actorX);
                            ((Actor)entities.elementAt(0)).sprite.setY(actorY);
                            ((Actor)entities.elementAt(0)).sprite.setFlags(0);
                            break;
                    }
                    
                    loadDialogText();
                    ((EnemyAiController)entities.elementAt(entities.size() - 1)).setAlternateForm(bossTarget);

                    hasBoss = true;
                    break;

                case 7:
                    this.sprite1 = null;
                    this.flyerImage = this.banner = this.diverImage = (this.bossSprite = null);
                    this.gateImage = ResourceLoader.getDescriptor(1032);
                    this.gateImage.setFrames(ResourceLoader.loadFrames(1047));
                    this.bossImage = ResourceLoader.getDescriptor(1024);
                    this.bossImage.setFrames(ResourceLoader.loadFrames(1038));
                    bossController = new Animator(this.bossImage);
                    bossController.setState(1);

                    if (mode == 3) {
                        this.secondaryBossImage = ResourceLoader.getDescriptor(1033);
                        this.secondaryBossImage.setFrames(ResourceLoader.loadFrames(1048));
                        this.mover = new Animator(this.secondaryBossImage);
                        this.mover.setFlags(2);
                        this.bossOffset = -120;
                    }
                    entities.addElement(new Enemy((column > 4) ? (280 + camera.getScrollX()) : (-80 + camera.getScrollX()), (column > 4) ? 230 : 275, 1, this.gateImage, 100, 1, this.secondaryBossImage));
                    showingMenu = true;
                    phase = 5;
                    confirmPending = true;
                    switch (mode) {
                        case 2:
                            direction = 1;
                            showingMenu = true;
                            phase = 4;
                            actorX = camera.getScrollX() + 450;
                            break;


                        case 3:
                            direction = -1;
                            showingMenu = true;
                            phase = 4;
                            actorX = camera.getScrollX() - 200;
                            ((Actor)entities.elementAt(0)).sprite.setFlags(2);
                            mover.setState(1);
                            break;
                    }
                    
                    loadDialogText();
                    hasBoss = true;
                    break;
            }
        }
    }

    public void setupLayout() {
        heroWidth = 90;
        heroHeight = 140;
        layoutMargin = 21;
        floorTop = 220 + layoutMargin;
        bottomBound = 285 - layoutMargin;
        heroHalfWidth = heroWidth / 2;
        heroBaseY = 240 - (240 - heroHeight) / 2;
    }
    

    public void refreshView() {
        repaintScreen();
    }

    public boolean isInput17() {
        return isKeyDown((byte)17);
    }

    public boolean isInput18Or1() {
        return (isKeyDown((byte)18) || isKeyDown((byte)1));
    }

    public boolean isInput19() {
        return isKeyDown((byte)19);
    }

    public boolean isInput20Or2() {
        return (isKeyDown((byte)20) || isKeyDown((byte)2));
    }

    public boolean isInput21Or8() {
        return (isKeyDown((byte)21) || isKeyDown((byte)8));
    }

    public boolean isInput22Or5() {
        return (isKeyDown((byte)22) || isKeyDown((byte)5));
    }

    public boolean isInput23() {
        return isKeyDown((byte)23);
    }

    public boolean isInput24Or6() {
        return (isKeyDown((byte)24) || isKeyDown((byte)6));
    }

    public boolean isInput25() {
        return isKeyDown((byte)25);
    }

    public boolean isInput16() {
        return isKeyDown((byte)16);
    }

    public boolean isInput1() {
        return isKeyDown((byte)1);
    }

    public boolean isInput6() {
        return isKeyDown((byte)6);
    }

    public boolean isInput27() {
        return isKeyDown((byte)27);
    }

    public boolean isInput29() {
        return isKeyDown((byte)29);
    }

    public void addUniqueOption(int option) {
        for (int i = 0; i < this.achievementQueue.size(); i++) {
            if (option == ((Integer)this.achievementQueue.elementAt(i)).intValue()) {
                return;
            }
        }
        this.achievementQueue.addElement(new Integer(option));
    }
}
