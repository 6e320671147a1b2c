/*
 * Declares the contract of an ad-hosting web view. It merges six host interfaces with calls for ad
 * state, loading, overlays, messaging and lifecycle. Many methods share their signatures with
 * android.view.View and android.webkit.WebView, so a WebView subclass that implements this
 * interface gets them by inheritance. Content enters through loadUrl, loadData or
 * loadDataWithBaseURL, and scripts and messages go out through evaluateScript and sendMessage.
 * Named handlers and callbacks are registered under string keys. The interface declares no order
 * of calls, so implementations set it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

/**
 * Any implementation must also meet the contracts of all six extended interfaces, so it can be
 * passed wherever just one of them is expected.
 */
public interface AdWebView extends AdViewHost, MessageSender, ScriptEvaluator, ContentHost, VisibilityHost, RenderHost {

    AdSizeSpec getAdSize();

    void setRequestedOrientation(int orientation);

    void setPosition(int position);

    void setLoaded(boolean loaded);

    void sendMessage(String str, String str2);

    void setLoadCallback(LoadCallback callback);

    void setNativeContent(com.google.android.gms.internal.ads.x3 content);

    void loadAdInfo(AdInfo adInfo, boolean alwaysRefreshWebView, boolean addPending, String errorCode);

    void setClientCallbacks(ClientCallbacks clientCallbacks);

    /**
     * As an int, the value tops out at 2147483647, about 24.8 days if it is counted in
     * milliseconds.
     */
    int getInitMillis();

    void notifyAdLoaded(boolean reportView, int errorCode, String errorReason, boolean preloaded, boolean shouldExpireLoad);

    void finishAd();

    void refreshAd();

    /**
     * Handlers are keyed by a string, and removeMessageHandler takes the same key and handler to
     * undo a registration.
     */
    void addMessageHandler(String str, MessageHandler handler);

    com.google.android.gms.internal.ads.d4 getAdConfig();

    LatencyTracker getLatencyTracker();

    FeatureState getFeatureState();

    void setFeatureState(FeatureState featureState);

    void setOverlayMode(int mode);

    boolean isDestroyed();

    /**
     * This is a raw ArrayList with no declared element type, so callers must cast each element
     * themselves.
     */
    ArrayList getFeatureList();

    void setDuration(int durationSeconds);

    void onShown();

    AdSession getSession();

    String getAdUnitId();

    ClickSignals getClickSignals();

    boolean isLoaded();

    void setAdSize(AdSizeSpec adSize);

    void setFullscreen(boolean fullscreen);

    void removeMessageHandler(String str, MessageHandler handler);

    void setAdConfig(com.google.android.gms.internal.ads.d4 adConfig, AdResponseMeta responseMeta);

    void reloadPage();

    boolean isNative();

    /**
     * This is a raw Guava ListenableFuture, so its result type is unchecked, and listeners attach
     * through addListener with an executor.
     */
    ListenableFuture getLoadFuture();

    void setPaddingAnimated(boolean paddingAnimated, long duration);

    LoadCallback getLoadCallback();

    boolean canGoBack();

    void setNonSkippable(boolean nonSkippable);

    void destroy();

    com.google.android.gms.ads.internal.overlay.b getAdOverlay();

    /**
     * Works with getCallback, which looks a callback up by the same string key.
     */
    void putCallback(String str, NamedCallback callback);

    AdWebViewClient getAdWebViewClient();

    void resetState();

    void setAdOverlay(com.google.android.gms.ads.internal.overlay.b overlay);

    void pauseAd();

    /**
     * This method and the next three match View signatures, so any View subclass that implements
     * this interface already provides them.
     */
    Context getContext();

    ViewGroup.LayoutParams getLayoutParams();

    ViewParent getParent();

    int getWidth();

    void goBack();

    Activity getHostActivity();

    AdResponseMeta getAdResponseMeta();

    void subscribe(String str, EventSubscriber subscriber);

    void closeAd();

    void notifyReady();

    boolean isAttachedToWindow();

    ViewStats getViewStats();

    ClientCallbacks getClientCallbacks();

    ViewState getViewState();

    View getContentView();

    void evaluateScript(String str, String str2);

    void setShouldShowLoading(boolean shouldShowLoading);

    /**
     * These methods have the same parameter lists as WebView's loadData and loadDataWithBaseURL.
     * When backed by those methods, the three-string form takes data, MIME type and encoding, and
     * the five-string form adds a base URL first and a history URL last.
     */
    void loadData(String str, String str2, String str3);

    void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5);

    void loadUrl(String str);

    String getRequestId();

    void setActivityContext(Context context);

    void setVisibleInner(boolean visibleInner);

    AdPreferences getAdPreferences();

    com.google.android.gms.ads.internal.overlay.b getOverlayParams();

    String getAdId();

    void setOverlayParams(com.google.android.gms.ads.internal.overlay.b overlayParams);

    void onPause();

    void onResume();

    void setAdWebViewClient(AdWebViewClient adWebViewClient);

    boolean isPaused();

    int getProgressValue();

    void setAdVisibility(boolean visible);

    Context getActivityContext();

    /**
     * These setters match View and WebView signatures, so a WebView subclass satisfies them by
     * inheritance.
     */
    void setBackgroundColor(int color);

    void setOnClickListener(View.OnClickListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void setWebViewClient(WebViewClient webViewClient);

    TouchTracker getTouchTracker();

    boolean isTerminated();

    EventTracker getEventTracker();

    void setLoaderHandle(LoaderHandle loaderHandle);

    int getAdRequestMillis();

    WebView getWebView();

    com.google.android.gms.internal.ads.x3 getNativeContent();

    NamedCallback getCallback(String str);

    boolean isAdVisible();

    void loadContent(boolean isFromDeliver, int fullDeliveryCount, String str, String str2, boolean isPause);

    void setScrollability(int visible, boolean animate, boolean scrollToVisibleInvisible);
}
