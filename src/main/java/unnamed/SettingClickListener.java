/*
 * Each row gets its own listener with a fixed row number, and onClick dispatches on it. The switch
 * rows invert the switch's shown state, show the new state, and store it through ThemeColors under
 * the row's key, so the saved value always matches the switch. Row 5, and any number not listed,
 * clears the caches on a one-off single-thread executor.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AboutActivity;
import com.cytatia.mediaplayer.music.activity.SettingActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The rows of SettingActivity. 0, 1 and 3 flip a switch and save it where the player service
 * reads it (key_auto_play_connected_bluetooth, key_volume_pause_play, key_headphone_pause);
 * 2 opens About; 4 opens the app's store page; 5 empties the artwork caches (TaskRunner 19).
 */
public final class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int row;

    public SettingClickListener(SettingActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        switch (row) {
            case 0:
                toggle(activity.switch_headphone_bluetooth, "key_auto_play_connected_bluetooth");
                break;
            case 1:
                toggle(activity.switchVolume, "key_volume_pause_play");
                break;
            case 2:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case 3:
                toggle(activity.switchHeadphone, "key_headphone_pause");
                break;
            case 4:
                ActivityUtils.openDeveloperPage(activity);
                break;
            // The default branch handles row 5 as well as any negative row or any row above 4.
            default: {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaskRunner(19, activity));
                // shutdown lets the queued cache task finish but accepts no more work, so the
                // thread ends after it.
                executor.shutdown();
                break;
            }
        }
    }

    private void toggle(SwitchCompat view, String key) {
        // The new value is the inverse of the shown state, read before setChecked; an unchecked
        // switch becomes checked and true is saved.
        boolean checked = !view.isChecked();
        view.setChecked(checked);
        ThemeColors.getInstance(activity).putBoolean(key, checked);
    }
}
