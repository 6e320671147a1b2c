/*
 * Blocks a caller until a TaskResult completes, using a static single-thread executor to run the
 * completion listener. awaitTask waits with a timeout, then reads the task's state to return,
 * throw on cancellation, pass the failure to ErrorLog or time out.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TaskUtils
{
    public static final ExecutorService backgroundExecutor;
    
    static {
        final AtomicLong threadCount = new AtomicLong(1L);
        final CountingThreadFactory threadFactory = new CountingThreadFactory(0, threadCount);
        // With an unbounded queue the pool rejects work only once shut down, and the discard
        // policy then drops it without an error.
        final ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        final LinkedBlockingQueue<Runnable> unbounded = new LinkedBlockingQueue<>();
        final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        // One core thread and one maximum thread, wrapped so callers cannot reconfigure the pool.
        final ExecutorService unconfigurableExecutorService = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L, milliseconds, unbounded, threadFactory, discardPolicy));
        Runtime.getRuntime().addShutdownHook(new Thread(new ExecutorShutdownTask(1, unconfigurableExecutorService), "Crashlytics Shutdown Hook for awaitEvenIfOnMainThread task continuation executor"));
        backgroundExecutor = unconfigurableExecutorService;
    }
    
    public static void awaitTask(TaskResult task) throws InterruptedException, TimeoutException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener runs on backgroundExecutor, not on the waiting thread, so the latch can be
        // counted down even while the main thread is blocked here.
        task.addCompleteListener(backgroundExecutor, new MultiCallback(21, countDownLatch));
        // Shorter wait when blocking the main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        } else {
            countDownLatch.await(4000L, TimeUnit.MILLISECONDS);
        }
        // The timed await's return value is ignored and the task state decides the outcome,
        // checked in this order: success, cancellation, failure, and a task still pending ends in
        // TimeoutException.
        if (task.isSuccessful()) {
            task.getResult();
            return;
        }
        if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        }
        if (task.isComplete()) {
            ErrorLog.propagate(task.getException());
            return;
        }
        throw new TimeoutException();
    }
}
