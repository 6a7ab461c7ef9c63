package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wall runs out: no winner, and the next round keeps the dealer; the right soft key shows all hands. */
public class WallOutTest {

    @Test
    public void exhaustedWallKeepsTheDealer() {
        MahjongCanvas t = Phone.table(1, 3, 5);
        assertTrue(Phone.playerToDiscard(t, 40000));
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 12, 2000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 9, 2000));
        int dealer = t.dealerSeat;
        int round = t.roundNumber;
        int streak = t.streakCount;
        t.tileWall.remaining = 1;
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 11, 10000));
        assertEquals(4, t.winnerSeat);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 13, 10000));
        assertTrue(Phone.pressUntil(-5, () -> MahjongCanvas.flowState < 9 && t.tileWall.remaining > 100, 20000));
        assertEquals(dealer, t.dealerSeat);
        assertEquals(round, t.roundNumber);
        assertEquals(streak + 1, t.streakCount);
        assertEquals(0, t.tileLog.drawnCount);
    }
}
