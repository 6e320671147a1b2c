/*
 * Bundles many callback roles into one class, and `type` chooses the behavior where a method has
 * more than one. Static helpers build a message by string concatenation and always throw. `apply`
 * lists the distinct transport contexts that have events in the database. `onComplete` logs the
 * result of enqueuing a crash report and deletes the report file once it has been enqueued.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.components.DependencyException;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class ErrorLog implements ErrorListener, ResultCallback, SessionCallback, LeaseCallback, StateUpdater, ThrowingFunction,
        ContextProvider,
        InitCallback,
        ReportCallback {
    /**
     * The message is the prefix followed by both objects, e.g. ("a", 1, "bad: ") gives "bad: a1";
     * a null argument appears as "null".
     */
    public static void throwIllegalArgument(Object obj, Object obj2, String message) {
        throw new IllegalArgumentException(message + obj + obj2);
    }
    private void handleResult(ResultHolder snapshots) {
        return;
    }

    @Override
    public void onError(Exception errorMessage) {
        return;
    }

    public static void throwIllegalStateWithCause(Object obj, Object obj2, Object obj3, Throwable th) {
        // The leading "" makes this string concatenation, so three null arguments give the message
        // "nullnullnull".
        throw new IllegalStateException("" + obj + obj2 + obj3, th);
    }

    public static void throwDependency(Object obj, Object obj2, String str) {
        throw new DependencyException(str + obj + obj2);
    }

    public static void throwIllegalState(String str, Object obj) {
        throw new IllegalStateException(str + obj);
    }

    @Override
    public void accept(Object value) {
        ((SessionLease) value).timer.release();
    }

    public static void throwIllegalState(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(str + obj + obj2 + obj3);
    }

    public static void throwRuntime(String str, Object obj, Throwable th) {
        throw new RuntimeException(str + obj, th);
    }

    public static void throwRuntime(String str, Throwable th) {
        throw new RuntimeException(str, th);
    }

    /**
     * The join with `events` keeps only contexts referenced by at least one event, and `distinct`
     * removes the repeats that arise when a context has several events.
     */
    @Override
    public Object apply(Object value) {
        SQLiteDatabase database = (SQLiteDatabase) value;
        String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
        String[] selectionArgs = new String[0];
        Cursor cursor = database.rawQuery(query, selectionArgs);

        ArrayList list;

        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TransportEventBuilder builder = TransportEventFactory.newBuilder();
                builder.setBackendName(cursor.getString(1));
                builder.priority = PriorityMapping.valueToPriority(cursor.getInt(2));
                String string = cursor.getString(3);
                // A null extras column stays null. Otherwise the text is decoded with `Base64`
                // flag 0, the default alphabet.
                builder.extras = string == null ? null : Base64.decode(string, 0);
                list.add(builder.build());
            }
        } finally {
            // The cursor is closed even when a read or decode throws part way through, and the
            // exception still propagates.
            cursor.close();
        }
        return list;
    }

    @Override
    public Initializer[] getInitializers() {
        // Type 0 gets `FirstInitializer`; any other value, including the named 22–26 instances,
        // gets `SecondInitializer`.
        switch (type) {
            case 0 : return new Initializer[] { new FirstInitializer() };
            default: return new Initializer[] { new SecondInitializer() };
        }
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalState(Throwable th) {
        throw new IllegalStateException(th);
    }

    public static void throwIllegalArgument(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    @Override
    public void handle(TaskResult task) {
        return;
    }

    @Override
    public void verify(ResultHolder formatter) {
        switch (type) {
            case 1: return;
            default:
                formatter.get();
                throw new ClassCastException();
        }
    }

    @Override
    public Object onComplete(TaskResult task) {
        boolean result;
        // The Boolean result is true only when the enqueue succeeded. Failing to delete the file
        // afterwards is only logged and does not change it.
        if (task.isSuccessful()) {
            TaskHandler report = (TaskHandler) task.getResult();
            CrashLogger logger = CrashLogger.DEFAULT;
            logger.info("Crashlytics report successfully enqueued to DataTransport: " + report.reportId);
            File reportFile = report.reportFile;
            boolean deleted = reportFile.delete();
            result = true;
            if (deleted) {
                logger.info("Deleted report file: " + reportFile.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            result = false;
        }
        return result;
    }

    @Override
    public Object create(ComponentRequest request) {
        // Type 28 uses `TransportRegistrar.c`; every other type uses `TransportRegistrar.b`.
        switch (type) {
            case 28: return TransportRegistrar.c(request);
            default: return TransportRegistrar.b(request);
        }
    }

    public static void throwFileNotFound(String s1, Object obj) throws FileNotFoundException {
        throw new FileNotFoundException(s1 + obj);
    }

    public static void throwRuntime(Throwable th) {
        throw new RuntimeException(th);
    }

    public static final ErrorLog TYPE_22 = new ErrorLog(22);
    public static final ErrorLog TYPE_23 = new ErrorLog(23);
    public static final ErrorLog TYPE_24 = new ErrorLog(24);
    public static final ErrorLog TYPE_25 = new ErrorLog(25);
    public static final ErrorLog TYPE_26 = new ErrorLog(26);

    public ErrorLog(int type) {
        this.type = type;
    }

    /**
     * The context argument is not stored; this constructor always gives type 14.
     */
    public ErrorLog(ComponentContext context) {
        this.type = 14;
    }

    public final int type;
}
