/*
 * Continuation whose cancellation cause comes from the job state stored under its key, rather than
 * only from the parent job's cancellation exception.
 */
package unnamed;

public final class AwaitContinuation extends CancellableContinuation {
    public final ContinuationKey key;

    public AwaitContinuation(CoroutineContext coroutineContext, ContinuationKey continuationKey) {
        super(1, coroutineContext);
        this.key = continuationKey;
    }

    @Override
    public final Throwable getCancellationCause(Job job) {
        ContinuationKey continuationKey = this.key;
        // getClass() is called only to throw a NullPointerException early if the key is null.
        continuationKey.getClass();
        Object obj = Job.STATE.get(continuationKey);
        // Order of preference: a holder's non-null root cause, then a completed-exceptionally
        // cause, then the parent job's own cancellation exception.
        if (obj instanceof ExceptionHolder) {
            Throwable rootCause = ((ExceptionHolder) obj).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        return obj instanceof CompletedExceptionally ? ((CompletedExceptionally) obj).cause : job.getCancellationException();
    }

    @Override
    public final String getName() {
        return "AwaitContinuation";
    }
}
