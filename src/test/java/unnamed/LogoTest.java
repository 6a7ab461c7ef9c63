package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** logo.MID: the sound question alone, which takes either soft key and stays on its screen. */
public class LogoTest {

    @Test
    public void soundQuestionAlone() {
        Phone.start("logo.MID");
        Object screen = Phone.current();
        assertTrue(screen instanceof AudioPlayer);
        // The right soft key turns sound off, the left turns it on, and the screen stays the same.
        Phone.press(-7);
        assertTrue(AudioPlayer.soundOff);
        Phone.press(-6);
        assertFalse(AudioPlayer.soundOff);
        assertTrue(Phone.current() == screen);
    }
}
