package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Roles 0 and 3 together are a combination the table knows: their banter plays before the round. */
public class BanterTest {

    @Test
    public void banterBeforeTheRound() {
        Steps s = new Steps(0, 3, 6);
        // State -12 straight after construction means the banter plays first; round 1 begins only
        // when the state reaches 1.
        assertEquals(-12, MahjongCanvas.flowState);
        assertTrue(s.table.hasSyong);
        assertTrue(s.until(() -> MahjongCanvas.flowState == 1, 60));
        assertEquals(1, s.table.roundNumber);
    }
}
