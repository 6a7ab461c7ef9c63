package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents an animated sprite drawn from a collection of frames and a set of
 * orders describing animation sequences.
 *
 * <p>The class loads a binary sprite definition and builds the frame sets,
 * frame parts, frames and frame orders describing how the sprite is painted on
 * screen.  Each sprite supports arbitrary frame sequences, per-frame delays,
 * transforms and optional colour tinting.  It can also perform its own
 * offscreen buffering when the pixel data has to be modified before
 * drawing.</p>
 */
public final class AnimatedSprite{
  /**
   * Constructs a new sprite from a data stream.
   *
   * @param in     the data stream to read from
   * @param path   base path for loading related sprite sets
   * @param raw if true, the frame sets are loaded with {@link FrameSet#loadSetRaw}
   */
  public AnimatedSprite(DataInputStream in, String path, boolean raw){
    // load must fill frames and orders first, because the fallback below sizes the identity order
    // from frames.length.
    this.load(in, path, raw);
    // With no orders, the frames play in stored sequence (0, 1, 2, ...). Null offset tables make
    // getOffsetX and getOffsetY return 0 instead of indexing.
    if (this.orders == null) {
      // no orders defined; assume one animation with sequential frames
      this.currentOrder = new short[this.frames.length];
      for (int i = 0; i < this.currentOrder.length; ++i) {
        this.currentOrder[i] = (short)i;
      }
      this.offsetX = null;
      this.offsetY = null;
    } else {
      // Order 0 is the default animation. If it has no entries, it is replaced by the same
      // identity sequence used when no orders exist.
      this.setAnimation(0);
      if (this.currentOrder.length == 0){
        this.currentOrder = new short[this.frames.length];
        for (int i = 0; i < this.currentOrder.length; ++i) {
          this.currentOrder[i] = (short)i;
        }
        this.offsetX = null;
        this.offsetY = null;
      }
    }
  }

  /**
   * Loads sprite definition data from the given stream.
   *
   * @param in     the data stream
   * @param path   base path for loading sprite sets
   * @param raw if true, the frame sets are loaded with {@link FrameSet#loadSetRaw}
   */
  public final void load(DataInputStream in, String path, boolean raw) {
    try{
      // read width and height of the sprite
      this.width  =  in.readShort();
      this.height =  in.readShort();
      // read frame sets
      this.frameSets = new FrameSet[in.readByte()];
      for (int i = 0; i < this.frameSets.length; ++i){
        // The int id is turned into its decimal text, so an id of 12 loads set "12" under path.
        this.frameSets[i] = raw
            ? FrameSet.loadSetRaw(String.valueOf(in.readInt()), path)
            : FrameSet.loadSet   (String.valueOf(in.readInt()), path);
      }
      // read frame parts
      this.boxes = new FramePart[in.readShort()];
      for (int i = 0; i < this.boxes.length; ++i) {
        // Parts and frames are read from the same stream in turn, so these loops must keep the
        // file's order.
        this.boxes[i] = new FramePart(in);
      }
      // read frames
      this.frames = new FrameData[in.readShort()];
      for (int i = 0; i < this.frames.length; ++i) {
        this.frames[i] = new FrameData(in);
      }
      // read the clipping flag and the animation orders
      this.clipped = in.readBoolean();
      // A zero or negative count leaves orders null, which the constructor treats as having no
      // orders.
      short count = in.readByte();
      if (count > 0){
        this.orders       = new short[count][];
        this.offsetXTable = new short[count][];
        this.offsetYTable = new short[count][];
        for (int i = 0; i < this.orders.length; ++i){
          // the order's name is not used
          in.readUTF();
          short len = in.readShort();
          // A negative length reads no entries and leaves this order's three slots null.
          if (len >= 0){
            short[] order = new short[len];
            short[] xs    = new short[order.length];
            short[] ys    = new short[order.length];
            // Each step is stored as three interleaved shorts: frame index, x offset, y offset.
            for (int j = 0; j < order.length; ++j){
              order[j] = in.readShort();
              xs   [j] = in.readShort();
              ys   [j] = in.readShort();
            }
            this.orders      [i] = order;
            this.offsetXTable[i] = xs;
            this.offsetYTable[i] = ys;
          }
        }
      }
    } catch (IOException ex) {
      // On a read error, fields already read are kept and the rest keep their defaults, such as
      // width and height of 100.
      ex.printStackTrace();
    }
  }

  /**
   * Sets the current animation by index.
   *
   * @param id index of the animation to play
   */
  public final void setAnimation(int id){
    // currentAnim is narrowed to a byte, so ids above 127 wrap negative.
    this.currentAnim  = (byte)id;
    if (this.orders != null){
      this.currentOrder = this.orders[id];
      this.offsetX      = this.offsetXTable[id];
      this.offsetY      = this.offsetYTable[id];
      // Playback restarts at the first step, while elapsed keeps any leftover time.
      this.frameIndex   = 0;
    }
  }

  /**
   * Advances to the next frame in the current animation.
   *
   * @return true if the animation has looped back to the start
   */
  public final boolean nextFrame(){
    // Wraps modulo the order length, so the order must not be empty. With length 4 and index 3,
    // next is 4, the index becomes 0 and the call returns true.
    int next = this.frameIndex + 1;
    this.frameIndex = next % this.currentOrder.length;
    return next >= this.currentOrder.length;
  }

  /**
   * Advances the internal timer for this sprite.
   *
   * @param totalElapsed number of milliseconds since the last invocation
   * @return true if the frame index changed this call
   */
  public final boolean advanceTime(long totalElapsed){
    // The compound assignment narrows the long argument to the int field.
    this.elapsed += totalElapsed;
    boolean update = false;
    // Elapsed time must strictly exceed the duration. After each advance the remainder is taken
    // modulo the new frame's duration. With 250 ms, frame A at 100 and frame B at 40, this moves
    // to B and leaves 250 % 40 = 10. A zero duration would make the modulo throw.
    while (this.elapsed > this.getFrameDuration()){
      this.nextFrame();
      this.elapsed %= this.getFrameDuration();
      update = true;
    }
    return update;
  }

  /**
   * Returns the duration of the current frame in milliseconds.
   *
   * @return current frame's display duration
   */
  public final int getFrameDuration(){
    return this.getCurrentFrame().duration;
  }

  /**
   * Returns the {@link FrameData} object describing the current frame.
   *
   * @return current frame, or null if the indices are out of range
   */
  public final FrameData getCurrentFrame(){
    try{
      // Looks up the frame through the current order. An out-of-range index prints the three sizes
      // and yields null.
      return this.frames[this.currentOrder[this.frameIndex]];
    } catch (Exception e){
      System.out.println(this.frames.length+" "+this.currentOrder.length+" "+this.frameIndex);
      return null;
    }
  }

  /**
   * Sets the position of this sprite in world coordinates.
   *
   * @param x the x coordinate
   * @param y the y coordinate
   */
  public final void setPosition(int x, int y){
    this.x = x;
    this.y = y;
  }

  /**
   * Paints this sprite to the given graphics handle at the specified offset.
   *
   * @param g  the graphics handle
   * @param px offset in the x direction in screen coordinates
   * @param py offset in the y direction in screen coordinates
   */
  public final void paintAt(Graphics g, int px, int py){
    if (!this.visible){
      return;
    }
    // The current step's offsets shift the draw position only. The clip rectangle below ignores
    // them.
    px += this.getOffsetX();
    py += this.getOffsetY();
    // The caller's clip is saved so it can be restored at the end, whatever happens to clipped.
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();
    if (this.clipped) {
      g.setClip(this.x, this.y, this.width, this.height);
    }
    final FrameData currentFrame = this.getCurrentFrame();
    // decide whether to paint into the offscreen buffer
    if (this.bufferEnabled && (currentFrame.buffered || this.forceBuffer)) {
      this.ensureBuffer();
      this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    }
    if (this.bufferEnabled && (currentFrame.buffered || this.forceBuffer)) {
      // The buffer's origin stands for the sprite's x, y, so only the offsets are passed. The
      // direct path adds x and y itself.
      currentFrame.draw(this.bufferGraphics, this, px, py, this.rotation);
    } else {
      currentFrame.draw(g, this, this.x + px, this.y + py, this.rotation);
    }
    // post-process pixels if the buffer was used
    if (this.bufferEnabled && (currentFrame.buffered || this.forceBuffer)) {
      this.buffer.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
      for (int i = 0; i < this.pixels.length; ++i) {
        int p = this.pixels[i];
        // opaque black is treated as the transparent background
        if (p == -16777216) {
          this.pixels[i] = 0;
          continue;
        }
        // ADD ORs the tint into the pixel: 0xFF00FF00 | 0xFFFF0000 gives 0xFFFFFF00. SUB ANDs
        // them. Any other mode leaves the pixel unchanged.
        if (this.tinted) {
          if (this.blendMode == AnimatedSprite.BLEND_ADD) {
            this.pixels[i] = (this.tintColor | p);
          } else if (this.blendMode == AnimatedSprite.BLEND_SUB) {
            this.pixels[i] = (this.tintColor & p);
          }
        } else {
          // Untinted buffered frames become a solid silhouette in tintColor, white by default.
          this.pixels[i] = this.tintColor;
        }
      }
      // processAlpha is true, so the zeroed background pixels are not drawn.
      g.drawRGB(this.pixels, 0, this.buffer.getWidth(), this.x, this.y, this.buffer.getWidth(), this.buffer.getHeight(), true);
    }
    // The saved clip is restored on every path, including when clipped was false.
    g.setClip(cx, cy, cw, ch);
  }

  /**
   * Paints this sprite without an extra offset.
   *
   * @param g the graphics handle
   */
  public final void paint(Graphics g){
    this.paintAt(g, 0, 0);
  }

  /**
   * Ensures that the offscreen buffer and its associated graphics are allocated.
   */
  public final void ensureBuffer() {
    if (this.buffer == null) {
      // The buffer, its graphics and the pixel array are sized once from width and height.
      this.buffer = Image.createImage(this.width, this.height);
      this.bufferGraphics = this.buffer.getGraphics();
      this.pixels = new int[this.width * this.height];
    }
  }

  /**
   * Returns the drawn width of the sprite including rotation.
   *
   * @return the width of the bitmap after applying rotation
   */
  public final int getDrawWidth(){
    if (this.isRotated()){
      return this.height;
    }
    return this.width;
  }

  /**
   * Returns the drawn height of the sprite including rotation.
   *
   * @return the height of the bitmap after applying rotation
   */
  public final int getDrawHeight() {
    if (this.isRotated()) {
      return this.width;
    }
    return this.height;
  }

  /**
   * Determines whether the current rotation remaps the width and height.
   *
   * @return true if the sprite is rotated 90 or 270 degrees
   */
  private boolean isRotated() {
    // These four rotation values swap the drawn width and height.
    return this.rotation == 4 || this.rotation == 7
        || this.rotation == 6 || this.rotation == 5;
  }

  /**
   * Returns the x coordinate of this sprite on screen.
   *
   * @return x coordinate
   */
  public final int getScreenX(){
    return this.x + this.getOffsetX();
  }

  /**
   * Returns the y coordinate of this sprite on screen.
   *
   * @return y coordinate
   */
  public final int getScreenY(){
    return this.y + this.getOffsetY();
  }

  /**
   * Returns the current offset along the x axis.
   *
   * @return offset in pixels
   */
  public final int getOffsetX() {
    // The offset tables are read alongside the order, so they have one entry per step and share
    // frameIndex.
    return (this.offsetX != null) ? this.offsetX[this.frameIndex] : 0;
  }

  /**
   * Returns the current offset along the y axis.
   *
   * @return offset in pixels
   */
  public final int getOffsetY() {
    return (this.offsetY != null) ? this.offsetY[this.frameIndex] : 0;
  }

  /**
   * Loads an animated sprite by name from the specified path.  The class used
   * to access the resource is looked up by name once and cached.
   *
   * @param spriteName name of the sprite file
   * @param path       base directory of the sprite file
   * @return a fully initialised {@link AnimatedSprite}, or null if the resource is missing
   */
  public static final AnimatedSprite loadSprite(final String spriteName, final String path){
    // The class is looked up once and kept in a static field for later loads.
    Class clazz = AnimatedSprite.cachedClass;
    if (clazz == null){
      try{
        String className = "unnamed.AnimatedSprite";
        clazz = Class.forName(className);
      } catch (ClassNotFoundException ex){
        // A missing class is rethrown as an error rather than returned as null.
        throw new NoClassDefFoundError(ex.getMessage());
      }
      AnimatedSprite.cachedClass = clazz;
    }
    InputStream in;
    // The resource name is path plus spriteName, for example "/newsprite/" + "p_01". path is also
    // passed on for loading related frame sets.
    if ((in = clazz.getResourceAsStream(path + spriteName)) != null){
      DataInputStream dataIn = new DataInputStream(in);
      AnimatedSprite newAnim = new AnimatedSprite(dataIn, path, false);
      try{
        // A failure to close is only printed; the loaded sprite is still returned.
        dataIn.close();
      } catch (Exception e){
        e.printStackTrace();
      }
      return newAnim;
    }
    // A missing resource yields null, so callers must check the result.
    System.out.println("newsprite error " + spriteName);
    return null;
  }

  /** Sprite set used by this animation. */
  public FrameSet[] frameSets;
  /** Parts used by this animation. */
  public FramePart[] boxes;
  /** Frames to be animated. */
  public FrameData[] frames;
  /** All known orders. */
  public short[][] orders;
  /** Current order of frames. */
  public short[] currentOrder;
  /** X offset for each entry of the current order. */
  public short[]   offsetX;
  /** Y offset for each entry of the current order. */
  public short[]   offsetY;
  /** Offset tables for all orders. */
  public short[][] offsetXTable;
  /**
   * Y offset tables for all orders, parallel to offsetXTable.
   */
  public short[][] offsetYTable;

  /** Current animation index. */
  public byte currentAnim;
  /** Current frame index within the animation. */
  public int frameIndex;
  /** Elapsed time since the last frame advance (ms). */
  public int elapsed = 0;

  /** The width of the sprite. */
  public short width = 100;
  /** The height of the sprite. */
  public short height = 100;
  /** The x position of the sprite. */
  public int x;
  /** The y position of the sprite. */
  public int y;

  /** Indicates whether the sprite is visible. */
  public boolean visible = true;
  /** Whether to tint the sprite. */
  public boolean tinted;
  /** Whether painting is clipped to the sprite's bounds. */
  public boolean clipped;
  /** Whether to force buffering of the sprite. */
  public boolean forceBuffer;
  /** Whether buffering is allowed. */
  public boolean bufferEnabled = true;
  /** Buffer to render into. */
  public Image buffer;
  /** Graphics handle for the buffer. */
  public Graphics bufferGraphics;
  /** Pixel array for tinting operations. */
  public int[] pixels;
  /** Colour used for tinting. */
  public int tintColor = 0xFFFFFFFF;
  /** Blending mode when tinting (OR or AND). */
  public byte blendMode = AnimatedSprite.BLEND_ADD;
  /** Rotation transformation for the sprite. */
  public int rotation = 0;

  /** Blend mode that ORs the tint colour into each pixel. */
  public static final byte BLEND_ADD = 0;
  /** Blend mode that ANDs the tint colour with each pixel. */
  public static final byte BLEND_SUB = 1;
  /** Cached class used to load sprite files. */
  public static Class cachedClass;
}
