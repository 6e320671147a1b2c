/*
 * A fast-scroll strip for a RecyclerView: a bubble the user drags and a handle text that shows the
 * adapter's section title for the item reached. Dragging the bubble calls setPosition to move both
 * views and setRecyclerViewPosition to scroll the list in proportion. setRecyclerView installs a
 * FastScrollerScrollListener built with this view as the list's scroll-change listener. The view
 * starts invisible, and hideRunnable is posted two seconds after a release and removed when the
 * next drag begins. viewHeight, set in onSizeChanged, bounds every position.
 */
package com.cytatia.mediaplayer.music;

import tasks.ViewRunnable;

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

import com.google.android.gms.internal.ads.y81;

import widget.FastScrollerScrollListener;

import util.DrawableTinter;

import adapters.SectionTitleProvider;

public class FastScroller extends LinearLayout {
    public static final int DEFAULT_MODE = 0;
    public final ImageView bubble;
    public final TextView handle;
    public final ViewRunnable hideRunnable = new ViewRunnable(FastScroller.this, 23);
    public RecyclerView recyclerView;
    public FastScrollerScrollListener scrollListener = null;
    public float viewHeight;
    public int lastPosition = 0;
    public int scrollOffset = 0;
    public long lastTouchTime = 0L;
    public boolean dragging;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.recycler_view_fast_scroller__fast_scroller, this);
        bubble = findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        y81 theme = y81.e(context);
        bubble.setColorFilter(theme.b());
        handle.setBackground(DrawableTinter.getTintedDrawable(context, R.drawable.c_fastscroller_preview, theme.b()));
        handle.setTextColor(theme.c());
        setVisibility(View.INVISIBLE);
    }

    // Lets the scroll listener move the bubble and handle.
    public static void updatePosition(FastScroller scroller, float y) {
        scroller.setPosition(y);
    }

    /**
     * The bubble is centred on y and the handle's bottom edge sits at y, each clamped to
     * 0..viewHeight minus its own height. With viewHeight 500 and a 40 px bubble, y 10 puts the
     * bubble at 0 and y 490 puts it at 460.
     */
    private void setPosition(float y) {
        int _bubble = bubble.getHeight();
        float _y = Math.min(Math.max(0, y - _bubble / 2f), viewHeight - _bubble);
        bubble.setY(_y);
        int _handle = handle.getHeight();
        _y = Math.min(Math.max(0, y - _handle), viewHeight - _handle);
        handle.setY(_y);
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            // The target comes from the bubble centre's share of its travel, and the count
            // excludes the attached children, so the scroll stops that many items before the end.
            // Example: 100 items, 10 children, viewHeight 500, bubble 40 and y 250 give 230 / 460
            // = 0.5 and target 45. The adapter must be set and must implement
            // SectionTitleProvider.
            float _height = viewHeight - bubble.getHeight();
            float _y = y - bubble.getHeight() / 2f;
            float _proportion = _y / _height;
            int _total = recyclerView.getAdapter().getItemCount() - recyclerView.getChildCount();
            int _target = Math.min(Math.max(0, (int) (_proportion * _total)), _total);
            // The list scrolls and the title changes only when the target changes; a press resets
            // lastPosition to -1, so its first position always applies.
            if (lastPosition != _target) {
                lastPosition = _target;
                // The layout manager must be a LinearLayoutManager for this cast; a null one skips
                // the scroll but the title is still set.
                LinearLayoutManager _layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (_layout != null) {
                    _layout.scrollToPositionWithOffset(_target, 0);
                }
                String _text = ((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(_target);
                handle.setText(_text);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float _y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the bubble's vertical span is declined, so this view does not
                // claim the rest of that gesture.
                if (_y < bubble.getY() || _y > (bubble.getY() + bubble.getHeight())) {
                    return false;
                }
                ViewParent _parent = getParent();
                if (_parent != null) {
                    _parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                removeCallbacks(hideRunnable);
                // The handle is shown only while dragging and set to GONE on release.
                handle.setVisibility(View.VISIBLE);
                lastPosition = -1;
                setPosition(_y);
                setRecyclerViewPosition(_y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handle.setVisibility(View.GONE);
                postDelayed(hideRunnable, 2000);
                return true;
            case MotionEvent.ACTION_MOVE:
                setPosition(_y);
                setRecyclerViewPosition(_y);
                return true;
        }

        // Other actions fall through to the LinearLayout default.
        return super.onTouchEvent(event);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The listener is created once and reused if another RecyclerView is attached later.
        if (scrollListener == null) {
            scrollListener = new FastScrollerScrollListener(this);
        }
        // This replaces any scroll-change listener the RecyclerView already had.
        recyclerView.setOnScrollChangeListener(scrollListener);
    }

}
