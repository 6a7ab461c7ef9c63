package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Chow from the seat before: with three runs possible the player picks one; the unseen table follows it. */
public class ClaimChowTest {

    @Test
    public void chowChoosingTheRun() {
        Steps s = new Steps(1, 3, 5);
        // The player holds 21 22 24 25, so the thrown 23 fits three runs: 21-22-23, 22-23-24 and
        // 23-24-25.
        assertTrue(s.seatThreeThrows(23, 11, 14, 17, 21, 22, 24, 25, 27, 31, 34, 37, 41, 42, 43, 44, 46));
        byte[] before = SoundPlayer2.tiles[1].clone();
        assertTrue(s.until(() -> s.table.actionMenu.isOpen(), 200));
        // Chow (1) and pass (5) are on; item 0 is on in every claim menu these tests show.
        assertArrayEquals(new boolean[] {true, true, false, false, false, true}, s.table.actionMenu.enabledItems);
        s.key(-5);
        assertTrue(s.table.choosingChow);
        int first = s.table.claimIndex;
        s.key(-2); // the next run
        int chosen = s.table.claimIndex;
        assertTrue(chosen != first);
        s.key(-5);
        assertTrue(s.until(() -> !s.table.chowPending && s.table.hands[0].remainingTiles() == 13, 200));
        assertEquals(0, s.table.currentSeat);
        // the claimed 23 and the two hand tiles of the chosen run are no longer unseen
        int[][] runs = {{24, 25}, {22, 24}, {21, 22}};
        // The unseen counts of the 2x tiles are indexed by the units digit, so the 23 lowers index
        // 3; runs is ordered by claimIndex.
        before[3]--;
        before[runs[chosen][0] % 10]--;
        before[runs[chosen][1] % 10]--;
        assertArrayEquals(before, SoundPlayer2.tiles[1]);
        assertTrue(s.table.hands[0].drawnTile > 0);
    }
}
