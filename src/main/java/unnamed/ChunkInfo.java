/*
 * Holds a chunk's source, offset and length, fixed at construction, plus a mutable position that
 * starts at zero.
 */
package unnamed;

public final class ChunkInfo {
    public final ChunkSource source;
    public long position;
    public final long offset;
    public final long length;

    public ChunkInfo(ChunkSource source, long offset, long length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }
}
