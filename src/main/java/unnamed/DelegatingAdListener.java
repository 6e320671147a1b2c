/*
 * Forwards an ad-closed callback to whatever listener the holder has at the moment of the call.
 */
package unnamed;

public final class DelegatingAdListener implements AdClosedListener {
    public final AdListenerHolder delegate;

    public DelegatingAdListener(AdListenerHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdClosed() {
        this.delegate.listener.onAdClosed();
    }
}
