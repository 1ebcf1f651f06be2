/*
 * Boots the MIDlet headlessly, then tests drive it through key codes and poll its static state
 * with a timed wait; start must run first, since press uses the canvas it returns.
 */
import java.util.function.BooleanSupplier;

// Runs WolverineMIDlet in MicroEmulator with no display, and presses its keys through BaseCanvas.
class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	static BaseCanvas start() {
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "WolverineMIDlet" });
		// Start fails with an AssertionError if the canvas never appears within 10 seconds.
		waitFor(() -> BaseCanvas.instance != null, 10000);
		return BaseCanvas.instance;
	}

	static void press(int keyCode) {
		BaseCanvas.instance.keyPressed(keyCode);
		// Spaces successive presses at least 100 ms apart.
		sleep(100);
	}

	static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the clock, so one already true returns at once, even
			// with ms of 0.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
