/*
 * Draws a thin horizontal seek bar: a full-width rounded background strip with a progress strip
 * over it. The progress strip fills from the left in left-to-right layouts and from the right
 * otherwise. Horizontal touches become progress from 0 to max. onSizeChanged builds the background
 * rectangle that onDraw uses, and resources give the colors and both strip heights. Touch sends
 * start, change and stop to a ProgressChangeListener, while setProgress only stores the value and
 * redraws.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytatia.mediaplayer.music.R;

import unnamed.ProgressChangeListener;

public class CustomSeekbar extends View {
    public final Paint backgroundPaint;
    public final Paint progressPaint;

    public final float backgroundHeight;
    public final float progressHeight;

    public float viewWidth = 0;
    public float viewHeight;

    public RectF backgroundRect;

    public int progress = 0;
    public int notifiedProgress = 0;
    public int max = 100;

    /**
     * Fixed at construction from the resource configuration. It decides the fill side in onDraw
     * and whether touch values are mirrored.
     */
    public final boolean isLtr;

    public ProgressChangeListener changeListener;

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getColor(R.color.colorTextArtist));
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(context.getColor(R.color.colorTextDf));

        backgroundHeight = context.getResources().getInteger(R.integer.height_bg_seekbar);
        progressHeight = context.getResources().getInteger(R.integer.height_progrees_seekbar);

        Configuration config = getResources().getConfiguration();
        isLtr = config.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isLtr) {
            // right holds the progress strip's bottom edge and center holds its top edge, which
            // centres the strip vertically. Example: height 30 and progressHeight 6 give 12 to 18.
            float right = (viewHeight - progressHeight) / 2 + progressHeight;
            float center = (viewHeight - progressHeight) / 2;
            float p = (float) progress / (float) max;
            // Example: progress 30 of 100 on width 200 fills from 0 to 60.
            float rightProgress = p * viewWidth;
            // Clamping keeps the strip inside the view when progress lies outside 0..max.
            if (rightProgress < 0){
                rightProgress = 0;
            } else if (rightProgress > viewWidth){
                rightProgress = viewWidth;
            }

            RectF progressRect = new RectF(0,center
                    ,rightProgress, right);

            canvas.drawRoundRect(backgroundRect, backgroundHeight / 2, backgroundHeight / 2, backgroundPaint);
            canvas.drawRoundRect(progressRect, progressHeight / 2 , progressHeight / 2, progressPaint);
        } else {
            // draw rtl with right to left at the position right
            float p = (float) progress / (float) max;
            // In right-to-left layouts the strip ends at the right edge, and its left edge moves
            // in by the same share. Example: progress 30 of 100 on width 200 starts at 140.
            float leftProgress = viewWidth - (p * viewWidth);
            if (leftProgress < 0){
                leftProgress = 0;
            } else if (leftProgress > viewWidth){
                leftProgress = viewWidth;
            }

            float topProgress = (viewHeight - progressHeight) / 2;
            float bottomProgress = topProgress + progressHeight;
            RectF progressRect = new RectF(leftProgress, topProgress,viewWidth, bottomProgress);

            canvas.drawRoundRect(backgroundRect, backgroundHeight / 2, backgroundHeight / 2, backgroundPaint);
            canvas.drawRoundRect(progressRect, progressHeight / 2 , progressHeight / 2, progressPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // The background spans the full width and is vertically centred, backgroundHeight tall.
        backgroundRect = new RectF(0,
                (viewHeight - backgroundHeight) / 2,
                viewWidth,
                (viewHeight - backgroundHeight) / 2 + backgroundHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (isLtr) {
                    // Pixels per progress step; dividing x by it gives the step under the finger.
                    // Example: width 200 and max 100 give 2, so x 61 gives 30.5, truncated to 30.
                    float percent = (float) viewWidth / max;
                    int pro = (int) (x / percent);
                    if (pro < 0) {
                        pro = 0;
                    } else if (pro > max) {
                        pro = max;
                    }
                    progress = pro;
                } else {
                    float percent = (float) viewWidth / max;
                    int pro = (int) (x / percent);
                    if (pro < 0) {
                        pro = 0;
                    } else if (pro > max) {
                        pro = max;
                    }
                    // In right-to-left layouts the value is mirrored, so the same x 61 gives 70.
                    progress = max - pro;
                }

                // The listener hears a start on every down, and a change on move only when the value changes.
                if (action == MotionEvent.ACTION_DOWN || notifiedProgress != progress){
                    if (changeListener != null) {
                        if (action == MotionEvent.ACTION_DOWN) changeListener.onStartTracking(progress);
                        else changeListener.onProgressChanged(progress);
                    }
                    invalidate();
                }
                // Updated on every down or move, so the next move compares against the latest
                // value.
                notifiedProgress = progress;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop reports the value from the last down or move, without reading this event's
                // position.
                if (changeListener != null) changeListener.onStopTracking(progress);
                break;
        }

        return true;
    }

    public void setProgress(int p) {
        progress = Math.min(p, max);
        notifiedProgress = progress;
        // Redraws only once a width is known; before that the value is only stored.
        if (viewWidth > 0)
            invalidate();
    }

    public void setMax(int max) {
        // Only stores the bound; it neither redraws nor clamps the current progress.
        this.max = max;
    }

    public void setOnChangeListener(ProgressChangeListener listener) {
        this.changeListener = listener;
    }
}
