package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Events of a shown full-screen ad. kind 1: the interstitial shown before opening a list item;
 * when it closes (or fails to show) the item opens.
 */
public final class AdCallback extends FullScreenContentCallback {
    public final int kind;
    public final InterstitialManager manager;
    public final DefaultActivityListener listener;

    public AdCallback(int kind, InterstitialManager manager, DefaultActivityListener listener) {
        this.kind = kind;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.onAdClosed(true);
        listener.onDone();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        manager.onAdClosed(false);
        listener.onDone();
    }
}
