/*
 * Relays banner ad events from an adapter to a mediation listener. Every callback except
 * onAdFailedToLoad checks that it runs on the main thread and logs the event. It then forwards the
 * event to the SignalsHolder found in the listener field, reached by casting the MediationListener
 * to AdRequestKey. A RemoteException from that call is logged as a warning and swallowed. Failure
 * to load goes to AdRequestKey itself, without the thread check or the log.
 */
package unnamed;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class MediationBannerListenerAdapter extends AdEventListener implements AppEventCallback, AdClickCallback {
    /**
     * Must at runtime be an AdRequestKey whose listener is a SignalsHolder, or each callback fails
     * with a ClassCastException.
     */
    public final MediationListener mediationListener;

    public MediationBannerListenerAdapter(final AbstractAdViewAdapter adViewAdapter, final MediationListener mediationListener) {
        this.mediationListener = mediationListener;
    }

    @Override
    public void onAdClicked() {
        final MediationListener mediationListener = this.mediationListener;
        ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdClicked.");

        try {
            ((SignalsHolder) ((AdRequestKey) mediationListener).listener).onAdClicked();
        } catch (RemoteException e) {
            // The remote call failed; the event is dropped rather than rethrown, so the caller's
            // flow is not interrupted.
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onAdClosed() {
        MediationListener mediationListener = this.mediationListener;
        ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdClosed.");
        try {
            ((SignalsHolder) ((AdRequestKey) mediationListener).listener).onAdClosed();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onAdFailedToLoad(AdLoadError loadAdError) {
        ((AdRequestKey) mediationListener).onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded() {
        MediationListener mediationListener = this.mediationListener;
        ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdLoaded.");

        try {
            ((SignalsHolder) ((AdRequestKey) mediationListener).listener).onAdLoaded();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onAdOpened() {
        MediationListener mediationListener = this.mediationListener;
        ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdOpened.");

        try {
            ((SignalsHolder) ((AdRequestKey) mediationListener).listener).onAdOpened();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Both strings are passed through unchanged; no null or empty check is made here.
     */
    @Override
    public void onAppEvent(String str, String str2) {
        MediationListener mediationListener = this.mediationListener;
        ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAppEvent.");

        try {
            ((SignalsHolder) ((AdRequestKey) mediationListener).listener).onAppEvent(str, str2);
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }
}
