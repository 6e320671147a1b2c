/*
 * Passes banner ad close and open events on to the listener's remote delegate. Each handler
 * asserts that it runs on the main UI thread, logs the call, then invokes the delegate, and logs a
 * warning instead of throwing when the remote call fails with RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdViewListenerForwarder extends AdEventListener
{
    public final BannerEventListener listener;

    public AdViewListenerForwarder(AbstractAdViewAdapter adapter,
                                   BannerEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onAdClosed()
    {
        // The stored listener must be a BannerListenerBridge; any other BannerEventListener fails
        // this cast with ClassCastException before the thread check or logging runs.
        BannerListenerBridge listener = (BannerListenerBridge) this.listener;
        MainThreadChecks.check("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdClosed.");
        try
        {
            if (false)
            {
                throw (RemoteException) null;
            }
            ((RemoteAdListener) listener.delegate).onAdClosed();
        }
        catch (RemoteException e)
        {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdOpened()
    {
        BannerListenerBridge listener = (BannerListenerBridge) this.listener;
        MainThreadChecks.check("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdOpened.");
        try
        {
            if (false)
            {
                throw (RemoteException) null;
            }
            ((RemoteAdListener) listener.delegate).onAdOpened();
        }
        catch (RemoteException e)
        {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }
}
