import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The MIDlet's life cycle as the phone drives it (MicroEmulator's MIDletAccess) and the pause menu.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
	static GameScreen game;
	static Vector<String> calls = new Vector<>(); // what the game asks of its sound player

	@BeforeClass
	public static void toTheMainMenu() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		// Wrapped only after the menu is reached, so the calls are those made from here on.
		Interactive player = GameScreen.sound;
		GameScreen.sound = (Interactive) Proxy.newProxyInstance(PauseTest.class.getClassLoader(),
				new Class<?>[] { Interactive.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return method.invoke(player, args);
				});
	}

	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// presses a key and waits for the screen it leads to
	static void key(int keyCode, int screen) {
		Phone.press(keyCode);
		Phone.waitFor(() -> GameScreen.screenState == screen, 10000);
		Phone.sleep(150); // the rest of the frame that changed the screen sets it up
	}

	// pauseApp (MicroEmulator's window iconified, or a call) stops the loop and the music; startApp brings both back
	@Test
	public void a_interruptionOnTheMenu() throws Exception {
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.waitFor(() -> calls.contains("stop[0]"), 2000);
		game.frameDelta = -1; // each frame sets it
		// At 40 ms a frame, 500 ms would hold about 12 frames; -1 surviving shows that none ran.
		Phone.sleep(500);
		assertEquals(-1, game.frameDelta);
		MIDletBridge.getMIDletAccess().startApp();
		Phone.waitFor(() -> calls.contains("playClip[0, 7]"), 2000); // the menu music
	}

	// a new game: PLAY, the story's pages, chapter 0 with its opening scene skipped; then Back and Continue
	@Test
	public void b_backInPlayOpensThePauseMenuAndContinueGoesBack() {
		key(Phone.FIRE, 21);
		// At most 30 presses through the story pages.
		for (int i = 0; i < 30 && GameScreen.screenState != 23; i++) {
			Phone.press(Phone.LEFT_SOFT);
		}
		key(Phone.LEFT_SOFT, 28);
		Phone.waitFor(() -> GameScreen.cutsceneStep > 0, 5000);
		// Back skips the scene only once it has started.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> !game.cutsceneActive && GameScreen.messageActive, 3000);
		Phone.press(Phone.LEFT_SOFT); // the tutorial's first words; Back pauses once they are read
		Phone.waitFor(() -> !GameScreen.messageActive, 2000);
		// Back in play opens the pause menu, 31.
		key(Phone.RIGHT_SOFT, 31);
		// Saved so that Continue can be shown to leave the hero and the camera where they were.
		int x = GameScreen.heroX, y = GameScreen.heroY, cameraX = game.camera.getX();
		calls.clear();
		key(Phone.LEFT_SOFT, 28); // Continue
		assertEquals(x, GameScreen.heroX);
		assertEquals(y, GameScreen.heroY);
		assertEquals(cameraX, game.camera.getX());
		Phone.waitFor(() -> calls.contains("playClip[0, 8]"), 2000); // the level music
		// loadedSlot and mimeTypes are SoundPlayer's private fields.
		Phone.waitFor(() -> (Integer) field(SoundPlayer.class, game.soundPlayer, "loadedSlot") == 8, 2000);
		assertEquals("audio/midi", ((String[]) field(SoundPlayer.class, game.soundPlayer, "mimeTypes"))[8]);
	}

	@Test
	public void c_interruptionInPlayComesBackOnThePauseMenu() throws Exception {
		calls.clear();
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.waitFor(() -> GameScreen.screenState == 31 && calls.contains("stop[0]"), 2000);
		MIDletBridge.getMIDletAccess().startApp();
		Phone.sleep(500);
		// startApp alone does not leave the pause menu.
		assertEquals(31, GameScreen.screenState);
	}

	@Test
	public void d_soundSwitchOffAsksForNoSlot() {
		Phone.press(Phone.DOWN); // Sound
		// Sound is the entry below Continue; UP goes back up to it.
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> !GameScreen.soundOn, 2000);
		Phone.press(Phone.UP);
		calls.clear();
		key(Phone.FIRE, 28); // Continue
		Phone.sleep(500);
		assertFalse(calls.toString(), calls.toString().contains("playClip"));
	}

	@Test
	public void z_destroyAppEndsTheLoop() throws Exception {
		Thread loop = (Thread) field(BaseCanvas.class, game, "loop");
		assertTrue(loop.isAlive());
		MIDletBridge.getMIDletAccess().destroyApp(true);
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertTrue((Boolean) field(SoundPlayer.class, game.soundPlayer, "closed"));
	}
}
