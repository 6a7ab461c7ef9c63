package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A computer pongs the player's discard by its own rule; its set shows and its character speaks. */
public class ComputerClaimTest {

    @Test
    public void computerPongsAndSpeaks() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(s::playerToDiscard, 5000));
        s.quiet();
        // Seat 1 holds a pair of 45s, so it can pong a 45.
        s.hand(1, 11, 12, 13, 14, 15, 16, 17, 18, 10, 21, 22, 23, 24, 25, 45, 45);
        assertTrue(s.table.hands[1].isPairCompletable(45));
        // The drawn tile becomes 45, and cursor row 16 selects it, so fire throws the 45.
        s.table.hands[0].drawnTile = 45;
        s.table.cursorRow = 16;
        s.key(-5);
        assertTrue(s.until(() -> s.table.actionPending, 50));
        assertTrue(s.until(() -> !s.table.actionPending && s.table.currentSeat == 1, 200));
        assertEquals(13, s.table.hands[1].remainingTiles());
        assertTrue(s.table.characters.sprites[0].currentAnim > 10); // the speech bubble is up
        // it discards in its turn and play goes on to seat 2
        assertTrue(s.until(() -> s.table.currentSeat == 2, 300));
    }
}
