/*
 * Holds PNG bytes, finds their palette chunk and, after bytes are patched, rewrites that chunk's
 * CRC so the image decodes. setData and patchData locate the chunk through scanChunks; toImage
 * then fixes the CRC with Crc32, creates the Image and drops the bytes, so setData must be called
 * again before another toImage.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PngImage {
    private byte[] data;
    private int dataStart;
    private int crcOffset;
    private int paletteEntries;
    
    public final void setData(byte[] pngData) {
        this.data = pngData;
        this.scanChunks();
    }
    
    /**
     * Writes the patch into the caller's own array from offset on, then re-scans it.
     */
    public final void patchData(byte[] original, int offset, byte[] patch) {
        for (int i = 0; i < patch.length; i++) {
            original[offset + i] = patch[i];
        }
        this.setData(original);
    }
    
    public final Image toImage() {
        this.fixCrc();
        Image img = Image.createImage(this.data, 0, this.data.length);
        this.data = null;
        return img;
    }
    
    // Skips chunks after the 8-byte signature until the "PLTE" chunk is found.
    private void scanChunks() {
        int idx = 8;
        
        while (!(this.data[idx + 4] == 80 && this.data[idx + 5] == 76 && 
                 this.data[idx + 6] == 84 && this.data[idx + 7] == 69)) {
            int len = this.readBigEndianInt(idx);
            // Each chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC; e.g. a
            // 13-byte chunk at 8 moves idx to 8 + 8 + 13 + 4 = 33. There is no end check, so a
            // PLTE chunk must exist.
            idx += 8 + len + 4;
        }
        
        int paletteLen = this.readBigEndianInt(idx);
        this.paletteEntries = paletteLen / 3;
        this.dataStart = idx + 8;
        this.crcOffset = idx + 8 + paletteLen;
    }
    
    private int readBigEndianInt(int offset) {
        return (this.data[offset] & 0xFF) << 24 | 
               (this.data[offset + 1] & 0xFF) << 16 | 
               (this.data[offset + 2] & 0xFF) << 8 | 
               (this.data[offset + 3] & 0xFF);
    }
    
    // Recomputes the palette chunk CRC (over chunk type and palette data).
    private void fixCrc() {
        int crc = Crc32.crc32(this.data, this.dataStart - 4, this.paletteEntries * 3 + 4);
        this.data[this.crcOffset] = (byte)(crc >> 24 & 255);
        this.data[this.crcOffset + 1] = (byte)(crc >> 16 & 255);
        this.data[this.crcOffset + 2] = (byte)(crc >> 8 & 255);
        this.data[this.crcOffset + 3] = (byte)(crc & 255);
    }
}
