/*
 * Draws a horizontal seek bar: a rounded track, a filled progress span and an optional round thumb
 * at the span's edge, mirrored for right-to-left layouts. onLayout derives all geometry from the
 * view's size, onDraw reads it, and onTouchEvent turns the touch x into progress and reports it to
 * the SeekBarChangeListener. progress and reportedProgress are shared by touch handling and
 * setProgress. Values set from code go through setProgress, which redraws without reporting.
 * Touches report each press, each move that changes the value, and the release.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.y81;

import widget.SeekBarChangeListener;
import widget.SeekBarStyleable;

import p0.a_2;

public class CustomSeekBarHorizontal extends View {

    public final Paint trackPaint, progressPaint;

    /**
     * From styleable index 2, default true; when false only the track and fill are drawn.
     */
    public final boolean showThumb;

    /**
     * Thumb radius as a multiple of track height, from styleable index 1 (default 1.5).
     */
    public final float thumbScale;

    /**
     * Track height as a fraction of view height, from styleable index 0 (default 0.15).
     */
    public final float trackHeightRatio;

    /**
     * Fixed at construction from the configuration's layout direction.
     */
    public final boolean isLtr;

    /**
     * Starts from a resource integer but is overwritten from trackHeightRatio on every layout, so
     * the resource value is only seen before the first layout.
     */
    public float trackHeight;

    public float trackWidth;

    public float cornerRadius;

    public float thumbRadius;

    public int viewHeight;

    public int viewWidth;

    /**
     * progress is the drawn value; reportedProgress is the last value reported or set, used to
     * skip duplicate move callbacks and redraws.
     */
    public long progress = 0, reportedProgress = 0, max = 100;

    public SeekBarChangeListener onChangeListener;

    public CustomSeekBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        //attributes
        TypedArray _ta = context.getTheme().obtainStyledAttributes(attrs, SeekBarStyleable.ATTRS, 0, 0);
        try {
            showThumb = _ta.getBoolean(2, true);
            trackHeightRatio = _ta.getFloat(0, 0.15f);
            thumbScale = _ta.getFloat(1, 1.5f);
        } finally {
            //release the TypedArray so that it can be reused.
            _ta.recycle();
        }
        //paints
        y81 _theme = y81.e(context);
        int _color = _theme.b();
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        trackPaint.setColor(a_2.d(y81.e(context).d(), 150));
        progressPaint.setColor(_color);
        trackHeight = context.getResources().getInteger(R.integer.height_progrees_seekbar);
        isLtr = getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_LTR;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is centred; since onLayout makes trackWidth the width minus two thumb radii,
        // _x equals thumbRadius and the thumb's left edge can reach the view edge but not cross
        // it.
        float _x = (viewWidth / 2.0f) - (trackWidth / 2.0f);
        float _y = (viewHeight / 2.0f) - (trackHeight / 2.0f);
        final float _x1 = _x + trackWidth;
        final float _y1 = _y + trackHeight;
        canvas.drawRoundRect(_x, _y, _x1, _y1, cornerRadius, cornerRadius, trackPaint);
        Paint _paint = progressPaint;
        if (isLtr) {
            // The fill ends at progress/max of the track, clamped to its ends; with _x 9,
            // trackWidth 282 and progress 25 of 100 it ends at 9 + 70.5 = 79.5.
            float _reach = _x + ((progress / (float) max) * trackWidth);
            _reach = Math.max(_x, Math.min(_x1, _reach));
            canvas.drawRoundRect(_x, _y, _reach, _y1, cornerRadius, cornerRadius, _paint);
            _x = _reach;
        } else {
            // Right-to-left fills from the right end inward: the same values give a start of 282 -
            // 70.5 + 9 = 220.5, running to 291.
            float _reach = trackWidth - ((progress / (float) max) * trackWidth) + _x;
            _reach = Math.max(_x, Math.min(_x1, _reach));
            canvas.drawRoundRect(_reach, _y, _x1, _y1, cornerRadius, cornerRadius, _paint);
            _x = _reach;
        }
        // The thumb is a circle of thumbRadius centred vertically at the fill edge left in _x,
        // drawn with the progress paint.
        if (showThumb) {
            float _length = thumbRadius;
            final float _baseline = viewHeight / 2.0f;
            _y = _baseline - _length;
            canvas.drawOval(_x - _length, _y, _x + _length, _y + (2.0f * _length), _paint);
        }
    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 300 by 40 view gives trackHeight 6, thumbRadius 9, trackWidth 282 and
        // cornerRadius 3, which makes the track ends fully round.
        viewHeight = bottom - top;
        viewWidth = right - left;
        trackHeight = viewHeight * trackHeightRatio;
        thumbRadius = thumbScale * trackHeight;
        trackWidth = viewWidth - (2.0f * thumbRadius);
        cornerRadius = trackHeight * 0.5f;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The thumb inset is removed, x is clamped to 0..trackWidth and turned into a fraction: x
        // 150 with thumbRadius 9 and trackWidth 282 gives 141/282 = 0.5, so progress 50 of 100.
        // The product is truncated, and every action, release included, updates progress before
        // the switch.
        float _dot = Math.max(0, Math.min(event.getX() - thumbRadius, trackWidth)) / trackWidth;
        progress = Math.max(0, Math.min(max, (int) (_dot * max)));
        // Right-to-left mirrors the value, so the right end is 0.
        if (!isLtr) {
            progress = max - progress;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting the drag once it has started here.
                ViewParent _parent = getParent();
                if (_parent != null) {
                    _parent.requestDisallowInterceptTouchEvent(true);
                }
                // Every press is reported; a redraw follows only a new value, and
                // reportedProgress holds the last value sent.
                if (onChangeListener != null) {
                    onChangeListener.onTouchDown(progress);
                }
                if (reportedProgress != progress) {
                    reportedProgress = progress;
                    invalidate();
                }
                break;
            // Moves report and redraw only when the truncated value differs from the last reported
            // one.
            case MotionEvent.ACTION_MOVE:
                if (reportedProgress != progress) {
                    reportedProgress = progress;
                    if (onChangeListener != null) {
                        onChangeListener.onProgressChanged(progress);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Release and cancel both report the value computed from this event's x, without a
            // redraw.
            case MotionEvent.ACTION_UP:
                if (onChangeListener != null) {
                    onChangeListener.onTouchRelease(progress);
                }
                break;
        }
        // Returning true for every action keeps the whole gesture on this view, wherever in it the
        // press lands.
        return true;
    }

    /**
     * Changes only the fill and thumb colour; the track keeps the colour set in the constructor.
     */
    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Takes effect on the next draw or touch; progress is not re-clamped and no redraw is
     * requested.
     */
    public void setMax(long max) {
        this.max = max;
    }

    public void setOnChangeListener(SeekBarChangeListener listener) {
        onChangeListener = listener;
    }

    /**
     * Capped at max with no lower bound. Syncing reportedProgress means a following touch move at
     * the same value is not reported, and the listener is not called here.
     */
    public void setProgress(long progress) {
        this.progress = Math.min(progress, max);
        reportedProgress = this.progress;
        invalidate();
    }

}
