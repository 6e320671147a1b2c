/*
 * Requests a widget refresh through a background job queue and performs it on the main thread.
 * startUpdate enqueues work on API 26 and above and starts the service directly on older versions;
 * onHandleWork then posts a WidgetUpdater run to the main looper.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import unnamed.CrashlyticsWrapper;
import unnamed.WidgetUpdater;

public class JobIntentUpdateWidget extends JobIntentService {

    /**
     * Bound to the main looper, so posted work runs on the UI thread rather than the worker thread
     * that calls onHandleWork.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void startUpdate(Context context){
        Intent intent = new Intent(context,JobIntentUpdateWidget.class);
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // 330000 is the job id enqueueWork requires; on failure the exception is recorded
                // through CrashlyticsWrapper and no update starts.
                JobIntentService.enqueueWork(context, JobIntentUpdateWidget.class, 330000, intent);
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
        else
            context.startService(intent);
    }


    @Override
    public void onHandleWork(Intent intent) {
        // The widget update (the queue's current song) is posted to the main looper.
        handler.post(() -> new WidgetUpdater(JobIntentUpdateWidget.this).update());
    }

}
