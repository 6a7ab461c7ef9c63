package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A kong claimed on the wall's last discard: its replacement takes the count below 0, and the round ends drawn
 * at the next seat's turn, or at once when the replacement is a flower. The dealer is kept each time.
 */
public class WallOutKongTest {

    @Test
    public void kongPastTheWallEndsADrawnRound() {
        Steps s = new Steps(1, 3, 5);
        // The second pass runs on the table the first left, a new round with the same dealer.
        for (int flower = 0; flower < 2; flower++) {
            assertTrue(s.seatThreeThrows(45, 10, 11, 13, 17, 22, 24, 26, 28, 31, 33, 36, 38, 41, 45, 45, 45));
            int dealer = s.table.dealerSeat;
            // With 0 left, the kong's replacement takes remaining below 0; with 1 left, the
            // flower's own replacement does.
            s.table.tileWall.remaining = flower;
            assertTrue(s.until(() -> s.table.actionMenu.isOpen(), 200));
            if (flower == 1) {
                s.nextTile(55); // the replacement
            }
            s.key(-5); // the kong
            assertTrue(s.until(() -> MahjongCanvas.flowState == 11, 500));
            assertTrue(s.table.tileWall.remaining < 0);
            assertEquals(1 - flower, s.table.currentSeat); // the next seat found the wall out, or the player drew a flower
            // 4 names no seat: the round ends drawn.
            assertEquals(4, s.table.winnerSeat);
            assertTrue(s.until(() -> MahjongCanvas.flowState == 13, 100));
            s.key(-5);
            assertEquals(3, MahjongCanvas.flowState);
            assertEquals(dealer, s.table.dealerSeat);
            assertEquals(128, s.table.tileWall.remaining);
        }
    }
}
