package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner in a screen's banner container (the lyrics screen's content_banner). The container
 * stays hidden unless a banner loads; nothing loads while ads are off (premium).
 */
public final class BannerAd {
    /** The ad-unit ids are hidden (encoded) strings in the sources and are not decoded: none is set here. */
    public static final String AD_UNIT_ID = "";
    public final View container;
    public AdView adView;

    public BannerAd(Activity activity, View container) {
        this.container = container;
        if (!(container instanceof ViewGroup) || !ThemeColors.getInstance(activity).isAdsEnabled()) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        adView = new AdView(activity);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
            }
        });
        ((ViewGroup) container).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Follows the screen's onPause, onResume and onDestroy. */
    public final void pause() {
        if (adView != null) adView.pause();
    }

    public final void resume() {
        if (adView != null) adView.resume();
    }

    public final void destroy() {
        if (adView != null) adView.destroy();
    }
}
