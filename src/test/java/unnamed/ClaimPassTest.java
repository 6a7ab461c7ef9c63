package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pass: the down key moves to pass over the disabled items; the refused pong is not offered again. */
public class ClaimPassTest {

    @Test
    public void passRemembersTheRefusedPong() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeThrows(45, 10, 11, 11, 13, 17, 22, 24, 26, 28, 31, 33, 36, 38, 41, 45, 45));
        assertTrue(s.until(() -> s.table.actionMenu.isOpen(), 200));
        // Down goes from pong (2) to pass (5), past the disabled items 3 and 4.
        s.key(-2);
        assertEquals(5, s.table.actionMenu.selected);
        s.key(-5);
        // The refused 45 is kept here, so the same discard is not offered again.
        assertEquals(45, s.table.claimedTiles[0]);
        assertFalse(s.table.actionMenu.isOpen());
        // the same discard is scanned on: no new offer, and the turn passes to the player
        for (int i = 0; i < 20 && s.table.currentSeat == 3; i++) {
            s.frame();
            assertFalse(s.table.actionMenu.isPongOffered());
        }
        // Still 16 tiles: no pong was taken.
        assertEquals(16, s.table.hands[0].remainingTiles());
    }
}
