/*
 * Seat three discards a 45 while the player holds three of them. The action menu then offers kong
 * and pong and preselects kong. Accepting it gives the turn to the player, who ends with 13 tiles
 * in hand and a freshly drawn tile.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Kong on a discard: kong and pong are offered; the kong is an open set of four and a tile is drawn. */
public class ClaimKongTest {

    @Test
    public void exposedKongDrawsAReplacement() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeThrows(45, 10, 11, 13, 17, 22, 24, 26, 28, 31, 33, 36, 38, 41, 45, 45, 45));
        assertTrue(s.until(() -> s.table.actionMenu.isOpen(), 200));
        assertArrayEquals(new boolean[] {true, false, true, false, true, true}, s.table.actionMenu.enabledItems);
        // Index four is the kong item, chosen ahead of pong.
        assertEquals(4, s.table.actionMenu.selected);
        int wall = s.table.tileWall.remaining;
        int unseen = SoundPlayer2.tiles[3][5];
        s.key(-5);
        assertTrue(s.until(() -> !s.table.kongPending && s.table.hands[0].remainingTiles() == 13, 200));
        assertEquals(0, s.table.currentSeat);
        // The discarded 45 and the three 45s from the hand become seen, so the unseen count falls
        // by four.
        assertEquals(unseen - 4, SoundPlayer2.tiles[3][5]);
        assertTrue(s.table.hands[0].drawnTile > 0 && s.table.hands[0].drawnTile < 50);
        assertTrue(s.table.tileWall.remaining <= wall - 3);
    }
}
