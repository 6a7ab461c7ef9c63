package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** With a game saved, the main menu's second item continues it: the table starts at the dice of that round. */
public class ContinueTest {

    @Test
    public void continueTheSavedGame() {
        Phone.start("unnamed.Midlet");
        // The records are saved before the main menu is reached, so it offers "continue".
        MainCanvas.saveStore.saveGameInfo(5, 2, 1);
        MainCanvas.saveStore.saveInts("MoneyInfo", new int[] {4100, 2500, 2900, 2500});
        MainCanvas.saveStore.saveInts("RoleInfo", new int[] {2, 7, 9});
        Phone.sleep(300);
        Phone.toMainMenuFromSoundQuestion(-7);
        // Up moves from "new game" to "continue", which is shown only when game info is saved.
        Phone.press(-3); // "continue" is there now
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 5, 3000));
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 3, 5000));
        // The roles come from the saved RoleInfo record.
        assertArrayEquals(new int[] {2, 7, 9}, MainCanvas.roles);
        assertTrue(Phone.waitFor(() -> MahjongCanvas.flowState == 4, 5000));
    }
}
