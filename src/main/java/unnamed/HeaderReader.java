package unnamed;

import java.io.DataInputStream;

/**
 * Reads and discards a fixed header of one byte followed by four shorts.
 *
 * <p>The values are not kept; they are only consumed to advance the stream.
 * Read errors are printed and otherwise ignored.</p>
 */
public final class HeaderReader{
  /**
   * Constructs a new header reader and reads the header from the given stream.
   *
   * @param dis input stream positioned at the beginning of the header
   */
  public HeaderReader(DataInputStream dis){
    // read the header immediately
    this.readHeader(dis);
  }

  /**
   * Reads and discards the expected header fields.
   *
   * @param dis input stream positioned at the beginning of the header
   */
  public final void readHeader(DataInputStream dis){
    try{
      // The header is 9 bytes: one byte and four shorts. A failure partway leaves the stream
      // partly consumed.
      dis.readByte();
      dis.readShort();
      dis.readShort();
      dis.readShort();
      dis.readShort();
    } catch (Exception e){
      e.printStackTrace();
    }
  }
}
