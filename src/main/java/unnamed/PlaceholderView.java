/*
 * Holds no state; its constructor ignores the graphics and dimensions given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlaceholderView {

    public PlaceholderView(Graphics graphics, int width, int height) {
        // Does nothing.
    }
}
