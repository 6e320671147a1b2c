package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial shown before a list item opens (DefaultActivity.showInterstitialAd). One ad is
 * kept loaded; a loaded ad is good for an hour; after an ad has shown, the next is loaded only 5
 * minutes later, and the next SKIP_AFTER_AD item opens go without an ad. Nothing loads while ads
 * are off (premium).
 */
public final class InterstitialManager {
    /** The ad-unit ids are hidden (encoded) strings in the sources and are not decoded: none is set here. */
    public static final String AD_UNIT_ID = "";
    public static final long AD_LIFETIME_MS = 60 * 60 * 1000L;
    public static final int SKIP_AFTER_AD = 2;
    public static InterstitialManager instance;

    public final Context context;
    /** The loaded ad, or null. */
    public InterstitialAd interstitial;
    /** When the loaded ad expires. */
    public long expiryTime;
    /** Item opens still to go without an ad. */
    public int skipCount;
    public boolean isShowing;
    /** No new ad is loaded before this time (set when an ad shows). */
    public long nextShowTime;
    public boolean loading;

    private InterstitialManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one manager; each call starts loading an ad when one is due. */
    public static InterstitialManager getInstance(Context context) {
        // one per application (a new application, as each test makes, gets its own)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new InterstitialManager(context);
        }
        instance.load();
        return instance;
    }

    public void load() {
        if (!ThemeColors.getInstance(context).isAdsEnabled() || loading || isShowing
                || (interstitial != null && expiryTime > System.currentTimeMillis())
                || System.currentTimeMillis() < nextShowTime) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitial = ad;
                expiryTime = System.currentTimeMillis() + AD_LIFETIME_MS;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // no ad: item opens go on without one until a later load succeeds
                loading = false;
                interstitial = null;
            }
        });
    }

    /** The shown ad is gone (closed, or it failed to show); a closed ad starts the skip count. */
    public void onAdClosed(boolean shown) {
        isShowing = false;
        interstitial = null;
        if (shown) {
            skipCount = SKIP_AFTER_AD;
        }
    }
}
