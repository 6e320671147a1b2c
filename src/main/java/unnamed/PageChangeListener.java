package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * The now-playing cover pager's page callback: when the user swipes to another cover, the queue
 * plays that song. Pages the screen selects itself (loadQueue, updateMediaInfo) change nothing,
 * since only a page chosen by a drag counts.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final MediaViewActivity activity;
    public boolean dragging;

    public PageChangeListener(int kind, MediaViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            dragging = true;
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            dragging = false;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (!dragging) return;
        QueueManager queueManager = QueueManager.getInstance(activity);
        if (position != queueManager.getCurrentPosition()) {
            queueManager.playAt(position);
        }
    }
}
