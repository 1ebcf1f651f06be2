import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends BaseCanvas {

	// VECTOR
	Vector effects = new Vector();
	Vector effects2 = new Vector();
	Vector queue = new Vector();
	Vector bullets = new Vector();
	public static Vector globalEntities = new Vector();
	public Vector enemies2;
	public Vector items;
	public Vector backEntities;
	public Vector achievementQueue;

	public static int lastKey;

	public static int frameCount;
	private boolean firstRun = true;
	private boolean dirty = true;
	private boolean dirty2;
	public static int gold = 0;

	public static int baseY;
	boolean fieldReady = false;
	public static int heroY = 200;
	public static byte state = 0;
	public static byte screenState = 2;
	public int resetCount;

	public static Random random;
	public int mapIndex;
	int charIndex;
	public int currentRank;
	public static int menuIndex;
	int page;

	int animTicks;
	int combo;
	public static int bodyTextId;
	public static int titleIndex;
	public static int lineY;
	public Image statusImage;
	public Image creditsImage;
	public Image gridImageC;
	Image introFrameOne;
	Image frameImage;
	Image introFrameThree;

	public static int introTimer;
	public static int outroTimer;
	public static int scoreTextY;
	int idleTicks;
	public int menuCursor;
	public int cursorX;
	public static int logoOffset;
	public static int panelWidth2;
	public static boolean flipped = false;

	public String hintText;
	public String bottomBanner;
	public int bannerX;
	public int bannerY;
	public int bottomBannerX;
	public int bottomBannerY;
	boolean showScores = false;
	boolean showPanel = false;
	public int indexOffset;
	public int[] bonusScores = new int[10];
	public int currentIndex;
	int elapsed;
	public int blinkTick;
	int scrollBase;
	int nameBlinkTick;

	SpriteSet mainSprites;
	Animator mainView;
	AnimationFrame[] characters;

	Animator chapterSprite;
	Animator bonusView;
	Animator optionView;
	Animator lockView;

	public static CompressedStrings textTable;
	public int bronzeCount;
	public int flyerCount;
	public int goldCount;
	public int diverCount;
	public int bossCount;
	int startX;
	public boolean endFlag;
	public char[] nameChars;
	public int nameCursor;
	public boolean[] achievementFlags;
	public boolean achievementChanged;

	public final int maxLevel;

	public static Image arrowUp;
	public static Image arrowDown;
	public static Image charLeftArrow;
	public static Image charRightArrow;
	public static Image imageSelect;

	public static int randomInRange(int min, int max) {
		return Math.abs(GameScreen.random.nextInt() % (max + 1 - min)) + min;
	}

	public Image logo;

	// function: loadLogo and drawLogo
	public void loadLogo() {


		logo = ResourceLoader.getImage(1055);
	}

	public void drawLogo(Graphics g) {
		logoOffset++;
		animTicks++;
		if (animTicks > 20) {
			endFlag = false;

		}

		g.drawImage(logo, 120 + logoOffset + 4, 110, 17);
		if (logoOffset > 5) {
			logoOffset = 0;
		}

	}

	Camera camera;
	static int worldHeight;
	static int bobOffset = 10;

	// Shakes the camera vertically with a decaying offset and keeps it inside the world
	public void bobCamera() {
		bobOffset = -bobOffset;
		if (bobOffset > 0) {
			bobOffset -= 1;
		} else {
			bobOffset += 1;
		}

		camera.setPosition(camera.getX(), camera.getY() + bobOffset);
		if (state != 2 && state != 8 && state != 11) {
			heroY = baseY + 220 - bobOffset;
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
				bannerX = 15;
				bannerY = 300;
				bottomBannerX = 200;
				bottomBannerY = 300;
				bodyTextId = 0;
				lineY = 160;
				hintText = textTable.getString(32);
				bottomBanner = textTable.getString(33);
				releaseMenuImages();
				loadPanels();
				break;
			}
			case 2 : {
				bannerX = 15;
				bannerY = 300;
				hintText = textTable.getString(26);

				loadStatusImage();
				syncState(0);
				break;
			}
			case 3 : {
				bannerX = 15;
				bannerY = 300;
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				hintText = textTable.getString(23);
				bottomBanner = textTable.getString(34);
				menuCursor = 0;
				menuCursor = currentIndex;
				releaseStatusImage();
				releaseBackgroundImages();
				loadPanels();
				selectIndex(7);
				break;
			}
			case 4 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 39;
				bodyTextId = 56;
				panelWidth2 = 20;
				lineY = 85;
				bottomBanner = textTable.getString(30);
				cursorX = 80;
				menuCursor = 0;


				loadBackgroundImage();

				break;
			}
			case 5 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 39;
				bodyTextId = 57;
				panelWidth2 = 20;
				lineY = 85;
				menuIndex = 0;
				bottomBanner = textTable.getString(30);
				break;
			}
			case 6 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				titleIndex = 39;
				bodyTextId = 58;
				panelWidth2 = 20;
				menuIndex = 0;
				lineY = 55;
				scrollBase = 0;
				bottomBanner = textTable.getString(30);
				break;
			}
			case 7 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 39;
				bodyTextId = 59;
				panelWidth2 = 20;
				lineY = 55;
				bottomBanner = textTable.getString(30);
				menuIndex = 0;
				scrollBase = 0;
				break;
			}
			case 8 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				titleIndex = 39;
				bodyTextId = 60;
				panelWidth2 = 20;
				lineY = 55;
				bottomBanner = textTable.getString(30);
				scrollBase = 0;
				menuIndex = 0;
				break;
			}
			case 9 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 38;
				panelWidth2 = 20;
				lineY = 50;
				menuCursor = 0;
				indexOffset = 0;
				menuIndex = 0;
				bottomBanner = textTable.getString(30);

				scoreTextY = 30;
				panelWidth2 = 80;
				lineY = 170;
				loadBonusPanel();
				if (bonusView.getState() != 0) {
					bonusView.setState(0);
				}
				break;
			}
			case 10 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 40;
				panelWidth2 = 20;
				hintText = textTable.getString(23);
				bottomBanner = textTable.getString(24);
				cursorX = 114;
				menuCursor = 0;
				break;
			}
			case 11 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 43;
				bodyTextId = 61;
				panelWidth2 = 20;
				lineY = 80;
				menuIndex = 0;
				bottomBanner = textTable.getString(30);
				break;
			}
			case 12 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 40;
				panelWidth2 = 20;
				page = 0;
				hintText = textTable.getString(35);
				bottomBanner = textTable.getString(30);
				break;
			}
			case 13 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 40;
				panelWidth2 = 20;
				page = 0;
				hintText = textTable.getString(35);
				bottomBanner = textTable.getString(30);
				break;
			}
			case 14 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				menuIndex = 0;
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
				panelWidth2 = 20;
				lineY = 60;
				bottomBanner = textTable.getString(30);
				break;
			}

			case 15 : {
				bannerX = 15;
				bannerY = 300;
				bottomBannerX = 200;
				bottomBannerY = 300;
				menuIndex = 0;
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
				panelWidth2 = 20;
				lineY = 60;
				bottomBanner = textTable.getString(30);
				break;
			}
			case 16 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 42;
				setLabel("currentRank = " + currentRank);
				if (currentRank == -1) {
					mainView.setState(15);
					mainView.setFrame(mainView.getFrameCount() - 1);
					currentRank = 0;
				}

				panelWidth2 = 20;
				lineY = 65;
				menuIndex = 0;
				if (mainSprites == null) {
					loadPanels();
				}
				bottomBanner = textTable.getString(24);
				break;
			}
			case 17 : {
				bannerX = 15;
				bannerY = 300;
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				hintText = textTable.getString(26);
				bottomBanner = textTable.getString(30);
				break;
			}
			case 18 : {
				bannerX = 15;
				bannerY = 300;
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				bottomBanner = textTable.getString(30);
				break;
			}
			case 19 : {
				bottomBannerX = 200 + 10;
				bottomBannerY = 300;

				titleIndex = 44;
				bodyTextId = 82;
				panelWidth2 = 20;
				lineY = 65;
				bottomBanner = textTable.getString(30);
				menuIndex = 0;
				break;
			}
			case 20 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				bodyTextId = 21;
				panelWidth2 = 160;
				lineY = 120;
				hintText = textTable.getString(32);
				bottomBanner = textTable.getString(33);
				break;
			}
			case 21 : {
				menuCursor = 0;
				titleIndex = 45;
				bodyTextId = 96;
				panelWidth2 = 20;
				lineY = 155;
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				hintText = textTable.getString(26);
				bottomBanner = textTable.getString(24);
				menuIndex = 0;
				idleTicks = 300;
				loadGridImages();

				break;
			}
			case 22 : {
				menuCursor = 0;
				titleIndex = 45;
				bodyTextId = 97;
				panelWidth2 = 20;
				lineY = 35;
				lineY = 120;
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				hintText = textTable.getString(26);
				bottomBanner = textTable.getString(24);
				idleTicks = 300;
				menuIndex = 0;
				break;
			}
			case 23 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				hintText = textTable.getString(23);
				bottomBanner = textTable.getString(24);

				loadEntryPanel();
				chapterSprite.setState(0);
				break;
			}
			case 26 : {
				resetCanvas();
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				panelWidth2 = 200;
				titleIndex = 88;
				bodyTextId = 89;
				hintText = textTable.getString(32);
				bottomBanner = textTable.getString(33);
				loadPanels();
				loadOptionPanel();
				if (optionView.getState() != 0) {
					optionView.setState(0);
				}
				break;
			}

			case 27 : {
				bottomBanner = textTable.getString(24);
				hintText = textTable.getString(26);
				panelWidth2 = 160;
				lineY = 120;
				break;
			}
			case 28 : {
				break;
			}
			case 29 : {
				computeScores();
				resetCanvas();
				selectIndex(7);
				syncState(1);
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				titleIndex = 120;
				bodyTextId = 121;
				panelWidth2 = 25;
				hintText = textTable.getString(26);
				loadPanels();

				break;
			}

			case 30 : {
				resetCanvas();
				selectIndex(7);
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				titleIndex = 86;
				bodyTextId = 87;
				panelWidth2 = 255;
				lineY = 270;
				hintText = textTable.getString(26);
				loadPanels();
				loadLockPanel();
				if (lockView.getState() != 0) {
					lockView.setState(0);
				}
				break;
			}
			case 31 : {
				resetCanvas();
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 46;
				panelWidth2 = 20;
				menuCursor = 0;
				hintText = textTable.getString(23);
				bottomBanner = textTable.getString(24);
				break;
			}
			case 32 : {
				resetCanvas();
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				panelWidth2 = 200;
				titleIndex = 88;
				bodyTextId = 89;
				hintText = textTable.getString(32);
				bottomBanner = textTable.getString(33);
				loadPanels();
				loadOptionPanel();
				if (optionView.getState() != 0) {
					optionView.setState(0);
				}
				break;
			}
			case 34 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 83;
				panelWidth2 = 20;

				loadBonusPanel();
				break;
			}
			case 35 : {
				outroTimer = 26;
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200;
				bottomBannerY = 300;
				titleIndex = 83;
				panelWidth2 = 20;
				char[] tempName = { 'A', 'A', 'A', 'A', 'A', 'A' };
				break;
			}
			case 36 : {
				bannerX = 15;
				bannerY = 300;

				bottomBannerX = 200 + 10;
				bottomBannerY = 300;
				hintText = textTable.getString(32);
				bottomBanner = textTable.getString(33);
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
		bonusScores[5] = gold * 10;
		bonusScores[6] = 1000;
		bonusScores[7] = fieldReady ? 0 : 2000;
		bonusScores[8] = bonusScores[4] + bonusScores[5] + bonusScores[6]
				+ bonusScores[7];
		bonusScores[9] = resetCount + bonusScores[8];
		resetCount = bonusScores[9];
	}

	public boolean checkAchievements() {
		if (startX > 50 && !this.achievementFlags[0]) {
			this.achievementFlags[0] = true;
			this.achievementChanged = true;
			this.achievementQueue.addElement(new Integer(0));
		}
		if (startX > 100 && !this.achievementFlags[1]) {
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

		if (mapIndex > 50 && !achievementFlags[9]) {
			achievementFlags[9] = true;
			achievementChanged = true;
			achievementQueue.addElement(new Integer(9));
		}

		return achievementChanged;

	}

	public void drawTextAt(Graphics g, int x, int y, String s) {

		drawFontLine(g, s, x, y, 20, 1);
	}

	public void drawTextRightAligned(Graphics g, int x, int y, String s) {

		drawFontLine(g, s, 240 - s.length() * 12, y, 20, 1);
	}

	public void drawIntro(Graphics g) {
		g.setColor(-1);
		g.fillRect(0, 0, 240, 320);
		introTimer++;
		if (introTimer <= 50) {
			g.drawImage(introFrameOne, 120,
					160 - introFrameOne.getHeight() / 2, 17);
		}
		if (introTimer > 50 && introTimer < 100) {
			g.drawImage(frameImage, 120, 160 - introFrameOne.getHeight() / 2,
					17);
		}
		if (introTimer > 100 && introTimer < 150) {
			g.drawImage(introFrameThree, 120, 160 - introFrameOne.getHeight()
					/ 2, 17);
		}
		if (introTimer >= 150) {
			screenState = 1;
			setupScreen();
		}

	}

	public void drawTitlePanel(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);

		drawFontText(g, textTable.getString(titleIndex), 240, 120, lineY,
				17, 0);
		drawTextAt(g, bannerX, bannerY, hintText);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawTitleScreen(Graphics g) {
		introTimer++;

		if (introTimer > 100) {

			screenState = 0;
			setupScreen();
			releaseStatusImage();
			introTimer = 0;
		}

		if (statusImage == null) {
			loadStatusImage();
		}

		g.drawImage(statusImage, 0, 0, 0x14);

	}

	public void drawRankSelect(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (currentIndex == 0) {
			mainSprites.getFrame(17 - menuCursor).paint(g);
			if (flipped) {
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
			if (flipped) {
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
		drawTextAt(g, bannerX, bannerY, hintText);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawScrollingCredits(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		g.drawImage(creditsImage, 120, 30, 17);

		drawTextAt(g, bannerX, bannerY, hintText);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

		blinkTick++;
		if (blinkTick % 2 == 0) {
			blinkTick = 0;
		}

		// scroll the text up every other frame until it reaches its final position
		g.setClip(0, 50, 240, 230);
		if (blinkTick == 0 && idleTicks >= 60) {
			idleTicks -= 5;
		}
		drawFontText(g, textTable.getString(bodyTextId), 220, 15,
				idleTicks, 20, 0);

		g.setClip(0, 0, 240, 320);
	}

	public void drawScrollingCreditsAlt(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		blinkTick++;
		if (blinkTick % 2 == 0) {
			blinkTick = 0;

		}

		g.setClip(0, 50, 240, 230);
		if (blinkTick == 0 && idleTicks >= 60) {
			idleTicks -= 5;
		}
		drawFontText(g, textTable.getString(bodyTextId), 220, 15,
				idleTicks, 20, 0);
		g.setClip(0, 0, 240, 320);
		g.drawImage(gridImageC, 120, 30, 17);
		drawTextAt(g, bannerX, bannerY, hintText);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawCharacterMenu(Graphics g) {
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

		drawTextAt(g, bannerX, bannerY, hintText);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawStatsScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);

		mainSprites.getFrame(148).drawAt(g, 0, 0, 0);
		mainSprites.getFrame(120).paint(g);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawHelpScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);

		mainSprites.getFrame(117).paint(g);
		setLabel("HELP_2");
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
						+ mainSprites.getFrame(112).height
						- 10, 0);

		g.setClip(0, 0, 240, 320);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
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
						+ mainSprites.getFrame(110).height
						+ 60, 0);

		mainSprites.getFrame(108).drawAt(
				g,
				0,
				scrollBase
						+ mainSprites.getFrame(110).height
						+ mainSprites.getFrame(109).height
						+ 120, 0);

		g.setClip(0, 0, 240, 320);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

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
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawProfileScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainView.paint(g);
		drawFontText(g, "MY PROFILE", 240, 120, 15, 17, 2);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawNameEntry(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		g.setColor(-1);
		int i = 0;
		for (; i < 6; ++i) {
			g.drawRect(30 + (i * 30), 160, 30, 30);
			drawFontLine(g,
					new StringBuffer().append(nameChars[i]).toString(),
					30 + i * 30 + 15, 168, 17, 1);
		}

		g.setColor(45, 199, 237);
		g.drawRect(30 + (nameCursor * 30), 160, 30, 30);
		g.drawImage(arrowUp, 40 + (nameCursor * 30), 145
				- (nameBlinkTick > 5 ? 2 : 0), 20);
		g.drawImage(arrowDown, 40 + (nameCursor * 30), 200
				+ (nameBlinkTick > 5 ? 2 : 0), 20);
		drawFontText(g, "Enter Your Name", 240, 120, 15, 17, 2);
		drawTextAt(g, bannerX, bannerY, hintText);
		if (nameBlinkTick > 10) {
			nameBlinkTick = 0;
		}
		++nameBlinkTick;
	}

	public void drawSettingsScreen(Graphics g) {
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
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
		drawTextAt(g, bannerX, bannerY, hintText);

	}

	public void drawCharacterSelect(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		mainSprites.getFrame(126).paint(g);
		switch (page) {
			case 0 : {
				drawFontText(g, "Wolverine", 240, 120, 220, 17, 2);
				characters[0].drawAt(g, 70, 80, 0);
				break;
			}
			case 1 : {
				drawFontText(g, "Mystique", 240, 120, 220, 17, 2);
				characters[1].drawAt(g, 70, 80, 0);
				break;
			}

			case 2 : {
				drawFontText(g, "Magneto", 240, 120, 220, 17, 2);
				characters[2].drawAt(g, 70, 80, 0);
				break;
			}
			case 3 : {
				drawFontText(g, "Professor X", 240, 120, 220, 17, 2);
				characters[3].drawAt(g, 70, 80, 0);
				break;
			}
			default :
				break;

		}

		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

		g.drawImage(charLeftArrow, 45, 140, Graphics.RIGHT | Graphics.TOP);
		g
				.drawImage(charRightArrow, 200, 140, Graphics.RIGHT
						| Graphics.TOP);
		// locked characters show the lock image instead of the select hint
		if (charIndex >= page) {
			drawTextAt(g, bannerX, bannerY, hintText);

		} else {
			g.drawImage(imageSelect, 80, 90, 0x14);

		}

	}

	public void drawDefeatScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		paintPanel(g, bodyTextId, lineY, 190, 170);

		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);

	}

	public void drawVictoryScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		mainSprites.getFrame(126).paint(g);
		paintPanel(g, bodyTextId, lineY, 190, 170);
		drawTextRightAligned(g, bottomBannerX, bottomBannerY, bottomBanner);
	}

}
