package unnamed;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts a MIDlet in headless MicroEmulator and presses its keys. */
public final class Phone {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void start(String midlet) {
        // Records live in memory, so nothing saved lasts past this start; the screen is 240 by
        // 320.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", midlet});
        // This waits up to 10 s for a current screen but does not fail if none comes.
        waitFor(() -> MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
                && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null, 10000);
    }

    /** Starts the game, answers the sound question and goes on through splash and title to the main menu. */
    public static void toMainMenu(int soundKey) {
        start("unnamed.Midlet");
        toMainMenuFromSoundQuestion(soundKey);
    }

    public static void toMainMenuFromSoundQuestion(int soundKey) {
        // The first key answers the sound question.
        press(soundKey);
        // a held key may carry the splash straight through the title, so screen 2 may come at once
        if (!waitFor(() -> SplashScreen.introDone, 10000)
                || !pressUntil(-6, () -> MainCanvas.screen >= 1, 5000)
                || !(MainCanvas.screen == 2 || pressUntil(-5, () -> MainCanvas.screen == 2, 10000))
                || !waitFor(() -> TitleCanvas.menuState == 1, 3000)) {
            throw new IllegalStateException("main menu not reached, screen " + MainCanvas.screen);
        }
        // The main menu is given time to settle before the test's keys.
        sleep(800);
    }

    public static Object current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    public static void press(int key) {
        // The key is held 120 ms and then left up 120 ms, so each press stands apart.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        sleep(120);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        sleep(120);
    }

    /** Presses the key until the condition holds (a screen may drop a key while it changes). */
    public static boolean pressUntil(int key, Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            press(key);
            // Each press gets half a second to take effect before the next.
            if (waitFor(condition, 500)) {
                return true;
            }
        }
        return false;
    }

    public static boolean waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                // An exception counts as not yet, such as a field read before its screen exists.
                if (condition.holds()) {
                    return true;
                }
            } catch (Exception e) {
                // not there yet
            }
            // The condition is always checked at least once, even with 0 ms.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
