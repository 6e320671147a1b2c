/*
 * Contract for a copyable object that converts a range of a ByteData buffer or reads one byte from
 * it.
 */
package unnamed;

public interface BufferTransform {
    BufferTransform copy();

    ByteData convert(ByteData buffer, int offset, int length);

    byte readByte(ByteData buffer, int index);
}
