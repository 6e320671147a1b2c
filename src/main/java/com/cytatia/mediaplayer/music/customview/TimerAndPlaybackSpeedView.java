/*
 * A compact button that shows the time left until endTime as m:ss and hides itself once that time
 * has passed. init sets padding, a 15 dp text size and the theme text color, and picks one of two
 * backgrounds from the theme preferences. Each updateCountdown call draws a single reading, and
 * countdownTask, which runs on handler, is removed and cleared both on expiry and on detach.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.cytatia.mediaplayer.music.R;

import java.util.Locale;

import unnamed.ThemeColors;
import unnamed.TaskRunner;

public class TimerAndPlaybackSpeedView extends AppCompatButton {
    public int type = 0;
    public final Handler handler = new Handler();
    public TaskRunner countdownTask;
    public long endTime;
    public boolean detached;
    public int textColor;

    public TimerAndPlaybackSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerAndPlaybackSpeedView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        ThemeColors colors = ThemeColors.getInstance(context);
        // Converts 5 dp to pixels; the vertical padding is half of that.
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(paddingPx, paddingPx / 2, paddingPx, paddingPx / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textColor = colors.getTextColor();
        setTextColor(textColor);

        SharedPreferences prefs = (SharedPreferences) colors.prefs;
        int indexTheme = prefs.getInt("style_themes", 0);
        boolean isLightMode = !prefs.getBoolean("dark_mode", false);
        // The light background is used only when the theme index is 6 or more and dark_mode is
        // off; index 7 with dark_mode false gives bg_mini_timer_light.
        if(indexTheme < 6 || !isLightMode) {
            setBackgroundResource(R.drawable.bg_mini_timer);
        } else {
            setBackgroundResource(R.drawable.bg_mini_timer_light);
        }
        setAllCaps(false);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        TaskRunner countdownTask2 = this.countdownTask;
        if(countdownTask2 != null) {
            this.handler.removeCallbacks(countdownTask2);
            this.countdownTask = null;
        }
    }

    public final void updateCountdown() {
        long remainingTime = this.endTime - System.currentTimeMillis();
        // Once the end time is reached, the repeating task is removed and the button hides.
        if(remainingTime <= 0) {
            TaskRunner countdownTask2 = this.countdownTask;
            if(countdownTask2 != null) {
                this.handler.removeCallbacks(countdownTask2);
                this.countdownTask = null;
            }
            setVisibility(GONE);
            return;
        }
        // Minutes are not capped at 60: 125000 ms shows 2:05 and 90 minutes shows 90:00.
        setText(String.format(Locale.getDefault(), "%d:%02d", (remainingTime / 60000), (remainingTime % 60000) / 1000));
    }
}
