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
		Interactive player = GameScreen.canvas;
		GameScreen.canvas = (Interactive) Proxy.newProxyInstance(PauseTest.class.getClassLoader(),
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

	// pauseApp (MicroEmulator's window iconified, or a call) stops the loop and the music; startApp brings both back
	@Test
	public void b_interruptionPausesTheGame() throws Exception {
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.waitFor(() -> calls.contains("setState[0]"), 2000);
		int cursor = game.menuCursor;
		Phone.press(Phone.DOWN); // no frame runs while the game is hidden
		Phone.sleep(500);
		assertEquals(cursor, game.menuCursor);
		MIDletBridge.getMIDletAccess().startApp();
		Phone.waitFor(() -> calls.contains("setPosition[0, 7]"), 2000); // the menu music again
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
