package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executor that loads row artwork off the main thread. FastScroller swaps in a small
 * pool that drops the oldest loads while the user drags. Shutting it down lets the loads already
 * queued finish; the next use makes a fresh pool.
 */
public final class Preconditions {
    public static ExecutorService executor;

    public static synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }

    public static synchronized void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /** A screen being left releases the pool's threads once its queued loads are done. */
    public static void onActivityPause() {
        shutdownExecutor();
    }
}
