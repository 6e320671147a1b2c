/*
 * Reads an 8-byte header by copying it into a scratch buffer and decoding the first four bytes as
 * a signed int type and the next four as an unsigned size. One method copies with peekFully from a
 * PeekableInput, the other with readFully from a StreamInput.
 */
package unnamed;

import java.io.IOException;

public final class BoxHeader {
    public final int type;
    public final long size;

    public BoxHeader(long size, int type) {
        this.type = type;
        this.size = size;
    }

    public static BoxHeader readHeader(PeekableInput input, ScratchBuffer scratch) {
        input.peekFully(scratch.data, 0, 8);
        // Rewinds the scratch buffer so the two reads start at the bytes just copied.
        scratch.setPosition(0);

        int type = scratch.readInt();
        long size = scratch.readUnsignedInt();

        return new BoxHeader(size, type);
    }

    public static BoxHeader readHeaderFromStream(StreamInput stream, ParsableBuffer scratch) throws IOException {
        stream.readFully(scratch.data, 0, 8);
        scratch.setPosition(0);

        int type = scratch.readInt();
        long size = scratch.readUnsignedInt();

        return new BoxHeader(size, type);
    }
}
