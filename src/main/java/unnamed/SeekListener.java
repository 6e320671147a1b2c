package unnamed;

import com.cytatia.mediaplayer.music.activity.LyricsActivity;

/**
 * The lyrics screen's seek bar: while it is dragged the tick leaves it alone (isSeeking) and
 * the time follows the thumb; on release the song seeks there.
 */
public final class SeekListener implements ProgressChangeListener {
    public final LyricsActivity activity;

    public SeekListener(LyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTracking(long progress) {
        activity.isSeeking = true;
    }

    @Override
    public final void onProgressChanged(long progress) {
        activity.startDurationText.setText(MediaActions.formatDuration(progress));
    }

    @Override
    public final void onStopTracking(long progress) {
        activity.isSeeking = false;
        SeekChangeListener.seekTo(activity, progress);
    }
}
