/*
 * A ViewPager whose swiping can be switched off. With pagingEnabled false it neither intercepts
 * nor handles touches, so they stay with child views. An IllegalArgumentException from the pager's
 * own touch handling is printed and treated as not handled.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled;

    public CustomViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached when the pager threw; false leaves the event to child views.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            // When enabled, the pager's own result is returned, so it keeps the rest of a drag.
            if (pagingEnabled) {
                return super.onTouchEvent(event);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached when paging is off or the pager threw; the touch is reported as not handled.
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
