package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Renders a coin counter on the HUD.
 *
 * <p>The counter uses two sprites: a frame and a number sprite sheet.  The
 * numbers are drawn by selecting the appropriate frame from the number
 * sprite sheet for each digit.</p>
 */
public final class CoinCounter{
  /** Graphics handle for drawing sprites. */
  public Graphics graphics;
  /** Sprite for the coin count frame. */
  public Sprite coinFrame;
  /** Sprite sheet containing digits for rendering numbers. */
  public Sprite coinNumber;

  /**
   * Constructs a new coin counter with the given graphics handle and sprite loader.
   *
   * @param graphics graphics handle for drawing
   * @param sprites  sprite loader used to load frame and number sprite sheets
   */
  public CoinCounter(Graphics graphics, SpriteLoader sprites){
    this.graphics = graphics;
    this.coinFrame = sprites.loadSprite("/select/g_coin_frame.png");
    this.coinNumber = sprites.loadSpriteFrames("/select/g_coin_num.png", 1, 10);
  }

  /**
   * Positions the frame so that its bottom right corner lies at the given coordinates.
   *
   * @param x x coordinate of the right edge
   * @param y y coordinate of the bottom edge
   */
  public final void setPosition(int x, int y){
    // Subtracting the frame size turns the given point into the bottom-right corner.
    this.coinFrame.setPosition(x - this.coinFrame.getWidth(), y - this.coinFrame.getHeight());
  }

  /**
   * Returns the x coordinate of the frame's left edge.
   *
   * @return x coordinate
   */
  public final int getX(){
    return this.coinFrame.getX();
  }

  /**
   * Returns the y coordinate of the frame's top edge.
   *
   * @return y coordinate
   */
  public final int getY(){
    return this.coinFrame.getY();
  }

  /**
   * Draws the coin count inside the frame, starting from the least
   * significant digit near the frame's bottom left corner.
   */
  public final void paint(){
    // draw the numeric value of coins (MainCanvas.money)
    this.drawNumber(this.coinFrame.getX() + 4, this.coinFrame.getY() + this.coinFrame.getHeight() - 3, MainCanvas.money, 0);
  }

  /**
   * Recursively draws a number using digits from the number sprite sheet.
   *
   * <p>The value is decomposed into its least significant digit first.  Each
   * digit is drawn and then the value is divided by ten; recursion continues
   * until the remaining value is below ten.  The y coordinate is adjusted
   * depending on the depth so that digits are stacked vertically.</p>
   *
   * @param x  x coordinate origin
   * @param y  y coordinate origin
   * @param value the number to draw
   * @param depth recursion depth used to compute vertical offset
   */
  public final void drawNumber(int x, int y, double value, int depth) {
    // Zero ends up here and draws the 0 digit.
    if (value <= 0.0){
      // non-positive values are drawn directly as a single frame
      this.coinNumber.setFrame((int) value);
      // Each level of depth moves one digit height up. Depth 0 is drawn at y - h and depth 1 at y
      // - 2h, so the least significant digit sits lowest.
      this.coinNumber.setPosition(x, y - this.coinNumber.getHeight() * (depth + 1));
      this.coinNumber.paint(this.graphics);
      return;
    }
    if (value < 10.0){
      // Single-digit number
      this.coinNumber.setFrame((int) value);
      this.coinNumber.setPosition(x, y - this.coinNumber.getHeight() * (depth + 1));
      this.coinNumber.paint(this.graphics);
      return;
    }
    // For values >= 10, draw the least significant digit first
    this.coinNumber.setFrame((int) value % 10);
    this.coinNumber.setPosition(x, y - this.coinNumber.getHeight() * (depth + 1));
    this.coinNumber.paint(this.graphics);
    // then recursively draw more significant digits
    this.drawNumber(x, y, value / 10.0, depth + 1);
  }
}
