/*
 * Supplies one of two results from a delegate supplier, chosen by kind. Kind 0 takes an Optional
 * from the delegate and returns the value of its f() cast to VoidAction; every other kind takes a
 * ScheduledRunner and schedules work on it.
 */
package unnamed;

import com.google.common.base.Optional;

import java.util.concurrent.TimeUnit;

public final class CompositeSupplier implements LazySupplier {
    public final int kind;
    public final LazySupplier delegate;

    public CompositeSupplier(LazySupplier delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        LazySupplier delegate = this.delegate;
        switch (kind) {
            case 0:
                Object state = com.google.android.gms.internal.measurement.b1.j;
                return (VoidAction) ((Optional) delegate.get()).f();
            default:
                ScheduledRunner runner = (ScheduledRunner) delegate.get();
                TimeoutCallable apply = TimeoutCallable.INSTANCE;
                com.google.common.util.concurrent.m runnableFuture = new com.google.common.util.concurrent.m(apply);
                // Schedules the TimeoutCallable-backed future to run after 10,000 ms, 10 seconds,
                // and returns it paired with the handle from schedule.
                return new ScheduledTask(runnableFuture, runner.scheduler.schedule(runnableFuture, 10000L, TimeUnit.MILLISECONDS));
        }
    }
}
