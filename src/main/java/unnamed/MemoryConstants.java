package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    /**
     * ZERO is always 0; initialization also references libcore.io.Memory.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        // references libcore.io.Memory during class initialization
        Class<Memory> cls = Memory.class;
    }
}
