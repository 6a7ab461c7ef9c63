package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** In each handset layout the left key is held while pressed and let go when released. */
public class KeyLayoutTest {

    @Test
    public void leftKeyIsLetGoInEveryLayout() {
        Phone.start("unnamed.Midlet");
        MainCanvas.screen = 99; // the game loop idles: the test reads the held key itself
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainCanvas, 3000));
        MainCanvas game = (MainCanvas) Phone.current();
        for (byte layout = 0; layout < 4; layout++) {
            game.keyLayout = layout;
            // Key code 52 is the '4' key; every layout maps it to held key 2.
            game.keyPressed(52);
            assertEquals(2, game.heldKey);
            game.keyReleased(52);
            // The message names the layout that kept the key held.
            assertEquals("layout " + layout, 0, game.heldKey);
        }
    }
}
