/*
 * Parses one animation frame record from a DataInputStream and draws it by compositing tiles from
 * the owning AnimatedSprite. The stream holds a duration, a boolean, six skipped bytes, a part
 * count followed by that many HeaderReader records, and then an item count followed by each item's
 * index, x and y offsets and flag byte. draw resolves each item through sprite.boxes, so what a
 * frame shows depends on that sprite's box table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class FrameData {

    public short duration;
    public boolean buffered;
    public HeaderReader[] parts;
    /**
     * Per-item index into the sprite's boxes array, parallel to offsetX, offsetY and flags.
     */
    public short[] partIndex;
    public short[] offsetX;
    public short[] offsetY;
    public byte[] flags;

    static {
        // Colour table, built but not kept
        int[] palette = {0b000000000000000000000000,0b111111111111111111111111,
        0b111111110000000000000000,0b000000000000000011111111,0b000000001111111100000000,0b111111111111111100000000
        };
    }

    public FrameData(DataInputStream input) {
        read(input);
    }

    // ---- File parsing ----------------------------------------------------

    public final void read(DataInputStream input) {
        try {
            duration = input.readShort();
            buffered = input.readBoolean();
            input.readInt();
            input.readByte();
            input.readByte();

            short partCount = input.readShort();
            // With a count of zero or less, parts keeps its earlier value, which is null for a new
            // object.
            if (partCount > 0) {
                parts = new HeaderReader[partCount];
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = new HeaderReader(input);
                }
            }

            short frameItemCount = input.readShort();
            partIndex = new short[frameItemCount];
            offsetY = new short[frameItemCount];
            offsetX = new short[frameItemCount];
            flags = new byte[frameItemCount];

            for (int i = 0; i < partIndex.length; i++) {
                // Each item takes seven bytes: index, x and y as shorts, then the flag byte.
                partIndex[i] = input.readShort();
                offsetX[i] = input.readShort();
                offsetY[i] = input.readShort();
                flags[i] = input.readByte();
            }
        } catch (IOException e) {
            // A read failure is only printed; fields already read stay set and the rest keep their
            // earlier values.
            e.printStackTrace();
        }
    }

    // ---- Rendering -------------------------------------------------------

    public final void draw(Graphics graphics, AnimatedSprite sprite, int x, int y, int state) {
        // Items are drawn from last to first, so item 0 ends up on top.
        for (int i = partIndex.length - 1; i >= 0; i--) {
            FramePart box = sprite.boxes[partIndex[i]];
            box.drawTile(graphics, sprite, x, y, offsetX[i], offsetY[i], state, flags[i]);
        }
    }
}
