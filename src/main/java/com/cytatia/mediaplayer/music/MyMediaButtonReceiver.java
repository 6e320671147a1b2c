/*
 * Starts playback when a media button press arrives while the player service is not running and
 * the auto-play preference is on, which it is by default. Any missing or unreadable part of the
 * intent makes onReceive return silently.
 */
package com.cytatia.mediaplayer.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Objects;

import unnamed.ThemeColors;
import unnamed.PlaybackManager;

public class MyMediaButtonReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Bundle extras;
        KeyEvent keyEvent;
        // Only a key-down with repeat count 0 triggers, so one press acts once, never again on
        // key-up or auto-repeat.
        if (intent == null || !Objects.equals(intent.getAction(), "android.intent.action.MEDIA_BUTTON") || !intent.hasExtra("android.intent.extra.KEY_EVENT") || ServiceMediaPlayer.serviceRunning || !ThemeColors.getInstance(context).prefs.getBoolean("key_auto_play_connected_bluetooth", true) || (extras = intent.getExtras()) == null || (keyEvent = (KeyEvent) extras.getParcelable("android.intent.extra.KEY_EVENT")) == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getRepeatCount() != 0) {
            // Returns early whenever ServiceMediaPlayer.serviceRunning is set, so this receiver
            // only acts while that flag is false.
            return;
        }
        // play, play/pause and headset hook keys
        if (keyEvent.getKeyCode() == 126 || keyEvent.getKeyCode() == 85 || keyEvent.getKeyCode() == 79) {
            // Any other key code, such as next or stop, is ignored.
            PlaybackManager.getInstance(context).play();
        }
    }
}
