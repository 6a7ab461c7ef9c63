package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The action menu on a discard the player can pong: only pong and pass; pong makes an open set. */
public class ClaimPongTest {

    @Test
    public void pongFromTheActionMenu() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeThrows(45, 10, 11, 11, 13, 17, 22, 24, 26, 28, 31, 33, 36, 38, 41, 45, 45));
        int unseen = SoundPlayer2.tiles[3][5];
        assertTrue(s.until(() -> s.table.actionMenu.isOpen(), 200));
        // Apart from item 0, only pong (2) and pass (5) are on.
        assertArrayEquals(new boolean[] {true, false, true, false, false, true}, s.table.actionMenu.enabledItems);
        assertEquals(2, s.table.actionMenu.selected);
        s.key(-5);
        assertTrue(s.until(() -> !s.table.actionPending && s.table.hands[0].remainingTiles() == 13, 200));
        assertEquals(0, s.table.currentSeat);
        // The claimed tile no longer stands as seat three's discard.
        assertEquals(-1, s.table.hands[3].discardedTile);
        // Three fewer unseen 45s: the claimed one and the pair from the hand.
        assertEquals(unseen - 3, SoundPlayer2.tiles[3][5]);
        // the player now holds a tile to discard, and discards it
        assertTrue(s.table.hands[0].drawnTile > 0);
        int logged = s.table.tileLog.discardCount;
        s.key(-5);
        // Fire throws the held tile, and the log counts one more discard.
        assertTrue(s.until(() -> s.table.tileLog.discardCount > logged, 50));
    }
}
