/*
 * Implements the two shared-state updates by locking the state object itself. The first writes
 * field A only while it is still null, so a later set never replaces an earlier one. The second
 * decrements counter B and returns the new count.
 */
package unnamed;

import java.util.Set;

public final class AtomicHelper extends FutureStateHelper {
    @Override
    public final void setSeenExceptionsIfNull(com.google.common.util.concurrent.d state, Set set) {
        synchronized (state) {
            if (state.A == null) {
                state.A = set;
            }
        }
    }

    @Override
    public final int decrementRemaining(com.google.common.util.concurrent.d state) {
        int remaining;
        synchronized (state) {
            remaining = state.B - 1;
            state.B = remaining;
        }
        return remaining;
    }

    public AtomicHelper(int i) {
        super(i);
    }
}
