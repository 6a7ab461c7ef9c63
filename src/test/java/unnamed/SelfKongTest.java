package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On the player's draw: a concealed kong of four in hand, then an added kong to an open pong. */
public class SelfKongTest {

    @Test
    public void concealedThenAddedKong() {
        Steps s = new Steps(1, 3, 5);
        // Four 44s are in hand; seat 3's 46 is of no use to it.
        assertTrue(s.seatThreeThrows(46, 10, 11, 13, 17, 22, 24, 26, 28, 31, 33, 36, 44, 44, 44, 44, 45));
        s.nextTile(10);
        // the player draws: the kong is offered for the four in hand
        assertTrue(s.until(() -> s.table.currentSeat == 0 && s.table.actionMenu.isOpen(), 200));
        // The menu opens on 4, the kong item.
        assertEquals(4, s.table.actionMenu.selected);
        int drawn = s.table.hands[0].drawnTile;
        s.nextTile(12); // the replacement
        // The first fire opens the choice of kong and the second takes the only one; 12 has to be
        // planted before these.
        s.key(-5);
        assertTrue(s.table.choosingKong);
        s.key(-5);
        assertTrue(s.until(() -> !s.table.kongPending && !s.table.choosingKong, 200));
        // 16 less the four 44s is 12, the tile drawn before the kong joins them to make 13, and
        // the replacement waits as the drawn tile.
        assertEquals(13, s.table.hands[0].remainingTiles());
        for (int i = 0; i < 16; i++) {
            assertTrue(s.table.hands[0].getTileAt(i) != -1 && s.table.hands[0].getTileAt(i) != 44);
        }
        assertTrue(s.table.hands[0].indexOfTile(drawn) >= 0);
        assertTrue(s.table.hands[0].drawnTile > 0);
        // Waits for the replacement turn to settle, so the tiles written next are not overwritten.
        assertTrue(s.until(s::playerToDiscard, 50)); // (a pass, should the replacement offer something)
        // an open pong of 45 and the fourth 45 in hand: the added kong takes it out of the hand
        for (int i = 12; i < 15; i++) {
            // Three 45s and a 46 overwrite the top rows, then addPong(45) opens the pong.
            s.table.hands[0].setTileAt(45, i);
        }
        s.table.hands[0].setTileAt(46, 15);
        s.table.hands[0].addPong(45);
        // The drawn tile is set to 27, a tile the new hand cannot use.
        s.table.hands[0].drawnTile = 27;
        // Row 16 is the drawn tile's row, so fire discards the 27 and not a hand tile.
        s.table.cursorRow = 16;
        s.key(-5); // discard the 27
        assertTrue(s.seatThreeDiscarded());
        s.nextTile(10);
        assertTrue(s.until(() -> s.table.currentSeat == 0 && s.table.actionMenu.isOpen(), 2000));
        assertEquals(4, s.table.actionMenu.selected);
        // This replacement is drawn as soon as the added kong is taken.
        s.nextTile(11); // the replacement
        s.key(-5);
        s.key(-5);
        assertTrue(s.until(() -> !s.table.kongPending && !s.table.choosingKong, 200));
        // No 45 is left in hand: the added kong took the one that was there.
        assertEquals(-1, s.table.hands[0].indexOfTile(45));
        assertEquals(10, s.table.hands[0].remainingTiles());
        assertTrue(s.table.hands[0].drawnTile > 0);
    }
}
