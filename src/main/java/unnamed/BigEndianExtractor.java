/*
 * A chunk type that only forwards its constructor arguments, plus a static reader for big-endian
 * ints.
 */
package unnamed;

public final class BigEndianExtractor extends ChunkBase {

    /**
     * Each byte is masked to 0-255 before shifting; bytes 01 02 03 04 read as 0x01020304.
     */
    public static int readBigEndianInt(int offset, byte[] bytes) {
        return (bytes[offset + 3] & 0xff) | ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16) | ((bytes[offset + 2] & 0xff) << 8);
    }

    public BigEndianExtractor(ChunkSource source, ChunkSpec spec, long start, long end, long offset, long length, long index, int type) {
        super(source, spec, start, end, offset, length, index, type);
    }
}
