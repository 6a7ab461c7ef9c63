/*
 * Application entry point that keeps a static reference to itself, counts start and pause calls,
 * and creates the MainCanvas with its Display on the first start. quit runs destroyApp and then
 * notifies the platform.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Midlet extends MIDlet {

	public static int pauseCount = 0;
	public static int startCount = 0;

	// Midlet instance
	public static Midlet instance;

	// The main game canvas
	private MainCanvas game;

	/** Creates a new instance of Midlet */
	public Midlet() {
		instance = this;
	}

	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		System.out.println("#############################");
	}

	public final void pauseApp() {
		System.out.println("pauseApp%%%%%%%%%%%%%%%%%%%%%%%%%%");
		++pauseCount;
	}

	public final void startApp() throws MIDletStateChangeException {
		++startCount;

		// The canvas is created once, so a start after a pause reuses it.
		if (game == null) {
			game = new MainCanvas(Display.getDisplay(this));
		}
		System.gc();
	}

	public final void quit() {
		try {
			destroyApp(true);
		} catch (Exception ex) {
		}

		notifyDestroyed();
	}
}
