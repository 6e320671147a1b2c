/*
 * Builds error and timing records and chains each one onto a background task. create queues one of
 * two start-up runnables on the executor and keeps that task. Each report call then adds a
 * continuation on the same executor, so it runs after the start-up task. When the reporter is
 * disabled, report adds a default continuation and builds nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.b0;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executor;

public class ErrorReporter {
    public final Context context;
    public final Executor executor;
    public final TaskResult task;
    public final boolean enabled;
    /**
     * Shared by every instance and read once for each report, so a change applies to later reports
     * only.
     */
    public static volatile int version = 1;

    public ErrorReporter(Context context, Executor executor, TaskResult task, boolean enabled) {
        this.context = context;
        this.executor = executor;
        this.task = task;
        this.enabled = enabled;
    }

    public static ErrorReporter create(Context context, Executor executor, boolean z) {
        TaskSource source;
        // The flag chooses the start-up work and is also stored as enabled, so a reporter created
        // with false never builds records.
        if (z) {
             source = new TaskSource();
             executor.execute(new ContextRunnable(context, source, 9, false));
        } else {
             source = new TaskSource();
            executor.execute(new IndexedRunnable(13, source));
        }
        return new ErrorReporter(context, executor, source.task, z);
    }

    public void reportTime(long startTime, int code) {
        report(code, startTime, null, null, null);
    }

    public void reportException(int code, long startTime, Exception exception) {
        report(code, startTime, exception, null, null);
    }

    public void reportMessage(int code, String message) {
        // The start time is fixed at 0 because a message report carries no timing.
        report(code, 0, null, null, message);
    }

    /**
     * All three public methods call this one; for example, reportException(5, t, e) becomes
     * report(5, t, e, null, null). Null arguments leave their fields unset.
     */
    public final TaskResult report(int code, long startTime, Exception exception, String detail, String message) {
        if (!this.enabled) {
            return this.task.continueWith(this.executor, DefaultContinuation.INSTANCE);
        }
        Context context = this.context;
        BaseBuilder builder = b0.z();
        String packageName = context.getPackageName();
        // ensureMutable is called before each write on builder.instance, so every setter works on
        // a builder state that can still be changed.
        builder.ensureMutable();
        ((b0) builder.instance).A(packageName);
        builder.ensureMutable();
        ((b0) builder.instance).B(startTime);
        int i = version;
        builder.ensureMutable();
        ((b0) builder.instance).G(i);
        if (exception != null) {
            Object helper = StackTraceHelper.INSTANCE;

            StringWriter stringWriter = new StringWriter();
            // The full stack trace is rendered to a string and stored next to the exception's
            // class name.
            exception.printStackTrace(new PrintWriter(stringWriter));
            String trace = stringWriter.toString();

            builder.ensureMutable();
            ((b0) builder.instance).C(trace);
            String name = exception.getClass().getName();
            builder.ensureMutable();
            ((b0) builder.instance).D(name);
        }
        if (message != null) {
            builder.ensureMutable();
            ((b0) builder.instance).E(message);
        }
        if (detail != null) {
            builder.ensureMutable();
            ((b0) builder.instance).F(detail);
        }
        // The code and builder are captured in the continuation, so the record is passed on only
        // after the start-up task has finished.
        return this.task.continueWith(this.executor, new IndexedContinuation(code, 18, builder));
    }
}
