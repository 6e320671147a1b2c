package unnamed;

import java.util.Collections;
import java.util.Map;

public final class CrashlyticsWrapper {

    public final CrashReportingCore core;

    public CrashlyticsWrapper(CrashReportingCore core) {
        this.core = core;
    }

    public static CrashlyticsWrapper getInstance() {
        com.google.firebase.a app = com.google.firebase.a.b();
        app.a();
        CrashlyticsWrapper crashlyticsWrapper = (CrashlyticsWrapper) app.d.b(CrashlyticsWrapper.class);
        if (crashlyticsWrapper != null) {
            return crashlyticsWrapper;
        }
        // Returns null after logging, so callers must check the result.
        ErrorReporter2.error("FirebaseCrashlytics component is not present.");
        return null;
    }

    public void recordException(Throwable th) {
        Map map = Collections.EMPTY_MAP;
        CrashReportingCore core = this.core;
        // Reporting runs on the common worker, so this returns before the exception is recorded.
        core.workers.common.submit(new DispatchRunnable(core, th));
    }
}
