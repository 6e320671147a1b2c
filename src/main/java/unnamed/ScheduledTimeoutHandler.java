/*
 * Relays load events to its registered listeners as dispatch objects: responses with code 24,
 * failures with code 29, and completion with the shared FINISHED action. scheduleTimeout schedules
 * a TimeoutTask with code 11, with its delay taken from a flag, and keeps the future. A later
 * failure cancels that pending timeout before it is reported. While cancelled is true, failures
 * are ignored completely.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdnn;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTimeoutHandler extends AbstractTagContainer implements LoadEventListener {
    public ScheduledFuture timeoutFuture;
    public final ScheduledExecutorService scheduler;
    public boolean cancelled = false;

    public ScheduledTimeoutHandler(LoadListener listener, Set set, ListenerExecutor executor, ScheduledExecutorService scheduledExecutorService) {
        super(set);
        this.scheduler = scheduledExecutorService;
        // The listener is registered with its executor before any event can be relayed.
        registerListener(listener, executor);
    }

    @Override
    public final void onResponse(LoadResponse response) {
        notifyListeners(new EventDispatch(24, response));
    }

    @Override
    public final void onFailure(zzdnn source) {
        if (cancelled) {
            return;
        }
        final var future = this.timeoutFuture;
        if (future != null) {
            // cancel(true) may interrupt a running timeout task, and it stops a pending one from
            // firing after the failure.
            future.cancel(true);
        }
        notifyListeners(new ErrorDispatch(29, source));
    }

    @Override
    public final void onFinished() {
        notifyListeners(ListenerActions.FINISHED);
    }

    public final void scheduleTimeout() {
        // The flag must hold an Integer; a null would throw NullPointerException on unboxing.
        // Example: 5000 schedules the task 5000 ms later.
        final var timeout = ((Integer) Services.instance.flags.get(FlagKey.LOAD_TIMEOUT_MS)).intValue();
        final var schedule = new TimeoutTask(11, this);
        // A second call overwrites the future, so only the latest timeout can be cancelled by
        // onFailure.
        this.timeoutFuture = this.scheduler.schedule(schedule, timeout, TimeUnit.MILLISECONDS);
    }
}
