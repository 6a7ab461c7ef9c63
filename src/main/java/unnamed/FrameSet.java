package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * One image sheet of an animation and the rectangles of its frames.
 * File format (at path + name): short frame count, then x, y, width, height
 * (shorts) for each frame, then int PNG length and the PNG bytes.
 */
public final class FrameSet {

    public Image image;
    private short[] rects;

    // The sheet's PNG goes through PngImage, which rebuilds its palette chunk
    public static final FrameSet loadSet(String name, String path) {
        return load(name, path, true);
    }

    public static final FrameSet loadSetRaw(String name, String path) {
        return load(name, path, false);
    }

    private static FrameSet load(String name, String path, boolean palette) {
        FrameSet set = new FrameSet();
        try {
            DataInputStream in = new DataInputStream(FrameSet.class.getResourceAsStream(path + name));
            set.rects = new short[in.readShort() * 4];
            for (int i = 0; i < set.rects.length; i++) {
                set.rects[i] = in.readShort();
            }
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            in.close();
            if (palette) {
                PngImage pngImage = new PngImage();
                pngImage.setData(png);
                set.image = pngImage.toImage();
            } else {
                set.image = Image.createImage(png, 0, png.length);
            }
        } catch (Exception e) {
            System.out.println("frame set error " + path + name);
            e.printStackTrace();
        }
        return set;
    }

    public final int getFrameX(int frame) {
        return rects[frame * 4];
    }

    public final int getFrameY(int frame) {
        return rects[frame * 4 + 1];
    }

    public final int getFrameWidth(int frame) {
        return rects[frame * 4 + 2];
    }

    public final int getFrameHeight(int frame) {
        return rects[frame * 4 + 3];
    }
}
