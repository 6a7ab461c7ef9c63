/*
 * Shows a full-screen sound prompt and waits for one of two configured keys. Either key stores the
 * choice in static flags, then makes the game canvas current and starts the game thread, only on
 * the first such press.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * First screen: asks whether sound is wanted, then hands the display to the
 * game canvas and starts the game thread.
 */
public final class AudioPlayer extends Canvas {

    public static boolean soundOff = false;
    public static String lastMedia;
    public static Integer lastVolume;

    private MIDlet midlet;
    private Canvas game;
    private Thread thread;
    private int yesKey;
    private int noKey;
    private int width;
    private int height;

    public AudioPlayer(MIDlet midlet, Canvas game, Thread thread, int yesKey, int noKey, int width, int height, String mimeType) {
        this.midlet = midlet;
        this.game = game;
        this.thread = thread;
        this.yesKey = yesKey;
        this.noKey = noKey;
        this.width = width;
        this.height = height;
        setFullScreenMode(true);
        // The prompt becomes visible as soon as it is constructed.
        Display.getDisplay(midlet).setCurrent(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        // Centred on the width and height passed in, while the corner labels use the canvas's own
        // size.
        g.drawString("Sound on?", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Yes", 3, getHeight() - 3, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("No", getWidth() - 3, getHeight() - 3, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode != yesKey && keyCode != noKey) {
            return;
        }
        soundOff = keyCode == noKey;
        // Game resumability follows the sound choice: yes makes it true, no false.
        GameState.resumable = !soundOff;
        if (game != null && thread != null) {
            Display.getDisplay(midlet).setCurrent(game);
            thread.start();
            // Clearing the thread skips this block on later presses, so Thread.start is never
            // called twice, which would throw IllegalThreadStateException.
            thread = null;
        }
    }
}
