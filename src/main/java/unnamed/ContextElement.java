package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * An element that is also its own one-entry context, so fold, plus, get and minusKey treat it as a
 * whole context.
 */
public abstract class ContextElement implements Element {
    /** The key identifying this context element */
    public final ContextKey key;

    public ContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final ContextKey getKey()
    {
        return key;
    }

    /** Returns the context that remains after removing the element with the given key. */
    @Override
    public CoroutineContextRef minusKey(ContextKey key) {
        return ContextUtils.minusKey(this, key);
    }

    /** Applies the operation to the initial value and this element. */
    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return operation.invoke(initial, this);
    }

    /** Returns this element if the other context is empty, otherwise folds
     * the other context onto this element. */
    @Override
    public final CoroutineContextRef plus(CoroutineContextRef context) {
        // Throws NullPointerException on a null context before any other work.
        context.getClass();

        // Adding the empty context returns this same instance, with no new object.
        if (context == EmptyCoroutineContext.INSTANCE) {
            return this;
        }

        return (CoroutineContextRef) context.fold(this, new IdentityOperation(1));
    }

    /** Looks up the element stored under the given key. */
    @Override
    public Element get(ContextKey key) {
        return ContextUtils.get(this, key);
    }
}
