/*
 * An abstract Runnable that records wall-clock and elapsed time when it is built. run skips
 * execute and calls onCancelled once the owner is closed. Any exception thrown by execute is
 * reported to the owner, and onCancelled then runs as well, so subclasses do their cleanup in one
 * place.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class GuardedTask implements Runnable {
    public final TaskOwner owner;

    public final long startTimeMillis;

    public final long startElapsedMillis;

    public final boolean reportErrors;

    public GuardedTask(TaskOwner owner, boolean reportErrors) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    public abstract void execute();

    public void onCancelled() {
    }

    @Override
    public final void run() {
        if (owner.closed) {
            onCancelled();
        } else {
            try {
                execute();
            } catch (Exception e) {
                // The second argument is always false here; the third passes on the constructor's
                // reportErrors flag.
                owner.reportError(e, false, reportErrors);
                onCancelled();
            }
        }
    }
}
