/*
 * Supplies a session manager from the holder's value. Type 0 wraps the held manager, or a new
 * default one when none is held, together with a fixed constant. Any other type returns the held
 * value unchanged.
 */
package unnamed;

public final class DelegatingSupplier implements ValueProvider {
    public final int type;
    public final ContextUriPair holder;
    public DelegatingSupplier(ContextUriPair holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        ContextUriPair holder = this.holder;
        return switch (type) {
            case 0 -> {
                SessionManager existingDrmSessionManager = (SessionManager) holder.value;
                yield existingDrmSessionManager != null ?
                        new SessionManagerWrapper(existingDrmSessionManager, com.google.android.gms.internal.ads.z2.h) :
                        new SessionManagerWrapper(new DefaultSessionManager(), com.google.android.gms.internal.ads.z2.h);
            }
            default -> (SessionManager) holder.value;
        };
    }
}
