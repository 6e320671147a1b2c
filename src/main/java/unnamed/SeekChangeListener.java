package unnamed;

import android.content.Context;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * The now-playing seek bar: while the user drags it the tick leaves it alone (isSeeking) and the
 * time follows the thumb; on release the song seeks there.
 */
public final class SeekChangeListener implements ProgressChangeListener {
    public final int kind;
    public final MediaViewActivity activity;

    public SeekChangeListener(int kind, MediaViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Seeks the playing song to positionMs; the queue keeps the position until the player reports. */
    public static void seekTo(Context context, long positionMs) {
        QueueManager queueManager = QueueManager.getInstance(context);
        queueManager.position = positionMs;
        if (queueManager.startTime != 0) {
            queueManager.startTime = System.currentTimeMillis();
        }
        PlaybackManager playbackManager = PlaybackManager.getInstance(context);
        playbackManager.post(new PlayerSettingTask(positionMs, 2, playbackManager));
    }

    @Override
    public final void onStartTracking(long progress) {
        activity.isSeeking = true;
    }

    @Override
    public final void onProgressChanged(long progress) {
        activity.textViewStartDuration.setText(MediaActions.formatDuration(progress));
    }

    @Override
    public final void onStopTracking(long progress) {
        activity.isSeeking = false;
        seekTo(activity, progress);
    }
}
