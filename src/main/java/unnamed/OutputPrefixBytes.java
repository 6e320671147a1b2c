package unnamed;

import java.nio.ByteBuffer;

public abstract class OutputPrefixBytes{
    public static final ImmutableBytes EMPTY_PREFIX = ImmutableBytes.copyFrom(new byte[0]);

    // Prefix of a start byte followed by the 4-byte key id.
    public static final ImmutableBytes createLegacyPrefix(int keyId) {
        return ImmutableBytes.copyFrom(ByteBuffer.allocate(5).put((byte)0).putInt(keyId).array());
    }

    /**
     * Uses the same five-byte layout with start byte 1. ByteBuffer is big-endian, so key id 258
     * gives 01 00 00 01 02.
     */
    public static final ImmutableBytes createTinkPrefix(int keyId) {
        return ImmutableBytes.copyFrom(ByteBuffer.allocate(5).put((byte)1).putInt(keyId).array());
    }

}
