/*
 * Checks that SaveStore keeps a best-eight high score table, keeps role marks saved before any
 * load, and creates its game and money records on first use so later loads return what was saved.
 * Each test builds its own SaveStore over the record stores that the MIDlet started once for the
 * class provides.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** SaveStore's records in MicroEmulator's record stores. */
public class SaveStoreTest {

    @BeforeClass
    public static void phone() {
        Phone.start("logo.MID"); // record stores need a running MIDlet
    }

    @Test
    public void highScoresKeepTheBestEightInOrder() {
        SaveStore store = new SaveStore();
        // A store with no scores yet loads eight zeros.
        assertArrayEquals(new int[8], store.loadHighScores());
        int[] scores = {500, 9000, 3000, 100, 7000, 200, 8000, 4000, 50, 6000};
        for (int score : scores) {
            store.saveHighScore(score);
        }
        // Ten scores go in and eight come out in descending order; the two lowest, 100 and 50, are
        // dropped.
        assertArrayEquals(new int[] {9000, 8000, 7000, 6000, 4000, 3000, 500, 200}, store.loadHighScores());
    }

    @Test
    public void roleMarksSavedBeforeTheirFirstLoadAreKept() {
        SaveStore store = new SaveStore();
        int[] marks = {1, 0, 1, 1, 0};
        store.saveRoMark(marks);
        // Saving leaves the caller's array unchanged.
        assertArrayEquals(new int[] {1, 0, 1, 1, 0}, marks);
        assertArrayEquals(marks, store.loadRoMark());
    }

    @Test
    public void gameRecordsAreCreatedOnFirstUseAndRoundTrip() {
        SaveStore store = new SaveStore();
        assertFalse(store.hasGameInfo());
        // With no money record yet, loading gives four seats of 3000 each.
        assertArrayEquals(new int[] {3000, 3000, 3000, 3000}, store.loadInts("MoneyInfo"));
        store.saveGameInfo(7, 2, 1);
        assertTrue(store.hasGameInfo());
        assertArrayEquals(new int[] {7, 2, 1}, store.loadInts("GameInfo"));
        store.saveInts("RoleInfo", new int[] {4, 0, 9});
        assertArrayEquals(new int[] {4, 0, 9}, store.loadInts("RoleInfo"));
        store.saveInts("MoneyInfo", new int[] {1000, 2000, 3500, 5500});
        // saveMoney replaces only the first entry, the player's, and keeps the other three seats.
        store.saveMoney(1200);
        assertArrayEquals(new int[] {1200, 2000, 3500, 5500}, store.loadInts("MoneyInfo"));
    }
}
