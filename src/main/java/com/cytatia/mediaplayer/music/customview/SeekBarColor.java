/*
 * A horizontal slider with values 0..200 over a track split into two halves, the left shading from
 * black to transparent and the right from transparent to white, with a round thumb in the accent
 * color. onLayout derives padding, track width, bar height and gradients from the view size, and
 * onDraw uses them. onTouchEvent maps x to a value through calculateProgress and calls the
 * listener's onStartTracking on down, onProgressChanged on a move that changes the value, and
 * onStopTracking on up.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import unnamed.ThemeColors;
import unnamed.ProgressChangeListener;

public class SeekBarColor extends View {
    public int viewHeight;
    public int viewWidth;
    public float trackWidth;
    public Paint gradientPaint;
    public int barHeight;
    public LinearGradient leftGradient;
    public LinearGradient rightGradient;
    public Paint thumbPaint;
    public float padding;
    public int progress = 0;
    public Paint strokePaint;
    public ProgressChangeListener changeListener;

    public SeekBarColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SeekBarColor(Context context) {
        super(context);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        gradientPaint = new Paint();

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xff474747);

        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(ThemeColors.getInstance(context).getAccentColor());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes stay 0 until the first layout, so nothing is drawn before then.
        if(viewWidth <= 0 || viewHeight <= 0) return;

        int barCenterY = viewHeight / 2;
        // Centres the bar vertically; with height 50, barHeight is 20 and barTop is 25 - 10 = 15.
        int barTop = barCenterY - barHeight / 2;
        float corner = barHeight / 2f;

        // Left side
        gradientPaint.setShader(leftGradient);
        // Each half is filled with its gradient and then stroked along the same rounded rectangle;
        // with width 400, the left half spans x 15..200.
        canvas.drawRoundRect(padding, barTop, padding + trackWidth / 2, barTop + barHeight, corner, corner, gradientPaint);
        // stroke
        canvas.drawRoundRect(padding, barTop, padding + trackWidth / 2, barTop + barHeight, corner, corner, strokePaint);

        // Right side
        gradientPaint.setShader(rightGradient);
        canvas.drawRoundRect(padding + trackWidth / 2, barTop, padding + trackWidth, barTop + barHeight, corner, corner, gradientPaint);
        // stroke
        canvas.drawRoundRect(padding + trackWidth / 2, barTop, padding + trackWidth, barTop + barHeight, corner, corner, strokePaint);

        // Thumb
        int max = 200;
        // Scales 0..200 onto the track; with trackWidth 370, progress 100 gives 185 and thumbX
        // 200, the track's centre.
        int thuPos = (int) ((progress / (float) max) * trackWidth);
        float thumbX = padding + thuPos;
        thumbX = Math.max(0, thumbX);
        thumbX = Math.min(viewWidth - padding, thumbX);

        // The radius equals the padding, so a thumb at either end of the track stays inside the
        // view: at x 15 with radius 15 its left edge is 0.
        float radius = padding;
        float centerY = viewHeight / 2f;
        canvas.drawOval(thumbX - radius, centerY - radius, thumbX + radius, centerY + radius, thumbPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Both dimensions are compared against the stored size
        if(w == viewWidth && h == viewHeight) return;

        viewHeight = h;
        viewWidth = w;

        // Padding is 30% of the height and the bar 40%; width 400 and height 50 give padding 15,
        // trackWidth 370 and barHeight 20.
        padding = h * 0.3f;
        trackWidth = w - padding * 2;
        barHeight = (int) (h * 0.4f);

        int[] colorsLeft = {Color.BLACK, Color.TRANSPARENT};
        int[] colorsRight = {Color.TRANSPARENT, Color.WHITE};

        float centerX = padding + trackWidth / 2f;
        leftGradient = new LinearGradient(padding, 0, centerX, 0, colorsLeft, null, Shader.TileMode.REPEAT);
        // Both gradients span padding..centerX and repeat, so the right one starts a new period at
        // the centre; with centerX 200 and trackWidth 370 it runs from transparent at 200 to white
        // at 385.
        rightGradient = new LinearGradient(padding, 0, centerX, 0, colorsRight, null, Shader.TileMode.REPEAT);

        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        // The value is computed once for every action, before the switch.
        int calculatedProgress = calculateProgress(x);

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if(parent != null) {
                    // Stops ancestors from intercepting, so a scrolling parent does not take the
                    // horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if(calculatedProgress != progress) {
                    progress = calculatedProgress;
                    invalidate();
                }
                // Down and up always report the value; move reports only a change.
                if(changeListener != null) changeListener.onStartTracking(progress);
                break;
            case MotionEvent.ACTION_MOVE:
                if(calculatedProgress != progress) {
                    progress = calculatedProgress;
                    if(changeListener != null) changeListener.onProgressChanged(progress);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(calculatedProgress != progress) {
                    progress = calculatedProgress;
                    invalidate();
                }
                if(changeListener != null) changeListener.onStopTracking(progress);
                break;
        }
        // The superclass still sees the event, but true is always returned so the gesture stays
        // with this view.
        super.onTouchEvent(event);
        return true;
    }

    private int calculateProgress(float x) {
        // Shifts x by the padding and scales it onto 0..200; with padding 15 and trackWidth 370, x
        // 200 gives 185 / 370 * 200 = 100.
        x = Math.max(0, x - padding);
        x = Math.min(viewWidth - padding, x);
        int max = 200;
        // x can exceed trackWidth by up to one padding, so the final min caps the value; x 400
        // gives 385 / 370 * 200 = 208, which becomes 200.
        return Math.min(max, Math.max(0, (int) ((x / trackWidth) * max)));
    }

    public void setOnChangeListener(ProgressChangeListener listener) {
        this.changeListener = listener;
    }

    public void setColorAccent(int colorAccent) {
        // Recolors only the thumb.
        thumbPaint.setColor(colorAccent);
        invalidate();
    }

    public void setProgress(int progress) {
        // Does not call the listener, so values set from code produce no callbacks.
        if(this.progress == progress) return;
        this.progress = progress;
        invalidate();
    }
}
