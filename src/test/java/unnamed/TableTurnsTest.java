package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Turns: the player discards the tile under the cursor, the computers draw and discard in seat order. */
public class TableTurnsTest {

    @Test
    public void playerDiscardsThenComputersPlay() {
        MahjongCanvas t = Phone.table(1, 3, 5);
        assertTrue(Phone.playerToDiscard(t, 40000));
        int logged = t.tileLog.drawnCount;
        Phone.press(-2); // from the drawn tile down wraps to the first tile of the hand
        assertEquals(0, t.cursorRow);
        int first = t.hands[0].getTileAt(0);
        int drawn = t.hands[0].drawnTile;
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> t.tileLog.drawnCount > logged, 3000));
        assertEquals((first / 10 - 1) * 9 + first % 10, t.tileLog.indexOf(logged));
        assertEquals(-1, t.hands[0].drawnTile);
        // the drawn tile took the discarded one's place and the hand is sorted again
        assertTrue(t.hands[0].indexOfTile(drawn) >= 0);
        for (int i = 1; i < 16; i++) {
            assertTrue(t.hands[0].getTileAt(i - 1) <= t.hands[0].getTileAt(i));
        }
        // seat 1 plays next, then 2 and 3 (unless a claim breaks in), and the wall goes down
        int wall = t.tileWall.remaining;
        assertTrue(Phone.waitFor(() -> t.currentSeat == 1, 3000));
        assertTrue(Phone.waitFor(() -> t.currentSeat != 1, 5000));
        assertTrue(t.tileWall.remaining < wall);
        assertTrue(t.tileLog.drawnCount > logged + 1 || t.currentSeat == 0);
    }
}
