// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves:
// why an ad did not load. The stand-in's loads all end with ERROR_CODE_NO_FILL (no ad).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
