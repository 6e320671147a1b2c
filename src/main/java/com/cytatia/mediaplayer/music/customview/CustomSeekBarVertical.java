/*
 * Draws a vertical slider as two rounded track pieces above and below the middle, plus a rounded
 * thumb that rises as progress grows. Vertical touches become a progress value from 0 to max.
 * onSizeChanged fixes the centre and the track rectangles that onDraw needs, so drawing depends on
 * a size pass having run. Colors and sizes come from resources. Touches report start, change and
 * stop to a ProgressChangeListener; setProgress and setProgressNoChange update the value without
 * calling it.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytatia.mediaplayer.music.R;

import unnamed.ProgressChangeListener;

public class CustomSeekBarVertical extends View {

    public final Paint trackPaint;
    public final Paint thumbPaint;

    public final float trackWidth;
    public final float thumbWidth;
    /**
     * Half the thumb's vertical size. The thumb centre travels from thumbRadius down to viewHeight
     * minus thumbRadius.
     */
    public final float thumbRadius;
    /**
     * Horizontal size of the thumb: 1.6 times the integer resource, also used for its corner
     * radius.
     */
    public final float thumbSize;

    public float viewHeight;
    public float centerX;

    public RectF bottomTrackRect;
    public RectF topTrackRect;

    public int progress = 0;
    /**
     * Value last reported or set, used to skip unchanged drag events and redraws.
     */
    public int notifiedProgress = 0;
    public int max = 100;
    public ProgressChangeListener changeListener;


    public CustomSeekBarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint();
        trackPaint.setColor(context.getColor(R.color.colorTextArtist));
        trackPaint.setAntiAlias(true);
        trackWidth = context.getResources().getInteger(R.integer.height_bg_seekbar);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(context.getColor(R.color.colorTextWhiteDf));
        thumbWidth = context.getResources().getInteger(R.integer.width_thumb);
        thumbRadius = thumbWidth / 2;
        thumbSize = context.getResources().getInteger(R.integer.height_progrees_seekbar) * 1.6f;

    }

    /* ===================== DRAW ===================== */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress 0 puts the thumb at the bottom and max puts it at the top. Example: height 200,
        // thumbWidth 20, max 100 and progress 25 give a span of 180, an offset of 1.8 × 75 = 135
        // and a thumb centre at 145.
        float trackSpan = viewHeight - thumbWidth;
        float thumbOffset = trackSpan / max * (max - progress);

        // Clamping keeps the thumb inside its span when progress lies outside 0..max.
        if (thumbOffset < 0){
            thumbOffset = 0;
        } else if (thumbOffset > trackSpan){
            thumbOffset = trackSpan;
        }
        float thumbCenterY = thumbOffset + thumbRadius;

        float centerX = this.centerX;
        // track
        canvas.drawRoundRect(topTrackRect, trackWidth / 2, trackWidth / 2, trackPaint);
        canvas.drawRoundRect(bottomTrackRect, trackWidth / 2, trackWidth / 2, trackPaint);

        // The thumb is thumbSize wide and thumbWidth tall, with corners of half its width.
        RectF rect = new RectF(
                centerX - thumbSize / 2,
                thumbCenterY - thumbRadius,
                centerX + thumbSize / 2,
                thumbCenterY + thumbRadius
        );
        canvas.drawRoundRect(rect, thumbSize / 2, thumbSize / 2, thumbPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        centerX = w / 2f;
        // The track is split around the middle, leaving a gap of twice trackWidth. Its outer ends
        // are inset by thumbRadius to match how far the thumb travels.
        topTrackRect = new RectF(centerX - trackWidth / 2,
                thumbRadius,
                centerX + trackWidth / 2,
                viewHeight / 2 - trackWidth);

        bottomTrackRect = new RectF(centerX - trackWidth / 2,
                viewHeight / 2 + trackWidth,
                centerX + trackWidth / 2,
                viewHeight - thumbRadius);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y is measured against the thumb centre's range, and the value rises as the
                // finger moves up. Example: with the sizes above, touch y 55 gives y 45 and (180 −
                // 45) / 1.8 = 75.
                float y = event.getY() - thumbRadius;

                float height = viewHeight - thumbWidth;

                float ratio = height / max;
                int pro =(int) ((height - y) / ratio);
                // Touches above or below the span pin the value to max or 0.
                if (pro < 0){
                    pro = 0;
                } else if (pro > max){
                    pro = max;
                }
                progress = pro;
                // Redraws, and tells the listener, on down and whenever the value changed.
                if (action == MotionEvent.ACTION_DOWN || notifiedProgress != progress) {
                    if (changeListener != null) {
                        if (action == MotionEvent.ACTION_DOWN) changeListener.onStartTracking(progress);
                        else changeListener.onProgressChanged(progress);
                    }
                    invalidate();
                }
                // Updated on every down or move, even when unchanged, so the next move compares
                // against this event.
                notifiedProgress = progress;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop reports the value from the last down or move; up and cancel do not
                // recompute it.
                if (changeListener != null) changeListener.onStopTracking(progress);
                break;
        }

        // Any other action also returns true, keeping the gesture on this view.
        return true;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int p){
        // Caps the value at max and redraws only when it differs from the last reported or set
        // value.
        progress = Math.min(p, max);
        if (notifiedProgress != progress){
            invalidate();
        }
        notifiedProgress = progress;
    }

    public void setProgressNoChange(int p) {
        // Same as setProgress, except that it always redraws, even when the value is unchanged.
        this.progress = Math.min(p, max);
        invalidate();
        notifiedProgress = progress;
    }

    public void setOnChangeListener(ProgressChangeListener listener) {
        this.changeListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
