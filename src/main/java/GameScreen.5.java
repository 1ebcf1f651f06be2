import java.util.Vector;

public class GameScreen extends BaseCanvas {

    // ---- Core Gameplay State ----
    public int[] stageFlags = new int[12];
    public Vector pathList;
    public Vector resultList;
    public Vector trapList;
    public int[] cellBuffer;
    public static int noneValue = -1;
    private boolean bossTriggered;
    private boolean autoFire = true;
    public SpriteSet startSprite;
    public SpriteSet panelSprite;
    public static Animator player;
    public static int playerX = -20;
    public static int playerY = 200;
    public static byte playerState = 0;
    public static int speedScale = 1;
    public static int stageKind = 6;
    public static int groundLine;
    public int cameraXOffset;
    public static Vector objectList;
    public static boolean scrollNeeded;
    public static byte difficulty = 0;
    public int comboCount = 0;
    public int selectedSlot = -1;
    public int activeSlot = -1;
    public TubeGame resources;
    public boolean compact;
    public String[] names;
    public int[] counts;
    int charIndex;
    Rect[] enemyPool;
    Rect[] bonusPool;
    Rect currentBox;
    Rect secondBox;
    public static byte[] byteBuffer = new byte[50];
    int startX;
    int combo;
    public static int moveDelta;
    public static int bounceDelta;
    public static int moveAllowed = 1;
    public static int pendingEvent;
    static boolean eventFired = false;
    public int[] progressFlags;
    public static boolean active = true;
    int elapsed;
    public int[][] spawnPoints;
    Camera camera;
    short[][] grid;
    short[] slotIds;
    public int currentIndex;
    public int mapIndex;
    public boolean[] achievementFlags;

    // Mode 0 reads the save record, mode 1 writes it back.
    public void syncState(int i) {
        switch (i) {
            case 0:
                recordInput = openRecord(1);
                readPos = 0;
                if (recordInput != null) {
                    charIndex = readInt();
                    for (i = 0; i < names.length; i++) {
                        String s = readString();
                        if (s.length() > 1) {
                            names[i] = s;
                        }
                    }
                    for (i = 0; i < counts.length; i++) {
                        counts[i] = readInt();
                    }
                    for (i = 0; i < achievementFlags.length; i++) {
                        achievementFlags[i] = readBoolean();
                    }
                    startX = readInt();
                    combo = readInt();
                    mapIndex = readInt();
                } else {
                    charIndex = 0;
                }
                break;
            case 1:
                writeBuffer = new byte[120];
                writePos = 0;
                writeInt(charIndex);
                for (i = 0; i < names.length; i++) {
                    writeString(names[i]);
                }

                for (i = 0; i < counts.length; i++) {
                    writeInt(counts[i]);
                }

                for (i = 0; i < achievementFlags.length; i++) {
                    writeBoolean(achievementFlags[i]);
                }

                writeInt(startX);
                writeInt(combo);
                writeInt(mapIndex);
                saveRecord(1, writeBuffer);
                writeBuffer = null;
                break;
        }
    }

    private void loadLevelData() {
        syncState(0);
        String s = "";
        String s1 = "";
        recordInput = openRecord(0);
        readPos = 0;
        if (recordInput != null) {
            currentIndex = -1;
            if (compact) {
                difficulty = (byte) readInt();
            } else {
                String s2 = readString();
                String s3 = readString();
                String s4 = readString();
                int i = readInt();
                int j = readInt();
                difficulty = (byte) readInt();
                comboCount = (byte) readInt();
                selectedSlot = (byte) readInt();
                if (resources == null) {
                    resources = new TubeGame();
                }
                resources.solved = readBoolean();
                int k = readInt();
                grid = new short[k][2];
                for (int l = 0; l < k; l++) {
                    grid[l][0] = (short) readInt();
                    grid[l][1] = (short) readInt();
                }

                k = readInt();
                slotIds = new short[k];
                for (int i1 = 0; i1 < k; i1++) {
                    slotIds[i1] = (short) readInt();
                }

                if (autoFire) {
                    activeSlot = readInt();
                }
                for (int j1 = 0; j1 < s4.length(); j1++) {
                    stageFlags[j1] = Integer.parseInt((new StringBuffer()).append(s4.charAt(j1)).toString());
                }

                if (camera != null) {
                    if (stageFlags[3] != 0 && stageFlags[8] != 0 && stageFlags[6] != 0 && stageFlags[10] != 1) {
                        camera.setPosition((i - 80 + 45), j);
                        playerX = 80;
                    } else if (difficulty == 0) {
                        camera.setPosition(i + 10, j);
                        playerX = 120;
                    } else if (difficulty == 2) {
                        camera.setPosition(i + 20, j);
                        playerX = 120;
                    } else {
                        camera.setPosition(i + 10, j);
                        playerX = 120;
                    }
                }
                cellBuffer = new int[s2.length()];
                for (int m = 0; m < s2.length(); m++) {
                    cellBuffer[m] = Integer.parseInt((new StringBuffer()).append(s2.charAt(m)).toString());
                }

                for (int n = 0; n < s3.length(); n++) {
                    byteBuffer[n] = (byte) Integer.parseInt((new StringBuffer()).append(s3.charAt(n)).toString());
                }

            }
        }
    }

    private void clearTrackedItems() {
        switch (difficulty) {
            case 1:
                for (int i = 0; i < trapList.size(); i++) {
                    WorldObject worldobject = (WorldObject) trapList.elementAt(i);
                    if (worldobject.variant == (short) noneValue && worldobject.type == -1) {
                        ((WorldObject) trapList.elementAt(i)).type = 1;
                        break;
                    }
                }

                for (int k = 0; k < pathList.size(); k++) {
                    if (((WorldObject) pathList.elementAt(k)).index == (short) noneValue) {
                        pathList.removeElementAt(k);
                        break;
                    }
                }
                for (int k = 0; k < slotIds.length; k++) {
                    if (slotIds[k] == noneValue) {
                        slotIds[k] = -1;
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < trapList.size(); i++) {
                    WorldObject worldobject1 = (WorldObject) trapList.elementAt(i);
                    if (worldobject1.variant == (short) noneValue && worldobject1.type == -1) {
                        ((WorldObject) trapList.elementAt(i)).type = 1;
                        break;
                    }
                }
                for (int l = 0; l < pathList.size(); l++) {
                    if (((WorldObject) pathList.elementAt(l)).index == (short) noneValue) {
                        pathList.removeElementAt(l);
                        break;
                    }
                }
                for (int l = 0; l < slotIds.length; l++) {
                    if (slotIds[l] == noneValue) {
                        slotIds[l] = -1;
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < trapList.size(); i++) {
                    WorldObject worldobject2 = (WorldObject) trapList.elementAt(i);
                    if (worldobject2.variant == (short) noneValue && worldobject2.type == -1) {
                        ((WorldObject) trapList.elementAt(i)).type = 1;
                        break;
                    }
                }
                for (int i1 = 0; i1 < pathList.size(); i1++) {
                    if (((WorldObject) pathList.elementAt(i1)).index == (short) noneValue) {
                        pathList.removeElementAt(i1);
                        break;
                    }
                }
                for (int i1 = 0; i1 < slotIds.length; i1++) {
                    if (slotIds[i1] == noneValue) {
                        slotIds[i1] = -1;
                        break;
                    }
                }
                break;
        }
    }

    private void resetFlags() {
        pendingEvent = -1;
        for (int i = 0; i < progressFlags.length; i++) {
            progressFlags[i] = 1;
        }

        for (int k = 0; k < WorldObject.triggered.length; k++) {
            WorldObject.triggered[k] = 1;
        }

        for (int l = 0; l < EnemyManager.stepFlags.length; l++) {
            EnemyManager.stepFlags[l] = 1;
        }

        eventFired = false;
        active = false;
    }

    private void resetLevelState() {
        resources.cycling1 = true;
        resources.cycling2 = true;
        resources.cycling3 = true;
        resources.checkPending = false;
        resources.failed = false;
        resources.solved = false;
        resources.tube3Color = resources.tube2Color = resources.tube1Color = 0;
        resources.tube3Wrong = resources.tube2Wrong = resources.tube1Wrong = false;
        resources.tube3Matched = resources.tube2Matched = resources.tube1Matched = false;
        resources.filledCount = 0;
        resources.timeLeft = 30 - difficulty * 5;
        resources.timeLeft = 30 - difficulty * 5;
    }

    public boolean checkCollisions() {
        if (objectList.size() > 0) {
            return false;
        }
        switch (difficulty) {
            default:
                break;
            case 0:
                short k = panelSprite.getFrame(5).width;
                if (camera.getY() == 320 && (playerState == 2 || playerState == 8 || playerState == 11 || !resources.solved)) {
                    if (camera.getX() + playerX + moveDelta > spawnPoints[0][0] && camera.getX() + playerX < spawnPoints[0][0] + k - 20 && speedScale == 1) {
                        playerX = spawnPoints[0][0] - camera.getX() + 10;
                        if (playerState == 10 && stageKind != 2 && stageKind != 8 && !resources.solved) {
                            playerState = 0;
                            player.setState(0);
                        }
                        if (!resources.solved && progressFlags[4] == 0) {
                            progressFlags[4] = 1;
                            eventFired = true;
                            pendingEvent = 5;
                        }
                        return true;
                    }
                    if (camera.getX() + playerX + moveDelta < spawnPoints[0][0] + k + player.getFrameWidth(0) / 2 && camera.getX() + playerX > spawnPoints[0][0] + 20 && speedScale == -1 && resources.solved) {
                        playerX = (spawnPoints[0][0] + k + player.getFrameWidth(0) / 2) - 10 - camera.getX();
                        if (playerState == 10 && stageKind != 2 && stageKind != 8 && !resources.solved) {
                            playerState = 0;
                            player.setState(0);
                        }
                        if (!resources.solved && progressFlags[3] == 0) {
                            progressFlags[3] = 1;
                            eventFired = true;
                            pendingEvent = 5;
                        }
                        return true;
                    }
                }
                currentBox = new Rect(enemyPool[0].x - camera.getX() - moveDelta, enemyPool[0].y - camera.getY(), enemyPool[0].width, enemyPool[0].height, 3);
                secondBox = new Rect(enemyPool[1].x - camera.getX() - moveDelta, enemyPool[1].y - camera.getY(), enemyPool[1].width, enemyPool[1].height, 3);
                if (currentBox.contains(playerX + moveDelta, playerY) || secondBox.contains(playerX + moveDelta, playerY)) {
                    playerState = 0;
                    player.setState(0);
                    if (stageKind == 2 || stageKind == 8) {
                        playerY -= bounceDelta;
                        groundLine = playerY - 220;
                    }
                    return true;
                }
                break;

            case 1:
                for (int l = 0; l < enemyPool.length; l++) {
                    int i1 = 0;
                    if (((WorldObject) trapList.elementAt(l)).type == -1) {
                        i1 = 25;
                    }
                    currentBox = new Rect(enemyPool[l].x - camera.getX() - moveDelta, enemyPool[l].y - camera.getY() - i1, enemyPool[l].width, enemyPool[l].height + i1, 3);
                    if (currentBox.contains(playerX + moveDelta, playerY) && playerState != 2 && playerState != 8) {
                        playerState = 0;
                        player.setState(0);
                        if (stageKind == 2 || stageKind == 8) {
                            playerY -= bounceDelta;
                            groundLine = playerY - 220;
                        }
                        return true;
                    }
                    if (playerX >= currentBox.x && playerX <= currentBox.x + currentBox.width && (playerState == 2 || playerState == 11) && (groundLine + 220) - playerY > 20) {
                        playerState = 8;
                        player.setState(10);
                        moveDelta = 0;
                    }
                }

                for (int j1 = 0; j1 < resultList.size(); j1++) {
                    WorldObject worldobject4 = (WorldObject) resultList.elementAt(j1);
                    currentBox = new Rect((worldobject4.x - camera.getX()) - 30, (worldobject4.y - camera.getY()) - 10, worldobject4.sprite.width + 60, worldobject4.sprite.height - 10, 3);
                    if (currentBox.contains(playerX + moveDelta, groundLine + 220) && (playerState == 2 || playerState == 11 || playerState == 8 || playerState == 9)) {
                        scrollNeeded = false;
                        moveAllowed = 0;
                        moveDelta = 0;
                    }
                }

                break;

            case 2:
                for (int k1 = 0; k1 < enemyPool.length; k1++) {
                    WorldObject worldobject5 = (WorldObject) trapList.elementAt(k1);
                    int j2 = 0;
                    if (worldobject5.type == -1) {
                        j2 = 40;
                    }
                    currentBox = new Rect(enemyPool[k1].x - camera.getX() - moveDelta, enemyPool[k1].y - camera.getY() - j2, enemyPool[k1].width, enemyPool[k1].height + j2, 3);
                    if (currentBox.contains(playerX + moveDelta, playerY) && playerState != 2 && playerState != 8) {
                        if (!bossTriggered && worldobject5.variant == 0) {
                            pendingEvent = 14;
                            eventFired = true;
                            bossTriggered = true;
                        }
                        playerState = 0;
                        player.setState(0);
                        if (stageKind == 2 || stageKind == 8) {
                            playerY -= bounceDelta;
                            groundLine = playerY - 220;
                        }
                        return true;
                    }
                    if (currentBox.y > camera.getY() && playerX >= currentBox.x && playerX <= currentBox.x + currentBox.width && (playerState == 2 || playerState == 11) && (groundLine + 220) - playerY > 20) {
                        playerState = 8;
                        player.setState(10);
                        moveDelta = 0;
                    }
                }

                for (int l1 = 0; l1 < resultList.size(); l1++) {
                    WorldObject worldobject6 = (WorldObject) resultList.elementAt(l1);
                    currentBox = new Rect((worldobject6.x - camera.getX()) - 30, (worldobject6.y - camera.getY()) - 10, worldobject6.sprite.width + 60, worldobject6.sprite.height - 10, 3);
                    if (currentBox.contains(playerX + moveDelta, groundLine + 220) && (playerState == 2 || playerState == 11 || playerState == 8 || playerState == 9)) {
                        scrollNeeded = false;
                        moveAllowed = 0;
                        moveDelta = 0;
                    }
                }

                break;

            case 3:
                for (int i2 = 0; i2 < enemyPool.length; i2++) {
                    int k2 = 0;
                    if (((WorldObject) trapList.elementAt(i2)).type == -1) {
                        k2 = 40;
                    }
                    currentBox = new Rect(enemyPool[i2].x - camera.getX() - moveDelta, enemyPool[i2].y - camera.getY() - k2, enemyPool[i2].width, enemyPool[i2].height + k2, 3);
                    if (currentBox.contains(playerX + moveDelta, playerY) && playerState != 2 && playerState != 8) {
                        playerState = 0;
                        player.setState(0);
                        if (stageKind == 2 || stageKind == 8) {
                            playerY -= bounceDelta;
                            groundLine = playerY - 220;
                        }
                        return true;
                    }
                    if (currentBox.y > 0 && currentBox.y < 320 && playerX >= currentBox.x && playerX <= currentBox.x + currentBox.width && (playerState == 2 || playerState == 11) && (groundLine + 220) - playerY > 20) {
                        playerState = 8;
                        player.setState(10);
                        moveDelta = 0;
                    }
                }

                for (int l2 = 0; l2 < resultList.size(); l2++) {
                    WorldObject worldobject7 = (WorldObject) resultList.elementAt(l2);
                    currentBox = new Rect((worldobject7.x - camera.getX()) - 30, (worldobject7.y - camera.getY()) - 10, worldobject7.sprite.width + 60, worldobject7.sprite.height - 10, 3);
                    if (currentBox.contains(playerX + moveDelta, groundLine + 220) && (playerState == 2 || playerState == 11 || playerState == 8 || playerState == 9)) {
                        scrollNeeded = false;
                        moveAllowed = 0;
                        moveDelta = 0;
                    }
                }

                if (camera.getY() != 640 || camera.getX() + 240 + moveDelta <= 736 || camera.getX() - moveDelta >= 832) {
                    break;
                }
                currentBox = new Rect(bonusPool[0].x - camera.getX(), bonusPool[0].y - camera.getY(), bonusPool[0].width, bonusPool[0].height, 3);
                secondBox = new Rect(bonusPool[1].x - camera.getX(), bonusPool[1].y - camera.getY(), bonusPool[1].width, bonusPool[1].height, 3);
                if (currentBox.contains(playerX + moveDelta, groundLine + 220) || secondBox.contains(playerX + moveDelta, groundLine + 220)) {
                    if (playerState == 2 || playerState == 11 || playerState == 8 || playerState == 9) {
                        scrollNeeded = false;
                        moveAllowed = 0;
                        moveDelta = 0;
                    } else {
                        playerState = 0;
                        player.setState(0);
                        scrollNeeded = false;
                        if (stageKind == 2 || stageKind == 8) {
                            playerY -= bounceDelta;
                            groundLine = playerY - 220;
                        }
                    }
                }
                currentBox = new Rect(bonusPool[2].x - camera.getX(), bonusPool[2].y - camera.getY(), bonusPool[2].width, bonusPool[2].height, 3);
                if (currentBox.contains(playerX + moveDelta, groundLine + 220) && (playerState == 2 || playerState == 8)) {
                    if (player.getElapsedTicks() < cameraXOffset) {
                        scrollNeeded = false;
                        moveDelta = 0;
                        playerState = 0;
                        player.setState(0);
                        playerY = groundLine + 220;
                    } else {
                        scrollNeeded = false;
                        moveDelta = 0;
                    }
                }
                if (playerState == 2 || playerState == 11 || playerState == 8 || playerState == 9) {
                    scrollNeeded = false;
                    moveAllowed = 0;
                    moveDelta = 0;
                }
                break;
        }
        return false;
    }

}
