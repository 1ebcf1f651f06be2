import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen
	extends BaseCanvas {
	// ── Background layers ──
	private BackgroundLayerManager backgroundLayers;
	private BackgroundLayerManager foregroundLayers;

	public int[] levelFlags = new int[12];

	// ── General-purpose counter ──
	int counter;

	// ── Effect lists ──
	Vector effects = new Vector<>();
	Vector effects2 = new Vector<>();
	Vector deferredEntities = new Vector<>();

	// ── Entity lists ──
	public static Vector enemies = new Vector<>();
	public Vector enemies2;
	public Vector items;
	public Vector backEntities;

	// ── First-run flag ──
	private boolean firstRun = true;

	// ── Prompt flags ──
	public static boolean pressPromptShown;
	public static int spawnLine;

	// ── Cutscene system ──
	public static boolean cutsceneActive = true;
	private int letterboxTop = 0;
	private int letterboxBottom = 320;

	// ── Effect storage ──
	public Vector effectList = new Vector<>();
	private boolean effectActive;

	// ── Collected mutagens ──
	public static int mutagenCount = 0;

	// ── Soft key labels ──
	public String leftKeyLabel;
	public String rightKeyLabel;

	// ── Boss position tracking ──
	private int bossX;
	private boolean gameSavedShown;
	private int gameSavedTimer = 50;

	// ── Player attribute levels ──
	public static int secondAttributeLevel = 1;
	public static int thirdAttributeLevel = 1;

	private boolean effectVisible = true;
	private boolean skipDelayed = false;
	public static int cutsceneStep = 0;

	// ── Sprite sets ──
	public SpriteSet hudSprites;
	public SpriteSet introSprites;
	public Animator bossActor;
	public Animator introActor;
	public SpriteSet levelSprites;
	public static Animator hero;
	public static Animator heroOverlay;

	// ── Hero position and state ──
	public static int heroX = -20;
	public static int heroY = 200;
	public static int savedHeight = 200;
	public static byte heroState = 0;
	public boolean dirty = false;
	public static int facing = 1;
	public static int viewOffset;
	public int animTick;
	public static Vector actors;

	// ── Game state ──
	public static byte screenState = 2;
	public static byte gameMode = 0;
	public int stageNumber = 0;
	public int effectIndex = -1;

	// ── HUD state ──
	public static int energy = 100;
	public int firstAttributeLevel;
	public static int ammo = 110;
	public static boolean flashing = false;

	public Stage stage;

	// ── Cutscene actor positions ──
	public static int actorX = 250;
	public static int actorY = 252;
	public int partnerX;
	public int partnerY;

	static byte promptMode = 1;
	boolean dialogVisible;
	public static boolean interactionDone = false;
	public int[][] drawOrder;
	public static boolean canEnter = false;
	public static boolean canInteract = false;
	public static CompressedStrings textTable;

	// ── Message box ──
	public static int messageId;
	static boolean messageActive = false;

	public int[] tutorialFlags;
	public int[] hintFlags;
	boolean exitWalk;
	boolean overlayVisible;
	public static boolean tutorialEnabled = true;

	// ── Loading screen ──
	int loadStep;
	int loadProgress;
	Image loadingImage;
	Image loadingBackground;

	// ── Menu layout ──
	int menuBaseY;
	int menuRowSpacing;

	private byte blinkTimer;
	int heroFrame;
	int auxValue;
	public Vector levelObjects;
	public int[][] markerPositions;

	// ── Camera ──
	Camera camera;
	public boolean menuOpen;

	// ── Soft key positions ──
	public int leftKeyX;
	public int leftKeyY;
	public int rightKeyX;
	public int rightKeyY;

	public int attributeCursor;

	// ── Main sprite set ──
	SpriteSet mainSprites;

	// ── Paint scene ──
	public void paintScene(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth(), screenHeight());
		graphics.setColor(0);
		switch (screenState) {
			case 0:
				paintScreen0(graphics);
				return;
			case 1:
				paintScreen1(graphics);
				return;
			case 2:
				paintScreen2(graphics);
				return;
			case 3:
				paintScreen3(graphics);
				drawLeftSoftKey(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawRightSoftKey(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 4:
				paintScreen4(graphics);
				return;
			case 5:
				paintScreen5(graphics);
				return;
			case 6:
				paintScreen6(graphics);
				return;
			case 7:
				paintScreen7(graphics);
				return;
			case 8:
				paintScreen8(graphics);
				return;
			case 9:
				paintScreen9(graphics);
				return;
			case 10:
				paintScreen10(graphics);
				return;
			case 11:
				paintScreen11(graphics);
				return;
			case 12:
				paintScreen12(graphics);
				return;
			case 13:
				paintScreen13(graphics);
				return;
			case 14:
				paintScreen14(graphics);
				return;
			case 15:
				paintScreen15(graphics);
				return;
			case 16:
				paintScreen16(graphics);
				drawRightSoftKey(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 17:
				paintScreen17(graphics);
				return;
			case 18:
				paintScreen18(graphics);
				return;
			case 19:
				paintScreen19(graphics);
				return;
			case 20:
				paintScreen20(graphics);
				return;
			case 21:
				paintScreen21(graphics);
				return;
			case 22:
				paintScreen22(graphics);
				return;
			case 23:
				paintScreen23(graphics);
				return;
			case 24:
				drawLoadingScreen(graphics);
				return;
			case 25:
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				if (firstRun) {
					stage.draw(graphics);
					if (stage.health <= 0) {
						messageActive = true;
						messageId = 10;
					}
					if (messageActive) {
						drawMessage(graphics);
						messageId = 8;
						drawLeftSoftKey(graphics, 5, 300, "CONTINUE");
						return;
					}
				}
				break;
			case 26:
				paintScreen26(graphics);
				break;
			case 27:
				drawMutagenScreen(graphics);
				drawLeftSoftKey(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawRightSoftKey(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 28:
				Actor.cameraX = camera.getX();
				deferredEntities.removeAllElements();
				camera.paintBackground(graphics);
				for (int i = 0; i < levelObjects.size(); i++) {
					LevelObject obj = (LevelObject) levelObjects.elementAt(i);
					// these types wait until the view has passed the spawn line
					int spawnGated = 0;
					switch (obj.type) {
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
					if ((obj.type != 6 && obj.type != -3 || 220 + viewOffset >= obj.anchor.y + obj.offsetY - camera.getY())
							&& (spawnGated == 0 || 220 + viewOffset > spawnLine) && obj.type != 27) {
						obj.draw(graphics, camera.getX(), camera.getY(), animTick);
					} else {
						deferredEntities.addElement(obj);
					}
				}
				drawSpriteLists(graphics);
				if (cutsceneActive) {
					drawSkipBar(graphics);
					return;
				}
				// draw order entries of -1 stand for the hero
				for (int i = 0; i <= actors.size(); i++) {
					if (drawOrder[i][0] == -1) {
						drawHeroSprite(graphics);
					} else if (actors.size() > drawOrder[i][0]) {
						((Actor) actors.elementAt(drawOrder[i][0])).paint(graphics);
					}
				}
				if ((heroState == 14 || heroState == 4) && Actor.heldIndex != -1) {
					((Actor) actors.elementAt(Actor.heldIndex)).paint(graphics);
				}
				graphics.setColor(16776960);
				if (promptMode == 1 && (canEnter || pressPromptShown && gameMode != 0) && !exitWalk && !messageActive) {
					drawText(graphics, "PRESS 5", 100, 120, 100, 17, 1);
				}
				if (gameMode == 0 && pressPromptShown && !stage.completed && !messageActive) {
					drawText(graphics, "PRESS 5", 100, 120, 100, 17, 1);
				}
				if (promptMode == 1 && pressPromptShown && gameMode == 1 && !messageActive) {
					drawText(graphics, "PRESS 5", 100, 120, 100, 17, 1);
				}
				if (promptMode == 1 && canInteract && !interactionDone && !messageActive) {
					drawText(graphics, "PRESS 5", 100, 120, 100, 17, 1);
				}
				if (tutorialEnabled && gameMode == 0 && stageNumber == 1 && !messageActive && actors.size() == 0
						&& tutorialFlags[2] == 0 && !menuOpen) {
					messageActive = true;
					messageId = 17;
					tutorialFlags[2] = 1;
				}
				if (messageActive) {
					drawMessage(graphics);
					drawLeftSoftKey(graphics, 5, 300, "CONTINUE");
				}
				if (gameMode == 3) {
					levelSprites.getFrame(21).drawAt(graphics, markerPositions[0][0] - camera.getX(),
							markerPositions[0][1] - camera.getY(), 0);
				}
				if (hintFlags[0] == 0 && stage.completed && levelFlags[2] != 1) {
					exitWalk = gameMode == 0;
					hintFlags[0] = 1;
				}
				if (screenState == 28 && stage.completed && exitWalk && gameMode == 0) {
					onStageComplete();
				}
				if (isGameOver() && !stage.completed && messageActive) {
					drawMessage(graphics);
				}
				if (tutorialFlags[0] == 0) {
					tutorialFlags[0] = 1;
				}
				if (tutorialFlags[0] == 1 && messageId == 0 && tutorialEnabled) {
					byte mode = gameMode;
				}
				if (dialogVisible) {
					drawMessage(graphics);
				}
				paintBars(graphics);
				if (overlayVisible) {
					drawOverlay(graphics);
				}
				if (menuOpen) {
					drawMenu(graphics);
				}
				if (gameSavedShown) {
					graphics.setColor(11393254);
					drawText(graphics, "GAME SAVED", 100, 120, 240 + (gameSavedTimer > 10 ? 2 * gameSavedTimer : 0), 17, 2);
					gameSavedTimer--;
					if (gameSavedTimer < 0) {
						gameSavedShown = false;
						gameSavedTimer = 50;
						return;
					}
				}
				break;
			case 29:
				paintScreen29(graphics);
				drawLeftSoftKey(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				return;
			case 30:
				paintScreen30(graphics);
				return;
			case 31:
				paintScreen31(graphics);
				return;
			case 32:
				paintScreen26(graphics);
				drawLeftSoftKey(graphics, leftKeyX, leftKeyY, leftKeyLabel);
				drawRightSoftKey(graphics, rightKeyX, rightKeyY, rightKeyLabel);
				return;
			case 33:
				return;
			case 34:
				paintScreen34(graphics);
				return;
			case 35:
				paintScreen35(graphics);
				return;
			case 36:
				paintInfoScreen(graphics);
				return;
			default:
				break;
		}
	}

	private void paintInfoScreen(Graphics g) {
		mainSprites.getFrame(126).paint(g);
		drawText(g, textTable.getString(206), 220, 120, 160, 17, 0);
		drawLeftSoftKey(g, leftKeyX, leftKeyY, leftKeyLabel);
		drawRightSoftKey(g, rightKeyX, rightKeyY, rightKeyLabel);
	}

	private void drawLoadingScreen(Graphics g) {
		if (loadingImage == null) {
			loadingImage = Resources.getImage(1064);
		}
		if (loadingBackground == null) {
			loadingBackground = Resources.getImage(1065);
		}
		mainSprites.getFrame(126).paint(g);
		g.drawImage(loadingBackground, 120, 160 - loadingBackground.getHeight() / 2, 17);
		// reveal the fill image from the bottom as loading advances
		g.setClip(0, 160 + loadingImage.getHeight() / 2 - (11 - loadProgress) * 10 - (10 - loadStep), 240, 320);
		g.drawImage(loadingImage, 120, 160 - loadingBackground.getHeight() / 2, 17);
		if (loadStep < 3) {
			drawText(g, "Loading", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, 20, 0);
			return;
		}
		if (loadStep >= 3 && loadStep < 5) {
			drawText(g, "Loading.", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, 20, 0);
			return;
		}
		if (loadStep >= 5 && loadStep < 8) {
			drawText(g, "Loading..", 240, 120 - loadingImage.getWidth() / 2 + 10,
					160 + loadingImage.getHeight() / 2 + 10, 20, 0);
			return;
		}
		drawText(g, "Loading...", 240, 120 - loadingImage.getWidth() / 2 + 10,
				160 + loadingImage.getHeight() / 2 + 10, 20, 0);
	}

	private void drawMutagenScreen(Graphics g) {
		if (gameMode != 1) {
			mainSprites.getFrame(135).paint(g);
		} else {
			mainSprites.getFrame(134).paint(g);
			g.setColor(64, 177, 252);
			g.drawRoundRect(15, 207, 215, 90, 10, 10);
			g.setColor(0);
			drawText(g,
					"This is where you can use the collected Mutagens to increase Wolverine's attributes. Use the 2/UP & 8/DOWN keys to select the attribute you want and 5/OK to increase it.",
					210, 20, 210, 20, 0);
		}
		drawText(g, new StringBuffer().append(mutagenCount).toString(), 100, 120, menuBaseY - 50, 17, 1);
		drawText(g, textTable.getString(204), 180, 45, menuBaseY, 20, 0);
		switch (firstAttributeLevel) {
			case 5:
				mainSprites.getFrame(139).paint(g);
				break;
			case 6:
				mainSprites.getFrame(140).paint(g);
				break;
			default:
				break;
		}
		drawText(g, textTable.getString(203), 180, 45, menuBaseY + menuRowSpacing * 2, 20, 0);
		switch (secondAttributeLevel) {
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
			drawText(g, textTable.getString(205), 175, 45, menuBaseY + menuRowSpacing * 4, 20, 0);
		}
		if (gameMode != 1) {
			switch (thirdAttributeLevel) {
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
		switch (attributeCursor) {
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

	private void drawSkipBar(Graphics g) {
		g.setColor(16776960);
		if (cutsceneStep != 7 && !skipDelayed || cutsceneStep > 4 && skipDelayed) {
			drawText(g, "SKIP", 240, 200, 300, 20, 1);
		}
		drawCharacters(g);
		drawCutsceneOverlay(g);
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
				drawPlayers(g);
				return;
			case 1:
				drawHeroSprite(g);
				drawPlayers(g);
				return;
			case 2:
				drawHeroSprite(g);
				if (cutsceneStep >= 4) {
					((BossActor) actors.elementAt(0)).sprite.setX(actorX - camera.getX());
					((BossActor) actors.elementAt(0)).sprite.setY(actorY);
					((BossActor) actors.elementAt(0)).sprite.animate(animTick);
					((BossActor) actors.elementAt(0)).sprite.paint(g);
					return;
				}
				break;
			case 3:
				{
					drawHeroSprite(g);
					if (cutsceneStep >= 4 || cutsceneStep == 2 || cutsceneStep == 3 || cutsceneStep == 10) {
						((BossActor) actors.elementAt(0)).sprite.setX(actorX - camera.getX());
						((BossActor) actors.elementAt(0)).sprite.setY(actorY);
						((BossActor) actors.elementAt(0)).sprite.animate(animTick);
						((BossActor) actors.elementAt(0)).sprite.paint(g);
					}
					if (cutsceneStep < 5 && cutsceneStep != 2 && cutsceneStep != 3 && cutsceneStep != 10) {
						break;
					}
					if (bossActor.getAnimation() != 1 && cutsceneStep < 8) {
						bossActor.setAnimation(1);
					}
					bossActor.setX(bossX);
					bossActor.setY(0);
					bossActor.paint(g);
					bossActor.animate(animTick);
					break;
				}
			default:
				break;
		}
	}

	private void drawPlayers(Graphics g) {
		switch (gameMode) {
			case 0:
				{
					if (introSprites != null) {
						introActor.paint(g);
						introActor.animate(animTick);
					}
					if (cutsceneStep == 1) {
						if (((Actor) actors.elementAt(0)).sprite.getAnimation() != 0) {
							((Actor) actors.elementAt(0)).sprite.setAnimation(0);
						}
					} else if (cutsceneStep == 3 && ((Actor) actors.elementAt(0)).sprite.getAnimation() != 2) {
						((Actor) actors.elementAt(0)).sprite.setAnimation(2);
					}
					((Actor) actors.elementAt(0)).sprite.setX(actorX - camera.getX());
					((Actor) actors.elementAt(0)).sprite.setY(actorY);
					((Actor) actors.elementAt(0)).sprite.paint(g);
					((Actor) actors.elementAt(0)).sprite.animate(animTick);
					if (actors.size() > 1) {
						if (cutsceneStep == 1) {
							if (((Actor) actors.elementAt(1)).sprite.getAnimation() != 4) {
								((Actor) actors.elementAt(1)).sprite.setAnimation(4);
							}
						} else if (cutsceneStep == 2 && ((Actor) actors.elementAt(1)).sprite.getAnimation() != 0) {
							((Actor) actors.elementAt(1)).sprite.setAnimation(0);
						}
						((Actor) actors.elementAt(1)).sprite.setX(partnerX - camera.getX());
						((Actor) actors.elementAt(1)).sprite.setY(partnerY);
						((Actor) actors.elementAt(1)).sprite.paint(g);
						((Actor) actors.elementAt(1)).sprite.animate(animTick);
						return;
					}
					break;
				}
			case 1:
				if (cutsceneStep > 1) {
					if (cutsceneStep == 5) {
						if (((Actor) actors.elementAt(0)).sprite.getAnimation() != 2) {
							((Actor) actors.elementAt(0)).sprite.setAnimation(2);
						}
					} else if (cutsceneStep == 6 && ((Actor) actors.elementAt(0)).sprite.getAnimation() != 0) {
						((Actor) actors.elementAt(0)).sprite.setAnimation(0);
					}
					((Actor) actors.elementAt(0)).sprite.setX(actorX - camera.getX());
					((Actor) actors.elementAt(0)).sprite.setY(actorY);
					((Actor) actors.elementAt(0)).sprite.paint(g);
					((Actor) actors.elementAt(0)).sprite.animate(animTick);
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
		g.fillRect(42, 44, ammo, 5);
		hudSprites.getFrame(0).drawAt(g, 2, 2, 0);
	}

	private void drawSpriteLists(Graphics g) {
		for (int i = 0; i < enemies.size(); i++) {
			((LevelObject) enemies.elementAt(i)).draw(g, camera.getX(), camera.getY(), animTick);
		}
		for (int i = 0; i < enemies2.size(); i++) {
			((LevelObject) enemies2.elementAt(i)).draw(g, camera.getX(), camera.getY(), animTick);
		}
	}

	private void drawHeroSprite(Graphics g) {
		switch (facing) {
			case -1:
				hero.setTransform(2);
				heroFrame = 2;
				break;
			case 1:
				hero.setTransform(0);
				heroFrame = 0;
				break;
			default:
				break;
		}
		hero.setX(heroX);
		hero.setY(heroY);
		// keep the hero inside the screen edges
		if (!exitWalk) {
			if (hero.getX() - hero.getFrameSet().getFrameWidth(heroFrame) / 2 < 0 && !cutsceneActive) {
				hero.setX(hero.getFrameSet().getFrameWidth(heroFrame) / 2);
				heroX = hero.getFrameSet().getFrameWidth(heroFrame) / 2;
			} else if (hero.getX() + hero.getFrameSet().getFrameWidth(heroFrame) / 2 > 240) {
				hero.setX(240 - hero.getFrameSet().getFrameWidth(heroFrame) / 2);
				heroX = 240 - hero.getFrameSet().getFrameWidth(heroFrame) / 2;
			}
		}
		for (int i = 0; i < backEntities.size(); i++) {
			LevelObject obj = (LevelObject) backEntities.elementAt(i);
			if (obj.type != -1) {
				obj.draw(g, camera.getX(), camera.getY(), animTick);
			}
		}
		hero.paint(g);
		if (effectVisible && effectActive && gameMode != 0) {
			((Effect) effectList.elementAt(effectIndex)).paint(g);
		}
		for (int i = 0; i < deferredEntities.size(); i++) {
			((LevelObject) deferredEntities.elementAt(i)).draw(g, camera.getX(), camera.getY(), animTick);
		}
		hero.boxGroup = -1;
		g.setColor(16711680);
		for (int i = 0; i < items.size(); i++) {
			((LevelObject) items.elementAt(i)).draw(g, camera.getX(), camera.getY(), animTick);
		}
		if (heroOverlay != null) {
			heroOverlay.setX(heroX);
			heroOverlay.setY(heroY);
			heroOverlay.paint(g);
		}
	}
}
