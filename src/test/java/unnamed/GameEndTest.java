package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Round 16 won by a seat that does not deal: the rank screen, then money and high score saved, main menu. */
public class GameEndTest {

    @Test
    public void rankAfterTheLastRound() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 9 && s.table.currentSeat == 3
                && s.table.hands[3].drawnTile > 0 && s.table.hands[3].discardedTile == -1, 5000));
        s.table.roundNumber = 16;
        s.table.dealerSeat = 2;
        s.hand(0, 11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 46);
        s.hand(3, 17, 17, 17, 24, 25, 26, 31, 31, 31, 42, 42, 42, 27, 27, 33, 10);
        s.table.hands[3].drawnTile = 46;
        s.frame();
        assertTrue(s.until(() -> s.table.actionMenu.isFirstEnabled(), 200));
        s.key(-5);
        int money = s.table.moneyAmounts[0];
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 100));
        s.key(-5);
        assertTrue(s.until(() -> s.table.scoreRevealCount == s.table.scoreEntryCount, 200));
        s.key(-5);
        s.key(-5);
        assertEquals(17, MahjongCanvas.flowState);
        s.key(-5);
        assertTrue(s.table.finished);
        assertEquals(2, MainCanvas.tick);
        assertEquals(money, MainCanvas.saveStore.loadInts("MoneyInfo")[0]);
        assertEquals(money, MainCanvas.saveStore.loadHighScores()[0]);
        // the game thread goes on to the main menu
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 1, 5000));
    }
}
