/*
 * Sends every runnable to SharedScheduler's scheduler with a second argument of true, and exposes
 * one shared instance as IO. limitedParallelism validates the count, returns this once the count
 * reaches SchedulerConfig.maxPoolSize, and otherwise defers to TaskDispatcher.
 */
package unnamed;

public final class IoDispatcher extends TaskDispatcher {
    public static final IoDispatcher IO = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContextRef context, Runnable runnable) {
        SharedScheduler.instance.scheduler.dispatch(runnable, true);
    }

    @Override
    public final TaskDispatcher limitedParallelism(int i) {
        ParallelismChecks.check(i);
        if (i >= SchedulerConfig.maxPoolSize)
            return this;
        return super.limitedParallelism(i);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
