package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The in-game menu: resume, save, volume, help and quit; then a table continued from the saved records. */
public class InGameMenuTest {

    @Test
    public void menuItemsThenContinue() {
        Steps s = new Steps(1, 3, 5);
        assertTrue(s.until(s::playerToDiscard, 5000));
        // The left soft key opens the in-game menu (state 10).
        s.key(-6);
        assertEquals(10, MahjongCanvas.flowState);
        // its items stand in columns from right to left: left is the next, right the one before
        s.key(-3);
        s.key(-3);
        assertEquals(2, s.table.menuIndex);
        // Three moves back from 2 wrap past 0 to 4.
        s.key(-4);
        s.key(-4);
        s.key(-4);
        assertEquals(4, s.table.menuIndex);
        // One more move on wraps from 4 to 0.
        s.key(-3);
        s.key(-5); // 0: back to play
        assertEquals(9, MahjongCanvas.flowState);
        s.key(-6);
        s.key(-3);
        s.key(-5); // 1: save
        assertTrue(s.table.saveReadySprite != null);
        // GameInfo holds round, dealer and streak in that order.
        assertArrayEquals(new int[] {s.table.roundNumber, s.table.dealerSeat, s.table.streakCount},
                MainCanvas.saveStore.loadInts("GameInfo"));
        assertArrayEquals(s.table.moneyAmounts, MainCanvas.saveStore.loadInts("MoneyInfo"));
        assertArrayEquals(new int[] {1, 3, 5}, MainCanvas.saveStore.loadInts("RoleInfo"));
        // Twelve frames are enough for the save notice to go.
        for (int i = 0; i < 12; i++) {
            s.frame();
        }
        assertTrue(s.table.saveReadySprite == null);
        s.key(-3);
        s.key(-5); // 2: volume, down is louder, up softer, within 0..5
        assertTrue(s.table.volumeSprite != null);
        for (int i = 0; i < 4; i++) {
            // Four presses reach the top of 5; the seven presses up stop at 0.
            s.key(-2);
        }
        assertEquals(5, SoundPlayer.volume);
        for (int i = 0; i < 7; i++) {
            s.key(-1);
        }
        assertEquals(0, SoundPlayer.volume);
        s.key(-7);
        assertTrue(s.table.volumeSprite == null);
        s.key(-3);
        s.key(-5); // 3: help until the left soft key
        assertTrue(s.table.helpOpen);
        // Fire leaves the help open; only the left soft key closes it.
        s.key(-5);
        assertTrue(s.table.helpOpen);
        s.key(-6);
        assertFalse(s.table.helpOpen);
        s.frame();
        s.key(-3);
        s.key(-5); // 4: quit asks first; no stays
        assertTrue(s.table.confirmOpen);
        // No (right soft key) keeps the menu open; fire then asks again and yes is the left soft
        // key.
        s.key(-7);
        assertFalse(s.table.confirmOpen);
        assertEquals(10, MahjongCanvas.flowState);
        s.key(-5);
        s.key(-6); // yes: to the main menu
        assertTrue(s.table.finished);
        assertEquals(2, MainCanvas.screen);
        // continued from the saved records, as the main menu's "continue" does (GameLoop screen 5)
        int[] round = MainCanvas.saveStore.loadInts("GameInfo");
        int[] money = MainCanvas.saveStore.loadInts("MoneyInfo");
        // The new table is built from the three saved records alone.
        MahjongCanvas again = new MahjongCanvas(s.game, round, money, MainCanvas.saveStore.loadInts("RoleInfo"));
        again.finished = true;
        again.startGame();
        assertEquals(3, MahjongCanvas.flowState);
        assertEquals(round[0], again.roundNumber);
        assertEquals(round[1], again.dealerSeat);
        assertEquals(round[2], again.streakCount);
        assertArrayEquals(money, again.moneyAmounts);
    }
}
