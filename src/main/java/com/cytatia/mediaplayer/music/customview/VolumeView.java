/*
 * A rotary knob: a themed background with an icon child whose rotation, from 45 to 315 degrees,
 * stands for progress from 0 to max. Dragging around the center turns the icon by the change in
 * touch angle, recomputes progress and reports it to the listener between start and stop tracking
 * calls. initView creates the icon, so it runs before setProgress can be used.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.mediaplayer.music.R;

import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.VolumeChangeListener;

public class VolumeView extends FrameLayout {
    /**
     * Angle in degrees (0 to 360) of the previous touch point, so that each move applies only the
     * change since the last event.
     */
    public float lastAngle;
    public VolumeChangeListener volumeListener;
    public int progress = 0; // Current progress = 0
    public int max = 100; // Max progress = 100
    public AppCompatImageView volumeIcon;

    public VolumeView(Context context) {
        super(context);
        initView(context);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnVolumeListener(VolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Maps progress linearly onto the 270-degree sweep starting at 45, so with max 100,
        // progress 50 gives 0.5 * 270 + 45 = 180. There is no clamping and no listener call here.
        volumeIcon.setRotation((((float) progress / (float) max) * 270) + 45);
    }

    /**
     * Stops the parent, such as a scrolling container, from taking over the gesture while the knob
     * turns. It is released again on up or cancel.
     */
    private void setDisallowTouch(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public final void initView(Context context) {
        ThemeColors themeColor = ThemeColors.getInstance(context);

        // tinted background
        Drawable background = ActivityUtils.getTintedDrawable(getContext(), R.drawable.ic_bg_bass, themeColor.getNeutralColor());
        setBackground(background);

        volumeIcon = new AppCompatImageView(context);
        volumeIcon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        volumeIcon.setImageResource(R.drawable.ic_bass);
        volumeIcon.setColorFilter(themeColor.getTextColor());
        addView(volumeIcon);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDisallowTouch(true);
                double touchX = event.getX();
                double touchY = event.getY();
                // Angle of the touch around the view's center. A touch straight above the center
                // gives atan2(0, positive) = 0, so 180 degrees, and one straight below gives 0.
                double radians = Math.atan2(((float) getWidth() / 2) - touchX, ((float) getHeight() / 2) - touchY);
                float angleInDegrees = (float) (-Math.toDegrees(radians) + 180);
                lastAngle = angleInDegrees;
                if (volumeListener != null) {
                    volumeListener.onStartTracking();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                double angle = Math.atan2((double) ((float) getWidth() / 2) - x, (double) ((float) getHeight() / 2) - y);
                float currentAngle = (float) (-Math.toDegrees(angle) + 180);
                float rotation = currentAngle - lastAngle;
                float targetRotation = volumeIcon.getRotation() + rotation;
                lastAngle = currentAngle;
                // Steps of 45 degrees or more are ignored, which drops the jump when the angle
                // wraps past 0/360 (359 to 1 reads as -358). lastAngle is still updated, so the
                // next move continues from the new point.
                if (rotation < 45 && rotation > -45) {
                    float clampedRotation = Math.max(45, Math.min(315, targetRotation));
                    volumeIcon.setRotation(clampedRotation);
                }
                // Inverts the setProgress mapping and truncates, so rotation 180 with max 100
                // gives (135 / 270) * 100 = 50. The listener hears only actual changes.
                int calculatedProgress = (int) (((volumeIcon.getRotation() - 45) / 270) * max);
                if (calculatedProgress != progress) {
                    progress = calculatedProgress;
                    if (volumeListener != null) {
                        volumeListener.onProgressChanged(progress);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDisallowTouch(false);
                if (volumeListener != null) {
                    volumeListener.onStopTracking(progress);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }
}
