/*
 * A vertical drag strip that moves a bubble and a title label along its height and jumps a
 * RecyclerView to the matching position. A touch down inside the bubble starts a drag, each move
 * calls setPosition to place the views and setRecyclerViewPosition to scroll the list, and up or
 * cancel hides the label and posts hideRunnable after 2000 ms. Both position methods divide by
 * height, which is only set in onSizeChanged, so they rely on a layout pass having happened.
 * setRecyclerView must be called before drags scroll anything; it also attaches a scroll listener
 * built around this view.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.SectionTitleProvider;
import unnamed.Preconditions;
import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.TaskRunnable2;
import unnamed.FastScrollerScrollListener;

public class FastScroller extends LinearLayout {
    public static final int STATE_NONE = 0;

    public final ImageView bubble;

    public final TextView handle;
    /**
     * The last list position jumped to; a target equal to it skips scrolling and the title lookup,
     * and ACTION_DOWN resets it to -1 so the first position of every drag is applied.
     */
    public int lastPosition = 0;
    public RecyclerView recyclerView;
    public FastScrollerScrollListener scrollListener = null;
    /**
     * Removed when a drag starts and posted again 2000 ms after release, so a new touch cancels a
     * pending run.
     */
    public final TaskRunnable2 hideRunnable = new TaskRunnable2(25, this);
    public int scrollState = STATE_NONE;
    /**
     * Track length in pixels, taken from onSizeChanged; zero until the first size change.
     */
    public float height;
    public long lastTouchTime = 0;
    public boolean dragging;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.recycler_view_fast_scroller__fast_scroller, this);
        bubble = findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        ThemeColors colors = ThemeColors.getInstance(context);
        bubble.setColorFilter(colors.getAccentColor());
        handle.setBackground(ActivityUtils.getTintedDrawable(context, R.drawable.c_fastscroller_preview, colors.getAccentColor()));
        handle.setTextColor(colors.getTextColor());
        setVisibility(INVISIBLE);
    }

    /**
     * Static entry point into the private setPosition.
     */
    public static void updatePosition(FastScroller fs, float f) {
        fs.setPosition(f);
    }

    /**
     * Centres the bubble on y and puts the label's bottom edge at y, each clamped to the track;
     * with height 1000 and bubble 100, y 30 gives -20 and clamps to 0, and y 980 gives 930 and
     * clamps to 900.
     */
    private void setPosition(float y) {
        float bubbleHeight = bubble.getHeight();
        float bubbleMaxY = height - bubbleHeight;
        float bubbleMinY = 0;

        float middle = bubbleHeight / 2;
        float bubbleY = y - middle;
        bubbleY = Math.max(bubbleMinY, bubbleY);
        bubbleY = Math.min(bubbleY, bubbleMaxY);
        bubble.setY(bubbleY);

        float handleHeight = handle.getHeight();
        float handleMaxY = height - handleHeight;
        float handleMinY = 0;

        float handleY = y - handleHeight;
        handleY = Math.max(handleMinY, handleY);
        handleY = Math.min(handleY, handleMaxY);
        handle.setY(handleY);
    }

    private void setRecyclerViewPosition(float y) {
        if(recyclerView != null) {
            float bubbleHeight = bubble.getHeight();
            float relativeY = y - bubbleHeight / 2;
            // Uses the same centring as setPosition, so the bubble's centre maps to 0..1; with
            // height 1000 and bubble 100, y 500 gives 450 / 900 = 0.5.
            float proportion = relativeY / (height - bubbleHeight);

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Subtracts the visible rows so the end of the track shows the last screenful; 200
            // items with 10 children give 190, and proportion 0.5 targets 95.
            int lastPos = adapter.getItemCount() - recyclerView.getChildCount();
            int i = (int) (proportion * lastPos);
            int targetPos = Math.min(Math.max(0, i), lastPos);
            if(lastPosition != targetPos) {
                lastPosition = targetPos;

                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(lm != null) {
                    // Offset 0 puts the target row at the top of the list.
                    lm.scrollToPositionWithOffset(targetPos, 0);
                }

                // The adapter must implement SectionTitleProvider, otherwise this cast throws
                // ClassCastException.
                String text = ((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(targetPos);
                handle.setText(text);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch(ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setPosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_DOWN:
                // A down outside the bubble's vertical span returns false, so the gesture is not
                // consumed here.
                if(y < bubble.getY() || y > bubble.getY() + bubble.getHeight()) {
                    return false;
                }

                ViewParent parent = getParent();
                if(parent != null) {
                    // Stops ancestors from intercepting the rest of the gesture, so the drag stays
                    // with this view.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                removeCallbacks(hideRunnable);
                handle.setVisibility(View.VISIBLE);
                lastPosition = -1;
                setPosition(y);
                setRecyclerViewPosition(y);

                // Under a lock on Preconditions.class, shuts down the shared executor and installs
                // a single-thread one whose 15-slot queue drops the oldest waiting task when full.
                synchronized(Preconditions.class) {
                    Preconditions.shutdownExecutor();
                    Preconditions.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(15), new ThreadPoolExecutor.DiscardOldestPolicy());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                handle.setVisibility(View.GONE);
                postDelayed(hideRunnable, 2000);
                // Release shuts the shared executor down again, outside the lock.
                Preconditions.shutdownExecutor();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
        
        // The listener is created once and reused if setRecyclerView is called again.
        if(scrollListener == null) {
            scrollListener = new FastScrollerScrollListener(this);
        }
        // View.setOnScrollChangeListener holds a single listener, so this replaces any listener
        // previously set on rv.
        rv.setOnScrollChangeListener(scrollListener);
    }
}
