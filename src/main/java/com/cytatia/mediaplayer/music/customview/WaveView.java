/*
 * Draws a horizontal accent-colored stroke whose middle bulges into a random wave and, while
 * running, redraws every 200 ms to animate it. onLayout derives the geometry from the view size,
 * and onDraw rebuilds one shared path each frame. setRunning switches visibility and animation,
 * and the pending flag marks a delayed redraw already queued so that setRunning adds no second
 * one.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

import unnamed.ThemeColors;

public class WaveView extends View {
    public final Path wavePath = new Path();

    public float width;
    public float inset;
    public float padding;
    public boolean pending = false;
    public boolean running = false;
    public int amplitude;
    public float segmentWidth;
    public float centerY;
    public float controlOffset;
    public Paint paint;

    public final Random random = new Random();

    public WaveView(Context context) {
        super(context);
        initPaint(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Padding equals the stroke width, so the round caps at both ends stay inside the view.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(padding);
        ThemeColors themeColors = ThemeColors.getInstance(context);
        paint.setColor(themeColors.getAccentColor());
    }

    public final void setRunning(boolean visible, boolean running) {
        setVisibility(visible ? VISIBLE : GONE);
        this.running = running;
        // When a redraw is already queued, that frame picks up the new running value itself.
        if (!pending)
            invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout, or when the height yields no amplitude, nothing is drawn and pending is
        // cleared so a later setRunning can invalidate again.
        if (width == 0 || amplitude <= 0) {
            pending = false;
            return;
        }

        // The path runs flat from padding to inset + padding, then through five random curve
        // segments and one segment back to the center line, then flat to width - padding. That
        // makes six segments, matching segmentWidth = availableWidth / 6.
        int pointsOnWave = 5;
        float currentX = inset + padding;
        Path path = wavePath;
        path.reset();
        path.moveTo(padding, centerY);
        path.lineTo(currentX, centerY);

        float lastY = 0f;
        float lastDeltaY = 0f;
        float controlPointY = 0f;
        float minimalAmplitude = 0f;

        // Peak bounds ramp up then down: minimalAmplitude takes 1/3, 2/3, 1, 2/3, 1/3 of
        // amplitude, and the floor controlPointY takes 0, 0.2, 0.4, 0.2, 0. With amplitude 40, the
        // middle peak is drawn from -40 to 39 and lies at least 16 from center.
        for (int i = 0; i < pointsOnWave; i++) {
            if (i <= pointsOnWave / 2) {
                minimalAmplitude += 1f / 3f;
            } else {
                minimalAmplitude -= 1f / 3f;
            }
            int positionMultiplier = (int) ((float) amplitude * minimalAmplitude);
            // Math.max keeps the nextInt bound at least 1, which nextInt requires, when
            // positionMultiplier truncates to 0.
            float randomPosition = random.nextInt(Math.max(1, 2 * positionMultiplier)) - positionMultiplier;
            float sign = (randomPosition >= 0) ? 1 : -1;
            float randomPosition2 = sign * Math.max((float) amplitude * controlPointY, Math.abs(randomPosition));
            // Puts each peak on the opposite side of the previous one, so the wave alternates up
            // and down.
            if (lastDeltaY > 0 && randomPosition2 > 0) {
                randomPosition2 *= -1f;
            } else if (lastDeltaY < 0 && randomPosition2 < 0) {
                randomPosition2 = Math.abs(randomPosition2);
            }
            // When stopped, every peak is zero and the frame draws a straight line.
            if (!running) {
                randomPosition2 = 0;
            }
            float previousX = currentX;
            currentX += segmentWidth;
            float startControlX = previousX + controlOffset;
            float startControlY = centerY + lastY;
            float endControlX = currentX - controlOffset;
            float endControlY = centerY + randomPosition2;
            path.cubicTo(startControlX, startControlY, endControlX, endControlY, currentX, endControlY);
            if (i < (pointsOnWave / 2)) {
                controlPointY += 0.2f;
            } else {
                controlPointY -= 0.2f;
            }
            lastDeltaY = randomPosition2;
            lastY = randomPosition2;
        }
        float previousX = currentX;
        currentX = previousX + segmentWidth;
        float startControlX = previousX + controlOffset;
        float startControlY = centerY + lastY;
        float endControlX = currentX - controlOffset;
        path.cubicTo(startControlX, startControlY, endControlX, centerY, currentX, centerY);
        path.lineTo(width - padding, centerY);
        canvas.drawPath(path, paint);
        // Each queued frame picks new random peaks. When stopped, no further redraw is queued.
        if (running) {
            postInvalidateDelayed(200);
            pending = true;
        } else {
            pending = false;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, a 300 x 100 view gives inset 30, centerY 50, amplitude 40 and segmentWidth
        // (240 - 2 * padding) / 6.
        width = right - left;
        inset = width * 0.1f;
        centerY = (float) (bottom - top) / 2;
        float availableWidth = width - inset * 2f - 2f * padding;
        segmentWidth = availableWidth / 6f;
        amplitude = (int) ((float) (bottom - top) * 0.4f);
        controlOffset = segmentWidth / 2f;
    }

}
