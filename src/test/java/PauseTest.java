import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The MIDlet's life cycle as the phone drives it (MicroEmulator's MIDletAccess) and the pause menu.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
	static GameScreen game;

	@BeforeClass
	public static void toTheMainMenu() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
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
