package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** After the player passes on a kong of the drawn tile, the next seat still wins on the player's discard. */
public class ComputerWinTest {

    @Test
    public void nextSeatWinsOnTheDiscard() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeThrows(46, 11, 13, 17, 21, 24, 26, 28, 31, 33, 36, 38, 44, 44, 44, 44, 45));
        // Seat 1 waits on a 10 to pair its lone 10.
        s.hand(1, 11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 10);
        // The player's next draw is the 10 that completes seat 1.
        s.nextTile(10);
        assertTrue(s.until(() -> s.table.currentSeat == 0 && s.table.actionMenu.isOpen(), 200));
        // The player holds four 44s, so the menu opens on kong.
        s.key(-2); // from kong to pass
        assertEquals(5, s.table.actionMenu.selected);
        s.key(-5);
        assertEquals(10, s.table.hands[0].drawnTile);
        s.key(-5); // throw the drawn 10
        assertTrue(s.until(() -> MahjongCanvas.flowState == 11, 50));
        // Seat 1 wins on the discard, and the player pays as the one who threw it.
        assertEquals(1, s.table.winnerSeat);
        assertEquals(0, s.table.loserSeat);
        assertTrue(s.table.characters.sprites[0].currentAnim > 10);
    }
}
