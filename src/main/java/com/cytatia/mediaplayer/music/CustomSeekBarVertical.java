/*
 * Draws a vertical seek bar: two rounded track pieces above and below a gap at the centre, and a
 * pill-shaped thumb that rises as progress goes toward max. onSizeChanged builds the track
 * rectangles and centre line, onDraw places the thumb from progress, and onTouchEvent maps touch y
 * back to progress, which callers read through getProgress. lastProgress holds the last value
 * drawn, so touches and setProgress redraw only on change.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import widget.VerticalSeekBarListener;

import n0.b_2;

public class CustomSeekBarVertical extends View {
    public final Paint trackPaint;
    public final Paint thumbPaint;
    /**
     * Track thickness; the gap at the centre between the two pieces is twice this.
     */
    public final float trackWidth;
    /**
     * thumbSize is the thumb's vertical extent; thumbHeight, 1.6 times a resource height, is its
     * horizontal extent.
     */
    public final float thumbSize;
    public final float halfThumb;
    public final float thumbHeight;

    public RectF topTrack, bottomTrack;

    public float viewHeight;
    public float centerX;

    public int progress = 0;
    public int lastProgress = 0;
    public int max = 100;

    public CustomSeekBarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint();
        trackPaint.setColor(b_2.a(context, R.color.colorTextArtist));
        trackPaint.setAntiAlias(true);
        trackWidth = context.getResources().getInteger(R.integer.height_bg_seekbar);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(b_2.a(context, R.color.colorTextWhiteDf));
        thumbSize = context.getResources().getInteger(R.integer.width_thumb);
        halfThumb = thumbSize / 2f;
        thumbHeight = context.getResources().getInteger(R.integer.height_progrees_seekbar) * 1.6f;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb travels over viewHeight - thumbSize. Its offset from the top is proportional
        // to max - progress, clamped, and halfThumb is added to get its centre. Example: height
        // 220, thumbSize 20 and progress 25 of 100 give 200 / 100 * 75 = 150, so the centre is at
        // 160.
        float _height = viewHeight - thumbSize;
        float _y = _height / max * (max - progress);
        if (_y < 0) {
            _y = 0;
        } else if (_y > _height) {
            _y = _height;
        }
        _y += halfThumb;
        float _x = centerX;
        RectF _track = topTrack;
        float _length = trackWidth / 2.0f;
        Paint _paint = trackPaint;
        canvas.drawRoundRect(_track, _length, _length, _paint);
        _track = bottomTrack;
        canvas.drawRoundRect(_track, _length, _length, _paint);
        _paint = thumbPaint;
        _length = thumbHeight / 2.0f;
        canvas.drawRoundRect(new RectF(_x - _length, _y - halfThumb, _x + _length, _y + halfThumb), _length, _length, _paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        centerX = w / 2.0f;
        // The top piece runs from the highest thumb centre to trackWidth above the middle, and the
        // bottom piece from trackWidth below the middle to the lowest thumb centre. Both are
        // rebuilt on each size change, and onDraw needs them set first.
        topTrack = new RectF(centerX - (trackWidth / 2.0f), halfThumb, centerX + (trackWidth / 2.0f), viewHeight / 2.0f - trackWidth);
        bottomTrack = new RectF(centerX - (trackWidth / 2.0f), viewHeight / 2.0f + trackWidth, centerX + (trackWidth / 2.0f), viewHeight - halfThumb);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Inverse of onDraw: the thumb centre offset is removed and the distance above the
                // lowest position is divided by one step. With the sizes above, y 60 gives (200 -
                // 50) / 2 = 75. The int cast truncates, and the result is clamped to 0..max.
                float _y = event.getY() - halfThumb;
                float _height = viewHeight - thumbSize;
                int _value = (int) ((_height - _y) / (_height / max));
                if (_value < 0) {
                    _value = 0;
                } else if (_value > max) {
                    _value = max;
                }
                progress = _value;
                if (lastProgress != progress) {
                    invalidate();
                }
                lastProgress = progress;
            }
            break;
            // Same mapping as a press, so a tap and a drag to the same y give the same value.
            case MotionEvent.ACTION_MOVE: {
                float _y = event.getY() - halfThumb;
                float _height = viewHeight - thumbSize;
                int _value = (int) ((_height - _y) / (_height / max));
                if (_value < 0) {
                    _value = 0;
                } else if (_value > max) {
                    _value = max;
                }
                progress = _value;
                if (lastProgress != progress) {
                    invalidate();
                }
                lastProgress = progress;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            // Release and cancel leave the value where the last press or move put it.
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true keeps every later event of the gesture on this view.
        return true;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnChangeListener(VerticalSeekBarListener listener) {
    }

    /**
     * Capped at max with no lower bound; redraws only when the value differs from the last one
     * drawn.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        if (lastProgress != this.progress) {
            invalidate();
        }
        lastProgress = this.progress;
    }

    /**
     * Same capping as setProgress, but it always redraws, even when the value is unchanged.
     */
    public void setProgressNoChange(int progress) {
        this.progress = Math.min(progress, max);
        invalidate();
        lastProgress = this.progress;
    }
}
