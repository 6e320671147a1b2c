/*
 * A ShapeableImageView that paints a translucent white circle with a smaller black circle on top,
 * at its centre, over its image. It moves itself along x between a shown place at 0 and a hidden
 * place to the left. onSizeChanged derives both radii and the hidden offset from the width, then
 * clamps the position. Two ObjectAnimator fields are stopped and cleared by the cancel methods,
 * and restoreState moves the disc to the place that matches the play state.
 */
package com.cytatia.mediaplayer.music.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

public class DiscView extends ShapeableImageView {

    public final Paint paint = new Paint();
    public float centerX, centerY;
    public float discRadius, shadowRadius;

    public ObjectAnimator rotationAnimator;
    public ObjectAnimator secondaryAnimator;

    /** The play state this disc shows (slid fully into view while playing). */
    public boolean playing = false;
    /** Set once the host stopped: no state is restored on it. */
    public boolean destroyed = false;
    public float hiddenX;
    /**
     * Static, so one value is shared by every DiscView; it decides which way clampX clamps.
     */
    public static boolean rtl;
    public float scaleFactor = 1f;
    public boolean spinning = false;

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public DiscView( Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * In right-to-left layouts a negative x is pulled back to 0. Otherwise any x of 0 or more is
     * sent to hiddenX, so the disc sits partly off the left edge.
     */
    public final void clampX() {
        if (rtl) {
            if (getX() < 0) setX(0);
        } else {
            if (getX() >= 0) setX(hiddenX);
        }
    }

    /** Stops the slide between the playing and the paused place. */
    public final void cancelArmAnimation() {
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
            secondaryAnimator = null;
        }
    }

    /** Puts the disc at the place of the play state at once: fully shown while playing. */
    public final void restoreState() {
        if (playing) {
            setX(0);
        } else {
            clampX();
        }
    }

    public final void cancelAnimation() {
        // Does nothing when no animator is held; after cancelling, the field is cleared.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: width 350 gives a shadow radius of 42, a disc radius of 25.2 and a hiddenX of
        // −100.
        shadowRadius = w * 0.12f;
        discRadius = shadowRadius * 0.60f;
        centerX = w / 2f;
        centerY = h / 2f;
        hiddenX = -(w / 3.5f);
        // Runs after hiddenX is recomputed, so clamping uses the offset for the new width.
        clampX();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alpha is set after the color because setColor also replaces alpha. The outer circle is
        // white at alpha 100 and the inner one is fully opaque black.
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        canvas.drawOval(centerX-shadowRadius,centerY-shadowRadius,
                centerX+shadowRadius,centerY+shadowRadius,paint);

        paint.setColor(Color.BLACK);
        paint.setAlpha(255);
        canvas.drawOval(centerX- discRadius,centerY- discRadius,
                centerX+ discRadius,centerY+ discRadius,paint);
    }
}
