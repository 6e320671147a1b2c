/*
 * Draws a horizontal seek bar as a rounded track, an accent-colored fill and an optional round
 * thumb, and turns touches into a progress value from 0 to max. onLayout works out the track
 * height, thumb radius, track length and corner radius from the view size and the XML ratios.
 * onDraw and onTouchEvent both use these values, so they only hold after a layout pass. The fill
 * grows from the left in left-to-right layouts and from the right otherwise. Touches report start,
 * change and stop to a ProgressChangeListener, while setProgress changes the value without calling
 * it.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.graphics.ColorUtils;

import com.cytatia.mediaplayer.music.R;

import unnamed.ProgressChangeListener;
import unnamed.ThemeColors;

public class CustomSeekBarHorizontal extends View {

    /* ===================== CONFIG ===================== */
    public final float trackHeightRatio;
    public final float thumbScale;
    public final boolean showThumb;

    /* ===================== PAINTS ===================== */
    public final Paint trackPaint;
    public final Paint progressPaint;

    /* ===================== STATE ===================== */
    public long progress = 0;
    /**
     * Last value that was reported or set. Drag events only notify and redraw when progress
     * differs from it, so repeated events at one value stay quiet.
     */
    public long notifiedProgress = 0;
    /**
     * Upper bound of progress. setMax only stores it; the current progress keeps its value until
     * the next set or touch.
     */
    public long max = 100;

    /* ===================== LAYOUT ===================== */
    public int viewWidth, viewHeight;
    public float trackHeight;
    public float cornerRadius;
    public float thumbRadius;
    /**
     * Length available to the track: the view width minus one thumb diameter, so a thumb centred
     * at either end stays inside the view.
     */
    public float trackLength;

    /* ===================== LISTENER ===================== */
    public ProgressChangeListener changeListener;

    /**
     * Fixed at construction from the resource configuration. It chooses the side the fill grows
     * from in onDraw and mirrors touch input.
     */
    public final boolean isLtr;

    /* ===================== CONSTRUCTOR ===================== */
    public CustomSeekBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes: the track height as a share of view height (default 0.15), the thumb
        // radius as a multiple of track height (default 1.5), whether the thumb is drawn.
        // Recycling in finally returns the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomSeekBarHorizontal, 0, 0
        );
        try {
            showThumb = a.getBoolean(R.styleable.CustomSeekBarHorizontal_seekBarShowThumb, true);
            trackHeightRatio = a.getFloat(R.styleable.CustomSeekBarHorizontal_seekBarTrackRatio, 0.15f);
            thumbScale = a.getFloat(R.styleable.CustomSeekBarHorizontal_seekBarThumbScale, 1.5f);
        } finally {
            a.recycle();
        }

        int colorAccent = ThemeColors.getInstance(context).getAccentColor();

        // Theo màu theme
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        // The track is the neutral theme color at alpha 150 of 255, so it shows fainter than the
        // accent fill drawn over it.
        trackPaint.setColor(ColorUtils.setAlphaComponent(ThemeColors.getInstance(context).getNeutralColor(), 150));
        progressPaint.setColor(colorAccent);

        // Starting track height from an integer resource; onLayout replaces it with the height
        // derived from the ratio.
        this.trackHeight = context.getResources().getInteger(R.integer.height_progrees_seekbar);

        Configuration config = getResources().getConfiguration();
        isLtr = config.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;

    }


    public long getMax() {
        return max;
    }

    /* ===================== DRAW ===================== */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the track in the view. Because trackLength is the width minus the thumb
        // diameter, left equals thumbRadius. Example: width 300, height 40 and ratio 0.15 give
        // track height 6 and thumb radius 9, so the track runs from 9 to 291 across and from 17 to
        // 23 down.
        float left = viewWidth / 2f - trackLength / 2f;
        float top = viewHeight / 2f - trackHeight / 2f;
        float right = left + trackLength;
        float bottom = top + trackHeight;

        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, trackPaint);

        float right_progress;
        if (isLtr) {
            // The fill ends at the share progress/max of the track and is clamped to it, so a
            // value above max cannot draw past the end. Example: progress 50 of 100 on the track
            // above ends at 9 + 141 = 150.
            right_progress = left + (float) progress / max * trackLength;
            right_progress = Math.max(left, Math.min(right, right_progress));
            canvas.drawRoundRect(left, top, right_progress, bottom, cornerRadius, cornerRadius, progressPaint);
        } else {
            // In right-to-left layouts the fill starts at the right end and grows leftward, so
            // right_progress marks its left edge.
            right_progress = right - (float) progress / max * trackLength ;
            right_progress = Math.max(left, Math.min(right, right_progress));
            canvas.drawRoundRect(right_progress, top, right, bottom, cornerRadius, cornerRadius, progressPaint);
        }

        if (showThumb) {
            // The thumb is centred on the moving edge of the fill in either direction and centred
            // vertically on the view.
            float thumbLeft = right_progress - thumbRadius;
            float thumbTop = viewHeight / 2f - thumbRadius;

            canvas.drawOval(
                    thumbLeft,
                    thumbTop,
                    thumbLeft + thumbRadius * 2,
                    thumbTop + thumbRadius * 2,
                    progressPaint
            );
        }

    }

    /* ===================== LAYOUT ===================== */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        viewHeight = b - t;
        viewWidth = r - l;

        // All sizes follow the view height. The thumb radius is a multiple of the track height,
        // and the corner radius of half the height makes the ends fully round.
        trackHeight = viewHeight * trackHeightRatio;
        thumbRadius = trackHeight * thumbScale;

        trackLength = viewWidth - thumbRadius * 2f;
        cornerRadius = trackHeight / 2f;

        invalidate();
    }

    /* ===================== TOUCH ===================== */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is left to other views.
        if (!isEnabled()) return false;

        // Touch x is shifted by the thumb radius so it lines up with the track, then clamped to
        // 0..trackLength. Example: x 150 on the track above gives 141 / 282 = 0.5, which is
        // progress 50 of 100.
        float x = Math.max(0, Math.min(event.getX() - thumbRadius, trackLength));
        float percent = x / trackLength;

        // The int cast truncates, so progress moves in whole steps and reaches max only at the far
        // end of the track.
        long newProgress = (int) (percent * max);
        progress = Math.max(0, Math.min(max, newProgress));

        // Mirrors the value for right-to-left layouts, to match the fill that grows from the right
        // in onDraw.
        if (!isLtr) {
            progress = max - progress;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestor views from intercepting the rest of this gesture once it starts
                // on the bar.
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                // Start is reported on every down, as up or cancel always reports stop; a redraw
                // follows only a new value.
                if (changeListener != null) changeListener.onStartTracking(progress);
                if (notifiedProgress != progress) {
                    notifiedProgress = progress;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // During a drag, only a value that changed is reported and redrawn.
                if (notifiedProgress != progress) {
                    notifiedProgress = progress;
                    if (changeListener != null) changeListener.onProgressChanged(progress);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop reports the final value, computed from the position of this last event.
                if (changeListener != null) {
                    changeListener.onStopTracking(progress);
                }
                break;
        }
        // True for any action while enabled, so this view keeps receiving the gesture.
        return true;
    }

    /* ===================== API ===================== */
    public void setProgress(long value) {
        // Caps the value at max and syncs notifiedProgress, so the next drag compares against it.
        // It never calls the listener, so updates made from code do not reach it.
        progress = Math.min(value, max);
        notifiedProgress = progress;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setOnChangeListener(ProgressChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Recolors only progressPaint, which draws both the fill and the thumb; the track keeps its
     * color.
     */
    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
}
