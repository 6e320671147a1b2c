/*
 * A horizontal bar holding a progress value from 0 to 200, drawn as a rounded track in two halves
 * plus a round thumb in the accent colour. The left half uses a shadow gradient that fades to
 * transparent, the right half a highlight gradient that rises from transparent, and each half is
 * outlined with the stroke paint. onLayout derives the padding, track size and both shaders from
 * the view size, and onDraw draws nothing until that has run. Touches map x to progress, redraw,
 * and report to the listener on down, on each changed move and on up; setProgress changes the
 * value from code without notifying.
 */
package com.cytatia.mediaplayer.music;

import android.view.View;

public class SeekBarColor extends View {
    /**
     * Both the thumb position and the touch mapping divide by this, so progress runs from 0 to
     * 200.
     */
    private static final int MAX_PROGRESS = 200;
    public int width;
    public int progress = 0;
    public float trackWidth, padding;
    public int height;
    public android.graphics.LinearGradient shadowShader;
    public android.graphics.LinearGradient highlightShader;
    public android.graphics.Paint gradientPaint = new android.graphics.Paint();//gradient shader paint
    public android.graphics.Paint strokePaint;//stroke color paint
    public android.graphics.Paint thumbPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);//thumb circle paint
    public SeekBarColorListener listener;
    public int trackHeight;

    public SeekBarColor(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        strokePaint.setColor(0xff474747);

        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(android.graphics.Paint.Style.FILL);
        final AppPreferences ap = AppPreferences.getInstance(context);
        thumbPaint.setColor(ap.getColorAccent());
    }

    public void setOnChangeListener(SeekBarColorListener l) {
        listener = l;
    }

    @Override
    public final void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (width <= 0 || height <= 0) return;


        // Centres the track vertically: height 100 and trackHeight 40 give top 30 and bottom 70,
        // with a corner radius of 20 for fully rounded ends.
        int verticalPosition = (height / 2) - (trackHeight / 2);
        float borderRadius = trackHeight / 2f;
        //shadow track
        gradientPaint.setShader(shadowShader);
        canvas.drawRoundRect(padding, verticalPosition,
                padding + trackWidth / 2, trackHeight + verticalPosition, borderRadius, borderRadius, gradientPaint);
        canvas.drawRoundRect(padding, verticalPosition, padding + trackWidth / 2,
                trackHeight + verticalPosition, borderRadius, borderRadius, strokePaint);
        //highlighted track
        gradientPaint.setShader(highlightShader);
        canvas.drawRoundRect(padding + trackWidth / 2, verticalPosition, padding + trackWidth,
                trackHeight + verticalPosition, borderRadius, borderRadius, gradientPaint);
        canvas.drawRoundRect(padding + trackWidth / 2, verticalPosition, padding + trackWidth,
                verticalPosition + trackHeight, borderRadius, borderRadius, strokePaint);

        //Now draw the thumb in the correct location in the track
        int distance = (int) (trackWidth * ((float) progress / MAX_PROGRESS));

        // With height 100 and width 500, padding is 30 and trackWidth 440; progress 100 gives
        // distance 220 and a thumb centre x of 250, clamped to at most width - padding.
        float visibleCenterX = Math.min(width - padding, Math.max(0, padding + distance));
        // The oval spans visibleCenterY to visibleCenterY + 2 * padding, making a circle of radius
        // padding centred on height / 2, which is 50 in the example.
        float visibleCenterY = height / 2f - padding;
        canvas.drawOval(visibleCenterX - padding, visibleCenterY, visibleCenterX + padding, visibleCenterY + padding + padding, thumbPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Geometry and shaders are rebuilt only when the size changes, not on every layout pass.
        if (w == width && h == height) return;
        height = h;
        width = w;
        // Initial setup
        this.padding = 0.3f * height;
        this.trackWidth = width - 2 * padding;
        this.trackHeight = (int) (0.4f * height);

        shadowShader = new android.graphics.LinearGradient(padding, 0f, padding + (trackWidth / 2f), 0f, new int[]{0xff000000, android.graphics.Color.TRANSPARENT},
                null, android.graphics.Shader.TileMode.REPEAT);
        // The highlight shader spans only half the track but tiles with REPEAT, so the right half,
        // drawn from the midpoint to the end, gets the full ramp from transparent.
        highlightShader = new android.graphics.LinearGradient(padding, 0f, padding + (trackWidth / 2f), 0f, new int[]{android.graphics.Color.TRANSPARENT, 0xffffffff},
                null, android.graphics.Shader.TileMode.REPEAT);

        invalidate(); // Indicate that the widget needs to redraw itself, since its properties have changed.
    }

    public void setColorAccent(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    /**
     * Skips the redraw when the value is unchanged and never calls the listener.
     */
    public void setProgress(int value) {
        if (progress != value) {
            progress = value;
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(android.view.MotionEvent event) {
        float newX = event.getX();

        // Maps the touch to progress: with padding 30 and trackWidth 440, x 250 gives distance 220
        // and progress 100; x 480 gives distance 450, about 204, clamped to 200; any touch left of
        // the track gives 0.
        float distance = Math.min(width - padding, Math.max(0, newX - padding));
        int progress = Math.min(MAX_PROGRESS, Math.max(0,
                (int) ((distance / trackWidth) * MAX_PROGRESS)));

        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN -> {
                // Stops the parent from intercepting, so a scrolling container does not take over
                // the drag.
                android.view.ViewParent p = getParent();
                if (p != null)
                    p.requestDisallowInterceptTouchEvent(true);
                if (progress != this.progress) {
                    this.progress = progress;
                    invalidate();
                }
                // On down the listener receives the progress even when it did not change.
                if (listener != null) ((com.unity3d.scar.adapter.v2000.a) listener).d(this.progress);
            }
            case android.view.MotionEvent.ACTION_MOVE -> {
                if (progress != this.progress) {
                    this.progress = progress;
                    // Moves report only when the value changes.
                    if (listener != null) ((com.unity3d.scar.adapter.v2000.a) listener).a(progress);
                    invalidate();
                }
            }
            case android.view.MotionEvent.ACTION_UP -> {
                if (progress != this.progress) {
                    this.progress = progress;
                    invalidate();
                }
                // On up the final progress is reported whether it changed or not.
                if (listener != null) ((com.unity3d.scar.adapter.v2000.a) listener).c(this.progress);
            }
        }

        // Returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }
}
