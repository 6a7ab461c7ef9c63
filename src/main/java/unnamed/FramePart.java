/*
 * Reads one part of a sprite frame from a stream and draws it. The part is a byte that picks a
 * frame set of the sprite and a short that picks a frame in that set. drawTile looks up the
 * frame's region in the FrameSet and places the part inside the sprite's drawing area according to
 * the sprite transform ts. It then combines that with the part's own transform ma through
 * remapTransform, and calls drawRegion only when isInClip accepts the footprint. swapsAxes
 * decides, for both placement and the clip test, whether the footprint is h wide and w tall.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * An individual tile forming a part of a frame for drawing
 */
public final class FramePart
{

	// Index of the frame set (8 bits)
	public byte sheetIndex;
	// Frame index within the set (16 bits)
	public short frameIndex;

	
	/**
	 * Construct from a stream
	 */
	public FramePart (DataInputStream stream)
	{
		readFrom (stream);
	}

	/**
	 * Read from a stream
	 */
	public final void readFrom (DataInputStream stream)
	{
		// A failed read is only printed. Fields read before the failure keep their new values and
		// the rest keep their old ones, which are zero on a new object.
		try
		{
			sheetIndex = stream.readByte ();
			frameIndex = stream.readShort ();
		}
		catch (Exception e)
		{
                    e.printStackTrace();
		}
	}

	/*
	 * Draw the part to the graphics object at the specified offset position,
	 * using the specified sprite object as the source of image data. The offset
	 * for each axis is specified as additional values ofX and ofY.
	 */
	public final void drawTile (Graphics graphics, AnimatedSprite sprite,
			int x, int y, int ofX, int ofY, int ts, int ma)
	{

		// Offset of the part's top-left corner from (x, y) after the sprite transform; ofX and ofY
		// are its offset in the untransformed sprite.
		int xx, yy;

		// Select the correct frame set
		final FrameSet itsSet = sprite.frameSets[sheetIndex];

		// Determine the proper frame to draw
		final int x0 = itsSet.getFrameX (frameIndex);
		final int y0 = itsSet.getFrameY (frameIndex);
		final int w = itsSet.getFrameWidth (frameIndex);
		final int h = itsSet.getFrameHeight (frameIndex);

		// 2 is Sprite.TRANS_MIRROR: x is measured from the right edge, with h used as the part's
		// width when its own transform swaps axes. Example: draw width 40, ofX 5 and w 10 give xx
		// 25, so the part ends 5 pixels from the right.
		if (ts == 2)
		{
			// Flip the calculated X offset around
			if (swapsAxes (ma))
			{
				xx = sprite.getDrawWidth () - ofX - h;
				yy = ofY;
			}
			else
			{
				xx = sprite.getDrawWidth () - ofX - w;
				yy = ofY;
			}
		}
		else if (ts == 5)
		{
			if (swapsAxes (ma))
			{
				yy = ofX;
				xx = sprite.getDrawWidth () - ofY - w;
			}
			else
			{
				yy = ofX;
				xx = sprite.getDrawWidth () - ofY - h;
			}
		}
		else if (ts == 3)
		{
			if (swapsAxes (ma))
			{
				xx = sprite.getDrawWidth () - ofX - h;
				yy = sprite.getDrawHeight () - ofY - w;
			}
			else
			{
				xx = sprite.getDrawWidth () - ofX - w;
				yy = sprite.getDrawHeight () - ofY - h;
			}
		}
		else if (ts == 6)
		{
			if (swapsAxes (ma))
			{
				xx = ofY;
				yy = sprite.getDrawHeight () - h - ofX;
			}
			else
			{
				xx = ofY;
				yy = sprite.getDrawHeight () - w - ofX;
			}
		}
		else if (ts == 7)
		{
			if (swapsAxes (ma))
			{
				xx = sprite.getDrawWidth () - ofY - w;
				yy = sprite.getDrawHeight () - ofX - h;
			}
			else
			{
				xx = sprite.getDrawWidth () - ofY - h;
				yy = sprite.getDrawHeight () - ofX - w;
			}
		}
		else if (ts == 1)
		{
			if (swapsAxes (ma))
			{
				xx = ofX;
				yy = sprite.getDrawHeight () - ofY - w;
			}
			else
			{
				xx = ofX;
				yy = sprite.getDrawHeight () - ofY - h;
			}
		}
		else if (ts == 4)
		{
			if (swapsAxes (ma))
			{
				xx = ofY;
				yy = ofX;
			}
			else
			{
				xx = ofY;
				yy = ofX;
			}
		}
		else
		{
			xx = ofX;
			yy = ofY;
		}
		// The part is drawn with its own transform followed by the sprite's. The swap test below
		// uses this combined value, so the clip check gets the footprint as it is actually drawn.
		ma = remapTransform (ma, ts);
		if (swapsAxes (ma))
		{
			if (isInClip (graphics, xx + x, yy + y, h, w))
			{
				// MIDP treats anchor 0 as TOP | LEFT, so (x + xx, y + yy) is the top-left of the
				// transformed region.
				graphics.drawRegion (itsSet.image, x0, y0, w, h, ma, x + xx, y + yy,
						0);
			}
		}
		else
		{
			if (isInClip (graphics, xx + x, yy + y, w, h))
			{
				graphics.drawRegion (itsSet.image, x0, y0, w, h, ma, x + xx, y + yy,
						0);
			}
		}
	}

	// True for the transforms that swap width and height
	public final boolean swapsAxes (int ts)
	{
		// The rotations by 90 and 270 degrees, mirrored or not, turn a w by h region into an h by
		// w footprint.
		if ((ts == Sprite.TRANS_MIRROR_ROT270)
				|| (ts == Sprite.TRANS_MIRROR_ROT90)
				|| (ts == Sprite.TRANS_ROT270)
				|| (ts == Sprite.TRANS_ROT90))
		{
			return true;
		}
		return false;
	}

	/**
	 * Gives the single Sprite transform equal to ma followed by ts. For example, TRANS_ROT90 then
	 * TRANS_ROT90 gives TRANS_ROT180, and TRANS_MIRROR then TRANS_ROT90 gives TRANS_MIRROR_ROT90.
	 */
	public final int remapTransform (int ma, int ts)
	{
		switch (ma)
		{
		case Sprite.TRANS_NONE:
			return ts;

		case Sprite.TRANS_ROT90:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_ROT180;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_ROT270;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_MIRROR;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_MIRROR_ROT90;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_MIRROR_ROT180;
			}
			break;
		case Sprite.TRANS_ROT180:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_ROT270;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_ROT90;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_MIRROR_ROT180;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_MIRROR;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_MIRROR_ROT90;
			}
			break;
		case Sprite.TRANS_ROT270:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_ROT90;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_ROT180;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_MIRROR_ROT90;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_MIRROR_ROT180;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_MIRROR;
			}
			break;
		case Sprite.TRANS_MIRROR:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_MIRROR_ROT90;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_MIRROR_ROT180;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_ROT90;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_ROT180;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_ROT270;
			}
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_MIRROR_ROT180;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_MIRROR;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_ROT270;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_ROT90;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_ROT180;
			}
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_MIRROR_ROT270;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_MIRROR;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_MIRROR_ROT90;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_ROT180;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_ROT270;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_NONE;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_ROT90;
			}
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			switch (ts)
			{
			case Sprite.TRANS_NONE:
				return ma;
			case Sprite.TRANS_ROT90:
				return Sprite.TRANS_MIRROR;
			case Sprite.TRANS_ROT180:
				return Sprite.TRANS_MIRROR_ROT90;
			case Sprite.TRANS_ROT270:
				return Sprite.TRANS_MIRROR_ROT180;
			case Sprite.TRANS_MIRROR:
				return Sprite.TRANS_ROT90;
			case Sprite.TRANS_MIRROR_ROT90:
				return Sprite.TRANS_ROT180;
			case Sprite.TRANS_MIRROR_ROT180:
				return Sprite.TRANS_ROT270;
			case Sprite.TRANS_MIRROR_ROT270:
				return Sprite.TRANS_NONE;
			}
			break;
		}
		// Reached only when ma or ts is outside the eight transform constants; 0 equals
		// Sprite.TRANS_NONE.
		return 0;
	}

	/**
	 * Tests if the specified coordinates are within the clipping region of the
	 * specified graphics object.
	 * 
	 * @param graphics
	 *            graphics object holding a valid clipping region
	 * @param x
	 *            horizontal coordinate to check
	 * @param y
	 *            vertical coordinate to check
	 * 
	 */
	public final boolean isInClip (Graphics graphics, int x, int y, int w, int h)
	{
		// Accepts x from w pixels left of the clip up to just before its right edge, and y
		// likewise with h. Example: clip x 0, clip width 240 and w 16 accept x from -16 to 239.
		return (((x >= graphics.getClipX () - w) && (x < graphics.getClipX ()
				+ graphics.getClipWidth ())) && ((y >= graphics.getClipY ()
				- h) && (y < graphics.getClipY () + graphics.getClipHeight ())));
	}

}
