/*
 * A thin bar that fills progress/max of its width with the theme accent color, starting from the
 * right edge in right-to-left locales. onLayout records the size, setProgress stores the value and
 * invalidates, and onDraw paints a single rectangle. updateRunnable is removed from handler when
 * the view is detached.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import unnamed.ThemeColors;
import unnamed.ProgressUpdateRunnable;

public class ProgressBarMini extends View {
    public Paint paint;
    public float width;
    public float height;

    public long max = 100, progress;
    public boolean rtl;
    public final Handler handler = new Handler();
    public final Runnable updateRunnable = new ProgressUpdateRunnable(this);

    public ProgressBarMini(Context context) {
        super(context);
        initPaint(context);
    }

    public ProgressBarMini(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeColors.getInstance(context).getAccentColor());

        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Direction is read once from the default locale when the paint is set up.
        rtl = direction == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending updateRunnable so it no longer runs after the view leaves the window.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is 0 until the first layout, so nothing is drawn before then.
        if(width == 0) {
            return;
        }

        // Float division keeps fractions; width 300, max 100 and progress 25 give right = 75.
        float right = width / max * progress;
        float l;
        // In RTL the bar grows from the right edge
        if(rtl) {
            l = width;
            // With width 300 and progress 25 of 100, l is 300 and right becomes 225, so the
            // rectangle spans the rightmost quarter.
            right = width - right;
        } else {
            l = 0;
        }

        canvas.drawRect(l, 0, right, height, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    public void setMax(long max2) {
        // Does not invalidate; the new max takes effect on the next draw.
        this.max = max2;
    }

    public void setProgress(long progress2) {
        this.progress = progress2;
        invalidate();
    }
}
