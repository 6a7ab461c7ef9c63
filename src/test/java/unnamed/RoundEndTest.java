package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** After a win on a discard: the hands, the score list, the loser pays, the next dealer deals the next round. */
public class RoundEndTest {

    @Test
    public void scoreMoneyAndNextRound() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeDrew());
        // Seat 2 deals, so the winner, seat 0, is not the dealer and the deal must pass to seat 3.
        s.table.dealerSeat = 2;
        int[] before = s.table.moneyAmounts.clone();
        assertTrue(s.winOffered());
        s.key(-5);
        assertEquals(0, s.table.winnerSeat);
        // The payout is 100 plus 50 per score point; a total of 4 moves 300 from seat 3 to seat 0.
        int won = 100 + s.table.scoreTotal * 50;
        assertTrue(s.table.scoreTotal > 0);
        // Only seat 3, which threw the winning tile, pays; seats 1 and 2 are untouched.
        assertArrayEquals(new int[] {before[0] + won, before[1], before[2], before[3] - won}, s.table.moneyAmounts);
        assertEquals(s.table.moneyAmounts[0], MainCanvas.money);
        assertEquals(s.table.moneyAmounts[0], MainCanvas.saveStore.loadInts("MoneyInfo")[0]);
        // the hands, then fire: the score list reveals line by line
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 100));
        // Fire on the hands (13) opens the score list (14).
        s.key(-5);
        assertEquals(14, MahjongCanvas.flowState);
        assertTrue(s.until(() -> s.table.scoreRevealCount == s.table.scoreEntryCount, 200));
        // Fire goes on only once every score line is revealed.
        s.key(-5);
        assertEquals(15, MahjongCanvas.flowState);
        s.key(-5);
        // the winner was not the dealer: the next seat deals, the round number grows, all starts afresh
        assertEquals(3, MahjongCanvas.flowState);
        assertEquals(2, s.table.roundNumber);
        assertEquals(3, s.table.dealerSeat);
        assertEquals(0, s.table.streakCount);
        assertEquals(0, s.table.tileLog.discardCount);
        // 128 is the wall after reset and before the deal, as in TileRulesTest.
        assertEquals(128, s.table.tileWall.remaining);
        // The money is saved again when the next round begins.
        assertArrayEquals(s.table.moneyAmounts, MainCanvas.saveStore.loadInts("MoneyInfo"));
        assertTrue(s.until(() -> MahjongCanvas.flowState == 9, 2000));
    }
}
