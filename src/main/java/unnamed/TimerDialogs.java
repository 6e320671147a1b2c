package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

/**
 * The sleep timer: the end time is kept in pref "key_timer_end_stop" (wall-clock ms, 0 for none);
 * ServiceMediaPlayer stops when it is reached (ServiceTask 0) and reads it again when it starts.
 */
public final class TimerDialogs {
    public static final int[] MINUTES = {5, 10, 15, 20, 30, 45, 60, 90, 120};

    /** While a timer runs, its countdown; otherwise the choice of how long the music plays on. */
    public static void showTimerDialog(Activity activity) {
        long endTime = ThemeColors.getInstance(activity).getLong("key_timer_end_stop");
        if (endTime > System.currentTimeMillis()) {
            new SleepTimerDialog(activity, endTime).show();
            return;
        }
        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = activity.getString(R.string.timer_minutes, MINUTES[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stop_music_after)
                .setItems(labels, (dialog, which) -> setTimer(activity, MINUTES[which]))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Sets the end time minutes from now and hands it to a running service. */
    public static void setTimer(Context context, int minutes) {
        ThemeColors.getInstance(context).putLong("key_timer_end_stop", System.currentTimeMillis() + minutes * 60000L);
        sendToService(context, ServiceMediaPlayer.actionSetTimer, "action_set_timer");
    }

    /** Clears the end time and the service's pending stop. */
    public static void cancelTimer(Context context) {
        ThemeColors.getInstance(context).putLong("key_timer_end_stop", 0L);
        sendToService(context, ServiceMediaPlayer.actionCancelTimer, "action_cancel_timer");
    }

    private static void sendToService(Context context, androidx.media3.session.SessionCommand command, String action) {
        ActionLogger.send(context, action);
        if (ServiceMediaPlayer.serviceRunning) {
            PlaybackManager manager = PlaybackManager.getInstance(context);
            manager.post(() -> manager.controller.sendCustomCommand(command, Bundle.EMPTY));
        }
    }
}
