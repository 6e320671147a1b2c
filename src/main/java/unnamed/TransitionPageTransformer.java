package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The now-playing cover pager's page transition (kind 0): covers beside the middle one are
 * smaller and fainter, growing to full size as they reach the middle.
 */
public final class TransitionPageTransformer implements ViewPager2.PageTransformer {
    public final int kind;

    public TransitionPageTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * distance);
    }
}
