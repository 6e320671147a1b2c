// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves:
// an ad request (no targeting is used by the app).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code GMA reports when it has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
