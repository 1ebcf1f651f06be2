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

// Saves and continue, game over, the overwrite confirm, the tally, the end of the game, high scores and
// achievements, played in chapters 0 and 3. The records are kept on disk (--rms file, under target/home),
// so the MIDlet can be closed and started again with them.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
	/**
	 * Holds each non-final static of the game's classes as class loading leaves it. Restoring it
	 * lets the MIDlet start again in the same JVM as if freshly loaded.
	 */
	static final Map<Field, Object> STATICS = new HashMap<>();
	static GameScreen game;

	/**
	 * The tests share one running game: each starts on the screen the previous one leaves, and the
	 * a_ to f_ prefixes fix that order.
	 */
	@BeforeClass
	public static void aNewGameInChapterZero() throws Exception {
		File home = new File("target/home");
		// Deleting the old home first means no record from an earlier run is read as a save.
		delete(home);
		// The --rms file store is placed under user.home, so the property must be set before the
		// MIDlet starts.
		System.setProperty("user.home", home.getAbsolutePath());
		// The snapshot must be taken before start(), while the statics still hold their load-time
		// values.
		statics(false);
		start();
		key(Phone.LEFT_SOFT, 3); // sound: yes
		key(Phone.FIRE, 21); // PLAY: there is no save
		newGame();
	}

	// from the story to play
	static void newGame() {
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
		// Non-arrays are kept as the same reference; only arrays are copied.
		if (v == null || !v.getClass().isArray()) {
			return v;
		}
		Object a = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
		for (int i = 0; i < Array.getLength(v); i++) {
			// The copy is deep, so nested arrays that the game writes into later do not change the
			// snapshot.
			Array.set(a, i, copy(Array.get(v, i)));
		}
		return a;
	}

	// the game's statics as loading its classes leaves them, put back when the MIDlet starts again
	static void statics(boolean restore) throws Exception {
		for (String name : new File("target/classes").list()) {
			if (name.endsWith(".class")) {
				// Only top-level files of target/classes are looked at, as default-package
				// classes. The 6 stripped characters are ".class". Class.forName also initializes
				// the class.
				for (Field f : Class.forName(name.substring(0, name.length() - 6)).getDeclaredFields()) {
					// Finals are skipped because Field.set refuses static finals.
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
	}

	// from the main menu, through the exit confirm
	static void close() throws Exception {
		key(Phone.RIGHT_SOFT, 20);
		Phone.press(Phone.LEFT_SOFT);
		Field loop = BaseCanvas.class.getDeclaredField("loop");
		loop.setAccessible(true);
		((Thread) loop.get(game)).join(4000);
		Phone.sleep(500); // the old display's last paint
		statics(true);
	}

	static void key(int keyCode, int screen) {
		Phone.press(keyCode);
		Phone.waitFor(() -> GameScreen.screenState == screen, 4000);
		// The short sleep lets the new screen take its first keys.
		Phone.sleep(150);
	}

	// from the loading to play, past the cutscene and the messages
	static void play() {
		Phone.waitFor(() -> GameScreen.screenState == 28, 10000);
		// This is bounded at 100 presses, about 20 s. The right soft key skips a cutscene and the
		// left soft key closes a message.
		for (int i = 0; i < 100 && (GameScreen.cutsceneActive || GameScreen.messageActive); i++) {
			Phone.press(GameScreen.cutsceneActive ? Phone.RIGHT_SOFT : Phone.LEFT_SOFT);
			Phone.sleep(200);
		}
	}

	// the hero walks into hotspot i, the arenas before it cleared
	static void toHotspot(int i) {
		for (int k = 0; k < i; k++) {
			// With the earlier arenas marked cleared, none of them stops the hero on the way to i.
			game.hotspotsArmed[k] = 1;
		}
		// The camera is placed 120 to the left of the hotspot's x, so the hero walks in from
		// there.
		game.camera.setPosition(game.hotspots[i][0] - 120, game.hotspots[i][1]);
		Phone.waitFor(() -> game.activeHotspot == i, 2000);
	}

	// the last arena's boss, beaten as the hero's last blow leaves it, then the chapter's end
	static void beatTheBoss() {
		toHotspot(4);
		Phone.waitFor(() -> GameScreen.cutsceneActive, 2000); // the boss comes on
		play();
		Actor boss = (Actor) GameScreen.entities.elementAt(0);
		// The killing blow is repeated until the cutscene reaches step 7, for at most 50 tries of
		// 100 ms.
		for (int i = 0; i < 50 && GameScreen.cutsceneStep < 7; i++) {
			boss.health = 0;
			boss.state = 4;
			Phone.sleep(100);
		}
		play();
		Phone.waitFor(() -> GameScreen.screenState == 29, 10000);
		Phone.sleep(150);
	}

	@Test
	public void a_checkpointSaveIsWhatContinueRestores() throws Exception {
		GameScreen.mutagenCount = 12;
		// This lets PlayTest's box helpers act on this game.
		PlayTest.g = game;
		WorldObject broken = PlayTest.firstBox(); // broken before the checkpoint
		PlayTest.breakBox(broken);
		assertEquals(1, GameScreen.brokenBoxes[broken.index]);
		toHotspot(2);
		Phone.sleep(300); // the save is written
		assertNotNull(BaseCanvas.openRecord(0));
		key(Phone.RIGHT_SOFT, 31); // pause, quit to the main menu, close
		key(Phone.RIGHT_SOFT, 3);
		close();
		start();
		key(Phone.LEFT_SOFT, 3);
		assertEquals(-1, game.menuCursor); // CONTINUE
		assertEquals(12, GameScreen.mutagenCount);
		key(Phone.FIRE, 24);
		play();
		assertEquals(0, GameScreen.gameMode);
		assertEquals(2, game.activeHotspot);
		// The restored camera sits at the hotspot's x minus 125 (-120 - 15 + 10), the same place
		// game over returns to below.
		assertEquals(game.hotspots[2][0] - 120 - 15 + 10, game.camera.getX());
		assertEquals(1, game.levelFlags[0]); // its checkpoint taken
		for (Object o : game.levelObjects) { // the broken box is not placed again
			assertFalse(((WorldObject) o).type == 6 && ((WorldObject) o).index == broken.index);
		}
	}

	static void die() {
		GameScreen.energy = 0;
		GameScreen.heroState = 20;
		Phone.waitFor(() -> GameScreen.screenState == 32, 4000);
		Phone.sleep(150);
	}

	@Test
	public void b_gameOverContinuesFromTheCheckpoint() {
		// This puts the hero far from the checkpoint, so the asserts below show that the camera
		// was moved back.
		game.camera.setPosition(1700, 320);
		die();
		key(Phone.LEFT_SOFT, 28);
		assertEquals(game.hotspots[2][0] - 125, game.camera.getX());
		assertEquals(100, GameScreen.energy);
		die();
		key(Phone.RIGHT_SOFT, 3); // quit
	}

	@Test
	public void c_overwriteConfirmClearsTheSave() {
		Phone.press(Phone.DOWN); // PLAY
		// With a save present, PLAY opens the overwrite confirm (36). The right soft key backs out
		// and keeps the save; the left one accepts and deletes it.
		key(Phone.FIRE, 36);
		key(Phone.RIGHT_SOFT, 3);
		assertNotNull(BaseCanvas.openRecord(0));
		Phone.press(Phone.DOWN);
		key(Phone.FIRE, 36);
		key(Phone.LEFT_SOFT, 21);
		assertNull(BaseCanvas.openRecord(0));
		newGame();
		assertEquals(0, game.activeHotspot);
	}

	@Test
	public void d_tallyAfterTheBossLeadsToTheNextChapter() {
		beatTheBoss();
		assertEquals(3000, game.bonusScores[8]); // the boss and flawless
		key(Phone.LEFT_SOFT, 23);
		assertEquals(1, GameScreen.gameMode);
		// The save is 4 bytes holding the chapter number, here 1.
		assertArrayEquals(new byte[] { 0, 0, 0, 1 }, BaseCanvas.openRecord(0)); // saved at chapter 1's start
		key(Phone.LEFT_SOFT, 27); // chapter 1 starts in the shop
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void e_newHighScoreIsSortedIntoRecordOneAtTheEnd() throws Exception {
		close();
		// The records are written between start() and the prompt's answer, so the game reads these
		// rather than the ones on disk.
		start(); // the records are read once the sound prompt is answered
		BaseCanvas.saveBuffer = new byte[120]; // a save at chapter 3's start, and a table of five scores
		BaseCanvas.savePos = 0;
		// writeNumber takes 4 bytes, as record 0 above shows.
		BaseCanvas.writeNumber(3);
		BaseCanvas.writeRecord(0, BaseCanvas.saveBuffer);
		BaseCanvas.savePos = 0;
		BaseCanvas.writeNumber(0);
		for (int i = 0; i < 5; i++) {
			// Each name takes 2 length bytes plus its 5 characters, 7 bytes in all, which is what
			// the offset below relies on.
			BaseCanvas.writeString("NAME" + i);
		}
		for (int score : new int[] { 9000, 8000, 7000, 5000, 1000 }) {
			BaseCanvas.writeNumber(score);
		}
		BaseCanvas.savePos += 10;
		// 51 is above 50, so achievement 0 is granted at the end.
		BaseCanvas.writeNumber(51); // hits landed so far: achievement 0 is due
		BaseCanvas.savePos += 8;
		BaseCanvas.writeRecord(1, BaseCanvas.saveBuffer);
		key(Phone.LEFT_SOFT, 3);
		key(Phone.FIRE, 23); // CONTINUE
		key(Phone.LEFT_SOFT, 27);
		key(Phone.LEFT_SOFT, 24);
		play();
		beatTheBoss();
		int score = game.bonusScores[9]; // this chapter and chapter 0's 3000
		key(Phone.LEFT_SOFT, 34);
		assertEquals("[4, 0]", game.achievementQueue.toString()); // the game finished, 50 hits
		key(Phone.LEFT_SOFT, 30);
		key(Phone.LEFT_SOFT, 35);
		// The rank counts from 0, so 3 means the score lands below 9000, 8000 and 7000 and above
		// 5000.
		assertEquals(3, game.currentRank);
		// The name starts as six A's. DOWN steps a letter up from A to B; on the second letter, UP
		// goes back from A to space, then to Z.
		Phone.press(Phone.DOWN); // B
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.UP); // space
		Phone.press(Phone.UP); // Z
		key(Phone.LEFT_SOFT, 16);
		assertNull(BaseCanvas.openRecord(0)); // the game is over: no save,
		BaseCanvas.openRecord(2);
		BaseCanvas.recordPos = 17;
		assertEquals(0, BaseCanvas.readInt()); // nor a running total for the next game
		BaseCanvas.openRecord(1);
		// The offset is 4 bytes of the leading number plus 3 names of 7 bytes, which is 25.
		BaseCanvas.recordPos = 4 + 3 * 7; // after NAME0..NAME2
		assertEquals("BZAAAA", BaseCanvas.readString());
		// The entries from rank 3 move down one place, and NAME4 and 1000 drop out of the table of
		// five.
		assertEquals("NAME3", BaseCanvas.readString());
		BaseCanvas.recordPos += 3 * 4; // after 9000, 8000, 7000
		assertEquals(score, BaseCanvas.readInt());
		assertEquals(5000, BaseCanvas.readInt());
	}

	@Test
	public void f_achievementShowsUnlockedAfterItIsGranted() {
		key(Phone.RIGHT_SOFT, 3); // the menu reads the achievements back from record 1
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		key(Phone.FIRE, 9);
		// The achievement screen shows achievement 0 first; text 62 is its unlocked form.
		Phone.waitFor(() -> GameScreen.bodyTextId == 62, 2000); // 0: done
		Phone.waitFor(() -> !game.locked, 2000); // the medal's animation holds the cursor
		Phone.press(Phone.RIGHT);
		// Text 73 is shown because achievement 1 was never granted.
		Phone.waitFor(() -> GameScreen.bodyTextId == 73, 2000); // 1: locked
	}
}
