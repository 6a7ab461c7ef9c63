package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Win on a discard from the action menu: the banner shows and the round goes on to the hands and scoring. */
public class WinTest {

    @Test
    public void winOnADiscard() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.seatThreeDrew());
        assertTrue(s.winOffered());
        assertTrue(s.table.actionMenu.isWinOffered());
        // The menu opens on 3, the win item.
        assertEquals(3, s.table.actionMenu.selected);
        s.key(-5);
        assertEquals(11, MahjongCanvas.flowState);
        assertEquals(0, s.table.winnerSeat);
        // Seat 3 threw the 46, so seat 3 pays.
        assertEquals(3, s.table.loserSeat);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 300));
    }
}
