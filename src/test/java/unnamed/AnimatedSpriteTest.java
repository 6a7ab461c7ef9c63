/*
 * Builds an animation stream in memory and checks that AnimatedSprite, given an order with no
 * frames, plays every frame in turn. It also checks how FramePart.remapTransform combines a
 * mirrored quarter-turn part with the sprite's own rotation. Neither test needs the emulator.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** Animation data read by AnimatedSprite, and the transforms its frame parts are drawn with. */
public class AnimatedSpriteTest {

    @Test
    public void anEmptyFirstOrderPlaysTheFramesInTurn() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(40); // width, height, no frame sets, no parts
        out.writeShort(40);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(3); // three empty frames
        for (int i = 0; i < 3; i++) {
            // Each frame record is thirteen zero bytes, and the boolean and order count that
            // follow must start right after them.
            out.write(new byte[13]);
        }
        out.writeBoolean(false);
        out.writeByte(1); // one order, of no frames
        out.writeUTF("idle");
        out.writeShort(0);
        AnimatedSprite sprite = new AnimatedSprite(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "/newsprite/", false);
        // The "idle" order lists no frames, so currentOrder becomes every frame index from zero to
        // the frame count minus one.
        assertArrayEquals(new short[] {0, 1, 2}, sprite.currentOrder);
    }

    @Test
    public void aMirroredQuarterTurnPartOnATurnedSprite() {
        FramePart part = new FramePart(new DataInputStream(new ByteArrayInputStream(new byte[3])));
        // Each further quarter turn of the sprite turns the result one more step: ROT90 gives
        // MIRROR_ROT180, ROT180 gives MIRROR_ROT270, and ROT270 wraps round to plain MIRROR.
        assertEquals(Sprite.TRANS_MIRROR_ROT180, part.remapTransform(Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_ROT90));
        assertEquals(Sprite.TRANS_MIRROR_ROT270, part.remapTransform(Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_ROT180));
        assertEquals(Sprite.TRANS_MIRROR, part.remapTransform(Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_ROT270));
    }
}
