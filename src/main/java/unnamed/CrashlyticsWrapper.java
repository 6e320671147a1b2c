package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The app's handle on Firebase Crashlytics (served by the stand-in under stubs/). */
public final class CrashlyticsWrapper {

    public final FirebaseCrashlytics core;

    public CrashlyticsWrapper(FirebaseCrashlytics core) {
        this.core = core;
    }

    public static CrashlyticsWrapper getInstance() {
        return new CrashlyticsWrapper(FirebaseCrashlytics.getInstance());
    }

    public void recordException(Throwable th) {
        core.recordException(th);
    }
}
