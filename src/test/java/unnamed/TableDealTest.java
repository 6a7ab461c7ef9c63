package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opening: dice choose the dealer, four tiles at a time to 16 each, flowers set aside and replaced. */
public class TableDealTest {

    @Test
    public void diceThenDealWithFlowersReplaced() {
        MahjongCanvas t = Phone.table(1, 3, 5);
        // no banter for these roles: the round starts at once, and the first roll chooses the dealer
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 2, 8000));
        assertEquals((t.turnTimer.total() - 1) % 4, t.dealerSeat);
        assertTrue(t.turnTimer.total() >= 3 && t.turnTimer.total() <= 18);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 9, 20000));
        int flowers = 0;
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(16, t.hands[seat].remainingTiles());
            for (int i = 0; i < 16; i++) {
                int tile = t.hands[seat].getTileAt(i);
                assertTrue("seat " + seat + " tile " + tile, tile >= 10 && tile < 50);
                if (i > 0) {
                    assertTrue(t.hands[seat].getTileAt(i - 1) <= tile);
                }
            }
            flowers += t.hands[seat].historyCount;
        }
        assertTrue(t.hands[t.dealerSeat].drawnTile >= 10 && t.hands[t.dealerSeat].drawnTile < 50);
        assertEquals(128 - 64 - 1 - flowers, t.tileWall.remaining);
    }
}
