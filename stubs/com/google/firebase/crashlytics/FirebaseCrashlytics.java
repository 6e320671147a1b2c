// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): no reports are sent;
// recorded exceptions and log lines go to android.util.Log under the tag "Crashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Writes a non-fatal exception to the log. */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    /** Writes a breadcrumb message to the log. */
    public void log(String message) {
        Log.i(TAG, message);
    }
}
