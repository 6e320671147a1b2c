/*
 * Runs the media view screen's menu actions by numeric id, most of them on the current queue entry
 * from QueueManager, and also serves as an activity result callback. A ringtone can be set from
 * two places: performAction sets it at once when checkWriteSettings passes, and onActivityResult
 * repeats the same check and call when a result comes back.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class MediaMenuListener implements ActivityResultCallback<ActivityResult>, ItemActionListener {
    public final MediaViewActivity activity;

    public MediaMenuListener(MediaViewActivity activity){
        this.activity = activity;
    }

    /**
     * Ids 0 to 10 each run one action and return; any other id, or a case that cannot go ahead,
     * falls through and does nothing.
     */
    @Override
    public void performAction(int id) {
        int defaultValue = MediaViewActivity.DEFAULT_VALUE;
        MediaViewActivity activity = MediaMenuListener.this.activity;
        FragmentManager fragmentHost;
        switch (id) {
            case 0:
                ++activity.playerTheme;
                // Cycles through themes 0 to 3, e.g. 3 becomes 4 and then wraps to 0.
                if (activity.playerTheme >= 4) {
                    activity.playerTheme = 0;
                }

                ThemeColors.getInstance(activity).setInt(activity.playerTheme, "player_theme");
                // The theme is stored before the activity is finished and relaunched with the
                // enter and exit animations.
                activity.finish();
                Intent intent = new Intent(activity, MediaViewActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                return;
            case 1:
                if (activity.mediaService == null) {
                    // The service is bound here when none is held yet, before the equalizer dialog
                    // is created.
                    activity.bindPlayerService();
                }

                activity.showEqualizer = true;
                fragmentHost = activity.getSupportFragmentManager();
                DialogFragment equalizer = new FragmentEqualizer();
                // Showing a dialog after state is saved makes FragmentManager throw, so the dialog
                // is skipped instead; showEqualizer stays set.
                if (fragmentHost.isStateSaved()) {
                    break;
                }

                equalizer.show(fragmentHost, "fragment_equalizer");
                return;
            case 2:
                ArrayList<MediaItem> songs = new ArrayList<>();
                // Shares a one-item list that holds only the current song.
                songs.add(QueueManager.getInstance(activity).getCurrentEntry().song);
                MediaActions.shareItems(activity, songs);
                return;
            case 3:
                if (activity.checkWriteSettings(activity)) {
                    MediaActions.setRingtone(activity, QueueManager.getInstance(activity).getCurrentId(), activity.textViewTitle.getText().toString());
                    return;
                }
                // When the check fails, nothing else happens here; only onActivityResult retries
                // the call.
                break;
            case 4:
                CutRingtoneActivity.start(activity, QueueManager.getInstance(activity).getCurrentEntry().song);
                return;
            case 5:
                EditTagFragment.showForSong(activity, QueueManager.getInstance(activity).getCurrentId());
                return;
            case 6:
                SongInfoDialog.show(activity, QueueManager.getInstance(activity).getCurrentId());
                return;
            case 7:
                MediaItem song = QueueManager.getInstance(activity).getCurrentEntry().song;
                LinkedHashMap<String, MediaItem> songsByPath = new LinkedHashMap<>();
                // Delete takes songs keyed by file path, here a single entry, along with the
                // activity's permissionLauncher.
                songsByPath.put(song.path, song);
                MediaActions.delete(activity, activity.permissionLauncher, songsByPath);
                return;
            case 8:
                TimerDialogs.showTimerDialog(activity);
                return;
            case 9:
                fragmentHost = activity.getSupportFragmentManager();
                // Same saved-state guard as the equalizer, so the speed dialog is skipped rather
                // than shown too late.
                if (fragmentHost.isStateSaved()) {
                    break;
                }

                PlaybackSpeedDialog speedDialog = new PlaybackSpeedDialog();
                speedDialog.show(fragmentHost, "playback_speed");
                return;
            case 10:
                // Adds the current song to the exclusion store.
                ExclusionStore.getInstance(activity).exclude(QueueManager.getInstance(activity).getCurrentEntry().song);
                return;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        int defaultValue = MediaViewActivity.DEFAULT_VALUE;
        MediaViewActivity activity = MediaMenuListener.this.activity;
        // The ActivityResult itself is ignored; only the write-settings check decides whether the
        // ringtone is set.
        if (activity.checkWriteSettings(activity)) {
            MediaActions.setRingtone(activity, QueueManager.getInstance(activity).getCurrentId(), activity.textViewTitle.getText().toString());
        }

    }

}
