package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Win on a discard from the action menu: the banner shows and the round goes on to the hands and scoring. */
public class WinTest {

    // five sets and a lone red dragon: a second one completes the hand
    private static final int[] READY = {11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 46};

    @Test
    public void winOnADiscard() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 9 && s.table.currentSeat == 3
                && s.table.hands[3].drawnTile > 0 && s.table.hands[3].discardedTile == -1, 5000));
        s.hand(0, READY);
        // seat 3 draws a lone red dragon and throws it
        s.hand(3, 17, 17, 17, 24, 25, 26, 31, 31, 31, 42, 42, 42, 27, 27, 33, 10);
        s.table.hands[3].drawnTile = 46;
        s.frame();
        assertEquals(46, s.table.hands[3].discardedTile);
        assertTrue(s.until(() -> s.table.actionMenu.isFirstEnabled(), 200));
        assertTrue(s.table.actionMenu.isFourthEnabled());
        assertEquals(3, s.table.actionMenu.selected);
        s.key(-5);
        assertEquals(11, MahjongCanvas.flowState);
        assertEquals(0, s.table.winnerSeat);
        assertEquals(3, s.table.loserSeat);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 300));
    }
}
