package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The player draws the tile that completes the hand: win is offered and taken, each opponent pays. */
public class SelfDrawnWinTest {

    @Test
    public void selfDrawnWin() {
        Steps s = new Steps(1, 3, 5);
        // Seat 3 throws a 44 the hand cannot use; the hand waits on a second 46 to pair its lone
        // one.
        assertTrue(s.seatThreeThrows(44, 11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 46));
        s.nextTile(46); // the second red dragon
        assertTrue(s.until(() -> s.table.currentSeat == 0 && s.table.actionMenu.isOpen(), 200));
        assertEquals(46, s.table.hands[0].drawnTile);
        assertTrue(s.table.actionMenu.isWinOffered());
        // The menu opens on 3, the win item, so one fire takes the win.
        assertEquals(3, s.table.actionMenu.selected);
        int[] before = s.table.moneyAmounts.clone();
        s.key(-5);
        assertEquals(11, MahjongCanvas.flowState);
        assertEquals(0, s.table.winnerSeat);
        // 4 names no seat: a self-drawn win has no single loser.
        assertEquals(4, s.table.loserSeat);
        assertTrue(s.table.scoreFlags[21]); // self-drawn
        // each opponent pays, the dealer more when it is not the winner; nothing is lost or made
        int sum = 0;
        for (int seat = 0; seat < 4; seat++) {
            int delta = s.table.moneyAmounts[seat] - before[seat];
            assertTrue(seat == 0 ? delta > 0 : delta < 0);
            sum += delta;
        }
        // The payments only move money between seats, so the deltas sum to 0.
        assertEquals(0, sum);
    }
}
