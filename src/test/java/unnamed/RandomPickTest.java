package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** With all five locked roles bought, fire on the last slot picks three roles at random. */
public class RandomPickTest {

    @Test
    public void randomPickOfThree() {
        // The wiped record of earlier tests is replaced by a new main-menu start; -7 is the same
        // key StartTest calls the right soft key.
        Phone.toMainMenu(-7);
        MainCanvas.saveStore.loadRoMark(); // creates the record, as role selection does first
        // All five locked roles are marked bought, so unlockedCount must read 5 once role
        // selection loads them.
        MainCanvas.saveStore.saveRoMark(new int[] {1, 1, 1, 1, 1});
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 3, 3000));
        // Keys pressed during the wipe-in would be lost.
        Phone.sleep(1500);
        assertEquals(5, ((MainCanvas) Phone.current()).unlockedCount);
        for (int i = 0; i < 3; i++) {
            Phone.press(-2);
        }
        Phone.sleep(800);
        Phone.press(-3);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen == 4, 5000));
        // A set, so a repeated role shrinks its size below 3 and fails the check.
        Set<Integer> roles = new HashSet<>();
        for (int role : MainCanvas.roles) {
            assertTrue(role >= 0 && role <= 10);
            roles.add(role);
        }
        assertEquals(3, roles.size());
    }
}
