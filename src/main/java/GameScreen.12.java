import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends BaseCanvas {
  public static Interactive canvas;
  Vector pending = new Vector();
  Vector effects2 = new Vector();
  Vector bullets = new Vector();
  public static Vector enemies = new Vector();
  public Vector enemies2, items, backEntities;
  private boolean firstRun = true;
  public static boolean pressPromptShown;
  public static int frameCount;
  private boolean firstRun2 = true;
  private boolean dirty2;
  public int scoreBuffer[];
  public static int lastKey;
  boolean paused = false;
  boolean showScores = false;
  boolean navigable = true;
  boolean showPanel = false;
  boolean animating = false;
  public static boolean inGame;
  public String hintText;
  public String bottomBanner;
  public static boolean flipped = false;
  private static int selection;
  public int[] bonusScores = new int[10];
  public String[] nameSlots = {
    "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX"
  };
  public static Animator hero;
  public static int heroX = -20;
  public boolean dirty = false;
  public static int direction = 1;
  public int cameraXOffset;
  public static byte screenState = 2;
  public String names[];
  public int counts[];
  int charIndex;
  public static CompressedStrings textTable;
  public static Image charLeftArrow;
  public static Image charRightArrow;
  public static Image imageSelect;
  Image loadingImage, loadingBackground;
  public static int titleIndex, panelWidth2, bodyTextId, lineY;
  public int bannerX, bannerY, bottomBannerX, bottomBannerY, menuCursor;
  int page;
  String labels[];
  Image introFrameThree, frameImage, introFrameOne;
  public Image statusImage, backgroundImage, overlayImage, bannerImages[];
  SpriteSet mainSprites;
  Animator mainView;
  SpriteSet rankSprites;
  Animator rankView;
  SpriteSet slotSprites;
  Animator slotView;
  AnimationFrame characters[], slotFrames[];
  public Image gridImageA, creditsImage, gridImageC;
  public char nameChars[];
  public int nameCursor;
  SpriteSet entrySprites;
  Animator chapterSprite;
  SpriteSet bonusSprites;
  Animator bonusView;
  SpriteSet optionSprites;
  Animator optionView;
  SpriteSet lockSprites;
  Animator lockView;
  public boolean locked;
  public boolean[] achievementFlags;
  public Vector achievementQueue;
  public int currentRank;

  public void paintSentinelSelect(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    switch (page) {
      case 0:
        drawFontText(g, "MK I Hunter Sentinels", 240, 120, 230, 17, 2);
        slotFrames[0].drawAt(g, 60, 50, 0);
        break;
      case 1:
        drawFontText(g, "MK II Advanced Sentinels", 240, 120, 230, 17, 2);
        slotFrames[1].drawAt(g, 60, 50, 0);
        break;
      case 2:
        drawFontText(g, "MK III Bio Sentinels", 240, 120, 230, 17, 2);
        slotFrames[2].drawAt(g, 60, 50, 0);
        break;
      case 3:
        drawFontText(g, "MK IV Goliath Sentinels", 240, 120, 230, 17, 2);
        slotFrames[3].drawAt(g, 60, 50, 0);
        break;
      case 4:
        drawFontText(g, "MK V Skyfire Sentinels", 240, 120, 230, 17, 2);
        slotFrames[4].drawAt(g, 60, 50, 0);
        break;
    }
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
    g.drawImage(charLeftArrow, 50, 130, 24);
    g.drawImage(charRightArrow, 200, 130, 24);
    if (page + 4 <= charIndex)
      drawTextAt(g, bannerX, bannerY, hintText);
    else
      g.drawImage(imageSelect, 80, 90, 20);
  }

  public void paintScoreTable(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    if (drawHeader(g)) return;
    mainView.paint(g);
    for (int i = 0; i < nameSlots.length; i++) {
      drawFontLine(g, names[i], 20, 80 + i * 40, 20, 0);
      drawFontLine(g, "" + counts[i], 150, 80 + i * 40, 20, 0);
    }
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void paintBonusScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    if (drawHeader(g)) return;
    mainView.paint(g);
    paintPanel(g, bodyTextId, lineY, 190, 190);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  // Paints the header animation; returns true while it is still running.
  public boolean drawHeader(Graphics g) {
    mainView.paint(g);
    if (mainView.getFrameIndex() < 4) {
      if (flipped)
        mainSprites.getFrame(30).paint(g);
      else
        mainSprites.getFrame(29).paint(g);
    }
    return mainView.advance(cameraXOffset);
  }

  public void paintOptionScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    if (drawHeader(g)) return;
    mainView.paint(g);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void paintRankScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    drawFontText(g, textTable.getString(bodyTextId), 240, 120, panelWidth2, 17,
        0);
    drawTextAt(g, bannerX, bannerY, hintText);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void paintEntryScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    optionView.paint(g);
    optionView.advance(cameraXOffset);
    drawFontText(g, textTable.getString(bodyTextId), 240, 120, panelWidth2, 17,
        2);
    drawTextAt(g, bannerX, bannerY, hintText);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void paintStatsScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    mainSprites.getFrame(184).paint(g);
    g.setColor(64, 177, 252);
    g.drawRoundRect(15, 70, 210, 180, 30, 30);
    for (int i = 4; i < labels.length - 1; i++) {
      drawFontLine(g, labels[i], 35, 30 + i * 18, 20, 0);
      drawFontLine(g, " =   ", 155, 30 + i * 18, 20, 0);
      drawFontLine(g, "" + bonusScores[i], 205, 30 + i * 18, 24, 0);
    }
    g.drawLine(35, 20 + 20 * (labels.length - 1), 205, 20 + 20
        * (labels.length - 1));
    drawFontLine(g, labels[labels.length - 1], 35, 30 + 20
        * (labels.length - 1), 20, 0);
    drawFontLine(g, " =   ", 155, 30 + 20 * (labels.length - 1), 20, 0);
    drawFontLine(g, "" + bonusScores[labels.length - 1], 205, 30 + 20
        * (labels.length - 1), 24, 0);
    drawTextAt(g, bannerX, bannerY, hintText);
  }

  public void paintSlotScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    lockView.paint(g);
    lockView.advance(cameraXOffset);
    drawFontText(g, textTable.getString(bodyTextId), 240, 120, panelWidth2, 17,
        2);
    drawTextAt(g, bannerX, bannerY, hintText);
  }

  public void paintTabScreen(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    switch (menuCursor) {
      case 0:
        if (flipped)
          mainSprites.getFrame(121).paint(g);
        else
          mainSprites.getFrame(123).paint(g);
        break;
      case 1:
        if (flipped)
          mainSprites.getFrame(122).paint(g);
        else
          mainSprites.getFrame(124).paint(g);
        break;
    }
    drawTextAt(g, bannerX, bannerY, hintText);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void loadMenuImages() {
    introFrameThree = ResourceLoader.getImage(1069);
    frameImage = ResourceLoader.getImage(2055);
    introFrameOne = ResourceLoader.getImage(1056);
  }

  public void releaseMenuImages() {
    introFrameThree = null;
    frameImage = null;
    introFrameOne = null;
  }

  public void loadStatusImage() {
    statusImage = ResourceLoader.getImage(2063);
  }

  public void releaseStatusImage() {
    statusImage = null;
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
    rankSprites = ResourceLoader.getDescriptor(2049);
    rankSprites.setParts(ResourceLoader.loadFrames(2053));
    rankView = new Animator(rankSprites);
    slotSprites = ResourceLoader.getDescriptor(2050);
    slotSprites.setParts(ResourceLoader.loadFrames(2054));
    slotView = new Animator(slotSprites);
    imageSelect = ResourceLoader.getImage(2058);
    characters = new AnimationFrame[4];
    for (int i = 0; i < 4; i++)
      characters[i] = rankSprites.getFrame(i);

    slotFrames = new AnimationFrame[5];
    for (int j = 0; j < 5; j++)
      slotFrames[j] = slotSprites.getFrame(j);

    syncState(0);
  }

  public void releasePanels() {
    mainSprites = null;
    mainView = null;
    characters = null;
    slotFrames = null;
    rankSprites = null;
    rankView = null;
    slotSprites = null;
    slotView = null;
    imageSelect = null;
    loadingImage = loadingBackground = null;
    creditsImage = gridImageC = gridImageA = null;
  }

  public void loadGridImages() {
    gridImageA = ResourceLoader.getImage(20497);
    creditsImage = ResourceLoader.getImage(20498);
    gridImageC = ResourceLoader.getImage(20499);
  }

  public void paintGrid(Graphics g) {
    mainView.paint(g);
    g.setColor(-1);
    for (int i = 0; i < 4; i++) {
      g.drawRect(20 + i * 30, 160, 30, 30);
      drawFontLine(g, "" + nameChars[i], 20 + i * 30 + 15, 168, 17, 1);
    }

    g.setColor(45, 199, 237);
    g.drawRect(20 + nameCursor * 30, 160, 30, 30);
    drawTextAt(g, bannerX, bannerY, hintText);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public static void resetCanvas() {
    canvas.setState(0);
  }

  public static void selectIndex(int idx) {
    if (screenState == 31)
      return;
    selection = idx;
    try {
      if (flipped) {
        resetCanvas();
        canvas.setEnabled(true);
        canvas.setPosition(0, selection);
      }
    } catch (Throwable t) {
    }
  }

  public void loadEntryPanel() {
    entrySprites = ResourceLoader.getDescriptor(20483);
    entrySprites.setParts(ResourceLoader.loadFrames(20487));
    chapterSprite = new Animator(entrySprites);
  }

  public void releaseEntryPanel() {
    entrySprites = null;
    chapterSprite = null;
  }

  public void loadBonusPanel() {
    bonusSprites = ResourceLoader.getDescriptor(20480);
    bonusSprites.setParts(ResourceLoader.loadFrames(20484));
    bonusView = new Animator(bonusSprites);
  }

  public void releaseBonusPanel() {
    bonusSprites = null;
    bonusView = null;
  }

  public void loadOptionPanel() {
    optionSprites = ResourceLoader.getDescriptor(1025);
    optionSprites.setParts(ResourceLoader.loadFrames(1039));
    optionView = new Animator(optionSprites);
  }

  public void releaseOptionPanel() {
    optionSprites = null;
    optionView = null;
  }

  public void loadLockPanel() {
    lockSprites = ResourceLoader.getDescriptor(1037);
    lockSprites.setParts(ResourceLoader.loadFrames(1052));
    lockView = new Animator(lockSprites);
  }

  public void releaseLockPanel() {
    lockSprites = null;
    lockView = null;
  }

  public void paintRankSelect(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    bonusView.paint(g);
    locked = bonusView.advance(cameraXOffset);
    if (!achievementFlags[menuCursor] && bonusView.getFrameIndex() > 4)
      g.drawImage(imageSelect, 120, 40, 17);
    paintPanel(g, bodyTextId, lineY, 190, 170);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  public void paintUnlockedEntries(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    mainSprites.getFrame(126).paint(g);
    for (int i = 0; i < achievementQueue.size(); i++) {
      setLabel((new StringBuffer("UNLOCKED ENTRIES=")).append(
          ((Integer) achievementQueue.elementAt(i)).intValue()).toString());
      bonusSprites.getFrame(71 + ((Integer) achievementQueue.elementAt(i))
          .intValue())
          .drawAt(g, 30, 50 * achievementQueue.size() - 1 - i * 50, 0);
    }

    drawFontText(g, textTable.getString(titleIndex), 240, 120, panelWidth2, 17,
        2);
    drawTextAt(g, bannerX, bannerY, hintText);
  }

  public void paintMessagePanel(Graphics g) {
    chapterSprite.paint(g);
    chapterSprite.advance(cameraXOffset);
    drawTextAt(g, bannerX, bannerY, hintText);
    drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
  }

  // Inserts the last score into the table, shifting lower entries down;
  // returns true when the score made it into the table.
  public boolean sortScores() {
    setLabel("sorting scores");
    int i = counts.length - 1;
    do {
      if (i < 0)
        break;
      if (bonusScores[9] > counts[i]) {
        if (i != counts.length - 1) {
          counts[i + 1] = counts[i];
          names[i + 1] = names[i];
        }
        i--;
        continue;
      }
      if (i != counts.length - 1) {
        counts[i + 1] = bonusScores[9];
        currentRank = i + 1;
        return true;
      }
      break;
    } while (true);
    if (i == -1) {
      counts[i + 1] = bonusScores[9];
      currentRank = i + 1;
      return true;
    } else {
      return false;
    }
  }
}
