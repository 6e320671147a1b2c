package com.cytatia.mediaplayer.music;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cytatia.mediaplayer.music.activity.MyApplication;

import java.util.Date;

/** Loads app open ads and shows them when the app returns to the foreground (MyApplication.onAppForeground). */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static AppOpenManager instance;

    public boolean isShowingAd = false;

    public AppOpenAd appOpenAd = null;

    public Activity currentActivity;
    public final MyApplication application;
    public long loadTime = 0;
    public boolean isLoadingAd = false;
    public boolean isDisabled = false;

    /** Constructor. */
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // The foreground start is handled by MyApplication.onAppForeground, which shows a
        // loaded ad (showAdIfAvailable) or loads one (loadAd); this manager has no observer of
        // its own, so an ad is shown once per start.
    }

    /** The one manager, made on first use. */
    public static AppOpenManager getInstance(MyApplication application) {
        // one per application (a new application, as each test makes, gets its own)
        if (instance == null || instance.application != application) {
            instance = new AppOpenManager(application);
        }
        return instance;
    }

    /** Check if ad exists and was loaded less than four hours ago. */
    public boolean isAdAvailable() {
        // 14400000 ms is 4 h × 3600 s × 1000 ms. An ad loaded earlier than that is treated as
        // unavailable, even when appOpenAd is still set.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    public interface AdDismissCallback {
        void onAdDismissed();
    }

    /** Loads an app open ad unless one is already loading. */
    public void loadAd() {
        MobileAds.initialize(this.application, initializationStatus -> {});
        MobileAds.setAppMuted(true);
        // The ad-unit id is a hidden (encoded) string in the sources; it is passed on as it is, not decoded.
        String apiKey = "/zB53Ss0UtOJiuu9j0xGnD8e67yWI1vQ3w1bV3e6cR/VlvXqEMFLKIHkG/aFAHSl";
        // With no key, no request is made and isLoadingAd stays false, so a later call tries
        // again.
        if (apiKey == null) {
            return;
        }

        // This check comes after initialize and the key lookup, so those two steps run on every
        // call.
        if (isLoadingAd) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        isLoadingAd = false;
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                this.application, apiKey, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        // Set after issuing the request. Both load callbacks clear it, so a new load starts only
        // after the previous one succeeds or fails.
        isLoadingAd = true;
    }

    /** Show the ad if one isn't already showing. */
    public void showAdIfAvailable(
            final Activity activity, AdDismissCallback callback) {
        // If the app open ad is already showing or ads are disabled, do not show the ad.
        if (isShowingAd || isDisabled) {
            // The callback is notified on every exit: skip, dismiss and failed show. A caller
            // waiting on it continues in each case.
            if (callback != null) {
                callback.onAdDismissed();
            }
            return;
        }

        // Set the fullscreen callback.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    /** Called when fullscreen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                        // Only a dismissal starts a new load. A failed show just clears the ad, so
                        // the next foreground start loads one.
                        loadAd();
                    }

                    /** Called when fullscreen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing the ad makes isAdAvailable() return false, so the failed ad is
                        // not shown again.
                        appOpenAd = null;
                        isShowingAd = false;
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                    }

                    /** Called when fullscreen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // isShowingAd becomes true only once the content appears. It does not
                        // change when show() is called.
                        isShowingAd = true;
                    }
                };

        // appOpenAd is used here without a null check. Callers must make sure isAdAvailable()
        // returned true first.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }

    // ActivityLifecycleCallback methods.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any activity clears the reference, not only the current one. Ads are then
        // skipped until another activity starts or resumes.
        currentActivity = null;
    }
}
