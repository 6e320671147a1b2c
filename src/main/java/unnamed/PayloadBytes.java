package unnamed;

/**
 * Holds a byte array; the constructor stores the caller's array itself, not a copy.
 */
public final class PayloadBytes {
    public final byte[] data;

    public PayloadBytes(byte[] data) {
        this.data = data;
    }
}
