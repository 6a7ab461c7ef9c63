package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The wall runs out, on a flower: no winner, and the next round keeps the dealer. Before that, the right soft
 * key shows all hands.
 */
public class WallOutTest {

    @Test
    public void exhaustedWallKeepsTheDealer() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(s::playerToDiscard, 5000));
        s.key(-7);
        // 12 shows all hands; fire goes back to play at 9.
        assertEquals(12, MahjongCanvas.flowState);
        s.frame();
        s.key(-5);
        assertEquals(9, MahjongCanvas.flowState);
        int dealer = s.table.dealerSeat;
        int round = s.table.roundNumber;
        int streak = s.table.streakCount;
        // the last tile of the wall is a flower, and it is the player's to draw
        s.key(-5);
        assertTrue(s.seatThreeDiscarded());
        s.quiet();
        // One tile left, and it is a flower, so its replacement overruns the wall.
        s.table.tileWall.remaining = 1;
        s.nextTile(55);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 11, 200));
        assertEquals(4, s.table.winnerSeat);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 100));
        s.key(-5);
        assertEquals(3, MahjongCanvas.flowState);
        assertEquals(dealer, s.table.dealerSeat);
        assertEquals(round, s.table.roundNumber);
        // A drawn round keeps the round number and adds one to the streak.
        assertEquals(streak + 1, s.table.streakCount);
        assertEquals(0, s.table.tileLog.discardCount);
        assertEquals(128, s.table.tileWall.remaining);
    }
}
