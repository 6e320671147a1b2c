/*
 * Application object that tracks the started activity, the last resumed screen name and the
 * foreground state, and watches the MediaStore audio collection through a MediaObserver on its own
 * HandlerThread. registerMediaObserver runs at startup and on every activity resume, so the
 * observer is installed once media read access exists and a rescan is scheduled 5 seconds later.
 * On return to the foreground, app-open ad handling is skipped for splash and shortcut screens and
 * when ads are disabled. With an ad available, it is also skipped for search and lyrics screens or
 * a locked display, otherwise an ActionRunnable is posted for MyActivity screens; with none
 * available, one is loaded.
 */
package com.cytatia.mediaplayer.music.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.LifecycleOwner;

import com.cytatia.mediaplayer.music.AppOpenManager;

import piemods.Protect;

import unnamed.ActionRunnable;
import unnamed.ActivityUtils;
import unnamed.AppComponents;
import unnamed.AppLifecycleObserver;
import unnamed.DisplayState;
import unnamed.MediaObserver;
import unnamed.TaskRunner;
import unnamed.ThemeColors;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, AppLifecycleObserver {
    /**
     * Simple class name of the last resumed activity other than AudioPreviewVM; "" means none is
     * recorded.
     */
    public static String currentActivityName = "";
    public static boolean isAppForeground = false;
    // A screen the app was asked to open directly; the splash then skips its layout.
    public static String pendingTarget;
    public MediaObserver mediaObserver;
    public Handler observerHandler;
    public HandlerThread observerThread;
    /**
     * Assigned only in onActivityStarted, so it holds the most recently started activity.
     */
    public Activity currentActivity;
    /**
     * Posted to observerHandler 5000 ms after the observer is registered.
     */
    public final TaskRunner rescanRunnable = new TaskRunner(9, this);

    static {
        Protect.initDcc();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Registering here is what makes onAppForeground and onAppBackground get called.
        AppComponents.INSTANCE.lifecycleHelper.addObserver(this);
        registerMediaObserver();
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // Teardown runs in this order: pending callbacks are removed, the observer is
        // unregistered, then the thread quits. On production devices onTerminate is not called.
        if (observerHandler != null) {
            observerHandler.removeCallbacksAndMessages(null);
            observerHandler = null;
        }
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver = null;
        }
        if (observerThread != null) {
            observerThread.quitSafely();
            observerThread = null;
        }
    }

    public final void registerMediaObserver() {
        // Without media read access, or once an observer exists, this returns at once, so calls
        // from later resumes are cheap.
        if (!ActivityUtils.canReadMedia(this)
                || mediaObserver != null) {
            return;
        }

        observerThread = new HandlerThread("MediaStoreObserver");
        observerThread.start();
        observerHandler = new Handler(observerThread.getLooper());
        mediaObserver = new MediaObserver(this, observerHandler);
        // true also reports changes to individual track URIs below the collection URI.
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                true,
                mediaObserver
        );
        if (observerHandler != null) {
            // A pending rescan is removed before a new one is posted, so this path queues at most
            // one.
            observerHandler.removeCallbacks(rescanRunnable);
            observerHandler.postDelayed(rescanRunnable, 5000);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        registerMediaObserver();
        // Resuming an AudioPreviewVM leaves the recorded name of the screen beneath it unchanged.
        if (!(activity instanceof AudioPreviewVM)) {
            currentActivityName = activity.getClass().getSimpleName();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        final String name = activity.getClass().getSimpleName();
        // Only a matching name is cleared; with two instances of one class, destroying either
        // clears it.
        if (currentActivityName.equals(name)) {
            currentActivityName = "";
        }
    }

    @Override
    public final void onAppForeground(LifecycleOwner lifecycleOwner) {
        isAppForeground = true;

        // No ad handling happens while a splash or shortcut screen is current.
        if (currentActivity instanceof SplashActivity || currentActivity instanceof ShortcutActivity) {
            return;
        }

        if (!ThemeColors.getInstance(this).isAdsEnabled()) {
            return;
        }

        AppOpenManager controller = AppOpenManager.getInstance(this);

        if (controller.isAdAvailable()) {
            // With an ad ready, search and lyrics screens and a locked display get nothing,
            // activities that are not MyActivity get nothing, and none of these cases loads
            // another ad.
            if (currentActivity instanceof SearchActivity || currentActivity instanceof LyricsActivity || DisplayState.getInstance(this).locked) {
                return;
            }

            if (currentActivity instanceof MyActivity) {
                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(9, this, controller), 50);
            }
            return;
        }

        // Reached only when no ad is available.
        controller.loadAd();
    }

    @Override
    public final void onAppBackground(LifecycleOwner lifecycleOwner) {
        isAppForeground = false;
    }
}
