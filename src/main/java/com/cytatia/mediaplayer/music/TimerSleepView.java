/*
 * A p_2 subclass that shows a sleep-timer countdown as minutes and seconds, with a tinted timer
 * icon at its start. endTime is an absolute wall-clock time in milliseconds. Each updateCountdown
 * call formats the time left, and once none is left it cancels tickRunnable on the handler and
 * hides the view. Detaching also cancels a pending tickRunnable, and the constructor picks the
 * background from the theme's stored preferences.
 */
package com.cytatia.mediaplayer.music;

import tasks.ViewRunnable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.gms.internal.ads.y81;

import java.util.Locale;

import util.DrawableTinter;

import r.p_2;

public class TimerSleepView extends p_2 {
    public final Handler handler;
    public boolean detached;
    public long endTime;
    public ViewRunnable tickRunnable;

    public TimerSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        y81 theme = y81.e(context);
        // 5 dp in pixels: horizontal padding uses that value and vertical padding half of it,
        // rounded down.
        int _padd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(_padd, _padd / 2, _padd, _padd / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        int _text = theme.c();
        setTextColor(_text);
        setCompoundDrawablesRelative(DrawableTinter.getTintedDrawable(context, R.drawable.ic_sleep_timer, _text), null, null, null);
        // theme.d must hold a SharedPreferences for this cast. The light background is used only
        // when style_themes is at least 6 and dark_mode is off, read with defaults 0 and false.
        SharedPreferences _p = (SharedPreferences) theme.d;
        if (_p.getInt("style_themes", 0) >= 6 && !_p.getBoolean("dark_mode", false)) {
            setBackgroundResource(R.drawable.bg_mini_timer_light);
        } else {
            setBackgroundResource(R.drawable.bg_mini_timer);
        }
    }

    public final void updateCountdown() {
        long _millis = endTime - System.currentTimeMillis();
        if (_millis > 0) {
            // Minutes do not wrap at 60: 125,400 ms left shows 2:05, and 90 minutes shows 90:00.
            int _minute = (int) (_millis / 60000);
            int _second = (int) (_millis % 60000) / 1000;
            Locale _locale = Locale.getDefault();
            setText(String.format(_locale, "%d:%02d", _minute, _second));
        } else {
            // Removing the pending tickRunnable before hiding means no queued tick runs once the
            // countdown has ended.
            if (tickRunnable != null) {
                handler.removeCallbacks(tickRunnable);
                tickRunnable = null;
            }
            setVisibility(GONE);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

}
