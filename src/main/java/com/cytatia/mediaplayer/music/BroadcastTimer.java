package com.cytatia.mediaplayer.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastTimer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only act when the player service is actually running
        if (ServiceUtils.isRunning(context, ServiceMediaPlayer.class)){
            // A null intent or missing extra leaves this false, so the whole service gets stopped.
            boolean isPlaySongEnd = false;
            if (intent != null) {
                isPlaySongEnd = intent.getBooleanExtra("play_song_end", false);
            }
            if (isPlaySongEnd){
                // With play_song_end set, the timer stop action is sent instead.
                ServiceController.sendAction(context, "action_timer_stop");
            } else {
                ServiceController.sendAction(context, "action_stop_service");
            }
        }
    }
}
