package unnamed;

/**
 * Caches the first value from its delegate, and later get() calls return it without calling the
 * delegate.
 */
public final class DoubleCheckProvider implements ValueProvider
{
    public static final Object UNINITIALIZED = new Object();
    public volatile DelegateProvider delegate;
    public volatile Object instance;

    /** Returns a {@link ValueProvider} that caches the value from the given delegate provider. */
    public static ValueProvider of(DelegateProvider delegate) {
        // A delegate that is already a DoubleCheckProvider is returned as is, so caching is not
        // layered.
        if ((Object) delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        DoubleCheckProvider ret = new DoubleCheckProvider();
        ret.instance = UNINITIALIZED;
        ret.delegate = delegate;
        return ret;
    }

    @Override
    public Object get() {
        // The volatile read outside the lock is the fast path. The second read inside the lock
        // stops two threads from both calling the delegate.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    /*
                     * Get the current instance and test to see if the call to get() caused a reentrant
                     * initialization. If not, then cache the new instance; otherwise, throw.
                     */
                    Object currentInstance = instance;
                    // A reentrant get() may already have stored a value. The same object is
                    // accepted; a different one throws.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    /*
                     * Drop the reference to the delegate provider; it is not used again.
                     */
                    delegate = null;
                }
            }
        }
        return result;
    }
}
