import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Chapter 0 played to its checkpoints and its boss. The records are kept on disk (--rms file, under
// target/home), so the MIDlet can be closed and started again with them.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveAndContinueTest {
	static final Map<Field, Object> STATICS = new HashMap<>();
	static GameScreen game;

	@BeforeClass
	public static void aNewGameInChapterZero() throws Exception {
		File home = new File("target/home");
		delete(home);
		System.setProperty("user.home", home.getAbsolutePath());
		statics(false);
		start();
		newGame(21); // PLAY: there is no save
	}

	static void newGame(int screen) {
		key(Phone.FIRE, screen);
		if (screen == 36) {
			key(Phone.LEFT_SOFT, 21); // the overwrite confirm
		}
		Phone.press(Phone.LEFT_SOFT); // the story's scroll stops, then OK
		key(Phone.LEFT_SOFT, 22);
		Phone.press(Phone.LEFT_SOFT);
		key(Phone.LEFT_SOFT, 23);
		key(Phone.LEFT_SOFT, 24);
		play();
	}

	static void delete(File f) {
		if (f.isDirectory()) {
			for (File c : f.listFiles()) {
				delete(c);
			}
		}
		f.delete();
	}

	static Object copy(Object v) {
		if (v == null || !v.getClass().isArray()) {
			return v;
		}
		Object a = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
		for (int i = 0; i < Array.getLength(v); i++) {
			Array.set(a, i, copy(Array.get(v, i)));
		}
		return a;
	}

	// the game's statics as loading its classes leaves them, put back when the MIDlet starts again
	static void statics(boolean restore) throws Exception {
		for (String name : new File("target/classes").list()) {
			if (name.endsWith(".class")) {
				for (Field f : Class.forName(name.substring(0, name.length() - 6)).getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						if (restore) {
							f.set(null, copy(STATICS.get(f)));
						} else {
							STATICS.put(f, copy(f.get(null)));
						}
					}
				}
			}
		}
	}

	static void start() {
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "WolverineMIDlet" });
		Phone.waitFor(() -> BaseCanvas.instance != null && GameScreen.screenState == 1, 20000);
		game = (GameScreen) BaseCanvas.instance;
		key(Phone.LEFT_SOFT, 3);
	}

	static void key(int keyCode, int screen) {
		Phone.press(keyCode);
		Phone.waitFor(() -> GameScreen.screenState == screen, 4000);
		Phone.sleep(150);
	}

	// from the loading to play, past the cutscene and the messages
	static void play() {
		Phone.waitFor(() -> GameScreen.screenState == 28, 10000);
		for (int i = 0; i < 100 && (GameScreen.cutsceneActive || GameScreen.messageActive); i++) {
			Phone.press(GameScreen.cutsceneActive ? Phone.RIGHT_SOFT : Phone.LEFT_SOFT);
			Phone.sleep(200);
		}
	}

	// the hero walks into hotspot i, the arenas before it cleared
	static void toHotspot(int i) {
		for (int k = 0; k < i; k++) {
			game.scoreBuffer[k] = 1;
		}
		game.camera.setPosition(480 * (i + 1) - 120, 320);
		Phone.waitFor(() -> game.stageNumber == i, 2000);
	}

	@Test
	public void a_checkpointSaveIsWhatContinueRestores() throws Exception {
		GameScreen.mutagenCount = 12;
		toHotspot(2);
		Phone.sleep(300); // the save is written
		assertNotNull(BaseCanvas.openRecord(0));
		key(Phone.RIGHT_SOFT, 31); // close the MIDlet from the pause menu, the main menu and the exit confirm
		key(Phone.RIGHT_SOFT, 3);
		key(Phone.RIGHT_SOFT, 20);
		Phone.press(Phone.LEFT_SOFT);
		((Thread) field("loop")).join(4000);
		Phone.sleep(500); // the old display's last paint
		statics(true);
		start();
		assertEquals(-1, game.menuCursor); // CONTINUE
		assertEquals(12, GameScreen.mutagenCount);
		key(Phone.FIRE, 24);
		play();
		assertEquals(0, GameScreen.gameMode);
		assertEquals(2, game.stageNumber);
		assertEquals(1320 - 15 + 10, game.camera.getX());
		assertEquals(1, game.levelFlags[0]); // its checkpoint taken
	}

	static Object field(String name) throws Exception {
		Field f = BaseCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	static void die() {
		GameScreen.energy = 0;
		GameScreen.heroState = 20;
		Phone.waitFor(() -> GameScreen.screenState == 32, 4000);
		Phone.sleep(150);
	}

	@Test
	public void b_gameOverContinuesFromTheCheckpoint() {
		game.camera.setPosition(1700, 320);
		die();
		key(Phone.LEFT_SOFT, 28);
		assertEquals(1315, game.camera.getX());
		assertEquals(100, GameScreen.energy);
		die();
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void c_tallyAfterTheBossLeadsToTheNextChapter() {
		Phone.press(Phone.DOWN);
		newGame(36);
		toHotspot(4);
		play();
		EnemyAiController boss = (EnemyAiController) GameScreen.entities.elementAt(0);
		for (int i = 0; i < 50 && GameScreen.cutsceneStep < 7; i++) { // beaten, as the hero's last blow leaves it
			boss.health = 0;
			boss.state = 4;
			Phone.sleep(100);
		}
		play();
		Phone.waitFor(() -> GameScreen.screenState == 29, 10000);
		Phone.sleep(150);
		assertEquals(3000, game.bonusScores[8]); // the boss and flawless
		key(Phone.LEFT_SOFT, 23);
		assertEquals(1, GameScreen.gameMode);
		assertArrayEquals(new byte[] { 0, 0, 0, 1 }, BaseCanvas.openRecord(0)); // saved at chapter 1's start
		key(Phone.LEFT_SOFT, 27); // chapter 1 starts in the shop
	}
}
