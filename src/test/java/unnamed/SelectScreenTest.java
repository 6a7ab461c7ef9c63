package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Role selection: buying a locked role, the no-money prompt, saved coins and roles, choosing three. */
public class SelectScreenTest {

    private static MainCanvas game() {
        return (MainCanvas) Phone.current();
    }

    private static void toRoleSelection() {
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 3, 3000));
        Phone.sleep(1500); // the wipe-in
    }

    @Test
    public void buyRolesThenChooseThree() {
        Phone.toMainMenu(-7);
        toRoleSelection();
        // down three times: past the last role of the page to the first locked role of the second page
        for (int i = 0; i < 3; i++) {
            Phone.press(-2);
        }
        Phone.sleep(800);
        Phone.press(-5); // locked: the buy dialog
        // The purchase uses up all of the starting 3000, which is why the next locked role finds
        // no money.
        Phone.press(-5); // yes, 3000 coins are enough
        assertTrue(Phone.waitFor(() -> game().unlocked[0], 2000));
        assertEquals(0, MainCanvas.money);
        assertEquals(1, game().unlockedCount);
        // One step down to the next locked role, still locked because money is now 0.
        Phone.press(-2);
        Phone.press(-5); // the next locked role: no money
        Phone.press(-5); // yes: the no-money prompt
        Phone.press(-5); // closes it
        // A refused purchase leaves the role locked and the money at 0.
        assertFalse(game().unlocked[1]);
        assertEquals(0, MainCanvas.money);
        // back to the main menu: coins and unlocked roles are saved
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 2 && TitleCanvas.menuState == 1, 5000));
        assertEquals(0, MainCanvas.saveStore.loadInts("MoneyInfo")[0]);
        assertArrayEquals(new int[] {1, 0, 0, 0, 0}, MainCanvas.saveStore.loadRoMark());
        // again: the bought role is open; choose roles 0 and 1, the bought 6, confirm "no" takes it back
        Phone.sleep(500);
        toRoleSelection();
        // The bought role comes back unlocked from the saved marks.
        assertTrue(game().unlocked[0]);
        // Fire takes role 0, down then fire takes role 1.
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-2);
        Phone.sleep(800);
        // The third choice opens the confirm dialog.
        Phone.press(-5);
        Phone.press(-2); // "no"
        // Fire on "no" drops the third role, leaving two chosen.
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2); // wraps to role 6's slot again
        Phone.press(-5); // chosen again: the confirm dialog
        Phone.press(-5); // yes: start the table
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 4, 3000));
        // The order of choice is kept: 0, then 1, then the bought 6.
        assertArrayEquals(new int[] {0, 1, 6}, MainCanvas.roles);
    }
}
