package unnamed;


import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.PlayListActivity;

/**
 * The playlist screen's sort menu (ids 0-4: custom or most played, name, artist, duration, date
 * added; 5 reverse), saved per mode, which reloads the list; and the return from the system page
 * that grants changing settings, which sets the pending ringtone.
 */
public final class PlaylistCallback implements ItemActionListener, ActivityResultCallback<ActivityResult> {
    public final PlayListActivity activity;

    public PlaylistCallback(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void performAction(int action) {
        ThemeColors themeColors = ThemeColors.getInstance(activity);
        String key = PlaylistNames.getSortKey(activity.mode);
        if (action == 5) {
            themeColors.putBoolean("reverse_" + key, !themeColors.prefs.getBoolean("reverse_" + key, false));
        } else {
            activity.sortMode = action;
            themeColors.setInt(action, key);
        }
        activity.loadSongs(null, false, false);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.setAsRingtone();
    }
}
