/*
 * Each task's callback may come from any thread and updates its counter under one private lock
 * before checkCompletion compares the total with taskCount. When the total reaches taskCount, the
 * settled outcome is a failure if any task failed, otherwise cancellation if any task was
 * canceled, otherwise a null result.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Counts the outcomes of a fixed number of tasks and settles the shared {@link TaskResult}
 * once every task has succeeded, failed or been canceled.
 */
public final class TaskGroupCounter implements SuccessCallback, FailureCallback, CancelCallback {
    public final int taskCount;
    public final TaskResult taskSource;
    public final Object lock;

    public int successCount;
    public int failureCount;
    /**
     * Only the most recent failure's exception is kept and becomes the cause.
     */
    public Exception exception;
    public int cancelledCount;
    public boolean cancelled;

    public TaskGroupCounter(int count, TaskResult source) {
        lock = new Object();
        taskCount = count;
        taskSource = source;
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            ++successCount;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            ++this.failureCount;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            ++this.cancelledCount;
            this.cancelled = true;
            checkCompletion();
        }
    }

    /**
     * Callers must hold lock; the three callbacks call it inside their synchronized blocks.
     */
    public final void checkCompletion() {
        // The test is for equality, so the result is settled when the last expected callback
        // arrives, and later extra callbacks do not settle it again.
        if (successCount + failureCount + cancelledCount == taskCount) {
            if (exception != null) {
                // Sizes the buffer for the fixed text plus the digits of both counts; for example,
                // 2 failures out of 5 yields "2 out of 5 underlying tasks failed".
                StringBuilder message = new StringBuilder(32 + String.valueOf(failureCount).length() + String.valueOf(taskCount).length());
                message.append(failureCount);
                message.append(" out of ");
                message.append(taskCount);
                message.append(" underlying tasks failed");
                taskSource.setException(new ExecutionException(message.toString(), exception));
                return;
            }

            if (cancelled) {
                taskSource.setCanceled();
            }
            else {
                taskSource.setResult(null);
            }
        }
    }
}
