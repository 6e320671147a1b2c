/*
 * A playback-speed picker from 0.2x to 2.0x in 0.1 steps, drawn as 19 ticks with labels at 0.2x,
 * 1.0x and 2.0x and a rounded bubble with a pointer that shows the current value above the track.
 * onSizeChanged derives all geometry from the view size. A touch maps x to a step from 0 to 18
 * through calculateProgress, and updateSpeed turns the step into a speed, notifying the listener
 * and redrawing only when the speed changes. setSpeed stores a value and redraws without
 * notifying.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.text.DecimalFormat;

import unnamed.OnSpeedChangedListener;
import unnamed.ThemeColors;

public class SeekbarSpeed extends View {
    public final Paint tickPaint;
    public final Paint textPaint;
    /**
     * "#.#" drops a zero fraction, so labels read 0.2x, 1x, 1.5x and 2x.
     */
    public final DecimalFormat format;
    public final Path path;

    public float padding;
    public int minColor;
    public int accentColor;
    public float speed;
    public float trackWidth;
    public float tickSpacing;
    public float tickShortLength;
    public float tickLongLength;
    public float centerY;
    public OnSpeedChangedListener listener;
    public float handleSize;
    public float viewHeight;


    public SeekbarSpeed(Context context) {
        super(context);
        path = new Path();
        format = new DecimalFormat("#.#");
        speed = 1.0f;
        textBounds = new Rect();
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints(context);
    }

    public SeekbarSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        format = new DecimalFormat("#.#");
        speed = 1.0f;
        textBounds = new Rect();
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        float strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3.0f,
                context.getResources().getDisplayMetrics()
        );
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(strokeWidth);
        minColor = ThemeColors.getInstance(context).getTextColor();
        accentColor = ThemeColors.getInstance(context).getAccentColor();
        textPaint.setStyle(Paint.Style.FILL);
    }

    private float padding() {
        return padding;
    }

    public final void updateSpeed(float touchX) {
        int position = calculateProgress(touchX);
        // Step 0 maps to 0.2, step 8 to 1.0 and step 18 to 2.0.
        float newSpeed = 0.2f + (float) position / 10;
        // Rounding to one decimal keeps the speed on the 0.1 grid, so the comparison below checks
        // steps rather than float noise.
        newSpeed = Math.round(newSpeed * 10) / 10f;

        // The listener call and the redraw happen only when the step changes.
        if(speed != newSpeed) {
            speed = newSpeed;
            if(listener != null) {
                listener.onSpeedChanged(speed);
            }
            invalidate();
        }
    }

    private int calculateProgress(float touchX) {
        touchX = Math.max(0, touchX - padding());
        touchX = Math.min(trackWidth, touchX);
        int max = 18;
        // Rounds to the nearest tick; with width 1000, padding is 100 and trackWidth 800, so x 500
        // gives 400 / 800 * 18 = 9, which is 1.1x.
        int relative = Math.round((touchX / trackWidth) * max);
        return Math.min(18, Math.max(0, relative));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks 0..18 sit tickSpacing = trackWidth / 18 apart, so tick 18 lands at padding +
        // trackWidth; tick 8 (1.0x) is accent-colored, ticks 0, 8 and 18 are long and labelled,
        // and the rest are short.
        for(int i = 0; i < 19; i++) {
            float tickX = padding() + (float) i * tickSpacing;
            if(i == 8) {
                tickPaint.setColor(accentColor);
                textPaint.setColor(accentColor);
                canvas.drawLine(tickX, centerY - tickLongLength, tickX, centerY + tickLongLength, tickPaint);
                drawSpeedLabel(canvas, 1.0f, tickX);
            } else if(i == 0) {
                tickPaint.setColor(minColor);
                textPaint.setColor(minColor);
                drawSpeedLabel(canvas, 0.2f, tickX);
                canvas.drawLine(tickX, centerY - tickLongLength, tickX, centerY + tickLongLength, tickPaint);
            } else if(i == 18) {
                tickPaint.setColor(minColor);
                textPaint.setColor(minColor);
                drawSpeedLabel(canvas, 2.0f, tickX);
                canvas.drawLine(tickX, centerY - tickLongLength, tickX, centerY + tickLongLength, tickPaint);
            } else {
                tickPaint.setColor(minColor);
                canvas.drawLine(tickX, centerY - tickShortLength, tickX, centerY + tickShortLength, tickPaint);
            }
        }

        float startX = padding();
        // Maps speed back onto the track; with trackWidth 800 and padding 100, speed 1.0 gives 0.8
        // / 1.8 * 800 + 100 = 455.6, the same x as tick 8.
        float endX = (speed - 0.2f) / 1.8f * trackWidth + startX;
        textPaint.setColor(accentColor);

        // The bubble is sized from a fixed sample label
        textPaint.getTextBounds("0.2x", 0, 4, textBounds);
        float startX3 = textBounds.width();
        float startY = textBounds.height();

        float centerTextX = startX3 / 2;
        float handleCircleRadius = handleSize / 2;

        // Stacks the bubble above the long tick; with height 200, centerY is 100, tickLongLength
        // 16 and handleSize 20, so the centre is 100 - 16 - 20 - 10 = 54.
        float handleCenterY = centerY - tickLongLength - handleSize - handleCircleRadius;
        float handleTopY = handleCenterY - startY;
        float handleBottomY = handleCenterY + handleCircleRadius;

        float cornerRadius = startY * 0.5f;
        // The bubble is as wide as the sample text plus handleSize, centred on endX.
        canvas.drawRoundRect(
                endX - centerTextX - handleCircleRadius,
                handleTopY - handleCircleRadius,
                endX + centerTextX + handleCircleRadius,
                handleBottomY,
                cornerRadius,
                cornerRadius,
                textPaint
        );

        // The path is reused each draw, so reset clears the previous pointer.
        path.reset();
        path.moveTo(endX - handleCircleRadius, handleBottomY);
        path.lineTo(endX + handleCircleRadius, handleBottomY);

        // The pointer's tip lies 0.7 * handleSize below the bubble; in the 200 px example, bottom
        // 64 plus 14 puts it at 78, above the long tick's top at 84.
        float triangleSharpness = handleSize * 0.7f;
        float pointY = handleBottomY + triangleSharpness;
        path.lineTo(endX, pointY);

        path.lineTo(endX - handleCircleRadius, handleBottomY);
        path.close();
        canvas.drawPath(path, textPaint);

        String handleText = format.format(speed) + "x";
        textPaint.getTextBounds(handleText, 0, handleText.length(), textBounds);
        float textX = endX - textBounds.width() / 2f;
        // The baseline equals the bubble centre; in the 200 px example, 100 - 16 - 30 = 54.
        float textY = centerY - tickLongLength - handleSize - handleSize / 2f;
        textPaint.setColor(minColor);
        canvas.drawText(handleText, textX, textY, textPaint);
    }

    /**
     * Scratch bounds, overwritten by every getTextBounds call in onDraw and drawSpeedLabel.
     */
    public final Rect textBounds;

    public final void drawSpeedLabel(Canvas canvas, float f, float f2) {
        String str = format.format((double) f) + "x";
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        // Centres the label under its tick at x f2 and sets its baseline below the long tick by
        // handleSize plus the text height.
        canvas.drawText(str, f2 - ((float) textBounds.width()) / 2.0f, centerY + tickLongLength + handleSize + ((float) textBounds.height()), textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Tick half-lengths are 2% and 8% of the height, text size is 15%, and handleSize is 10%.
        tickShortLength = (float) h * 0.02f;
        tickLongLength = (float) h * 0.08f;

        float centerY = (float) h / 2.0f;
        this.centerY = centerY;

        // Padding is 10% of the width on each side; the rest becomes the track.
        float padding = (float) w * 0.1f;
        this.padding = padding;

        float w2 = w - (padding * 2);
        this.trackWidth = w2;

        this.textPaint.setTextSize((float) h * 0.15f);
        this.handleSize = this.viewHeight * 0.1f;
        this.tickSpacing = this.trackWidth / 18.0f;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                // Stops ancestors from intercepting and jumps straight to the touched step.
                if(parent != null) parent.requestDisallowInterceptTouchEvent(true);
                updateSpeed(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                updateSpeed(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                parent = getParent();
                // Lifting the finger lets ancestors intercept again.
                if(parent != null) parent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    public void setOnChangedListener(OnSpeedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the listener, so a speed set from code fires no callback.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }
}
