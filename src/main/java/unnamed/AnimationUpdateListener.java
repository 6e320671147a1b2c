package unnamed;

import android.animation.ValueAnimator;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * Scales the now-playing cover pager with the animated value (0.75 paused, 1.0 playing), around
 * the middle of the cover area, whose height is size.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MediaViewActivity activity;
    public final float size;

    public AnimationUpdateListener(MediaViewActivity activity, float size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        activity.viewPager.setPivotY(size / 2f);
        activity.viewPager.setScaleX(scale);
        activity.viewPager.setScaleY(scale);
    }
}
