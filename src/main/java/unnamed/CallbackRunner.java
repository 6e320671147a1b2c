/*
 * Turns a stored kind into a call on the owner's target: kind 0 casts owner.target to f and calls
 * d() on its h field, kind 1 calls g(), and any other kind only calls getClass() on h.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final AdsHolder owner;

    public CallbackRunner(AdsHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The marker is ignored; this constructor always picks kind 2, which run() handles in its
     * default branch.
     */
    public CallbackRunner(AdsHolder owner, CallbackMarker marker) {
        this.kind = 2;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AdsHolder owner = this.owner;
        switch (kind) {
            case 0:
                ((com.google.android.gms.internal.ads.f) owner.target).h.d();
                return;
            case 1:
                ((com.google.android.gms.internal.ads.f) owner.target).h.g();
                return;
            default:
                ((com.google.android.gms.internal.ads.f) owner.target).h.getClass();
                return;
        }
    }
}
