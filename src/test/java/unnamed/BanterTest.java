package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Roles 0 and 3 together are a combination the table knows: their banter plays before the round. */
public class BanterTest {

    @Test
    public void banterBeforeTheRound() {
        MahjongCanvas t = Phone.table(0, 3, 6);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == -12, 3000));
        assertTrue(t.hasSyong);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 1, 5000));
        assertEquals(1, t.roundNumber);
    }
}
