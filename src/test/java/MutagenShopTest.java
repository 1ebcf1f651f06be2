import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The upgrade shop (27), reached from chapter select with 7 Mutagens in record 2.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MutagenShopTest {
	static GameScreen game;

	@BeforeClass
	public static void toTheShop() {
		game = (GameScreen) Phone.start();
		Phone.waitFor(() -> GameScreen.screenState == 1, 20000);
		// record 2 as writeHeader writes it: format flag, gold, the three levels, reset count
		BaseCanvas.saveBuffer = new byte[32];
		BaseCanvas.savePos = 0;
		BaseCanvas.writeBoolean(false);
		for (int n : new int[] { 7, 4, 1, 1, 0 }) {
			BaseCanvas.writeNumber(n);
		}
		BaseCanvas.writeRecord(2, BaseCanvas.saveBuffer);
		Phone.press(Phone.LEFT_SOFT); // sound: yes; the menu reads record 2
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		Phone.press(Phone.FIRE); // PLAY: the story pages, then chapter select
		// Each press leaves 100 ms for the next story page.
		while (GameScreen.screenState != 23) {
			Phone.press(Phone.LEFT_SOFT);
		}
		Phone.press(Phone.DOWN); // chapter 2
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> GameScreen.screenState == 27, 2000);
		assertEquals(7, GameScreen.mutagenCount);
	}

	@Test
	public void a_buyingRaisesTheLevelForFourGold() {
		Phone.press(Phone.FIRE); // Healing
		// The next Healing level costs 4: 7 − 4 leaves 3.
		Phone.waitFor(() -> game.healingLevel == 5, 2000);
		assertEquals(3, GameScreen.mutagenCount);
	}

	@Test
	public void b_withThreeGoldNothingChanges() {
		Phone.press(Phone.DOWN); // Strength
		Phone.waitFor(() -> game.menuCursor == 1, 2000);
		Phone.press(Phone.FIRE);
		Phone.sleep(200);
		// 3 gold buys nothing, so the level and the count stay as they were.
		assertEquals(1, GameScreen.strengthLevel);
		assertEquals(3, GameScreen.mutagenCount);
	}

	@Test
	public void c_recordTwoGivesTheLevelBack() throws Exception {
		Phone.press(Phone.RIGHT_SOFT); // back to the menu, writing record 2
		Phone.waitFor(() -> GameScreen.screenState == 3, 2000);
		// Both are changed here, so only loadHeader reading record 2 can bring back 5 and 3.
		game.healingLevel = 4;
		GameScreen.mutagenCount = 0;
		// loadHeader is private.
		Method load = GameScreen.class.getDeclaredMethod("loadHeader");
		load.setAccessible(true);
		load.invoke(game);
		assertEquals(5, game.healingLevel);
		assertEquals(3, GameScreen.mutagenCount);
	}
}
