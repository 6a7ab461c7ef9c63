package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Main menu: its items stand in columns from right to left, so the left key moves to the next and the
 * right key to the one before (skipping "continue" with no saved game); the volume bar grows downwards.
 */
public class MainMenuTest {

    @Test
    public void menuItemsAndDialogs() {
        Phone.toMainMenu(-6);
        // With no saved game, "continue" is skipped in both directions.
        assertFalse(MainCanvas.saveStore.hasGameInfo());
        // next from "new game" skips "continue" and lands on the high scores
        Phone.press(-3);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.scoresDialog, 2000));
        // The left soft key closes the high scores.
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> !TitleCanvas.scoresDialog, 2000));
        // next: "more games": right soft key goes back
        Phone.press(-3);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.moreGameDialog, 2000));
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> !TitleCanvas.moreGameDialog, 2000));
        // settings submenu: volume within 0..5
        Phone.press(-3);
        Phone.press(-5);
        // State 2 is the settings submenu and 20 its volume box.
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 2, 3000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 20, 2000));
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        assertEquals(5, SoundPlayer.volume);
        for (int i = 0; i < 7; i++) {
            Phone.press(-1);
        }
        assertEquals(0, SoundPlayer.volume);
        // Volume 0 mutes, and one step down unmutes.
        assertTrue(SoundPlayer.muted);
        Phone.press(-2);
        assertFalse(SoundPlayer.muted);
        // right soft key leaves the volume box; down twice to the credits, which scroll until fire
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 2, 2000));
        Phone.press(-3);
        Phone.press(-3);
        Phone.press(-5);
        // State 22 is the credits.
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 22, 3000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 2, 3000));
        // the promotion: "no" goes back to the submenu, whose right soft key returns to the main menu
        Phone.press(-3);
        Phone.press(-5);
        // State 23 is the promotion; two ups move to "no".
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 23, 3000));
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 2, 3000));
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 1, 3000));
        // back on "more games"; back over "continue" wraps to "exit": exit dialog, rating dialog, the MIDlet ends
        Phone.sleep(500);
        for (int i = 0; i < 3; i++) {
            // One step each: high scores, new game, then past "continue" to "exit".
            Phone.press(-4);
        }
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> TitleCanvas.exitDialog, 2000));
        // Yes on the exit dialog leads to the rating dialog, whose right soft key ends the MIDlet.
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> TitleCanvas.rateDialog, 2000));
        Phone.press(-7);
        // Either no MIDlet is running or another one has replaced the game.
        assertTrue(Phone.waitFor(() -> org.microemu.MIDletBridge.getMIDletAccess() == null
                || org.microemu.MIDletBridge.getCurrentMIDlet() != Midlet.instance, 3000));
    }
}
