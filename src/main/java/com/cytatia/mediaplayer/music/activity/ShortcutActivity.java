/*
 * Starts playback straight from a launcher shortcut and then closes itself. It reads the
 * "key_extra" string from the launching intent: "play" starts playback and "random" posts a
 * PlayerActionTask with code 9. A three-second task and an action receiver race to end the
 * activity, and whichever fires first wins. If media cannot be read, nothing is played, but the
 * timeout and receiver stay armed.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import unnamed.ActivityUtils;
import unnamed.PlayerActionTask;
import unnamed.PlaybackManager;
import unnamed.TaskRunner;

public class ShortcutActivity extends MyActivity {
    public static final int DEFAULT_VALUE=0;
    /**
     * Guards onActionReceived so that finishing happens at most once, even if several broadcasts
     * arrive.
     */
    public boolean finishRequested = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable is posted on the main looper, so it runs on the UI thread with the activity
     * passed in.
     */
    public final TaskRunner timeoutRunnable = new TaskRunner(20, this);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the fallback exit path: if no matching broadcast arrives within 3000 ms, the
        // timeout task runs.
        handler.postDelayed(timeoutRunnable, 3000);

        mediaReceiver = new BroadcastReceiverMedia();
        IntentFilter filter = new IntentFilter();
        filter.addAction("my.action.ACTIVITY");
        // The receiver is registered as not exported and filters on one custom action, so only
        // broadcasts sent from inside the app can reach it.
        ContextCompat.registerReceiver(this, mediaReceiver, filter
                , ContextCompat.RECEIVER_NOT_EXPORTED);


        if (!ActivityUtils.canReadMedia(this)) {
            return;
        }
        Intent intent=getIntent();
        String type =intent.getStringExtra("key_extra");
        // Any other extra value, or a missing extra, just leaves the timeout to run.
        if ("play".equals(type)) {
            PlaybackManager playbackManager = PlaybackManager.getInstance(this);
            playbackManager.play();
        } else if ("random".equals(type)) {
            PlaybackManager playbackManager = PlaybackManager.getInstance(this);
            playbackManager.post(new PlayerActionTask(playbackManager, 9));

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public final void onActionReceived(String act) {
        if (finishRequested) return;
        finishRequested = true;
        // The timeout is cancelled because the activity is already closing through this path.
        handler.removeCallbacks(timeoutRunnable);
        finishAndRemoveTask();
    }
}
