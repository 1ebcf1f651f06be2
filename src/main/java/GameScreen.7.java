import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen
        extends BaseCanvas {
    private BitmapFont fontPlain;
    private BitmapFont fontAccent;
    private BitmapFont fontHeading;
    public SpriteSet gateImage;
    public SpriteSet backgroundSprites;
    public static Animator hero;
    public static Animator scroller;
    public static Animator rider;
    public static SpriteSet glyphs;
    public static byte state = 0;
    public static int ammo = 110;
    public static int energy = 100;
    static boolean finished = false;
    public static byte mode = 0;
    public int[] collected = new int[12];
    static boolean shopOpen = false;
    public static int phase = 0;
    public static int moveDelta;
    public static int bounceDelta;
    public static byte screenState = 2;
    static byte nextPhase = 1;
    int frameIndex;
    boolean bonusUsed;
    public static Interactive canvas;
    public String bottomBanner;
    public static boolean flipped = false;
    public static byte pendingAction = -1;
    public static int heroX = -20;
    public static int heroY = 200;
    public static int savedOffset = 100;
    public static int savedHeight = 200;
    private boolean bossTriggered;
    public static int baseY;
    public static int direction = 1;
    public int cameraXOffset;
    public static boolean flashing = false;
    public static int jumpCount = -1;
    public static boolean falling = false;
    int regenInterval;
    public byte fallOffset;
    public static Image arrowUp;
    public static Image arrowDown;
    public byte offsetMode;
    public int mutagenTier;
    public static int attackType = 6;
    public static int moveAllowed = 1;
    public static int floorY = 0;
    public static int ceilingY = 320;
    boolean movingForward;
    boolean movingBack;
    String dialogText;
    int[] cursorPos;
    String[] panelLabels;
    int dialogIndex;
    int dialogIcon;
    String dialogLine;
    String dialogExtra;
    int charTimer;
    public static TextWrapper textRenderer;
    public static CompressedStrings textTable;
    public static int contentHeight;
    public static int menuIndex;
    public static int scrollY;
    public static int itemCount;
    public static int visibleCount;
    public static int scrollThumb = 0;
    public static int viewHeight = 0;
    public static int subState;
    int panelY;
    boolean confirmFlag;
    public static int leftLimit = 0;
    public static int maxX = 480;
    boolean introActive;
    int tick;
    public static boolean rising = false;
    public int[][] laneBounds;
    Camera camera;
    public static Vector entities;
    int auxCount;
    int panelWidth;
    int depth;
    static int bobOffset = 10;
    int scrollBase;

    private void updateIntro() {
        if (Actor.attackReady) {
            if (introActive) {
                if (camera.getY() == 0) {
                    bobOffset = -10;
                } else if (camera.getY() == 320) {
                    bobOffset = 10;
                }
                int currentY = heroY;
                introActive = false;
            }
            bobCamera();
            return;
        }
        if (!introActive && !Actor.attackReady) {
            if ((this.state != 2) && (this.state != 8) && (this.state != 11)) {
                heroY = this.baseY + 220;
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

    private void regenStamina(int paramInt) {
        tick += 1;
        switch (state) {
            case 0:
            case 2:
            case 10:
            case 8:
            case 11:
                if ((tick > regenInterval) && (energy < 100)) {
                    tick = 0;
                    energy += this.mutagenTier;
                }
                break;
        }
        if ((energy <= 0) && (hero.getState() != 8) && (hero.getState() != 2)) {
            state = 20;
        }
        if ((flashing) && (ammo <= 0)) {
            flashing = false;
        }
    }

    boolean clampToWalls() {
        if (entities.size() > 0) {
            return false;
        }
        switch (mode) {
            case 0:
                short s1 = backgroundSprites.getFrame(23).width;
                if (camera.getY() <= 10) {
                    int i = 0;
                    if (camera.getX() + moveDelta < laneBounds[0][0]) {
                        int k = laneBounds[0][0] - camera.getX();
                        camera.setPosition(camera.getX() + k, camera.getY());
                        return true;
                    }
                    if (camera.getX() + 240 + moveDelta > laneBounds[1][0] - s1) {
                        int j = laneBounds[1][0] - camera.getX() - 240 - s1;
                        camera.setPosition(camera.getX() + j, camera.getY());
                        return true;
                    }
                } else {
                    int n = 0;
                    if ((camera.getX() + moveDelta + 240 > laneBounds[2][0] - s1) && (camera.getX() + 240 < laneBounds[2][0])) {
                        int m = laneBounds[2][0] - 240 - s1 - camera.getX();
                        camera.setPosition(camera.getX() + m, camera.getY());
                        return true;
                    }
                    if ((camera.getX() + moveDelta < laneBounds[2][0]) && (camera.getX() > laneBounds[2][0] - s1)) {
                        int i1 = laneBounds[2][0] - camera.getX();
                        camera.setPosition(camera.getX() + i1, camera.getY());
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
                savedOffset = heroX;
                savedHeight = heroY;
                switch (attackType) {
                    case 6:
                        moveDelta = 15;
                        break;
                    case 4:
                        moveDelta = -15;
                        break;
                    case 2:
                        if ((heroY - 4 > 220) && ((Actor.prevStateB == -1) || (heroY - 4 >= Actor.prevStateB))) {
                            bounceDelta = -4;
                        }
                        break;
                    case 8:
                        if ((heroY + 4 < 285) && ((Actor.prevStateA == -1) || (heroY + 4 <= Actor.prevStateA))) {
                            bounceDelta = 4;
                        }
                        break;
                }
                if ((attackType == 8) || (attackType == 2)) {
                    heroY += bounceDelta;
                    baseY = (heroY - 220);
                }
                pendingAction = (byte) 10;
                break;
            case 8:
                if (heroY < 220 + baseY) {
                    heroY += 20;
                    bounceDelta = 20;
                    moveDelta = (5 * direction * moveAllowed);
                    jumpCount -= 1;
                    break;
                }
                heroY = (220 + baseY);
                hero.setState(11);
                moveAllowed = 1;
                jumpCount = -1;
                state = 9;
                break;
            case 10:
                if (heroY < 220 + baseY) {
                    heroY += 15;
                    bounceDelta = 15;
                    moveDelta = (5 * direction * moveAllowed);
                    jumpCount -= 1;
                    break;
                }
                heroY = (220 + baseY);
                hero.setState(11);
                moveAllowed = 1;
                jumpCount = -1;
                state = 9;
                finished = false;
                break;
            case 16:
                if (heroY < 220 + baseY) {
                    heroY += 8;
                    moveDelta = (5 * direction);
                    break;
                }
                heroY = (220 + baseY);
                break;
            case 18:
                if (heroY < 220 + baseY) {
                    heroY += 8;
                    break;
                }
                heroY = (220 + baseY);
                break;
        }
    }

    public void updateJump() {
        if (falling) {
            if (rising) {
                if (camera.getY() > floorY) {
                    if (fallOffset < 40) {
                        fallOffset = (byte) (fallOffset + 5);
                        heroY -= offsetMode;
                    } else {
                        if (offsetMode == 0) {
                            heroY += 5;
                        }
                        camera.setPosition(camera.getX(), camera.getY() - 5);
                        if (camera.getY() == ((floorY - 40 > 0) ? floorY + 40 : 40)) {
                            offsetMode = 0;
                        }
                    }
                }
                if (camera.getY() == floorY) {
                    falling = false;
                    nextPhase = 1;
                    WorldObject.dormant = true;
                    fallOffset = 0;
                    offsetMode = 5;
                }
            }
            if (!rising) {
                if (camera.getY() < ceilingY) {
                    if (fallOffset < 40) {
                        camera.setPosition(camera.getX(), camera.getY() + 5);
                        fallOffset = (byte) (fallOffset + 5);
                        heroY -= 5;
                        if (fallOffset == 40) {
                            offsetMode = 5;
                        }
                    } else {
                        camera.setPosition(camera.getX(), camera.getY() + 5);
                    }
                }
                if (camera.getY() == ceilingY) {
                    if (fallOffset == 0) {
                        falling = false;
                        nextPhase = 1;
                        WorldObject.dormant = true;
                        offsetMode = 0;
                        fallOffset = 0;
                        heroY += 5;
                        return;
                    }
                    if (fallOffset > 0) {
                        if (fallOffset != 40) {
                            heroY += 5;
                        }
                        fallOffset = (byte) (fallOffset - 5);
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

    
    public void updateDrift() {
        if (confirmFlag) {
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
                    confirmFlag = false;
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

    public void paintDialog(Graphics paramGraphics) {
        switch (mode) {
            case 0:
                if ((phase != 1) && (phase != 2) && (phase != 6) && (phase != 8)) {
                    return;
                }
                break;
            case 1:
                if ((phase != 0) && (phase != 9) && (phase != 4)) {
                    break;
                }
                return;
            case 2:
                if ((phase != 0) && (phase != 5) && (phase != 7) && (phase != 4)) {
                    break;
                }
                return;
            case 3:
                if ((phase != 0) && (phase != 5) && (phase != 7) && (phase != 2) && (phase != 10) && (phase != 8) && (phase != 4)) {
                    break;
                }
                return;
        }
        paramGraphics.setColor(19, 49, 68);
        fillTranslucentRect(paramGraphics, 20, 35, panelWidth, 100, 200);
        paramGraphics.setColor(0);
        paramGraphics.drawRect(20, 35, panelWidth, 100);
        paramGraphics.drawRect(23, 38, panelWidth - 6, 94);
        glyphs.getFrame(dialogIcon).drawAt(paramGraphics, 20, 30, 0);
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
        drawFontText(paramGraphics, panelLabels[0], 180, 35, 60, 20, 0);
    }

    public void paintScroll(Graphics paramGraphics) {
        dialogText = textTable.getString(139);
        if (rider.getState() != 38) {
            rider.setState(38);
        }
        rider.paint(paramGraphics);
        rider.advance(cameraXOffset);
        if (cursorPos[0] < dialogText.length()) {
            panelLabels[0] = dialogText.substring(0, cursorPos[0]);
            cursorPos[0] += 2;
        }
        textRenderer.wrap(fontAccent, panelLabels[0], 200);
        int i = 0;
        if (textRenderer.getLineCount() - 7 > 0) {
            i = textRenderer.getLineHeight() * (textRenderer.getLineCount() - 7);
        }
        paramGraphics.setClip(25, 45, 200, 320);
        drawFontText(paramGraphics, panelLabels[0], 200, 25, 45 - i, 20, 0);
        paramGraphics.setClip(0, 0, 240, 320);
        if (cursorPos[0] >= dialogText.length()) {
            drawFontText(paramGraphics, "OK", 240, 5, 300, 20, 1);
        }
    }

    private void setLabel(String paramString) {}

    public void paintPanel(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        textRenderer.wrap(fontPlain, textTable.getString(paramInt1), paramInt3);
        if (menuIndex == 0) {
            scrollY = paramInt2;
        }
        paramInt3 = paramInt4 / textRenderer.getLineHeight() * textRenderer.getLineHeight();
        refreshPanel();
        viewHeight = paramInt3;
        if (itemCount - visibleCount != 0) {
            scrollThumb = (menuIndex * viewHeight / (itemCount - visibleCount));
        }
        paramGraphics.setClip(0, paramInt2, 240, paramInt3);
        if (bonusUsed) {
            textRenderer.drawText(paramGraphics, 120 - textRenderer.getMaxWidth() / 2, scrollY, 17);
        }
        if (shopOpen) {
            textRenderer.drawText(paramGraphics, 120 - textRenderer.getMaxWidth() / 2 + 10, scrollY, 17);
        } else {
            textRenderer.drawText(paramGraphics, 120 - textRenderer.getMaxWidth() / 2, scrollY, 17);
        }
        paramGraphics.setClip(0, 0, 240, 320);
        contentHeight = (textRenderer.getLineHeight() * textRenderer.getLineCount());
        itemCount = textRenderer.getLineCount();
        visibleCount = (paramInt3 / textRenderer.getLineHeight());
        if (itemCount > visibleCount + menuIndex) {
            paramGraphics.drawImage(arrowDown, 120, paramInt2 + paramInt3 + 5, 24);
        }
        if (menuIndex > 0) {
            paramGraphics.drawImage(arrowUp, 130, paramInt2 + paramInt3 + 5, 24);
        }
    }

    public void drawFontText(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
        switch (paramInt5) {
            case 0:
                textRenderer.wrap(fontPlain, paramString, paramInt1);
                break;
            case 1:
                textRenderer.wrap(fontAccent, paramString, paramInt1);
                break;
            case 2:
                textRenderer.wrap(fontHeading, paramString, paramInt1);
                break;
        }
        textRenderer.drawText(paramGraphics, paramInt4 == 17 ? paramInt2 - textRenderer.getMaxWidth() / 2 : paramInt2, paramInt3, paramInt4);
    }

    public void updateScroll() {
        if (downPressed()) {
            if (itemCount > visibleCount + menuIndex) {
                menuIndex += 1;
                scrollY -= textRenderer.getLineHeight();
                scrollBase -= textRenderer.getLineHeight();
            }
        } else if ((upPressed()) &&
                (menuIndex > 0)) {
            menuIndex -= 1;
            scrollY += textRenderer.getLineHeight();
            scrollBase += textRenderer.getLineHeight();
        }
        if (screenState == 28) {
            if (altDownPressed()) {
                if (itemCount > visibleCount + menuIndex) {
                    menuIndex += 1;
                    scrollY -= textRenderer.getLineHeight();
                }
            } else if ((altUpPressed()) &&
                    (menuIndex > 0)) {
                menuIndex -= 1;
                scrollY += textRenderer.getLineHeight();
            }
        }
    }

    public void drawFontLine(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        switch (paramInt4) {
            default:
                fontPlain.drawString(paramGraphics, paramString, paramInt1, paramInt2, paramInt3);
                break;
            case 1:
                fontAccent.drawString(paramGraphics, paramString, paramInt1, paramInt2, paramInt3);
                break;
            case 2:
                fontHeading.drawString(paramGraphics, paramString, paramInt1, paramInt2, paramInt3);
                break;
        }
    }

    public void paintScreenState(Graphics paramGraphics) {
        updateFrame();
        drawBackground(paramGraphics);
        switch (subState) {
            case 0:
                scroller.advance(cameraXOffset);
                scroller.paint(paramGraphics);
                paintPanel(paramGraphics, 126, panelY, 175, 100);
                break;
            case 13:
                paintPanel(paramGraphics, 141, panelY, 175, 140);
                break;
            case 14:
                paintPanel(paramGraphics, 140, panelY, 175, 120);
                break;
            case 15:
                paintPanel(paramGraphics, 142, panelY, 175, 100);
                break;
            case 16:
                paintPanel(paramGraphics, 143, panelY, 175, 100);
                break;
            case 17:
                paintPanel(paramGraphics, 144, panelY, 175, 100);
                break;
            case 7:
                paintPanel(paramGraphics, 133, panelY, 175, 100);
                break;
            case 8:
                paintPanel(paramGraphics, 134, panelY, 175, 140);
                break;
            case 1:
                paintPanel(paramGraphics, 127, panelY, 175, 100);
                break;
            case 2:
                paintPanel(paramGraphics, 128, panelY, 175, 240);
                break;
            case 3:
                paintPanel(paramGraphics, 129, panelY, 175, 120);
                break;
            case 4:
                paintPanel(paramGraphics, 130, panelY, 175, 140);
                break;
            case 5:
                paintPanel(paramGraphics, 131, panelY + 5, 175, 100);
                break;
            case 6:
                paintPanel(paramGraphics, 132, panelY, 170, 120);
                break;
            case 9:
                paintPanel(paramGraphics, 135, panelY, 175, 140);
                break;
            case 10:
                paintPanel(paramGraphics, 136, panelY, 175, 100);
                break;
            case 11:
                paintPanel(paramGraphics, 137, panelY, 175, 100);
                break;
            case 12:
                paintPanel(paramGraphics, 138, panelY, 175, 100);
                break;
        }
    }
}
