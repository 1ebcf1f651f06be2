import java.util.Vector;

public class GameScreen extends BaseCanvas {
    public int[] tileCounts = new int[12];
    int frameIndex;
    Vector pending = new Vector();
    Vector effects = new Vector();
    Vector effects2 = new Vector();
    private boolean firstRun2 = true;
    private boolean dirty2;
    public int[] scoreBuffer;
    public static boolean cameraLocked = true;
    private boolean reversing = false;
    private int letterboxTop = 0;
    private int letterboxBottom = 320;
    private int bossX;
    private boolean effectActive;
    public static int gold = 0;
    private int bossOffset;
    private int countdown = 50;
    private boolean gameSavedShown;
    public static int attributeLevelA = 1;
    public static int attributeLevelB = 1;
    public int bonus1;
    public int bonus2;
    public int bonus3;
    public int bonus4;
    public int bonus5;
    public int[] bonusScores = new int[10]; // [0-4] single bonuses, [5] their sum
    private boolean checkpointEnabled = true;
    private boolean idle;
    int timer = 100;
    int phaseStart; // first dialog index of the current phase
    int phaseEnd; // last dialog index of the current phase
    public static int phase = 0;
    public SpriteSet sprite1;
    public SpriteSet flyerImage;
    public SpriteSet banner;
    public Animator mover;
    public Animator boss;
    public static Animator hero;
    public static Animator bossController;
    public static int heroX = -20;
    public static int heroY = 200;
    public static byte state = 0;
    public static int direction = 1;
    public static int baseY;
    public int cameraXOffset;
    public static Vector entities;
    public static boolean hasBoss;
    public static byte screenState = 2;
    public static byte mode = 0;
    public int difficulty = 0;
    public int pointIndex = -1;
    public int bonusTime = -1;
    public int mutagenTier;
    public static int heroWidth = 90;
    public static int heroHeight = 140;
    public static int floorTop = 80;
    public static int bottomBound = 80;
    public static int leftLimit = 0;
    public static int maxX = 480;
    public TubeGame cutsceneController;
    public static int actorX = 250;
    public static int actorY = 252;
    public int counter;
    int animTicks;
    boolean resetFlag;
    public boolean compactFormat;
    public boolean dirty3;
    public static byte[] byteBuffer = new byte[50];
    public static int moveDelta;
    int dialogIndex;
    public static int pendingEvent;
    static boolean eventFired = false;
    public Vector effectsList;
    static int defaultHeight;
    Camera camera;
    int[][] hotspots;
    short[][] grid;
    short[] slotIds;
    public boolean endFlag;
    public int currentIndex;
    public int resetCount;

    private void drawPlayers() {
        switch (mode) {
            case 0:
                switch (phase) {
                    case 0:
                        state = 10;
                        if (((Actor) entities.elementAt(1)).sprite.getState() != 4) {
                            ((Actor) entities.elementAt(1)).sprite.setState(4);
                        }
                        if (camera.getX() < 100) {
                            camera.moveTo(camera.getX() + 5, camera.getY());
                            break;
                        } else {
                            phase = 1;
                            heroX = -100;
                            hero.setX(heroX);
                            phaseStart = 1;
                            phaseEnd = 3;
                            loadDialogText();
                            state = 0;
                            break;
                        }
                    case 1:
                        state = 10;
                        if (((Actor) entities.elementAt(1)).sprite.getState() != 4) {
                            ((Actor) entities.elementAt(1)).sprite.setState(4);
                        }
                        if (dialogIndex > phaseEnd) {
                            heroX += 5;
                            if (heroX > 80) {
                                heroX = 80;
                                state = 0;
                                phase = 2;
                                phaseStart = 4;
                                phaseEnd = 7;
                                loadDialogText();
                            }
                        } else {
                            heroX = -40;
                        }
                        ((Actor) entities.elementAt(0)).state = 0;
                        ((Actor) entities.elementAt(1)).state = 0;
                        break;
                    case 2:
                        ((Actor) entities.elementAt(1)).sprite.setFlags(2);
                        ((Actor) entities.elementAt(0)).sprite.setFlags(2);
                        ((Actor) entities.elementAt(1)).state = 3;
                        counter += 2;
                        timer--;
                        if (dialogIndex > phaseEnd) {
                            phase = 3;
                            break;
                        }
                        break;
                    case 3:
                        ((Actor) entities.elementAt(0)).sprite.setFlags(0);
                        actorX += 3;
                        if (actorX > 350) {
                            cameraLocked = false;
                            entities.removeAllElements();
                            heroX = 80;
                            heroY = 252;
                            break;
                        }
                        break;
                    case 4:
                        if (state != 2 && state != 11) {
                            if (actorX > camera.getX() + 180) {
                                if (heroX > 80) {
                                    heroX -= 5;
                                    state = 0;
                                } else {
                                    state = 10;
                                }
                                camera.moveTo(camera.getX() + 5, 320);
                                break;
                            } else {
                                phaseStart = 8;
                                phaseEnd = 11;
                                dialogIndex = phaseStart;
                                loadDialogText();
                                phase = 6;
                                ((Actor) entities.elementAt(0)).sprite.setFlags(2);
                                state = 0;
                                break;
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                    case 5:
                        ((Actor) entities.elementAt(0)).sprite.setFlags(2);
                        if (actorX - camera.getX() < 220) {
                            phase = 6;
                        }
                        break;
                    case 6:
                        if (((Actor) entities.elementAt(0)).sprite.getState() != 0) {
                            ((Actor) entities.elementAt(0)).sprite.setState(0);
                        }
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            ((Actor) entities.elementAt(0)).posX = actorX;
                        }
                        reversing = false;
                        letterboxTop = 0;
                        letterboxBottom = 320;
                        break;
                    case 7:
                        if (state != 2 && state != 11) {
                            state = 0;
                            if (banner == null) {
                                sprite1 = null;
                                flyerImage = null;
                                banner = ResourceLoader.getDescriptor(1026);
                                banner.setParts(ResourceLoader.loadFrames(1040));
                                boss = new Animator(banner);
                                boss.setState(0);
                            }
                            if (!reversing) {
                                letterboxTop += 3;
                                letterboxBottom -= 3;
                                if (letterboxTop - letterboxBottom > 100) {
                                    reversing = true;
                                    letterboxBottom = 160;
                                    letterboxTop = 160;
                                }
                                if (letterboxTop > letterboxBottom) {
                                    heroX = 50;
                                    heroY = 252;
                                    baseY = heroY - 220;
                                    direction = 1;
                                    ((Actor) entities.elementAt(0)).sprite.setFlags(2);
                                    actorX = 200 + camera.getX();
                                    actorY = 252;
                                    bossX = 280;
                                    boss.setX(bossX);
                                    boss.setY(252);
                                    break;
                                }
                            } else {
                                letterboxTop -= 3;
                                letterboxBottom += 3;
                                if (letterboxTop < 0) {
                                    boss.setX(bossX);
                                    if (bossX > 150) {
                                        bossX -= 3;
                                        break;
                                    } else {
                                        if (boss.getState() != 4) {
                                            boss.setState(4);
                                        }
                                        if (boss.getFrameIndex() > 4) {
                                            hero.setState(18);
                                            phase = 8;
                                            ((Actor) entities.elementAt(0)).sprite.setState(0);
                                            phaseEnd = 12;
                                            phaseStart = 12;
                                            dialogIndex = phaseStart;
                                            loadDialogText();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                        break;
                    case 8:
                        state = 20;
                        if (!hero.advance(cameraXOffset) && hero.getState() != 15) {
                            hero.setState(15);
                        }
                        if (dialogIndex > phaseEnd) {
                            phase = 9;
                            break;
                        }
                        break;
                    case 9:
                        if (((Actor) entities.elementAt(0)).sprite.getState() != 2) {
                            ((Actor) entities.elementAt(0)).sprite.setState(2);
                        }
                        if (boss.getState() != 0) {
                            boss.setState(0);
                        }
                        boss.setX(bossX);
                        boss.setFlags(2);
                        ((Actor) entities.elementAt(0)).sprite.setFlags(0);
                        ((Actor) entities.elementAt(0)).sprite.setX(actorX - camera.getX());
                        actorX += 5;
                        bossX += 3;
                        if (bossX > 280) {
                            cameraLocked = false;
                            entities.removeAllElements();
                            banner = null;
                            screenState = 29;
                            clearLevel();
                            setupScreen();
                            break;
                        }
                        break;
                }
                updateActors(cameraXOffset);
                return;
            case 1:
                switch (phase) {
                    case 0:
                        if (heroX > 80) {
                            state = 0;
                            phaseStart = 13;
                            phaseEnd = 20;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            phase = 1;
                            break;
                        } else {
                            heroX += 5;
                            state = 10;
                            break;
                        }
                    case 1:
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            break;
                        }
                        break;
                    case 4:
                        if (state != 2 && state != 11) {
                            if (actorX < camera.getX() + 80) {
                                if (heroX < 180) {
                                    heroX += 5;
                                    state = 0;
                                } else {
                                    state = 10;
                                }
                                camera.moveTo(camera.getX() - 5, 640);
                                break;
                            } else {
                                phaseStart = 21;
                                phaseEnd = 25;
                                dialogIndex = phaseStart;
                                loadDialogText();
                                phase = 6;
                                state = 0;
                                break;
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                    case 5:
                        actorX += 5;
                        if (actorX > camera.getX() + 80) {
                            phase = 6;
                        }
                        break;
                    case 6:
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            ((Actor) entities.elementAt(0)).posX = actorX;
                            ((Actor) entities.elementAt(0)).posY = actorY;
                            phase = 8;
                        }
                        reversing = false;
                        letterboxTop = 0;
                        letterboxBottom = 320;
                        break;
                    case 7:
                        if (state != 2 && state != 11) {
                            state = 0;
                            phaseStart = 26;
                            phaseEnd = 28;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            phase = 8;
                            break;
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                    case 8:
                        if (dialogIndex > phaseEnd) {
                            phase = 9;
                            break;
                        }
                        break;
                    case 9:
                        letterboxTop += 3;
                        letterboxBottom -= 3;
                        if (letterboxBottom < letterboxTop) {
                            screenState = 29;
                            bonusScores[0] = bonus1;
                            bonusScores[1] = bonus2;
                            bonusScores[2] = bonus3;
                            bonusScores[3] = bonus4;
                            bonusScores[4] = bonus5;
                            bonusScores[5] = bonusScores[0] + bonusScores[1] + bonusScores[2] + bonusScores[3] + bonusScores[4];
                            clearLevel();
                            setupScreen();
                            break;
                        }
                        break;
                }
                updateActors(cameraXOffset);
                return;
            case 2:
                switch (phase) {
                    case 0:
                        if (heroX > 80) {
                            state = 0;
                            phaseStart = 29;
                            phaseEnd = 33;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            phase = 1;
                            break;
                        } else {
                            heroX += 5;
                            state = 10;
                            break;
                        }
                    case 1:
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            break;
                        }
                        break;
                    case 4:
                        if (state != 2 && state != 11) {
                            if (actorX > camera.getX() + 180) {
                                if (heroX > 80) {
                                    state = 0;
                                    heroX -= 5;
                                } else {
                                    state = 10;
                                }
                                camera.moveTo(camera.getX() + 5, 640);
                                break;
                            } else {
                                phase = 6;
                                phaseStart = 35;
                                phaseEnd = 38;
                                dialogIndex = phaseStart;
                                loadDialogText();
                                state = 0;
                                break;
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                    case 5:
                        if (actorX < camera.getX() + 180) {
                            phase = 6;
                            phaseStart = 35;
                            phaseEnd = 38;
                            dialogIndex = phaseStart;
                            loadDialogText();
                        }
                        break;
                    case 6:
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                        }
                        reversing = false;
                        letterboxTop = 0;
                        letterboxBottom = 320;
                        break;
                    case 7:
                        if (state != 2 && state != 11) {
                            state = 0;
                            if (!reversing) {
                                letterboxTop += 3;
                                letterboxBottom -= 3;
                                if (letterboxTop - letterboxBottom > 100) {
                                    reversing = true;
                                    letterboxBottom = 160;
                                    letterboxTop = 160;
                                }
                                if (letterboxTop > letterboxBottom) {
                                    heroX = 50;
                                    heroY = 252;
                                    baseY = heroY - 220;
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
                                        bossController.setState(0);
                                    }
                                    if (!((Enemy) entities.elementAt(0)).sprite.advance(cameraXOffset)) {
                                        phase = 9;
                                        phaseStart = 39;
                                        phaseEnd = 39;
                                        dialogIndex = 39;
                                        loadDialogText();
                                    }
                                }
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                        break;
                    case 9:
                        if (dialogIndex > phaseEnd) {
                            screenState = 29;
                            clearLevel();
                            setupScreen();
                            break;
                        }
                        break;
                }
                updateActors(cameraXOffset);
                return;
            case 3:
                switch (phase) {
                    case 0:
                        if (heroX > 80) {
                            state = 0;
                            phaseStart = 41;
                            phaseEnd = 44;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            phase = 1;
                            break;
                        } else {
                            heroX += 5;
                            state = 10;
                            break;
                        }
                    case 1:
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            break;
                        }
                        break;
                    case 2:
                        bossOffset += 4;
                        if (bossOffset > 0) {
                            phase = 10;
                            break;
                        }
                        break;
                    case 3:
                        if (bossOffset > -100) {
                            bossOffset -= 4;
                        }
                        if (dialogIndex > phaseEnd) {
                            cameraLocked = false;
                            ((Enemy) entities.elementAt(0)).posX = actorX;
                            ((Enemy) entities.elementAt(0)).posY = actorY;
                            break;
                        }
                        break;
                    case 4:
                        if (state != 2 && state != 11) {
                            mover.setState(1);
                            if (actorX < camera.getX() + 80) {
                                if (heroX < 180) {
                                    heroX += 5;
                                    state = 0;
                                } else {
                                    state = 10;
                                }
                                camera.moveTo(camera.getX() - 5, 0);
                            } else {
                                phase = 6;
                                phaseStart = 45;
                                phaseEnd = 49;
                                dialogIndex = phaseStart;
                                loadDialogText();
                                state = 0;
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
                                moveDelta = 0;
                                return;
                            }
                            return;
                        }
                        // continues with the actor movement of phase 5
                    case 5:
                        actorX += 5;
                        if (actorX > camera.getX() + 80) {
                            phase = 6;
                            phaseStart = 45;
                            phaseEnd = 49;
                            dialogIndex = phaseStart;
                            loadDialogText();
                        }
                        break;
                    case 6:
                        state = 0;
                        if (dialogIndex > phaseEnd) {
                            phase = 2;
                        }
                        reversing = false;
                        letterboxTop = 0;
                        letterboxBottom = 320;
                        break;
                    case 7:
                        if (state != 2 && state != 11) {
                            state = 0;
                            if (!reversing) {
                                mover.setFlags(0);
                                letterboxTop += 3;
                                letterboxBottom -= 3;
                                if (letterboxTop - letterboxBottom > 100) {
                                    reversing = true;
                                    letterboxBottom = 160;
                                    letterboxTop = 160;
                                }
                                if (letterboxTop > letterboxBottom) {
                                    heroX = 50;
                                    heroY = 252;
                                    baseY = heroY - 220;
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
                                    if (!((Enemy) entities.elementAt(0)).sprite.advance(cameraXOffset)) {
                                        mover.setX(bossOffset);
                                        mover.setY(0);
                                        phase = 11;
                                        phaseStart = 53;
                                        phaseEnd = 54;
                                        dialogIndex = phaseStart;
                                        loadDialogText();
                                        state = 0;
                                    }
                                }
                            }
                        } else {
                            state = 8;
                            hero.setState(10);
                            updateActors(cameraXOffset);
                            if (state == 8) {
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
                        if (hero.getCount() >= 4 && hero.getState() == 4) {
                            mover.setState(2);
                            state = 0;
                            phaseStart = 55;
                            phaseEnd = 59;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            phase = 9;
                            break;
                        }
                        break;
                    case 9:
                        if (dialogIndex > phaseEnd) {
                            screenState = 29;
                            clearLevel();
                            setupScreen();
                            break;
                        }
                        break;
                    case 10:
                        if (countdown < 0) {
                            countdown = 50;
                            phase = 3;
                            phaseStart = 50;
                            phaseEnd = 52;
                            dialogIndex = phaseStart;
                            loadDialogText();
                            break;
                        } else {
                            countdown--;
                            break;
                        }
                    case 11:
                        if (dialogIndex > phaseEnd) {
                            phase = 8;
                            state = 10;
                            break;
                        }
                        break;
                }
                updateActors(cameraXOffset);
                return;
            default:
                return;
        }
    }

    public static int horizontalZone(int x) {
        if (x < heroWidth) {
            return 1;
        }
        if (x > heroHeight) {
            return 2;
        }
        return 3;
    }

    public static int verticalZone(int y) {
        if (y < floorTop) {
            return 1;
        }
        return y > bottomBound ? 2 : 3;
    }

    public void checkHotspots() {
        if (firstRun2) {
            for (int index = 0; index < hotspots.length; index++) {
                if (hotspots[index][0] > camera.getX() + 120 - 30 && scoreBuffer[index] == 0 && hotspots[index][0] < camera.getX() + 120 + 30 && Math.abs(hotspots[index][1] - camera.getY()) < 160) {
                    difficulty = index;
                    scoreBuffer[index] = 1;
                    pointIndex = hotspots[difficulty][2] - 1;
                    switch (mode) {
                        case 0:
                            if (difficulty == 2 || difficulty == 3 || difficulty == hotspots.length - 1) {
                                if (difficulty == 2) {
                                    frameIndex = 0;
                                } else if (difficulty == 3) {
                                    frameIndex = 1;
                                } else {
                                    frameIndex = 2;
                                }
                                if (tileCounts[frameIndex] == 0) {
                                    tileCounts[frameIndex] = 1;
                                    scoreBuffer[index] = 0;
                                    if (compactFormat) {
                                        compactFormat = false;
                                    }
                                    saveProgress();
                                    scoreBuffer[index] = 1;
                                    break;
                                }
                            }
                            break;
                        case 1:
                            for (int slot = 0; slot < tileCounts.length; slot++) {
                                if (difficulty == 2 || difficulty == 3 || difficulty == 4 || difficulty == hotspots.length - 1) {
                                    if (difficulty == 2) {
                                        frameIndex = 3;
                                    } else if (difficulty == 3) {
                                        frameIndex = 4;
                                    } else if (difficulty == 4) {
                                        frameIndex = 5;
                                    } else {
                                        frameIndex = 6;
                                    }
                                    if (tileCounts[frameIndex] == 0) {
                                        tileCounts[frameIndex] = 1;
                                        scoreBuffer[index] = 0;
                                        if (compactFormat) {
                                            compactFormat = false;
                                        }
                                        saveProgress();
                                        scoreBuffer[index] = 1;
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (difficulty == 3 || difficulty == hotspots.length - 1) {
                                if (difficulty == 3) {
                                    frameIndex = 7;
                                } else {
                                    frameIndex = 8;
                                }
                                if (tileCounts[frameIndex] == 0) {
                                    tileCounts[frameIndex] = 1;
                                    scoreBuffer[index] = 0;
                                    if (compactFormat) {
                                        compactFormat = false;
                                    }
                                    saveProgress();
                                    scoreBuffer[index] = 1;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            if (difficulty == 2 || difficulty == 4 || difficulty == hotspots.length - 1) {
                                if (difficulty == 2) {
                                    frameIndex = 9;
                                } else if (difficulty == 4) {
                                    frameIndex = 10;
                                } else {
                                    frameIndex = 11;
                                }
                                if (tileCounts[frameIndex] == 0) {
                                    tileCounts[frameIndex] = 1;
                                    scoreBuffer[index] = 0;
                                    if (compactFormat) {
                                        compactFormat = false;
                                    }
                                    saveProgress();
                                    scoreBuffer[index] = 1;
                                    break;
                                }
                            }
                            break;
                    }
                    firstRun2 = false;
                    if (index != hotspots.length - 1 || (mode != 0 && mode != 2)) {
                        if (index == hotspots.length - 1 && (mode == 1 || mode == 3)) {
                            leftLimit = (hotspots[index][0] - 480) + (mode == 3 ? 80 : 0);
                            maxX = hotspots[index][0] + (mode == 3 ? 80 : 0);
                        } else {
                            leftLimit = hotspots[index][0] - 240;
                            maxX = hotspots[index][0] + 240;
                        }
                    } else {
                        leftLimit = hotspots[index][0];
                        maxX = hotspots[index][0] + 480;
                    }
                    if (!dirty2) {
                        pointIndex++;
                        spawnWave();
                        if (checkpointEnabled && chooseSlot()) {
                            effectActive = true;
                            idle = false;
                            if (bonusTime == 0 && mode == 1) {
                                pendingEvent = 13;
                                eventFired = true;
                            }
                        }
                        dirty2 = true;
                        break;
                    }
                }
            }
        }
        if (entities.size() == 0 && scoreBuffer[difficulty] == 1) {
            hasBoss = false;
            if (pointIndex < hotspots[difficulty][3]) {
                pointIndex++;
                spawnWave();
                dirty2 = true;
                return;
            }
            idle = true;
            if (!firstRun2) {
                endFlag = true;
                resetFlag = true;
                animTicks = 0;
                loadLogo();
            }
            firstRun2 = true;
            dirty2 = false;
            leftLimit = 0;
            maxX = defaultHeight;
            if (2 == mode && camera.getY() > 600) {
                maxX = 2640;
            }
        }
    }

    public void writeHeader() {
        BaseCanvas.saveBuffer = new byte[256];
        BaseCanvas.savePos = 0;
        BaseCanvas.writeBoolean(compactFormat);
        BaseCanvas.writeNumber(gold);
        BaseCanvas.writeNumber(mutagenTier);
        BaseCanvas.writeNumber(attributeLevelA);
        BaseCanvas.writeNumber(attributeLevelB);
        BaseCanvas.writeNumber(resetCount);
        writeRecord(2, BaseCanvas.saveBuffer);
        BaseCanvas.saveBuffer = null;
    }

    private void saveProgress() {
        syncState(1);
        writeHeader();

        BaseCanvas.saveBuffer = new byte[256];
        BaseCanvas.savePos = 0;

        if (compactFormat) {
            BaseCanvas.writeNumber(mode);
            writeRecord(0, BaseCanvas.saveBuffer);
            BaseCanvas.saveBuffer = null;
            return;
        }

        dirty3 = false;
        currentIndex = -1;
        gameSavedShown = true;

        String stateText = "";
        String bitsText = "";
        String countsText = "";
        for (int i = 0; i < scoreBuffer.length; i++) {
            stateText = new StringBuffer(String.valueOf(stateText)).append(scoreBuffer[i]).toString();
        }
        for (int i = 0; i < byteBuffer.length; i++) {
            bitsText = new StringBuffer(String.valueOf(bitsText)).append(byteBuffer[i]).toString();
        }

        // Copy the current positions of type 7 and 9 objects back into the grid
        for (int i = 0; i < effectsList.size(); i++) {
            WorldObject entry = (WorldObject) effectsList.elementAt(i);
            switch (entry.type) {
                case 7:
                case 9:
                    grid[entry.variant][0] = entry.x;
                    grid[entry.variant][1] = entry.y;
                    break;
            }
        }

        BaseCanvas.saveBuffer = new byte[256];
        BaseCanvas.savePos = 0;

        BaseCanvas.writeString(stateText);
        BaseCanvas.writeString(bitsText);
        for (int i = 0; i < tileCounts.length; i++) {
            countsText = new StringBuffer(String.valueOf(countsText)).append(tileCounts[i]).toString();
        }
        BaseCanvas.writeString(countsText);

        BaseCanvas.writeNumber(camera.getX() - 15);
        BaseCanvas.writeNumber(camera.getY());
        BaseCanvas.writeNumber(mode);

        BaseCanvas.writeNumber(difficulty);
        BaseCanvas.writeNumber(pointIndex);
        BaseCanvas.writeBoolean(cutsceneController.solved);

        BaseCanvas.writeNumber(grid.length);
        for (int i = 0; i < grid.length; i++) {
            BaseCanvas.writeNumber(grid[i][0]);
            BaseCanvas.writeNumber(grid[i][1]);
        }

        BaseCanvas.writeNumber(slotIds.length);
        for (int i = 0; i < slotIds.length; i++) {
            BaseCanvas.writeNumber(slotIds[i]);
        }

        if (checkpointEnabled) {
            BaseCanvas.writeNumber(bonusTime);
        }

        writeRecord(0, BaseCanvas.saveBuffer);
        BaseCanvas.saveBuffer = null;
    }
}
