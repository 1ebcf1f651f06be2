/*
 * Boots the game, answers screen 1's sound prompt with the left soft key, then checks that menu 3
 * opens with sound on and that Down moves its cursor by one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void splashIntroAndSoundPromptLeadToTheMainMenu() {
		GameScreen game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		assertEquals(true, GameScreen.soundOn);
		int cursor = game.menuCursor;
		Phone.press(Phone.DOWN);
		Phone.waitFor(() -> game.menuCursor == cursor + 1, 2000);
	}
}
