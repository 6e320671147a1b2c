/*
 * Saves the play queue in the background: enqueue schedules this service, and onHandleWork
 * persists the queue through QueueManager's save.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import unnamed.QueueManager;

public class JobIntentBackupPlaylist extends JobIntentService {
    public static void enqueue(Context context) {
        Intent intent = new Intent(context, JobIntentBackupPlaylist.class);
        // From API 26 the work goes through JobIntentService's job queue under the fixed job ID
        // 39801, and older versions start the service directly.
        if (Build.VERSION.SDK_INT >= 26) {
            JobIntentService.enqueueWork(context, JobIntentBackupPlaylist.class, 39801, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        QueueManager.getInstance(this).save();
    }
}
