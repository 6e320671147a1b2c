package com.cytatia.mediaplayer.music;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import data.SettingsManager;
import data.SongRepository;

public class JobIntentUpdateMyWidget extends JobIntentService {
    /**
     * The widget is redrawn with the song stored under "play_ID_song", defaulting to ID 0.
     */
    @Override
    public void onHandleWork(Intent intent) {
        NewAppWidget.update(this, SongRepository.getSong(this, SettingsManager.getInstance(this).prefs.getLong("play_ID_song", 0L)));
    }
}
