/*
 * Shows an app-open ad when the app as a whole comes to the foreground, and loads one in the
 * background when none is ready. The activity lifecycle callbacks keep currentActivity pointing at
 * the most recently started or resumed activity. onStart, annotated for the process-wide ON_START
 * event, initializes the ads SDK once and then either shows the cached ad on currentActivity or
 * calls loadAd. loadAd builds a request and hands a LoadListener the callback that stores the ad
 * and its load time, which isAdAvailable uses to judge freshness. The public static flags let code
 * outside this class stop or skip a show.
 */
package com.cytatia.mediaplayer.music.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.common.internal.Preconditions;
import com.cytatia.mediaplayer.music.ShortcutActivity;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SplashActivity;

import java.util.Date;

import adsdk.AdError;
import adsdk.AdsSdk;

import adsinternal.AdLoaderClient;
import adsinternal.AdapterFactory;
import adsinternal.ClientCreator;
import adsinternal.ClientFactory;
import adsinternal.ClientHub;
import adsinternal.FormatConfig;
import adsinternal.LoadListener;
import adsinternal.RequestBuilder;
import adsinternal.RequestConverter;
import adsinternal.RequestData;
import adsinternal.SlotSize;

import appopen.StartupAd;

import logging.AdLog;

import settings.AdSettings;
import settings.AdUnitIds;

import adcallbacks.InitListener;
import adcallbacks.ShowListener;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public final MyApplication application;
    /**
     * Set by onActivityStarted and onActivityResumed; reset to null when any activity is
     * destroyed, which blocks showing until another activity starts.
     */
    public Activity currentActivity;
    public StartupAd.LoadCallback loadCallback;
    public StartupAd appOpenAd = null;
    /**
     * Milliseconds since the epoch when appOpenAd arrived; stays 0 until the first successful
     * load.
     */
    public long loadTime = 0;
    public static boolean isSplashPending = false;
    /**
     * Consumed by a single onStart, which neither shows nor loads and then resets the flag.
     */
    public static boolean skipNextAppOpen = false;
    public static boolean isShowingAd = false;
    /**
     * Static, so the SDK is initialized at most once per process no matter how many foreground
     * starts happen.
     */
    public static boolean isSdkInitialized = false;
    public SplashActivity splashActivity;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.u.r.a(this);
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Creates the AdUnitIds instance lazily on first use.
        if (AdUnitIds.instance == null) {
            AdUnitIds.instance = new AdUnitIds();
        }
        String id = AdUnitIds.instance.get(application, "qcamop");
        // Returns early when a fresh ad is already cached or no ad unit id is configured, so
        // repeated foreground starts do not stack requests.
        if (isAdAvailable() || id == null) {
            return;
        }
        loadCallback = new StartupAd.LoadCallback() {
            @Override
            public void onLoaded(Object obj) {
                // Replaces any cached ad and restarts its four-hour validity window from now.
                appOpenAd = (StartupAd) obj;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onLoadFailed(AdError loadAdError) {
            }
        };
        RequestBuilder builder = new RequestBuilder();
        builder.testDevices.add("YOUR_TEST_DEVICE_ID");
        RequestData request = new RequestData(builder);
        Preconditions.checkNotNull(application, "Context cannot be null.");
        AdapterFactory adapterFactory = new AdapterFactory();
        RequestConverter converter = RequestConverter.INSTANCE;
        try {
            SlotSize size = SlotSize.forAppOpen();
            ClientFactory clientFactory = ClientHub.instance.clientFactory;
            // The client may come back null, in which case no request is sent.
            AdLoaderClient client = (AdLoaderClient) new ClientCreator(clientFactory, application, size, id, adapterFactory, 1)
                    .create(application, false);
            FormatConfig config = new FormatConfig(1);
            if (client != null) {
                client.setConfig(config);
                client.setListener(new LoadListener(loadCallback, id));
                client.loadAd(converter.convert(application, request));
            }
        } catch (RemoteException e) {
            AdLog.error("#007 Could not call remote method.", e);
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A loaded ad is considered valid for four hours.
        return appOpenAd != null && (new Date()).getTime() - loadTime < (long) 1000 * 60 * 60 * 4;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle saved) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference even when the destroyed activity is not the current one.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With ads disabled, the SDK is not initialized and nothing is loaded or shown.
        if (!AdSettings.from(application).adsEnabled()) {
            return;
        }
        if(!isSdkInitialized) {
            isSdkInitialized = true;
            AdsSdk.initialize(application, new InitListener(this));
            AdsSdk.setMuted(true);
        }
        // The skipped start does not load either, even if no ad is cached.
        if(skipNextAppOpen){
            skipNextAppOpen = false;
        }else {
            // If an ad is already showing, loadAd is still called, but it returns at once while
            // the cached ad is fresh.
            if (!isShowingAd && isAdAvailable()) {
                // A pending splash stops the show without triggering a load.
                if(isSplashPending){
                    return;
                }
                if(currentActivity == null){
                    return;
                }
                // These activities never host the ad; the method returns without loading.
                if(currentActivity instanceof AudioPreviewVM
                        || currentActivity instanceof ShortcutActivity
                        || currentActivity instanceof SearchActivity){
                    return;
                }else if(currentActivity instanceof SplashActivity) {
                    splashActivity = ((SplashActivity)currentActivity);
                    splashActivity.showingAd = true;
                    DefaultActivity.delayTasks(application, 5L);
                }
                // The listener gets this manager so show events can act on its state.
                ShowListener callback =
                        new ShowListener(this);
                appOpenAd.setShowCallback(callback);
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
            }
        }
    }
}
