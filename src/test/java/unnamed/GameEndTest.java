package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Round 16 won by a seat that does not deal: the rank screen, then money and high score saved, main menu. */
public class GameEndTest {

    @Test
    public void rankAfterTheLastRound() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeDrew());
        // The last round, dealt by seat 2, so the winner is not the dealer.
        s.table.roundNumber = 16;
        s.table.dealerSeat = 2;
        assertTrue(s.winOffered());
        s.key(-5);
        int money = s.table.moneyAmounts[0];
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 100));
        s.key(-5);
        // Every score entry must be revealed before the key goes on.
        assertTrue(s.until(() -> s.table.scoreRevealCount == s.table.scoreEntryCount, 200));
        s.key(-5);
        s.key(-5);
        assertEquals(17, MahjongCanvas.flowState);
        s.key(-5);
        assertTrue(s.table.finished);
        assertEquals(2, MainCanvas.screen);
        // The money read right after the win is both the saved amount and the top high score.
        assertEquals(money, MainCanvas.saveStore.loadInts("MoneyInfo")[0]);
        assertEquals(money, MainCanvas.saveStore.loadHighScores()[0]);
        // the game thread goes on to the main menu
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 1, 5000));
    }
}
