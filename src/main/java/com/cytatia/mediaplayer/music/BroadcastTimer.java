package com.cytatia.mediaplayer.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PlaybackManager;
import unnamed.PlayerActionTask;

public class BroadcastTimer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only act when the player service is actually running
        if (ServiceMediaPlayer.serviceRunning){
            // A null intent or missing extra leaves this false, so the whole service gets stopped.
            boolean isPlaySongEnd = false;
            if (intent != null) {
                isPlaySongEnd = intent.getBooleanExtra("play_song_end", false);
            }
            PlaybackManager manager = PlaybackManager.getInstance(context);
            if (isPlaySongEnd){
                // With play_song_end set, only the player stops (the service stays).
                manager.post(new PlayerActionTask(manager, 10));
            } else {
                manager.post(new PlayerActionTask(manager, 7));
            }
        }
    }
}
