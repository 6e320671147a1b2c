/*
 * Single handler behind many interfaces. The DRM methods form a placeholder that cannot open
 * sessions: most throw IllegalStateException, openSession throws MediaDrmException, some do
 * nothing, and getApiVersion returns 1. The other methods build a database open helper from its
 * config, cap stack traces, log profile-install results and parse cached settings from JSON. get()
 * is the only method that reads mode.
 */
package unnamed;

import android.content.Context;
import android.media.MediaDrmException;
import android.util.Log;
import android.view.MenuItem;

import androidx.datastore.core.CorruptionException;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubHandler
        implements MediaDrmAdapter,
        MenuListener,
        MenuModeListener,
        OpenHelperFactory,
        ValueFactory,
        CorruptionCallback,
        ItemSelectionListener,
        TraceTrimmer,
        InstallResultCallback,
        InstanceProvider,
        SettingsParser {
    /**
     * get() returns a new executor for 3 and the shared default for 5; every other value builds
     * scheduler settings.
     */
    public final int mode;

    public StubHandler(int mode) {
        this.mode = mode;
    }

    /**
     * The view is not stored; mode 15 sends get() to its default branch.
     */
    public StubHandler(NavigationBarView view) {
        this.mode = 15;
    }

    @Override
    public boolean verify(String message, byte[] signature) {
        throw new IllegalStateException();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public OpenHelper create(OpenHelperConfig arg) {
        return new DatabaseOpenHelper((Context) arg.context, (String) arg.name, (OpenHelperCallback) arg.callback, arg.useNoBackupDirectory);
    }

    @Override
    public Object handleCorruption(CorruptionException arg) {
        // The CorruptionException is thrown as-is through rethrow, so this method never returns a
        // value.
        throw rethrow(arg);
    }

    @Override
    public Map queryStatus(byte[] data) {
        throw new IllegalStateException();
    }

    @Override
    public DrmProvisionData open() {
        throw new IllegalStateException();
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] trace) {
        // Traces of up to 1024 frames come back as the same array. Longer ones keep the first and
        // last 512 frames: with 1500 frames, indices 0–511 and 988–1499 are kept and the middle
        // 476 are dropped.
        if (trace.length <= 1024) {
            return trace;
        } else {
            StackTraceElement[] buffer = new StackTraceElement[1024];
            System.arraycopy(trace, 0, buffer, 0, 512);
            System.arraycopy(trace, trace.length - 512, buffer, 512, 512);
            return buffer;
        }
    }

    @Override
    public Object get() {
        switch (mode) {
            case 3:
                // Each call creates a new single-thread executor rather than reusing one.
                return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 0);
            case 5:
                return SharedInstances.DEFAULT;
            default: {
                // Scheduling configuration for the default, highest and very-low priorities
                TimeSource clock = new TimeSource(0);
                HashMap map = new HashMap<>();
                Set set = Collections.EMPTY_SET;
                SchedulerSettings settings = null;
                // set is Collections.EMPTY_SET and idleFlags is a freshly built set, so each null
                // check passes and the three priorities are added.
                if (set != null) {
                    PriorityConfig defaultConfig = new PriorityConfig(30000L, 86400000L, set);
                    map.put(Priority.DEFAULT, defaultConfig);
                    if (set != null) {
                        PriorityConfig highestConfig = new PriorityConfig(1000L, 86400000L, set);
                        map.put(Priority.HIGHEST, highestConfig);
                        if (set != null) {
                            SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.DEVICE_IDLE};
                            Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
                            if (idleFlags != null) {
                                // VERY_LOW uses 86400000 for both values and requires the
                                // DEVICE_IDLE flag, while DEFAULT and HIGHEST use no flags.
                                PriorityConfig veryLowConfig = new PriorityConfig(86400000L, 86400000L, idleFlags);
                                map.put(Priority.VERY_LOW, veryLowConfig);
                                // Settings are built only if the map covers every Priority
                                // constant; otherwise settings stays null unless Errors.stateError
                                // ends the call.
                                if (map.keySet().size() >= Priority.values().length) {
                                    new HashMap<>();
                                    settings = new SchedulerSettings(clock, map);
                                } else {
                                    Errors.stateError("Not all priorities have been configured");
                                }
                            } else {
                                Errors.nullError("Null flags");
                            }
                        } else {
                            Errors.nullError("Null flags");
                        }
                    } else {
                        Errors.nullError("Null flags");
                    }
                } else {
                    Errors.nullError("Null flags");
                }
                return settings;
            }
        }
    }

    @Override
    public boolean onItemSelected(MenuModel unused, MenuItem menuItem) {
        // Every selected item returns false.
        int viewFlag = NavigationBarView.x;
        return false;
    }

    @Override
    public CryptoSettings createCryptoSettings(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public byte[] openSession() throws MediaDrmException {
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void logResult(int code, Object throwable) {
        String result;
        // Codes 1–8, 10 and 11 map to named results; 9 and any unknown code give an empty string.
        switch (code) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                result = "";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }

        // Codes 6, 7 and 8 are logged at error level with throwable cast to Throwable. Code 7, for
        // example, gives Log.e with RESULT_IO_EXCEPTION and the exception. All other codes log at
        // debug level and ignore throwable.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result);
        } else {
            Log.e("ProfileInstaller", result, (Throwable) throwable);
        }
    }

    @Override
    public void provideKeys(byte[] sessionId, byte[] keySetId) {
        throw new IllegalStateException();
    }

    @Override
    public CachedSettings parseSettings(TimeSource settings, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        // Missing keys fall back to defaults: cache 3600, upload rate 10.0, backoff base 1.2 and
        // step 60.
        int duration = json.optInt("cache_duration", 3600);
        double uplRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0);
        double backoff = json.optDouble("on_demand_backoff_base", 1.2);
        int step = json.optInt("on_demand_backoff_step_duration_seconds", 60);

        SessionConfig sessionSettings;
        // Without a session object an empty one is used, so max_custom_exception_events defaults
        // to 8. Both paths pass 4 as the second SessionConfig value.
        if (json.has("session")) {
            JSONObject session = json.getJSONObject("session");
            int exceptions = session.optInt("max_custom_exception_events", 8);
            sessionSettings = new SessionConfig(exceptions, 4);
        } else {
            JSONObject session = new JSONObject();
            int exceptions = session.optInt("max_custom_exception_events", 8);
            sessionSettings = new SessionConfig(exceptions, 4);
        }

        // features is required: getJSONObject throws JSONException when it is absent. Inside it,
        // reports default to on and ANRs and build ids to off.
        JSONObject features = json.getJSONObject("features");
        boolean reports = features.optBoolean("collect_reports", true);
        boolean anr = features.optBoolean("collect_anrs", false);
        boolean buildIds = features.optBoolean("collect_build_ids", false);
        FeatureConfig featureFlags = new FeatureConfig(reports, anr, buildIds, 2);

        long expiry;
        // An explicit expires_at is used unchanged. Otherwise the expiry is now plus duration in
        // milliseconds: duration 3600 gives now + 3,600,000. The long cast before multiplying
        // avoids int overflow.
        if (json.has("expires_at")) {
            long now = json.optLong("expires_at");
            expiry = now;
        } else {
            expiry = (long) duration * 1000L + System.currentTimeMillis();
        }

        return new CachedSettings(expiry, sessionSettings, featureFlags, uplRate, backoff, step);
    }

    @Override
    public void closeSession(byte[] sessionId) {
    }

    @Override
    public void setListener(DrmEventListener listener) {
    }

    @Override
    public byte[] decryptBlock(byte[] first, byte[] second) {
        throw new IllegalStateException();
    }

    @Override
    public void removeKeys(byte[] data) {
        throw new IllegalStateException();
    }

    @Override
    public DrmKeyData buildKeyRequest(byte[] scope, List schemeData, int keyType, HashMap parameters) {
        throw new IllegalStateException();
    }

    @Override
    public int getApiVersion() {
        return 1;
    }

    @Override
    public void onRemoved(MenuModel unused) {
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is unchecked, so the
        // original exception escapes unchanged. The RuntimeException return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
