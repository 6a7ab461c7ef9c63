package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A failure in a screen shows the error screen; a key goes on to role selection. */
public class ErrorScreenTest {

    @Test
    public void errorScreenThenRoleSelection() {
        Phone.toMainMenu(-7);
        SaveStore store = MainCanvas.saveStore;
        // With no save store the next screen fails and the error screen (6) shows.
        MainCanvas.saveStore = null;
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 6, 5000));
        // The store is put back before the key, so role selection can use it.
        MainCanvas.saveStore = store;
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 3, 2000));
    }
}
