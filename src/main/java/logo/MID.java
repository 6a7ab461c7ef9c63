/*
 * Starts the application by building an AudioPlayer canvas for a 240 by 320 area with the
 * audio/amr media type and making it the current screen. Pausing and destroying do nothing.
 */
package logo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AudioPlayer;

public class MID extends MIDlet  {
	public Display display = Display.getDisplay(this);
	public AudioPlayer canvas;
	
	public final void destroyApp(boolean arg0) throws MIDletStateChangeException {
		
	}

	public final void pauseApp() {

	}

	public final void startApp() throws MIDletStateChangeException {
		canvas = new AudioPlayer(this,null,null,-6,-7,240,320,"audio/amr");
		display.setCurrent(canvas);
	}

}
