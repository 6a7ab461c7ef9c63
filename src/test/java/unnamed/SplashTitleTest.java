/*
 * Starts the game and answers the sound question with sound on, then checks how the splash reacts
 * to keys and that the title reaches its menu while its music plays. The splash is checked by
 * reading a pixel from the canvas's offscreen image, which shows where the sound panel's pointer
 * stands.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sound on: the splash shows the sound pointer, only the left soft key ends it, the title plays its music. */
public class SplashTitleTest {

    @Test
    public void soundOnSplashThenTitle() {
        Phone.start("unnamed.Midlet");
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> SplashScreen.introDone, 10000));
        assertFalse(AudioPlayer.soundOff);
        assertFalse(MainCanvas.soundOff);
        assertEquals(3, SoundPlayer.volume);
        // the sound panel's pointer stands on its "on" row
        assertTrue(Phone.waitFor(() -> pixel(60, 178) == 0x787878, 2000));
        // Fire does not leave the splash: the screen is still 0 afterwards.
        Phone.press(-5);
        Phone.sleep(300);
        assertEquals(0, MainCanvas.screen);
        // The left soft key ends the splash.
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> MainCanvas.screen >= 1, 3000));
        assertTrue(Phone.waitFor(() -> "/sound/title.mid".equals(MainCanvas.sound.currentMedia), 3000));
        // The title may already be on screen 2; otherwise fire is pressed until it is, for up to
        // ten seconds.
        assertTrue(MainCanvas.screen == 2 || Phone.pressUntil(-5, () -> MainCanvas.screen == 2, 10000));
        assertTrue(Phone.waitFor(() -> TitleCanvas.menuState == 1, 3000));
    }

    static int pixel(int x, int y) throws Exception {
        // The offscreen buffer is a private field of the emulator's GameCanvas, so it is read by
        // reflection from the current displayable.
        java.lang.reflect.Field buffer = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] rgb = new int[1];
        ((javax.microedition.lcdui.Image) buffer.get(Phone.current())).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte lets the colour be compared with a plain RGB value such as
        // 0x787878.
        return rgb[0] & 0xffffff;
    }
}
