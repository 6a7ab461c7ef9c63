package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game starts with the sound question; the right soft key starts the game loop with sound off. */
public class StartTest {

    @Test
    public void soundQuestionThenGameLoop() {
        Phone.start("unnamed.Midlet");
        assertTrue(Phone.current() instanceof AudioPlayer);
        // The loop thread is made at start but only runs once the sound question is answered.
        assertTrue(GameLoop.thread != null && !GameLoop.thread.isAlive());
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainCanvas, 3000));
        assertTrue(GameLoop.thread.isAlive());
        assertTrue(AudioPlayer.soundOff);
        assertEquals(0, MainCanvas.screen);
        assertTrue(Phone.waitFor(() -> SplashScreen.introDone, 5000));
        // Sound off leaves the volume at 0, where sound on gives 3.
        assertEquals(0, SoundPlayer.volume);
    }
}
