/*
 * Draws part of a ring, 140° from a start of 110°, as a black track with an accent-colored stroke
 * over it whose length follows progress/max. onSizeChanged sets the centre, a radius of 35% of the
 * width and a stroke width of 5% of the width, and onDraw uses them all. setProgress redraws;
 * setMax only stores. A TaskRunnable2 built from 20 and this view is held alongside a Handler, and
 * its posts are removed when the view detaches.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeColors;
import unnamed.TaskRunnable2;

public class DiscShellView extends View {

    public long max = 100;
    public long progress = 0;

    public boolean detached = false, visible = false;

    public final Paint progressPaint;
    public final Paint trackPaint;

    public float centerX;
    public float centerY;
    public float radius;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the view.
     */
    public final Handler handler = new Handler();

    public final Runnable tickRunnable = new TaskRunnable2(20,this);

    public DiscShellView(Context context) {
        super(context);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initPaints(context);
    }

    public DiscShellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initPaints(context);
    }

    /**
     * Both strokes use round caps, so the arc ends are rounded and reach half a stroke width past
     * their angles.
     */
    public final void initPaints(Context context) {
        int color_accent = ThemeColors.getInstance(context).getAccentColor();
        progressPaint.setColor(color_accent);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint.setColor(Color.BLACK);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: width 200 gives radius 70, strokes 10 wide, and a centre at x 100, halfway down
        // the height.
        radius = w * 0.35f;
        centerX = w / 2f;
        centerY = h / 2f;

        progressPaint.setStrokeWidth(w * 0.05f);
        trackPaint.setStrokeWidth(w * 0.05f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas angles run clockwise from the positive x axis, so the arc spans 110° to 250°, up
        // the left side of the ring.
        float startAngle = 110;
        float sweepAngle = 140;
        float left = centerX - radius;
        float top = centerY - radius;
        float right = centerX + radius;
        float bottom = centerY + radius;

        canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, trackPaint);

        // progress 50 of 100 gives a 70° sweep; no length yet (max 0) draws no progress.
        float progressSweep = max > 0 ? sweepAngle * ((float) progress / (float) max) : 0f;
        canvas.drawArc(left, top, right, bottom, startAngle, progressSweep, false, progressPaint);

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;
        // Removes any pending posts of the tick runnable so none runs after the view leaves the
        // window.
        handler.removeCallbacks(tickRunnable);
    }

    public void setProgress(long p) {
        // Stored without clamping; onDraw scales the sweep by progress/max.
        progress = p;
        invalidate();
    }

    public void setMax(long m){
        max = m;
    }

}
