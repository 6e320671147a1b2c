package com.cytatia.mediaplayer.music;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import unnamed.WidgetUpdater;

public class JobIntentUpdateMyWidget extends JobIntentService {
    /**
     * The widgets are redrawn with the queue's current song.
     */
    @Override
    public void onHandleWork(Intent intent) {
        new WidgetUpdater(this).update();
    }
}
