/*
 * Draws a thin bar whose filled part is progress / max of the view's width, in the y81 b() colour.
 * onLayout stores the size, onDraw skips drawing until a width is known, and setProgress redraws
 * on every call. Detaching sets detached and removes any pending updateRunnable from the handler.
 */
package com.cytatia.mediaplayer.music;

import tasks.ViewRunnable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.internal.ads.y81;

import java.util.Locale;

public class ProgressBarMini extends View {

    public boolean detached = false, running = false;

    public long progress, max = 100;

    public final Handler handler;

    public final ViewRunnable updateRunnable;

    public final Paint paint;

    public float viewWidth, viewHeight;

    /**
     * Taken from the default locale rather than the view's layout direction, and fixed at
     * construction.
     */
    public final boolean isRtl;

    public ProgressBarMini(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        updateRunnable = new ViewRunnable(this, 25);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(y81.e(context).b());
        Locale _locale = Locale.getDefault();
        isRtl = TextUtils.getLayoutDirectionFromLocale(_locale) == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0) {
            return;
        }
        // viewWidth is a float, so the division keeps fractions: width 300, max 200 and progress
        // 50 give 75.
        float _left, _right = viewWidth / max * progress;
        // For right-to-left the edges are mirrored: left becomes the full width and right the
        // width minus the fill, 225 in the example.
        if (isRtl) {
            _left = viewWidth;
            _right = viewWidth - _right;
        } else {
            _left = 0;
        }
        canvas.drawRect(_left, 0, _right, viewHeight, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

}
