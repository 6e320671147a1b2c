/*
 * Drives the audio preview's seek bar: during a drag only the start time text follows the thumb,
 * and playback moves once, when the thumb is dropped.
 */
package unnamed;

import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;

/** The preview's seek bar (kind 4): dropping the thumb moves playback there. */
public final class PreviewSeekListener implements ProgressChangeListener {
    public final int kind;
    public final AudioPreviewVM activity;

    public PreviewSeekListener(int kind, AudioPreviewVM activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStartTracking(long progress) {
    }

    @Override
    public void onProgressChanged(long progress) {
        activity.startDurationView.setText(MediaActions.formatDuration(progress));
    }

    @Override
    public void onStopTracking(long progress) {
        // A drop before the player exists or is prepared only changes the text; the position is
        // not kept for later.
        if (activity.mediaPlayer != null && activity.prepared) {
            activity.mediaPlayer.seekTo((int) progress);
        }
    }
}
