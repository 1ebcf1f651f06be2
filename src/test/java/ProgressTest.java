import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The overwrite confirm, and from a tally (entered from the main menu) achievements and the high scores.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
	static GameScreen game;

	@BeforeClass
	public static void toTheMenuWithASave() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		BaseCanvas.saveBuffer = new byte[120]; // record 1, the profile: scores 500..100
		BaseCanvas.savePos = 0;
		BaseCanvas.writeNumber(0);
		for (int i = 0; i < 5; i++) {
			BaseCanvas.writeString("NAME" + i);
		}
		for (int i = 0; i < 5; i++) {
			BaseCanvas.writeNumber(500 - 100 * i);
		}
		BaseCanvas.savePos += 10 + 12; // no achievements, no hits
		BaseCanvas.writeRecord(1, BaseCanvas.saveBuffer);
		BaseCanvas.savePos = 0; // record 0, a save between chapters: chapter 2
		BaseCanvas.writeNumber(2);
		BaseCanvas.writeRecord(0, BaseCanvas.saveBuffer);
		key(Phone.LEFT_SOFT, 3);
	}

	static void key(int keyCode, int screen) {
		Phone.press(keyCode);
		Phone.waitFor(() -> GameScreen.screenState == screen, 2000);
		Phone.sleep(150);
	}

	// the tally as the chapter's boss leaves it (screen 29 entered from the main menu)
	static void tally(int chapter, int hits) {
		GameScreen.gameMode = (byte) chapter;
		game.normalHits = hits;
		game.bronzeCount = 5; // 5 * 10
		GameScreen.screenState = 29;
		game.setupScreen();
		Phone.sleep(150);
	}

	@Test
	public void a_overwriteConfirmClearsTheSave() {
		assertEquals(-1, game.menuCursor); // CONTINUE
		Phone.press(Phone.DOWN);
		key(Phone.FIRE, 36); // PLAY
		key(Phone.RIGHT_SOFT, 3);
		assertNotNull(BaseCanvas.openRecord(0));
		Phone.press(Phone.DOWN);
		key(Phone.FIRE, 36);
		key(Phone.LEFT_SOFT, 21);
		assertNull(BaseCanvas.openRecord(0));
		Phone.press(Phone.RIGHT_SOFT); // the story's scroll stops, then Back
		key(Phone.RIGHT_SOFT, 3);
		assertEquals(0, game.menuCursor); // no CONTINUE
	}

	@Test
	public void b_achievementShowsUnlockedAfterItIsGranted() {
		tally(2, 51); // more than 50 hits: achievement 0
		key(Phone.LEFT_SOFT, 34);
		assertEquals(0, game.achievementQueue.elementAt(0));
		key(Phone.LEFT_SOFT, 23);
		assertEquals(3, GameScreen.gameMode);
		key(Phone.RIGHT_SOFT, 3); // the menu reads the achievements back from record 1
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		key(Phone.FIRE, 9);
		Phone.waitFor(() -> GameScreen.bodyTextId == 62, 2000); // done
		key(Phone.RIGHT_SOFT, 3);
	}

	@Test
	public void c_newHighScoreIsSortedIntoRecordOne() {
		tally(3, 0); // 3050 and the running total from the chapter before
		int score = game.bonusScores[9];
		key(Phone.LEFT_SOFT, 34); // the game is finished: achievement 4
		key(Phone.LEFT_SOFT, 30);
		key(Phone.LEFT_SOFT, 35);
		assertEquals(0, game.currentRank);
		Phone.press(Phone.DOWN); // B
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.UP); // space
		Phone.press(Phone.UP); // Z
		key(Phone.LEFT_SOFT, 16);
		assertNull(BaseCanvas.openRecord(0)); // the game is over: no save
		BaseCanvas.openRecord(2);
		BaseCanvas.recordPos = 17;
		assertEquals(0, BaseCanvas.readInt()); // nor a running total for the next game
		BaseCanvas.openRecord(1);
		BaseCanvas.recordPos = 4;
		assertEquals("BZAAAA", BaseCanvas.readString());
		assertEquals("NAME0", BaseCanvas.readString());
		BaseCanvas.recordPos += 3 * 7;
		assertEquals(score, BaseCanvas.readInt());
		assertEquals(500, BaseCanvas.readInt());
	}
}
