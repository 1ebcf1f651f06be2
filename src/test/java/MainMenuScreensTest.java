/*
 * Starts the game, writes a profile into record 1 before the sound prompt is answered, and then
 * runs the tests in name order, each starting and ending on menu 3. The cursor counts assume that
 * Back returns the cursor to the first entry and that Up wraps to the end: Up 2 reaches entry six
 * and Up 1 reaches entry seven.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The main menu's entries, each opened from screen 3 and left again with Back; the exit comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuScreensTest {
	static final String[] NAMES = { "LOGAN", "KITTY", "SCOTT", "JEAN", "HANK" };
	static GameScreen game;

	@BeforeClass
	public static void toTheMenuWithASavedProfile() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		// record 1 as syncProfile(1) writes it: open characters, names, scores, achievements, three counters
		BaseCanvas.saveBuffer = new byte[120];
		BaseCanvas.savePos = 0;
		BaseCanvas.writeNumber(5); // the four mutants and the first two Sentinels
		for (String name : NAMES) {
			BaseCanvas.writeString(name);
		}
		for (int i = 0; i < 5; i++) {
			BaseCanvas.writeNumber(500 - 100 * i);
		}
		for (int i = 0; i < 10; i++) {
			BaseCanvas.writeBoolean(i == 1);
		}
		for (int i = 0; i < 3; i++) {
			BaseCanvas.writeNumber(0);
		}
		// writeRecord stores only the first savePos bytes: 4, then 33 for the names, 20 for the
		// scores, 10 for the flags and 12 for the counters, which is 79 of the 120.
		BaseCanvas.writeRecord(1, BaseCanvas.saveBuffer);
		key(Phone.LEFT_SOFT, 3); // sound: yes
	}

	// presses a key and waits for the screen it leads to
	static void key(int keyCode, int screen) {
		Phone.press(keyCode);
		Phone.waitFor(() -> GameScreen.screenState == screen, 2000);
		Phone.sleep(150); // the rest of the frame that changed the screen sets it up
	}

	static void moves(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			// Waits only while screen 9 is showing and game.locked is set; on any other screen it
			// presses at once.
			Phone.waitFor(() -> !game.locked || GameScreen.screenState != 9, 2000); // the medal's animation holds the cursor
			Phone.press(keyCode);
		}
	}

	@Test
	public void a_infoSubmenuOpensItsFourPages() {
		moves(Phone.DOWN, 1);
		key(Phone.FIRE, 4);
		// The Info screen loads a background image, and the return to menu 3 below releases it.
		assertNotNull(game.backgroundImage);
		for (int page = 0; page < 4; page++) {
			// The submenu cursor is back on the first page after each Back, so reaching page n
			// takes n presses; pages 0..3 open screens 5..8 with texts 57..60.
			moves(Phone.DOWN, page);
			key(Phone.FIRE, 5 + page);
			assertEquals(57 + page, GameScreen.bodyTextId);
			key(Phone.RIGHT_SOFT, 4);
		}
		key(Phone.RIGHT_SOFT, 3);
		assertNull(game.backgroundImage);
	}

	@Test
	public void b_achievementsShowLockedAndUnlocked() {
		moves(Phone.DOWN, 2);
		key(Phone.FIRE, 9);
		Phone.waitFor(() -> GameScreen.bodyTextId == 72, 2000); // 0 is locked
		moves(Phone.RIGHT, 1);
		Phone.waitFor(() -> game.menuCursor == 1 && GameScreen.bodyTextId == 63, 2000); // 1 is done
		assertEquals(1, game.achievementView.getState());
		// Left twice from entry 1 wraps to entry 9, the last of the ten achievements written as
		// flags.
		moves(Phone.LEFT, 2);
		Phone.waitFor(() -> game.menuCursor == 9 && GameScreen.bodyTextId == 81, 2000);
		assertEquals(19, game.achievementView.getState());
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void c_charactersLeadToTheChosenBiography() {
		moves(Phone.DOWN, 3);
		key(Phone.FIRE, 10);
		key(Phone.FIRE, 12); // Mutants
		moves(Phone.RIGHT, 2);
		key(Phone.FIRE, 14);
		assertEquals(107, GameScreen.bodyTextId); // Magneto
		key(Phone.RIGHT_SOFT, 12);
		key(Phone.RIGHT_SOFT, 10);
		moves(Phone.DOWN, 1);
		key(Phone.FIRE, 13); // Sentinels
		// Page 2 of the Sentinels is still locked, so Fire leaves the screen at 13.
		moves(Phone.LEFT, 3); // page 2: still locked
		Phone.press(Phone.FIRE);
		assertEquals(13, GameScreen.screenState);
		moves(Phone.LEFT, 1);
		key(Phone.FIRE, 15);
		assertEquals(110, GameScreen.bodyTextId); // MK II
		key(Phone.RIGHT_SOFT, 13);
		key(Phone.RIGHT_SOFT, 10);
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void d_textPagesOfEntriesSixAndSeven() {
		moves(Phone.UP, 2);
		key(Phone.FIRE, 11);
		assertEquals(61, GameScreen.bodyTextId);
		assertEquals(0, GameScreen.scrollLine);
		key(Phone.RIGHT_SOFT, 3);
		moves(Phone.UP, 1);
		key(Phone.FIRE, 19);
		assertEquals(12, game.mainView.getState());
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void e_highScoresFromTheProfile() {
		moves(Phone.DOWN, 5);
		key(Phone.FIRE, 16);
		// Both arrays come back from record 1 as the setup wrote them.
		assertArrayEquals(NAMES, game.names);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, game.highScores);
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void f_soundEntryFlipsTheSwitchAndTheMenuMusic() {
		Interactive player = GameScreen.sound;
		Vector<String> calls = new Vector<>();
		// A proxy logs each call to the sound player as its name and arguments, then forwards the
		// call to the real player, which is put back afterwards.
		GameScreen.sound = (Interactive) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Interactive.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return method.invoke(player, args);
				});
		moves(Phone.DOWN, 4);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> !GameScreen.soundOn, 2000);
		assertFalse(calls.toString(), calls.contains("playClip[0, 7]"));
		assertTrue(calls.contains("stop[0]")); // stopped
		calls.clear();
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> GameScreen.soundOn, 2000);
		Phone.waitFor(() -> calls.contains("playClip[0, 7]"), 2000); // the menu music, slot 7
		GameScreen.sound = player;
		// With the menu cursor still on the sound entry, Back opens screen 20 and a second Back
		// returns to 3.
		key(Phone.RIGHT_SOFT, 20);
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void g_exitConfirmEndsTheMidlet() throws Exception {
		key(Phone.RIGHT_SOFT, 20);
		Phone.press(Phone.LEFT_SOFT);
		// The loop ends once lifeState is 3, and onStateEvent(3) calls notifyDestroyed; the test
		// reads both results through private fields.
		Thread loop = (Thread) field(BaseCanvas.class, "loop").get(game);
		loop.join(2000);
		assertFalse(loop.isAlive());
		MIDlet midlet = (MIDlet) field(BaseCanvas.class, "midlet").get(game);
		assertTrue((Boolean) field(MIDlet.class, "destroyed").get(midlet));
	}

	static Field field(Class<?> c, String name) throws Exception {
		// getDeclaredField looks only at fields declared in that exact class, which is why the
		// callers pass BaseCanvas and MIDlet rather than GameScreen.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
