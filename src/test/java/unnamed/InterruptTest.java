package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** An interruption stops the music; back in the game a key removes the prompt and the music starts again. */
public class InterruptTest {

    @Test
    public void musicResumesAfterInterruption() {
        Phone.toMainMenu(-6);
        assertEquals("/sound/title.mid", MainCanvas.sound.currentMedia);
        Displayable game = MainCanvas.display.getCurrent();
        // Showing another screen stops the music, and the media name becomes empty.
        MainCanvas.display.setCurrent(new Form("call"));
        assertTrue(Phone.waitFor(() -> "".equals(MainCanvas.sound.currentMedia), 2000));
        MainCanvas.display.setCurrent(game);
        // Back on the game, the prompt waits for a key.
        assertTrue(Phone.waitFor(() -> MainCanvas.ready, 2000));
        Phone.press(-5);
        // The key clears the prompt and any pending skip, and the title music starts again.
        assertTrue(Phone.waitFor(() -> !MainCanvas.ready && !MainCanvas.skipPending, 3000));
        assertEquals("/sound/title.mid", MainCanvas.sound.currentMedia);
    }
}
