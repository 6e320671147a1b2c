// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves:
// called once MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
