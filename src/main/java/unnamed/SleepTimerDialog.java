/*
 * Shows a dialog with the time left until endTimeMillis, and removes its pending tick when it
 * closes. show builds the dialog around the TextView made in the constructor, writes the current
 * remaining time, then posts a TaskRunnable2 of kind 28 on the main-thread handler one second
 * later. Any dismissal, by a button or by onTimerFinished, runs stop, which sets stopped and
 * removes that posted task.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytatia.mediaplayer.music.R;

/** The countdown of a running sleep timer, ticking each second (TaskRunnable2 28), with its off switch. */
public final class SleepTimerDialog {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Activity activity;
    public final long endTimeMillis;
    public final TextView remainingText;
    public AlertDialog dialog;
    public TaskRunnable2 tickTask;
    public boolean stopped;

    public SleepTimerDialog(Activity activity, long endTimeMillis) {
        this.activity = activity;
        this.endTimeMillis = endTimeMillis;
        remainingText = new TextView(activity);
        // 24 dp converted to pixels: at density 2.0 this is 48 px on the sides and 24 px on top.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        remainingText.setPadding(padding, padding / 2, padding, 0);
        remainingText.setTextSize(18);
    }

    public final void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.sleep_timer)
                .setView(remainingText)
                .setPositiveButton(R.string.closed, null)
                .setNegativeButton(R.string.turn_off_timer, (d, which) -> TimerDialogs.cancelTimer(activity))
                .setOnDismissListener(d -> stop())
                .show();
        // Written before the first tick so the dialog never opens blank.
        showRemaining(endTimeMillis - System.currentTimeMillis());
        tickTask = new TaskRunnable2(28, this);
        handler.postDelayed(tickTask, 1000);
    }

    public final void showRemaining(long remainingMillis) {
        remainingText.setText(activity.getString(R.string.music_stops_in, MediaActions.formatDuration(remainingMillis)));
    }

    /** The time is up: the service stops by itself, the countdown closes. */
    public final void onTimerFinished() {
        // dialog is still null if show was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dismiss listener has already run stop; calling it again is harmless because tickTask
        // is nulled after removal.
        stop();
    }

    private void stop() {
        stopped = true;
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
        }
    }
}
