package unnamed;

import android.animation.ObjectAnimator;

import com.cytatia.mediaplayer.music.customview.DiscView;

/**
 * Slides the mini player's disc when the play state switches: kind 1 (playing) moves it fully into
 * view, kind 0 (paused) back to its half-hidden place. Right-to-left layouts keep it in place.
 */
public final class DiscViewTask implements Runnable {
    public final DiscView disc;
    public final int kind;

    public DiscViewTask(DiscView disc, int kind) {
        this.disc = disc;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (DiscView.rtl || disc.destroyed) return;
        disc.cancelArmAnimation();
        disc.secondaryAnimator = ObjectAnimator.ofFloat(disc, "x", kind == 1 ? 0f : disc.hiddenX);
        disc.secondaryAnimator.setDuration(300);
        disc.secondaryAnimator.start();
    }
}
