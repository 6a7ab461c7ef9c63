package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opening: dice choose the dealer, four tiles at a time to 16 each, flowers set aside and replaced. */
public class TableDealTest {

    @Test
    public void diceThenDealWithFlowersReplaced() {
        Steps s = new Steps(1, 3, 5);
        MahjongCanvas t = s.table;
        // no banter for these roles: the round starts at once, and the first roll chooses the dealer
        assertEquals(1, MahjongCanvas.flowState);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 2, 500));
        // Seats are counted from 0: a total of 7 makes seat 2 the dealer, (7 - 1) % 4.
        assertEquals((t.dice.total() - 1) % 4, t.dealerSeat);
        // Three dice give totals from 3 to 18.
        assertTrue(t.dice.total() >= 3 && t.dice.total() <= 18);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 9, 1000));
        int flowers = 0;
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(16, t.hands[seat].remainingTiles());
            for (int i = 0; i < 16; i++) {
                int tile = t.hands[seat].getTileAt(i);
                // Flowers are 50 and up, and none may stay in a hand after the deal.
                assertTrue("seat " + seat + " tile " + tile, tile >= 10 && tile < 50);
                if (i > 0) {
                    assertTrue(t.hands[seat].getTileAt(i - 1) <= tile);
                }
            }
            flowers += t.hands[seat].flowerCount;
        }
        // the dealer drew the 17th (a computer dealer may already have thrown one in the same frame)
        MahjongHandAnalyzer dealer = t.hands[t.dealerSeat];
        int seventeenth = dealer.drawnTile != -1 ? dealer.drawnTile : dealer.discardedTile;
        assertTrue("17th " + seventeenth, seventeenth >= 10 && seventeenth < 50);
        // 128 less 64 dealt, the dealer's 17th and one replacement per flower; 3 flowers leave 60.
        assertEquals(128 - 64 - 1 - flowers, t.tileWall.remaining);
    }
}
