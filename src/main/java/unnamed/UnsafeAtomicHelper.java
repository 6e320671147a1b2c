/*
 * Performs atomic field updates on com.google.common.util.concurrent.b futures and their Waiter
 * nodes through sun.misc.Unsafe, using field offsets found once at class load. The static block
 * gets Unsafe directly or, when that throws SecurityException, through a privileged UnsafeAction,
 * then looks up five fields by name. UNSAFE is assigned only after every offset is found, so a
 * failure at either stage is reported and leaves it null. The compare-and-swap methods pass the
 * stored offsets to helper classes, and the exchange methods build on them.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomicHelper extends AtomicHelper {
    public static Unsafe UNSAFE;

    public static long LISTENERS_OFFSET;
    public static long WAITERS_OFFSET;
    public static long VALUE_OFFSET;
    public static long WAITER_THREAD_OFFSET;
    public static long WAITER_NEXT_OFFSET;

    static {
        initialize:
        {
            Unsafe unsafe = null;
            try {
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException tryReflectionInstead) {
                try {
                    unsafe =
                            (Unsafe) AccessController.doPrivileged(
                                    new UnsafeAction());
                } catch (PrivilegedActionException e) {
                    ErrorLog.report("Could not initialize intrinsics", e.getCause());
                    // Skips the offset lookups, since there is no Unsafe to query.
                    break initialize;
                }
            }
            try {
                Class<?> abstractFutureClass = com.google.common.util.concurrent.b.class;
                LISTENERS_OFFSET = unsafe.objectFieldOffset(abstractFutureClass.getDeclaredField("u"));
                WAITERS_OFFSET = unsafe.objectFieldOffset(abstractFutureClass.getDeclaredField("v"));
                VALUE_OFFSET = unsafe.objectFieldOffset(abstractFutureClass.getDeclaredField("t"));
                WAITER_THREAD_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("a"));
                WAITER_NEXT_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("b"));
                UNSAFE = unsafe;
            } catch (NoSuchFieldException e) {
                // Only reports the problem; the class still loads, with UNSAFE left null.
                ErrorLog.reportException(e);
            }
        }
    }

    @Override
    public final void setWaiterNext(Waiter waiter, Waiter newValue) {
        // Plain putObject write with no compare step.
        UNSAFE.putObject(waiter, WAITER_NEXT_OFFSET, newValue);
    }

    @Override
    public final void setWaiterThread(Waiter waiter, Thread newValue) {
        UNSAFE.putObject(waiter, WAITER_THREAD_OFFSET, newValue);
    }

    @Override
    public final boolean casListeners(com.google.common.util.concurrent.b future, Listener expect, Listener update) {
        return ListenersCas.compareAndSwap(UNSAFE, future, LISTENERS_OFFSET, expect, update);
    }

    @Override
    public final boolean casWaiters(com.google.common.util.concurrent.b future, Waiter expect, Waiter update) {
        return WaitersCas.compareAndSwap(UNSAFE, future, WAITERS_OFFSET, expect, update);
    }

    @Override
    public final boolean casValue(com.google.common.util.concurrent.b future, Object expect, Object update) {
        return ValueCas.compareAndSwap(UNSAFE, future, VALUE_OFFSET, expect, update);
    }

    @Override
    public final Listener exchangeListeners(com.google.common.util.concurrent.b future) {
        // Swaps in the TOMBSTONE listener and returns the one it replaced, retrying when another
        // thread changes the field between the read and the swap. If the field already holds
        // TOMBSTONE, it returns TOMBSTONE without writing.
        Listener newValue = Listener.TOMBSTONE;
        Listener oldValue;
        do {
            oldValue = future.u;
        } while (newValue != oldValue && !casListeners(future, oldValue, newValue));

        return oldValue;
    }

    @Override
    public final Waiter exchangeWaiters(com.google.common.util.concurrent.b future) {
        // Same loop as exchangeListeners for the waiter field: returns the prior waiter, or
        // TOMBSTONE if it was already set.
        Waiter newValue = Waiter.TOMBSTONE;
        Waiter oldValue;
        do {
            oldValue = future.v;
        } while (newValue != oldValue && !casWaiters(future, oldValue, newValue));

        return oldValue;
    }
}
