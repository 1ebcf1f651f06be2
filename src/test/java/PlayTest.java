import static org.junit.Assert.*;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Chapter 0 played through the keys, from its opening script to the tally after the boss.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	/**
	 * MIDP's KEY_NUM codes are the characters '0', '3', '5' and '9'.
	 */
	static final int NUM0 = 48, NUM3 = 51, NUM5 = 53, NUM9 = 57;
	static GameScreen g;

	// a fresh record store (no save), sound off, PLAY, the story pages, then the chosen chapter
	static GameScreen newGame(String home, int chapter) {
		// Each home has its own record store. Emptying it means there is no save, and user.home is
		// set before the emulator starts, so it keeps its records there.
		File dir = new File("target/" + home);
		// listFiles gives null when the folder does not exist yet; nothing is then deleted.
		for (File f : new File(dir, ".microemulator/suite-null").listFiles(File::isFile) == null ? new File[0]
				: new File(dir, ".microemulator/suite-null").listFiles(File::isFile)) {
			f.delete();
		}
		System.setProperty("user.home", dir.getAbsolutePath());
		GameScreen game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		// RIGHT_SOFT answers the sound prompt with no.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		Phone.press(Phone.FIRE);
		until(() -> GameScreen.screenState == 23, Phone.LEFT_SOFT, 30);
		for (int i = 0; i < chapter; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		if (chapter > 0) { // the mutagen shop comes first
			Phone.waitFor(() -> GameScreen.screenState == 27, 2000);
			Phone.press(Phone.LEFT_SOFT);
		}
		Phone.waitFor(() -> GameScreen.screenState == 28, 20000);
		return game;
	}

	static void until(BooleanSupplier done, int key, int tries) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == tries) {
				fail("gave up: hero " + worldX() + "," + GameScreen.heroY + " state " + GameScreen.heroState);
			}
			// LEFT_SOFT is itself OK, so panels are closed first only for other keys.
			if (key != Phone.LEFT_SOFT) {
				ok();
			}
			Phone.press(key);
		}
	}

	// a tutorial panel holds the play until OK
	static void ok() {
		// At most 5 presses.
		for (int i = 0; GameScreen.messageActive && i < 5; i++) {
			Phone.press(Phone.LEFT_SOFT);
		}
	}

	// a key pressed while the condition is watched: some states last one frame unless the key repeats
	static void key(int code, BooleanSupplier seen) {
		ok();
		// Pressed without Phone.press's 100 ms sleep, so the watch starts at once.
		BaseCanvas.instance.keyPressed(code);
		Phone.waitFor(seen, 2000);
	}

	// walks right; a box in the way is broken
	static void walk(BooleanSupplier done) {
		for (int i = 0, x = worldX(); !done.getAsBoolean(); i++, x = worldX()) {
			assertTrue("stuck", i < 150);
			ok();
			Phone.press(Phone.RIGHT);
			// A RIGHT press that does not move him means something blocks the way, so FIRE hits
			// it.
			if (worldX() == x) {
				Phone.press(Phone.FIRE);
				Phone.sleep(300);
			}
		}
	}

	// tutorial panels closed, the hero standing
	static void idle() {
		Phone.waitFor(() -> {
			if (GameScreen.messageActive) {
				BaseCanvas.instance.keyPressed(Phone.LEFT_SOFT);
			}
			return !GameScreen.messageActive && GameScreen.heroState == 0;
		}, 3000);
	}

	// the hotspot's waves fall one after another until the camera is free
	static void clear() {
		Phone.waitFor(() -> {
			if (GameScreen.messageActive) {
				BaseCanvas.instance.keyPressed(Phone.LEFT_SOFT);
			}
			// Health is set to 0 on every poll, so each new wave falls as soon as it appears.
			for (Object o : GameScreen.entities) {
				((Actor) o).health = 0;
			}
			return GameScreen.entities.size() == 0 && GameScreen.maxX == GameScreen.mapOffsetX;
		}, 20000);
	}

	static int worldX() {
		// The hero's x on screen plus the camera's x is his x in the world.
		return GameScreen.heroX + g.camera.getX();
	}

	// an enemy of the wave stands beside the hero, in his lane, as he faces it
	static Actor beside(Actor a) {
		// 30 px in front of him, since direction is 1 or -1; groundLine + 220 is his lane on the
		// ground.
		a.posX = worldX() + 30 * GameScreen.direction;
		a.posY = GameScreen.groundLine + 220;
		return a;
	}

	static void hit(Actor a, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("no hit", i < 60);
			beside(a);
			ok();
			Phone.press(Phone.FIRE);
		}
	}

	@BeforeClass
	public static void start() {
		g = newGame("home-play", 0);
	}

	@Test
	public void a_theOpeningScriptShowsItsDialogueAndBackSkipsIt() {
		assertTrue(GameScreen.cutsceneActive);
		Phone.waitFor(() -> g.dialogIndex == 2, 15000); // Mystique has spoken; now Wolverine (portrait 10)
		String line = GameScreen.textTable.getString(146);
		// The line shown is text 146 less its last character.
		assertEquals(line.substring(0, line.length() - 1), g.dialogLine);
		assertEquals(10, g.dialogIcon);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> !GameScreen.cutsceneActive, 2000);
		// Skipping leaves no enemies on the level.
		assertEquals(0, GameScreen.entities.size());
		until(() -> !GameScreen.messageActive, Phone.LEFT_SOFT, 5); // the first tutorial panel
	}

	@Test
	public void c_walkingRightScrollsTheCameraAndLeftTurnsTheHero() {
		int camera = g.camera.getX(), x = worldX();
		until(() -> g.camera.getX() > camera + 20, Phone.RIGHT, 20);
		assertTrue(worldX() > x + 20);
		assertEquals(1, GameScreen.direction);
		int turned = worldX();
		key(Phone.LEFT, () -> GameScreen.direction == -1 && worldX() < turned);
	}

	@Test
	public void d_threeJumpsUpAndLandsAgain() {
		int ground = GameScreen.groundLine + 220;
		// y grows downward: more than 30 px above the ground is a jump.
		key(NUM3, () -> GameScreen.heroY < ground - 30);
		Phone.waitFor(() -> GameScreen.heroY == ground && GameScreen.heroState == 0, 3000);
	}

	@Test
	public void e_zeroBlocks() {
		Phone.waitFor(() -> { // held down, the key repeats
			BaseCanvas.instance.keyPressed(NUM0);
			return GameScreen.heroState == 5 && GameScreen.hero.getState() == 14;
		}, 2000);
	}

	@Test
	public void f_fireAndFiveAttackInTurnAndNineDashes() {
		Phone.waitFor(() -> GameScreen.heroState == 0, 2000);
		key(Phone.FIRE, () -> GameScreen.hero.getState() == 4 && GameScreen.heroAttacking); // the first blow
		Phone.waitFor(() -> GameScreen.heroState == 0, 2000);
		key(NUM5, () -> GameScreen.hero.getState() == 5); // the second, soon after
		Phone.waitFor(() -> GameScreen.heroState == 0, 2000);
		key(NUM9, () -> GameScreen.hero.getState() == 6 && GameScreen.direction == 1); // a dash
		synchronized (BaseCanvas.instance) { // his bounds are those of his state: a blow's reach out past his body
			GameScreen.hero.setState(0);
			int body = GameScreen.hero.getFrameWidth(0);
			GameScreen.hero.setState(4);
			assertTrue(GameScreen.hero.getFrameWidth(0) > body);
		}
	}

	static WorldObject firstBox() {
		WorldObject box = null;
		// The first level object of type 6; once broken, its type becomes -3.
		for (int i = 0; box == null || box.type != 6; i++) {
			box = (WorldObject) g.levelObjects.elementAt(i);
		}
		return box;
	}

	// he walks to the box, which stops him, and breaks it
	static void breakBox(WorldObject box) {
		until(() -> worldX() > box.x - 30, Phone.RIGHT, 30);
		until(() -> box.type == -3, Phone.FIRE, 20);
	}

	/**
	 * By name this runs second, before the walking tests.
	 */
	@Test
	public void b_aBoxBrokenLeavesGoldToPickUp() {
		WorldObject first = firstBox();
		// Gold is decided per box index: 1 makes this box drop gold.
		GameScreen.goldBoxes[first.index] = 1; // this box holds gold
		int gold = GameScreen.mutagenCount;
		breakBox(first);
		Phone.waitFor(() -> first.actor.getState() == 3, 2000);
		synchronized (BaseCanvas.instance) { // painted, the gold's animation moves on by the frame's ticks, once
			first.actor.setState(3);
			// Done under the lock, so no loop frame ticks the animation in between; 10 ticks in
			// means 10 elapsed.
			first.paint(Image.createImage(240, 320).getGraphics(), first.x - 100, first.y - 100, 10);
			assertEquals(10, first.actor.getElapsedTicks());
		}
		until(() -> GameScreen.mutagenCount == gold + 1, Phone.RIGHT, 5);
	}

	@Test
	public void g_theFirstHotspotLocksTheCameraAndSpawnsItsWave() {
		walk(() -> GameScreen.entities.size() > 0);
		assertEquals(0, g.activeHotspot);
		assertEquals(0, g.waveIndex);
		// The camera is held within 240 px either side of the hotspot.
		assertEquals(g.hotspots[0][0] - 240, GameScreen.leftLimit);
		assertEquals(g.hotspots[0][0] + 240, GameScreen.maxX);
		assertEquals(2, GameScreen.entities.size());
		assertTrue(GameScreen.entities.elementAt(0) instanceof EnemyWalker);
	}

	@Test
	public void ga_theOthersFormUpAcrossTheHeroFromTheSentinelOnHim() {
		idle();
		// The loop is held off while enemies are moved, one update is run, and everything is put
		// back before the slots are checked.
		synchronized (BaseCanvas.instance) {
			int camera = g.camera.getX(), heroX = GameScreen.heroX;
			Actor active = (Actor) GameScreen.entities.elementAt(0), near = (Actor) GameScreen.entities.elementAt(1);
			int[] was = { active.posX, active.state, near.posX, near.state };
			Actor far = new EnemyWalker(camera + 150, near.posY, 1, near.sheet, 100, 5);
			GameScreen.entities.addElement(far);
			GameScreen.heroX = 115; // in the middle
			active.posX = camera + 40; // on his left
			near.posX = camera + 200;
			// Entity 0 becomes the active enemy and the slots are handed out afresh.
			Actor.activeEnemyIndex = 0;
			Actor.slotsAssigned = false;
			g.enemyManager.updateEnemies(camera, g.camera.getY(), 40);
			GameScreen.entities.removeElement(far);
			GameScreen.heroX = heroX;
			g.enemyManager.resetEnemies();
			active.posX = was[0];
			active.state = (byte) was[1];
			near.posX = was[2];
			near.state = (byte) was[3];
			assertEquals(3, near.formationSlot); // the slot at 210
			assertEquals(4, far.formationSlot); // the slot at 180
		}
	}

	@Test
	public void h_enemiesWalkAttackAndLoseHealthToHitsThatFillRage() {
		Actor a = (Actor) GameScreen.entities.elementAt(0);
		int x = a.posX;
		Phone.waitFor(() -> a.posX != x, 3000);
		GameScreen.energy = 100;
		for (int i = 0; GameScreen.energy == 100; i++) { // beside the hero, it strikes
			assertTrue(i < 100);
			ok();
			beside(a);
			Phone.sleep(100);
		}
		idle();
		int health = a.health, rage = GameScreen.rage;
		hit(a, () -> a.health < health);
		// Each hit that lands adds 10 rage.
		assertEquals(rage + 10, GameScreen.rage);
	}

	// the wave's other Sentinel falls, so the one left is the one EnemyManager sets on the hero
	static Actor alone() {
		((Actor) GameScreen.entities.elementAt(1)).health = 0;
		Phone.waitFor(() -> GameScreen.entities.size() == 1, 5000);
		return (Actor) GameScreen.entities.elementAt(0);
	}

	// held at this distance in front of the hero, in his lane, the Sentinel hurts him
	static void hurtFrom(Actor a, int distance) {
		idle();
		GameScreen.energy = 100;
		for (int i = 0; GameScreen.energy == 100; i++) {
			assertTrue("unhurt", i < 80);
			ok();
			a.posX = worldX() + distance * GameScreen.direction;
			a.posY = GameScreen.groundLine + 220;
			Phone.sleep(100);
		}
	}

	@Test
	public void ha_aSentinelStrikesFromFiftyPixels() {
		// 50 px in front brings a strike.
		hurtFrom(alone(), 50);
	}

	@Test
	public void hb_aSentinelShootsFromFiftyOneToAHundredAndTwentyPixels() {
		// 100 px in front brings a shot.
		hurtFrom((Actor) GameScreen.entities.elementAt(0), 100);
	}

	@Test
	public void hc_aDyingSentinelTakesNoMoreBlows() {
		Actor a = (Actor) GameScreen.entities.elementAt(0);
		idle();
		a.health = 1;
		// With health at 1, one hit sends it into state 4, dying.
		hit(a, () -> a.state == 4);
		int rage = GameScreen.rage;
		for (int i = 0; i < 8 && GameScreen.entities.contains(a); i++) {
			beside(a);
			ok();
			Phone.press(Phone.FIRE);
			Phone.sleep(200);
		}
		assertEquals(0, a.health);
		// Blows on a dying enemy add no rage.
		assertEquals(rage, GameScreen.rage);
	}

	@Test
	public void hd_aStrikeInItsFifthStatePutsTheHeroAtTheBladeThatMeetsHim() {
		synchronized (BaseCanvas.instance) {
			int heroX = GameScreen.heroX;
			// Built apart from the level, it is never added to the entities.
			Actor flyer = new Enemy2(0, 0, 1, ResourceLoader.getDescriptor(6145), 100, 1);
			flyer.sprite.setState(5);
			flyer.attacking = true;
			flyer.facing = 1;
			flyer.ownHurtCount = 0;
			flyer.ownAttackCount = 1;
			flyer.ownAttackBoxes[0] = new Rect(100, 200, 10, 10, 3);
			Actor.ownBoxCount = 2; // the hero's second box meets the blade, his first is elsewhere
			Actor.ownBoxes[0] = new Rect(-500, 200, 10, 10, 3);
			Actor.ownBoxes[1] = new Rect(100, 200, 10, 10, 3);
			Actor.otherBoxCount = 0;
			flyer.resolveCollisions();
			// Only the hero's second box overlaps the blade, at x 100, and heroX is set to it.
			assertEquals(100, GameScreen.heroX);
			// Put back so that the later tests start as before.
			GameScreen.heroX = heroX;
			GameScreen.heroState = 0;
		}
	}

	@Test
	public void i_aClearedWaveSpawnsTheNext() {
		for (Object o : GameScreen.entities) {
			((Actor) o).health = 0; // they fall
		}
		// The next wave is index 1, with two enemies.
		Phone.waitFor(() -> g.waveIndex == 1 && GameScreen.entities.size() == 2, 5000);
	}

	@Test
	public void j_theLastWaveClearedFreesTheCamera() {
		clear();
		// The last wave cleared puts the left limit back at 0.
		assertEquals(0, GameScreen.leftLimit);
	}

	@Test
	public void k_aFullRageBarMakesTheRunningBlowARageAttackThatCostsIt() {
		walk(() -> GameScreen.entities.size() > 0); // the second hotspot
		Actor a = (Actor) GameScreen.entities.elementAt(0);
		GameScreen.rage = 90;
		int health = a.health;
		hit(a, () -> a.health < health);
		assertTrue(GameScreen.flashing);
		clear();
		idle();
		key(Phone.RIGHT, () -> GameScreen.hero.getState() == 2); // running
		key(Phone.FIRE, () -> GameScreen.heroState == 15 || GameScreen.heroState == 12);
		// 90 plus the hit's 10 makes 100; the rage attack leaves 80.
		Phone.waitFor(() -> GameScreen.rage == 80, 3000);
	}

	@Test
	public void l_theBossDefeatedEndsTheChapterAtTheTally() {
		clear();
		g.camera.setPosition(2790, 320); // at the last arena, as its save would place him
		Phone.waitFor(() -> GameScreen.cutsceneActive && GameScreen.entities.size() == 1, 5000);
		until(() -> !GameScreen.cutsceneActive, Phone.RIGHT_SOFT, 60); // her entrance, skipped once it lets
		Actor boss = (Actor) GameScreen.entities.elementAt(0);
		assertTrue(boss instanceof EnemyAiController);
		// At most 100 tries. Health 1 and a full energy bar each time, so her next hit ends it and
		// his does not.
		for (int i = 0; boss.state != 4; i++) { // she falls
			assertTrue(i < 100);
			boss.health = 1;
			((EnemyAiController) boss).actionDeadline = System.currentTimeMillis(); // she backs away, open
			GameScreen.energy = 100;
			beside(boss);
			ok();
			Phone.press(Phone.FIRE);
		}
		Phone.waitFor(() -> GameScreen.cutsceneActive, 5000);
		assertEquals(7, GameScreen.cutsceneStep); // Mystique gone, the Sentinel takes Wolverine
		// Screen 29 is the tally.
		Phone.waitFor(() -> GameScreen.screenState == 29, 30000);
	}
}
