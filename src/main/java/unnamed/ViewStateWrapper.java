/*
 * Subclass of AbstractAdWrapper that adds nothing and only passes its wrapped object to the
 * superclass constructor.
 */
package unnamed;

public final class ViewStateWrapper extends AbstractAdWrapper {
    public ViewStateWrapper(com.google.android.gms.internal.ads.i9 wrapped) {
        super(wrapped);
    }
}
