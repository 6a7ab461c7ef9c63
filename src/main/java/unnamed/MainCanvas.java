/*
 * Sets up the game canvas and turns raw key and touch input into shared held-key state for the
 * rest of the game. The constructor places a 240 by 300 logical area inside the screen, creates
 * the shared sound, save and sprite helpers, then starts GameLoop with this canvas. Presses and
 * releases go through handleKey, which picks a mapping by keyLayout and GameState.menuOpen, sets
 * the static digit flags and records one current code in heldKey via updateHeld. showNotify and
 * hideNotify track visibility, arming a one-shot skip through ready and stopping sound when
 * hidden.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas {
    public static boolean soundOff = false;
    public static int hideCount = 0;
    public static int showCount = 0;
    /**
     * Set from the third showNotify on; while true, keyPressed swallows the next press instead of
     * mapping it.
     */
    public static boolean ready = false;
    public static boolean skipPending = false;
    public static Display display;
    public Graphics graphics;
    /**
     * Single current code set by updateHeld, 0 after its key is released.
     */
    public int heldKey;
    /**
     * Picks the mapping in handleKey: layouts 0 to 3, while any other value ignores every key.
     */
    public byte keyLayout = 0;
    public static int screen;
    /**
     * Static flags track whether a number key or its raw equivalent is down.
     */
    public static boolean key2Held;
    public static boolean key8Held;
    public static boolean key4Held;
    public static boolean key6Held;
    public static boolean key5Held;
    public static Random random;
    public SpriteLoader gameData;
    /**
     * Left and top of the logical area on screen, 0 on a side where the screen is smaller.
     */
    public static int offsetX;
    public static int offsetY;
    public static int logicWidth;
    public static int logicHeight;
    public static int[] roles;
    public static SaveStore saveStore;
    public static SoundPlayer sound;
    public boolean[] unlocked;
    public byte unlockedCount = 0;
    public int[] rolePrices = new int[]{3000, 3000, 3000};
    public static int money = 3000;
    public CoinCounter coinCounter;

    public MainCanvas(Display currentDisplay) {
        super(false);
        // Full-screen mode comes before getWidth and getHeight are read, so the centring below
        // uses the full-screen size.
        this.setFullScreenMode(true);
        random = new Random();
        this.keyLayout = 0;
        display = currentDisplay;
        display.setCurrent(this);
        this.gameData = new SpriteLoader();
        // Center a 240x300 logical area on larger screens.
        if (240 > this.getWidth()) {
            offsetX = 0;
        } else {
            // Example: a 360-pixel-wide screen gives (360 - 240) / 2 = 60 pixels on each side.
            offsetX = (this.getWidth() - 240) / 2;
        }

        logicWidth = 240;
        if (300 > this.getHeight()) {
            offsetY = 0;
        } else {
            offsetY = (this.getHeight() - 300) / 2;
        }

        logicHeight = 300;
        this.graphics = this.getGraphics();
        roles = new int[3];
        this.unlocked = new boolean[6];
        sound = new SoundPlayer();
        new PlaceholderView(this.graphics, this.getWidth(), this.getHeight());
        saveStore = new SaveStore();
        this.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // A failure to start the loop is printed and construction continues, so coinCounter is
        // still created.
        try {
            new GameLoop(this).start();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        this.coinCounter = new CoinCounter(this.graphics, this.gameData);
    }

    // Taps at the bottom edge act as the left/right soft keys.
    public final void pointerPressed(int x, int y) {
        // Only taps below y 290 count, split into a left and a right zone; the middle span from 70
        // to 170 is ignored.
        if (y > 290) {
            if (x < 70) {
                this.keyPressed(-6);
                return;
            }

            if (x > 170) {
                this.keyPressed(-7);
                return;
            }
        }

    }

    /**
     * A release is mapped by where it lands, so sliding out of a zone before lifting sends no
     * release.
     */
    public final void pointerReleased(int x, int y) {
        if (y > 290) {
            if (x < 70) {
                this.keyReleased(-6);
                return;
            }

            if (x > 170) {
                this.keyReleased(-7);
                return;
            }
        }

    }

    /**
     * Acts only while SplashScreen.introDone is false or for code -6, and clears introDone either
     * way. A release clears heldKey only if it still holds that code, so letting go of an older
     * key keeps a newer one.
     */
    private void updateHeld(boolean pressed, int key) {
        if (!SplashScreen.introDone || key == -6) {
            SplashScreen.introDone = false;
            if (pressed) {
                this.heldKey = key;
                return;
            } else {
                if (this.heldKey == key) {
                    this.heldKey = 0;
                }

            }
        }
    }

    public static final void stopSound() {
        sound.stop();
    }

    /**
     * From the third showing on, ready and MahjongCanvas.resumeQueued are set; the first two calls
     * only count.
     */
    public final void showNotify() {
        ++showCount;
        System.out.println(new StringBuffer("showNotify====").append(showCount).toString());
        if (showCount >= 3) {
            ready = true;
            MahjongCanvas.resumeQueued = true;
        }

        // A resumable game gets its resume timer reset to 0 and a pending resume flagged.
        if (GameState.resumable) {
            GameState.resumeTimer = 0;
            GameState.resumePending = true;
        }

    }

    /**
     * Counts hides and stops sound while the canvas is not visible.
     */
    public final void hideNotify() {
        ++hideCount;
        stopSound();
    }

    // Maps raw key codes per handset layout to held-key codes.
    private void handleKey(int keyCode, boolean pressed) {
        // With the menu open, only the 5 key or raw code -5 is handled, and only in layout 0;
        // other layouts drop every key then.
        if (GameState.menuOpen) {
            switch (this.keyLayout) {
                case 0:
                    switch (keyCode) {
                        case -5:
                        case 53:
                            key5Held = pressed;
                            this.updateHeld(pressed, 8);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        } else {
            // In all four layouts the number keys 2, 4, 5, 6 and 8 (codes 50, 52, 53, 54, 56) give
            // held codes 1, 2, 8, 5 and 6, the values of Canvas.UP, LEFT, FIRE, RIGHT and DOWN;
            // the layouts differ only in their negative raw codes. Soft keys set no flag.
            switch (this.keyLayout) {
                case 0:
                    switch (keyCode) {
                        case -7:
                            this.updateHeld(pressed, -7);
                            return;
                        case -6:
                            this.updateHeld(pressed, -6);
                            return;
                        case -5:
                        case 53:
                            key5Held = pressed;
                            this.updateHeld(pressed, 8);
                            return;
                        case -4:
                        case 54:
                            key6Held = pressed;
                            this.updateHeld(pressed, 5);
                            return;
                        case -3:
                        case 52:
                            key4Held = pressed;
                            this.updateHeld(pressed, 2);
                            return;
                        case -2:
                        case 56:
                            key8Held = pressed;
                            this.updateHeld(pressed, 6);
                            return;
                        case -1:
                        case 50:
                            key2Held = pressed;
                            this.updateHeld(pressed, 1);
                            return;
                        default:
                            return;
                    }
                case 1:
                    // Layout 1 takes its soft keys from -21 and -22, while -6 and -5 here mean the
                    // 8 and 6 directions.
                    switch (keyCode) {
                        case -22:
                            this.updateHeld(pressed, -7);
                            return;
                        case -21:
                            this.updateHeld(pressed, -6);
                            return;
                        case -20:
                        case 53:
                            key5Held = pressed;
                            this.updateHeld(pressed, 8);
                            return;
                        case -6:
                        case 56:
                            key8Held = pressed;
                            this.updateHeld(pressed, 6);
                            return;
                        case -5:
                        case 54:
                            key6Held = pressed;
                            this.updateHeld(pressed, 5);
                            return;
                        case -2:
                        case 52:
                            key4Held = pressed;
                            this.updateHeld(pressed, 2);
                            return;
                        case -1:
                        case 50:
                            key2Held = pressed;
                            this.updateHeld(pressed, 1);
                            return;
                        default:
                            return;
                    }
                case 2:
                    // Layout 2 is layout 0 with the soft keys read from -21 and -22.
                    switch (keyCode) {
                        case -22:
                            this.updateHeld(pressed, -7);
                            return;
                        case -21:
                            this.updateHeld(pressed, -6);
                            return;
                        case -5:
                        case 53:
                            key5Held = pressed;
                            this.updateHeld(pressed, 8);
                            return;
                        case -4:
                        case 54:
                            key6Held = pressed;
                            this.updateHeld(pressed, 5);
                            return;
                        case -3:
                        case 52:
                            key4Held = pressed;
                            this.updateHeld(pressed, 2);
                            return;
                        case -2:
                        case 56:
                            key8Held = pressed;
                            this.updateHeld(pressed, 6);
                            return;
                        case -1:
                        case 50:
                            key2Held = pressed;
                            this.updateHeld(pressed, 1);
                            return;
                        default:
                            return;
                    }
                case 3:
                    // Layout 3 is layout 0 with -6 and -7 swapped.
                    switch (keyCode) {
                        case -7:
                            this.updateHeld(pressed, -6);
                            return;
                        case -6:
                            this.updateHeld(pressed, -7);
                            return;
                        case -5:
                        case 53:
                            key5Held = pressed;
                            this.updateHeld(pressed, 8);
                            return;
                        case -4:
                        case 54:
                            key6Held = pressed;
                            this.updateHeld(pressed, 5);
                            return;
                        case -3:
                        case 52:
                            key4Held = pressed;
                            this.updateHeld(pressed, 2);
                            return;
                        case -2:
                        case 56:
                            key8Held = pressed;
                            this.updateHeld(pressed, 6);
                            return;
                        case -1:
                        case 50:
                            key2Held = pressed;
                            this.updateHeld(pressed, 1);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * While ready is set, any press but code 256 only sets skipPending and clears ready, without
     * being mapped. Touch soft keys pass through here too.
     */
    public final void keyPressed(int keyCode) {
        if (ready && keyCode != 256) {
            skipPending = true;
            ready = false;
        } else {
            this.handleKey(keyCode, true);
        }
    }

    /**
     * Releases are always mapped, even for a press that was swallowed.
     */
    public final void keyReleased(int keyCode) {
        this.handleKey(keyCode, false);
    }
}
