/*
 * A ViewPager whose swipe paging can be switched on and off at runtime, gating both touch handlers
 * on one shared flag.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Public and true by default, so the pager swipes normally until it is cleared here or through
     * setPagingEnabled.
     */
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context , attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Short-circuit evaluation means that with paging off the base handler is never
            // called, so the pager never starts a drag or takes the gesture from child views.
            if (this.pagingEnabled && super.onInterceptTouchEvent(ev)) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException iae) {
            // The error is printed and the event reported as unhandled instead of propagating out
            // of touch dispatch.
            iae.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (this.pagingEnabled && super.onTouchEvent(ev)) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
