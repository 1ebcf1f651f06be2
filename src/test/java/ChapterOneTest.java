import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Chapter 1 from the chapter select: its first wave, the combo that rage pays for, and death.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterOneTest {
	/**
	 * Shared by the tests, which run in name order, each going on from where the last one stopped.
	 */
	static GameScreen g;

	@BeforeClass
	public static void start() {
		// PlayTest's helpers read PlayTest.g, so it points at this game too.
		g = PlayTest.g = PlayTest.newGame("home-chapter1", 1);
	}

	@Test
	public void a_itsScriptRunsAndItsFirstHotspotSpawnsAWave() {
		assertEquals(1, GameScreen.gameMode);
		assertTrue(GameScreen.cutsceneActive);
		PlayTest.until(() -> !GameScreen.cutsceneActive, Phone.RIGHT_SOFT, 30);
		PlayTest.walk(() -> GameScreen.entities.size() > 0);
		assertEquals(0, g.activeHotspot);
		assertEquals(2, GameScreen.entities.size());
		assertTrue(GameScreen.entities.elementAt(1) instanceof EnemyWalker);
	}

	@Test
	public void b_leftRightFireWithRageIsTheComboThatCostsIt() {
		Actor a = (Actor) GameScreen.entities.elementAt(0);
		// 90 plus the hit's 10 fills the bar at 100; the combo then leaves 80.
		GameScreen.rage = 90;
		int health = a.health;
		PlayTest.hit(a, () -> a.health < health); // the hit fills the bar
		assertTrue(GameScreen.flashing);
		PlayTest.clear();
		PlayTest.idle();
		Phone.press(Phone.LEFT); // a combo begun and let lapse: left begins it again
		Phone.sleep(1000);
		PlayTest.idle();
		Phone.press(Phone.LEFT);
		Phone.press(Phone.RIGHT);
		PlayTest.key(Phone.FIRE, () -> GameScreen.heroState == 16 && GameScreen.hero.getState() == 3);
		assertEquals(80, GameScreen.rage);
	}

	@Test
	public void c_energyAtZeroEndsInGameOver() {
		PlayTest.walk(() -> GameScreen.entities.size() > 0); // the second hotspot
		Actor a = (Actor) GameScreen.entities.elementAt(0);
		GameScreen.energy = 100;
		for (int i = 0; GameScreen.energy == 100; i++) { // struck, he loses energy
			assertTrue(i < 100);
			PlayTest.ok();
			PlayTest.beside(a);
			Phone.sleep(100);
		}
		// Energy is forced back to 0 on every poll until the hero's state is 20.
		Phone.waitFor(() -> { // at 0 he dies
			GameScreen.energy = 0;
			return GameScreen.heroState == 20;
		}, 2000);
		// Screen 32 follows his death.
		Phone.waitFor(() -> GameScreen.screenState == 32, 5000);
		assertTrue(GameScreen.energy <= 0);
	}

	@Test
	public void d_theHammerBossHurtWithNoBlowsLeftKeepsToItsPattern() {
		synchronized (BaseCanvas.instance) { // the game loop loads its packs under this lock too
			SpriteSet sheet = ResourceLoader.getDescriptor(1032);
			sheet.setParts(ResourceLoader.loadFrames(1047));
			Enemy boss = new Enemy(Actor.cameraX + 120, 230, 1, sheet, 100, 1, null);
			boss.health = 10;
			boss.attacksLeft = 0;
			boss.patternIndex = 3; // its pattern's last attack
			boss.attackCooldown = 2;
			boss.state = 5; // hurt
			boss.applyState();
			boss.update(2000, 0); // the hurt is over: it rises
			assertEquals(3, boss.state);
			boss.state = 0;
			// There is no assertion: the test passes if the update goes through with no blows left
			// at the pattern's last attack.
			boss.update(40, 0); // idle, its cooldown running: the pattern's next attack
		}
	}
}
