package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The splash ad: an app-open ad loaded while the splash screen shows, and shown once before the
 * main screen opens. Without an ad (none loaded, ads off by premium) the main screen opens at once.
 */
public final class AdManager {
    /** The ad-unit ids are hidden (encoded) strings in the sources and are not decoded: none is set here. */
    public static final String AD_UNIT_ID = "";
    public static AdManager instance;

    public final Context context;
    /** The splash animates its title while it waits. */
    public boolean animateSplash = true;
    public AppOpenAd splashAd;
    public boolean loading;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one manager; the first call starts loading the splash ad. */
    public static AdManager getInstance(Context context) {
        // one per application (a new application, as each test makes, gets its own)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdManager(context);
            instance.load();
        }
        return instance;
    }

    public void load() {
        if (!ThemeColors.getInstance(context).isAdsEnabled() || loading || splashAd != null) {
            return;
        }
        loading = true;
        AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        splashAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                    }
                });
    }

    /** Shows the splash ad if one is loaded, then runs onDone (at once when there is none). */
    public void show(Activity activity, Runnable onDone) {
        AppOpenAd ad = splashAd;
        if (ad == null || !ThemeColors.getInstance(context).isAdsEnabled()) {
            onDone.run();
            return;
        }
        splashAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onDone.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onDone.run();
            }
        });
        ad.show(activity);
    }
}
