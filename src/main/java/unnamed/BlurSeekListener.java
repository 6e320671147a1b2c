package unnamed;

import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;

/**
 * The blur bar of ChangeBackgroundActivity (0..25): when the drag ends, the worker blurs the image
 * again with the new radius.
 */
public final class BlurSeekListener implements ProgressChangeListener {
    public final ChangeBackgroundActivity activity;

    // kind: the listener kind of the shrunk dispatcher; 5 (this bar) is the only one built.
    public BlurSeekListener(int kind, ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTracking(long progress) {
        activity.blurRadius = (int) progress;
    }

    @Override
    public void onProgressChanged(long progress) {
        activity.blurRadius = (int) progress;
    }

    @Override
    public void onStopTracking(long progress) {
        activity.blurRadius = (int) progress;
        if (activity.workerHandler != null) {
            activity.postWorkerMessage(1);
        }
    }
}
