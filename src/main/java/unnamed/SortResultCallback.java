package unnamed;


import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

/**
 * The song list screen's sort menu (ids 0-3: name, artist, duration, date added; 4 reverse),
 * saved per mode, which reloads the list; and the return from the system page that grants
 * changing settings, which sets the pending ringtone.
 */
public final class SortResultCallback implements ItemActionListener, ActivityResultCallback<ActivityResult> {
    public final SongOfListActivity activity;

    public SortResultCallback(SongOfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void performAction(int action) {
        ThemeColors themeColors = ThemeColors.getInstance(activity);
        String key = PlaylistNames.getSortKey(activity.mode);
        if (action == 4) {
            themeColors.putBoolean("reverse_" + key, !themeColors.prefs.getBoolean("reverse_" + key, false));
        } else {
            themeColors.setInt(action, key);
        }
        activity.loadSongs(null, true);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.setAsRingtone();
    }
}
