package unnamed;

import android.view.ViewTreeObserver;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * Waits for the now-playing cover area to be laid out, then runs the cover animation that
 * updatePlayingState had to put off, once.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MediaViewActivity activity;
    public final boolean immediate;
    public final boolean playing;

    public LayoutListener(MediaViewActivity activity, boolean immediate, boolean playing) {
        this.activity = activity;
        this.immediate = immediate;
        this.playing = playing;
    }

    @Override
    public final void onGlobalLayout() {
        int height = activity.rootView.getHeight();
        if (height <= 0) return;
        activity.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.layoutListener = null;
        // The state may have changed again while waiting; the latest one is animated.
        activity.animateCover(immediate, (float) height, activity.isPlaying);
    }
}
