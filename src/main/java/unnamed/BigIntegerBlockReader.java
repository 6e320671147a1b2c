/*
 * Reads a block whose header starts with a length encoded as a `BigInteger`.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerBlockReader implements BlockReaderFactory {
    public static final SegmentType[] SEGMENT_TYPES = { SegmentType.BIG_INTEGER_BLOCK };

    public static final BigIntegerBlockReader INSTANCE = new BigIntegerBlockReader();

    @Override
    public final SegmentType[] getSegmentTypes() {
        // The array is cloned so callers cannot change the shared one.
        return (SegmentType[]) SEGMENT_TYPES.clone();
    }

    @Override
    public final SegmentBlock readBlock(SegmentType type, InputReader inputReader, long allottedSize) throws IOException {
        // Example: if the decoded value is 100, the reader skips 76 bytes. The block records
        // `allottedSize` and keeps the decoded value.
        BigInteger bigInteger = LengthDecoder.readBigInteger(inputReader);
        inputReader.skip(bigInteger.longValue() - 24L);
        return new SegmentBlock(type, allottedSize, bigInteger);
    }
}
