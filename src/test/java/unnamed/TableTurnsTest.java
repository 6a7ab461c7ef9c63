package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Turns: the player discards the tile under the cursor, the computers draw and discard in seat order. */
public class TableTurnsTest {

    @Test
    public void playerDiscardsThenComputersPlay() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(s::playerToDiscard, 5000));
        // With quiet hands no computer claims the discard, so the turn passes to seat 1.
        s.quiet();
        int logged = s.table.tileLog.discardCount;
        s.key(-2); // from the drawn tile down wraps to the first tile of the hand
        assertEquals(0, s.table.cursorRow);
        int first = s.table.hands[0].getTileAt(0);
        int drawn = s.table.hands[0].drawnTile;
        // The table is indexed by tile / 10 - 1 and tile % 10: 25 reads tiles[1][5].
        int unseen = SoundPlayer2.tiles[first / 10 - 1][first % 10];
        s.key(-5);
        assertEquals(-1, s.table.hands[0].drawnTile);
        // the drawn tile took the discarded one's place and the hand is sorted again
        assertTrue(s.table.hands[0].indexOfTile(drawn) >= 0);
        for (int i = 1; i < 16; i++) {
            assertTrue(s.table.hands[0].getTileAt(i - 1) <= s.table.hands[0].getTileAt(i));
        }
        assertTrue(s.until(() -> s.table.tileLog.discardCount > logged, 50));
        // The log stores (tile / 10 - 1) * 9 + tile % 10, so 25 logs as 14.
        assertEquals((first / 10 - 1) * 9 + first % 10, s.table.tileLog.indexOf(logged));
        // The discard is one fewer unseen copy.
        assertEquals(unseen - 1, SoundPlayer2.tiles[first / 10 - 1][first % 10]);
        // seat 1 draws and discards, then seat 2 (unless a claim breaks in); the wall goes down
        assertEquals(1, s.table.currentSeat);
        int wall = s.table.tileWall.remaining;
        assertTrue(s.until(() -> s.table.hands[1].discardedTile != -1, 20));
        assertTrue(s.table.tileWall.remaining < wall);
        assertEquals(-1, s.table.hands[1].drawnTile);
        assertTrue(s.until(() -> s.table.currentSeat != 1, 100));
    }
}
