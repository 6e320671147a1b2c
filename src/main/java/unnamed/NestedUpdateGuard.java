/*
 * A coroutine context element that records which DataStore an updateData call is running for. It
 * links through parent to the element of any enclosing update. checkNestedUpdate walks that chain
 * and reports when the given store is already being updated further up, comparing by reference, so
 * only the same instance matches. Because it is keyed by DataStoreKey.KEY, a context holds at most
 * one such element, and plus merges it with another context through fold.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;

public final class NestedUpdateGuard implements ContextElement {
    public final NestedUpdateGuard parent;
    public final androidx.datastore.core.d store;

    public NestedUpdateGuard(NestedUpdateGuard nestedUpdateGuard, androidx.datastore.core.d dataStore) {
        this.parent = nestedUpdateGuard;
        this.store = dataStore;
    }

    public final void checkNestedUpdate(androidx.datastore.core.d dataStore) {
        if (this.store == dataStore) {
            ErrorReporter2.report("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
            return;
        }
        NestedUpdateGuard nestedUpdateGuard = this.parent;
        if (nestedUpdateGuard != null) {
            nestedUpdateGuard.checkNestedUpdate(dataStore);
        }
    }

    @Override // unnamed.CoroutineContextRef
    public final Object fold(Object obj, FoldOperation foldOperation) {
        // As a single element, it applies the operation once, to the initial value and itself.
        return foldOperation.invoke(obj, this);
    }

    @Override // unnamed.CoroutineContextRef
    public final ContextElement get(ContextKey contextKey) {
        return ContextUtils.get(this, contextKey);
    }

    @Override // unnamed.ContextElement
    public final ContextKey getKey() {
        return DataStoreKey.KEY;
    }

    @Override // unnamed.CoroutineContextRef
    public final CoroutineContextRef minusKey(ContextKey contextKey) {
        return ContextUtils.minusKey(this, contextKey);
    }

    @Override // unnamed.CoroutineContextRef
    public final CoroutineContextRef plus(CoroutineContextRef coroutineContextRef) {
        // Calling getClass on a null argument throws a NullPointerException, so null is rejected
        // before the empty check.
        coroutineContextRef.getClass();
        if (coroutineContextRef == EmptyCoroutineContext.INSTANCE) {
            return this;
        }
        return (CoroutineContextRef) coroutineContextRef.fold(this, new IdentityOperation(1));
    }
}
