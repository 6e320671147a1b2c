/*
 * Draws a horizontal progress bar as two rounded rectangles and turns touches into a progress
 * value from 0 to max. onSizeChanged stores the view size and builds the full-width background
 * rectangle that onDraw paints, and onDraw sizes the foreground rectangle from progress. Touch
 * events and setProgress both write progress and lastProgress. The listener hears a start on each
 * press, a change on each drag step that alters the value, and a stop on release or cancel. In
 * right-to-left layouts the bar fills from the right edge and touch positions are mirrored to
 * match.
 */
package com.cytatia.mediaplayer.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomSeekbar extends View {

    /**
     * Only onTouchEvent calls these; setProgress calls none of them.
     */
    public interface OnProgressChangeListener {
        /***
         * Notification that the progress level has changed
         * @param progress new progress
         */
        void onProgressChanged(int progress);

        /**
         * Notification that the user has finished a touch gesture.
         * @param progress new progress
         */
         void onStopTracking(int progress);

        /**
         * Notification that the user has started a touch gesture.
         * @param progress new progress
         */
         void onStartTracking(int progress);
    }

    /**
     * Zero until the first onSizeChanged; setProgress skips its redraw while it is still zero.
     */
    public float width = 0f, height;
    public final float backgroundHeight;
    /**
     * lastProgress holds the value from the latest touch or setProgress call, so a drag reports
     * and redraws only when the integer value changes.
     */
    public int progress = 0, lastProgress = 0, max = 100;
    public final float progressHeight;
    /**
     * Read once in the constructor, so a later layout direction change is not seen by this
     * instance.
     */
    public final boolean isLtr;

    public RectF backgroundRect;
    public final Paint backgroundPaint = new Paint(), progressPaint;

    public OnProgressChangeListener onChangeListener;


    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context,attrs);
        backgroundPaint.setColor(b.i.d.a_2.b(context,R.color.colorTextArtist));
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(b.i.d.a_2.b(context, R.color.colorTextDf));

        backgroundHeight = context.getResources().getInteger(R.integer.height_bg_seekbar);
        progressHeight = context.getResources().getInteger(R.integer.height_progrees_seekbar);

        isLtr = this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Convenience method for limiting values between 0 and {@link #max}.
     * @param value The value
     * @return value if it does not exceed boundaries, or the boundary otherwise
     */
    public final int clamp(int value) {
        if (value < 0) {
            return 0;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Both bars are centred vertically, and each corner radius is half its bar's height, which
        // gives fully rounded ends.
        float progressX, progressY = (height - progressHeight) / 2, backgroundRadius = backgroundHeight / 2, progressRadius = progressHeight / 2;
        RectF progressRect;

        if (isLtr) {
            // Pixels per unit times progress: width 200, max 100 and progress 25 give 50, so the
            // bar runs from 0 to 50; the clamp keeps it inside the view for a negative progress or
            // one above max.
            progressX = width / max * progress;
            progressX = progressX < 0
                    ? 0 : progressX > width
                    ? width : progressX;

            progressRect = new RectF(0, progressY, progressX, progressY  + progressHeight);
        }
        else {
            progressX = width / max * progress;
            progressX = progressX < 0
                    ? 0 : progressX > width
                    ? width : progressX;
            // Mirrors the fill, so the same 50 pixels become a bar from 150 to 200 at the right
            // edge.
            progressX = width - progressX;

            progressRect = new RectF(progressX, progressY, width, progressY  + progressHeight);
        }

        // The background is drawn first so the progress bar is painted over it.
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, backgroundPaint);
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Centres the background bar vertically, with its height taken from a resource integer.
        float backgrounY = (height - backgroundHeight) / 2;
        backgroundRect = new RectF(0, backgrounY, width, backgrounY + backgroundHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();

                // Touch x divided by pixels per unit, truncated and clamped: with width 200 and
                // max 100, x 50 gives 25, and a touch outside the view gives 0 or max.
                if (isLtr)
                    progress = clamp((int) (x / (width / max)));
                else
                {
                    progress = clamp((int) (x / (width / max)));
                    // Mirrors for right-to-left, so the same touch at x 50 gives 75.
                    progress = max - progress;
                }

                // Every press sends onStartTracking; a redraw follows only a new value.
                if (onChangeListener != null) {
                    onChangeListener.onStartTracking(progress);
                }
                if (lastProgress != progress) {
                    invalidate();
                }

                // Stored after the comparison so the next move event compares against the value
                // just shown.
                lastProgress = progress;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                if (isLtr)
                    progress = clamp((int) (x / (width/  max)));
                else
                {
                    progress = clamp((int) (x / (width/  max)));
                    progress = max - progress;
                }

                if (lastProgress != progress) {
                    if (onChangeListener != null) {
                        // Unlike a press, a drag notifies only when the value changed.
                        onChangeListener.onProgressChanged(progress);
                    }
                    invalidate();
                }

                lastProgress = progress;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Reports the last computed progress; the release position itself is not read.
                if (onChangeListener != null) {
                    onChangeListener.onStopTracking(progress);
                }
                break;
            }

            // Other actions are ignored but still consumed.
            default:
                return true;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    public void setMax(int m){
        // The current progress is not re-limited; the new max takes effect on the next draw or
        // touch.
        this.max = m;
    }

    public void setOnChangeListener(OnProgressChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }


    public void setProgress(int p) {
        // Capped at max only; setting lastProgress too means a following drag reports only values
        // that differ from this one, and no listener is called.
        progress = lastProgress = Math.min(p,max);
        if (width > 0)
            invalidate();
    }

}
