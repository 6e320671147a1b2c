/*
 * Holds process-wide static state: a volatile StateHolder reference, a lock object and an
 * AtomicInteger counter, all created when the class loads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class GlobalState {
    public static volatile StateHolder instance;
    public static final Object lock;
    public static final AtomicInteger counter;

    static {
        lock = new Object();
        new AtomicReference();
        counter = new AtomicInteger();
    }
}
