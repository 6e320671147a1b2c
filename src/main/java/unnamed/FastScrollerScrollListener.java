/*
 * Keeps a FastScroller's bubble in step with a RecyclerView while the list moves by means other
 * than dragging the bubble. On each scroll change it maps the first visible item's position onto
 * the scroller track. When that position jumps by more than three items, it may reveal the
 * scroller and reschedule its hide task.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.customview.FastScroller;

public final class FastScrollerScrollListener implements View.OnScrollChangeListener {

    public final FastScroller scroller;

    public FastScrollerScrollListener(FastScroller fastScroller) {
        scroller = fastScroller;
    }

    @Override // android.view.View.OnScrollChangeListener
    public void onScrollChange(View recyclerView, int scrollX, int scrollY, int oldX, int oldY) {
        FastScroller scroller = this.scroller;
        TaskRunnable2 hideRunnable = scroller.hideRunnable;
        if (!scroller.dragging && recyclerView != null) {
            int firstPosition = -1;

            // The view is cast to RecyclerView, so this listener must only be registered on one,
            // and its adapter must be set.
            View firstChild = ((RecyclerView) recyclerView).getChildAt(0);
            RecyclerView.ViewHolder firstItem = firstChild == null ? null : ((RecyclerView) recyclerView).getChildViewHolder(firstChild);
            if(firstItem != null) firstPosition = firstItem.getLayoutPosition();

            int visibleItemCount = ((RecyclerView) recyclerView).getChildCount();
            int itemCount = ((RecyclerView) recyclerView).getAdapter().getItemCount();

            // Map the first visible position onto the scroller track; a list that fits on the
            // screen keeps the bubble at the top.
            final float proportion = (float) firstPosition / Math.max(itemCount - visibleItemCount, 1);
            float relativeSize = scroller.bubble.getHeight();
            // Example: 100 items, 10 visible, first at 45 gives 45/90 = 0.5; with a 400-pixel
            // track and a 40-pixel bubble the position is 0.5 × 360 + 20 = 200, the bubble's
            // centre.
            FastScroller.updatePosition(scroller, proportion * (scroller.height - relativeSize) + relativeSize / 2);
            if (Math.abs(scroller.scrollState - firstPosition) > 3) {
                scroller.scrollState = firstPosition;
                final long time = System.currentTimeMillis();
                // Show the scroller only when the position keeps jumping within a short time
                if (scroller.lastTouchTime > time) {
                    // Removing the pending hide first leaves only one scheduled, so the scroller
                    // hides 2 s after the last qualifying jump.
                    scroller.removeCallbacks(hideRunnable);
                    scroller.postDelayed(hideRunnable, 2000L);
                    if (scroller.getVisibility() != View.VISIBLE) {
                        scroller.setVisibility(View.VISIBLE);
                    }
                }
                // lastTouchTime holds a deadline 500 ms after the latest jump: a jump at 1000 ms
                // sets 1500, so a second jump at 1300 ms shows the scroller.
                scroller.lastTouchTime = time + 500L;
            }
        }
    }
}
