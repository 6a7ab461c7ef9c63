/*
 * Computes the standard CRC-32 used by PNG and zip, through a 256-entry lookup table that the
 * first call builds and every later call reuses.
 */
package unnamed;

public final class Crc32 {
    private static int[] crcTable;
    
    private static void buildTable() {
        crcTable = new int[256];
        
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) == 1) {
                    crc = 0xEDB88320 ^ crc >>> 1;
                } else {
                    crc >>>= 1;
                }
            }
            crcTable[i] = crc;
        }
    }
    
    private static int updateCrc(byte[] data, int offset, int length) {
        // Starting from all ones and inverting in crc32 makes zero-length input give 0: the loop
        // never runs, so ~(-1) is 0.
        int crc = -1;
        
        if (crcTable == null) {
            buildTable();
        }
        
        for (int i = offset; i < offset + length; i++) {
            crc = crcTable[(crc ^ data[i]) & 255] ^ crc >>> 8;
        }
        
        return crc;
    }
    
    public static final int crc32(byte[] data, int offset, int length) {
        return ~updateCrc(data, offset, length);
    }
}
