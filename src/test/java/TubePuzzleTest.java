import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The tube puzzle (25), started from chapter 0's control panel: the timer's end, then a solve kept by the save.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TubePuzzleTest {
	static final int NUM4 = 52, NUM5 = 53;
	static GameScreen game;

	@BeforeClass
	public static void toTheControlPanel() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		Phone.press(Phone.FIRE); // PLAY
		until(23, Phone.LEFT_SOFT); // the story pages
		Phone.press(Phone.LEFT_SOFT); // chapter 0
		Phone.waitFor(() -> GameScreen.screenState == 28, 20000);
		until(-1, Phone.RIGHT_SOFT, () -> !GameScreen.cutsceneActive); // skip the opening script
		until(-1, Phone.LEFT_SOFT, () -> !GameScreen.messageActive);
		game.camera.setPosition(2620, 0); // the hero stands at the panel (x 2700, on the roof)
		Phone.waitFor(() -> GameScreen.messageActive && GameScreen.messageId == 6, 2000);
		Phone.press(Phone.LEFT_SOFT);
		startPuzzle();
	}

	static void until(int screen, int keyCode) {
		until(screen, keyCode, () -> GameScreen.screenState == screen);
	}

	static void until(int screen, int keyCode, java.util.function.BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Caps the presses at 30, so a screen that never arrives fails instead of looping.
			assertTrue(i < 30);
			Phone.press(keyCode);
			Phone.sleep(200);
		}
	}

	static void startPuzzle() {
		Phone.waitFor(() -> GameScreen.atControlPanel, 2000);
		Phone.press(NUM5);
		Phone.waitFor(() -> GameScreen.screenState == 25 && GameScreen.messageActive, 2000);
		Phone.press(Phone.LEFT_SOFT); // the instructions
		Phone.waitFor(() -> !GameScreen.messageActive, 2000);
	}

	/**
	 * Test b starts the puzzle again from the panel, so this one must end back in play (screen
	 * 28).
	 */
	@Test
	public void a_theTimersEndLeadsBackToPlay() {
		TubeGame tubes = game.tubeGame;
		int frame = tubes.tube1Frame, time = tubes.timeLeft;
		Phone.waitFor(() -> tubes.tube1Frame != frame && tubes.timeLeft < time, 4000); // the tubes cycle, the countdown runs
		// Skips the rest of the 30-tick countdown; the end is then reached within one tick.
		tubes.timeLeft = 1; // the last tick of the countdown
		Phone.waitFor(() -> GameScreen.messageActive && tubes.failed, 4000); // 'Time is up'
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 28, 2000);
		assertEquals(30, tubes.timeLeft);
		assertFalse(tubes.solved);
	}

	@Test
	public void b_solvingSetsSolvedWhichTheSaveKeeps() {
		startPuzzle();
		TubeGame t = game.tubeGame;
		int[] targets = { t.target1, t.target2, t.target3 };
		for (int k = 0; k < 3; k++) {
			// Lambdas need an effectively final copy of k.
			int tube = k;
			// stop each tube when it shows its mark
			Phone.waitFor(() -> (tube == 0 ? t.tube1Frame : tube == 1 ? t.tube2Frame : t.tube3Frame) == targets[tube], 5000);
			// Key codes 52, 53 and 54 are the digits 4, 5 and 6, which stop tubes one to three.
			game.keyPressed(NUM4 + k);
			Phone.waitFor(() -> tube == 0 ? t.tube1Matched : tube == 1 ? t.tube2Matched : t.tube3Matched, 1000);
		}
		assertTrue(t.solved);
		Phone.waitFor(() -> GameScreen.messageActive, 1000);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 28, 2000);
		assertEquals(-1, game.slotIds[0]);
		Phone.waitFor(() -> !game.exitWalk, 10000); // the camera shows the way that opened
		game.camera.setPosition(2790, 320); // at the last arena (x 2900), which saves
		// Waits until the save is written before leaving through the menu.
		Phone.waitFor(() -> game.levelFlags[2] == 1, 2000);
		until(3, Phone.RIGHT_SOFT); // pause, then the menu
		// Cleared here so that the check after CONTINUE can only pass if the loaded save restores
		// solved.
		t.solved = false;
		Phone.press(Phone.FIRE); // CONTINUE
		Phone.waitFor(() -> GameScreen.screenState == 28, 20000);
		assertTrue(game.tubeGame.solved);
		assertEquals(-1, game.slotIds[0]);
	}
}
