package unnamed;

import android.content.Intent;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.equalizer.EqualizerFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Handles menu ids 0 to 10 from the media view. Any other id does nothing.
 */
public final class MediaMenuListener implements ResultCallback2, FolderPickerLauncher {
    public final MediaViewActivity activity;

    public MediaMenuListener(MediaViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int id) {
        int defaultValue = MediaViewActivity.DEFAULT_VALUE;
        MediaViewActivity activity = MediaMenuListener.this.activity;
        FragmentHost fragmentHost;
        switch (id) {
            case 0:
                // Cycles the theme through 0 to 3, wrapping 3 back to 0. It then saves the theme
                // and restarts the activity so the new theme is applied.
                ++activity.playerTheme;
                if (activity.playerTheme >= 4) {
                    activity.playerTheme = 0;
                }

                SettingsStore.getInstance(activity).putInt(activity.playerTheme, "player_theme");
                activity.finish();
                Intent intent = new Intent(activity, MediaViewActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                return;
            case 1:
                // Starts binding the service if it is not bound yet. The equalizer flag is set
                // even when the dialog is then skipped.
                if (activity.mediaService == null) {
                    activity.bindPlayerService();
                }

                activity.showEqualizer = true;
                fragmentHost = activity.getFragmentHost();
                HostedDialog equalizer = new EqualizerFragment();
                // No dialog is shown once the host has saved its state.
                if (fragmentHost.isStateSaved()) {
                    break;
                }

                equalizer.show(fragmentHost, "fragment_equalizer");
                return;
            case 2:
                ArrayList<MediaItem> songs = new ArrayList<>();
                songs.add(QueueManager.getInstance(activity).getCurrentEntry().song);
                MediaActions.shareSongs(activity, songs);
                return;
            case 3:
                // Without write-settings permission nothing happens here. onDialogResult repeats
                // this check and sets the ringtone once it passes.
                if (activity.checkWriteSettings(activity)) {
                    MediaActions.setAsRingtone(activity, QueueManager.getInstance(activity).getCurrentSong(), activity.textViewTitle.getText().toString());
                    return;
                }
                break;
            case 4:
                CutRingtoneActivity.start(activity, QueueManager.getInstance(activity).getCurrentEntry().song);
                return;
            case 5:
                EditTagFragment.show2(activity, QueueManager.getInstance(activity).getCurrentSong());
                return;
            case 6:
                SongDetailsDialog.show(activity, QueueManager.getInstance(activity).getCurrentSong());
                return;
            case 7:
                MediaItem song = QueueManager.getInstance(activity).getCurrentEntry().song;
                // Deletion takes a map keyed by path, which here holds only the current song.
                LinkedHashMap<String, MediaItem> songsByPath = new LinkedHashMap<>();
                songsByPath.put(song.path, song);
                MediaActions.deleteSongs(activity, activity.permissionLauncher, songsByPath);
                return;
            case 8:
                PlayerOptionsDialog.show(activity);
                return;
            case 9:
                fragmentHost = activity.getFragmentHost();
                if (fragmentHost.isStateSaved()) {
                    break;
                }

                PlaybackSpeedDialog speedDialog = new PlaybackSpeedDialog();
                speedDialog.show(fragmentHost, "playback_speed");
                return;
            case 10:
                ExclusionStore.getInstance(activity).exclude(QueueManager.getInstance(activity).getCurrentEntry().song);
                return;
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(Object result) {
        // The result contents are not read. Only the permission check decides.
        ActivityResult activityResult = (ActivityResult)result;
        int defaultValue = MediaViewActivity.DEFAULT_VALUE;
        MediaViewActivity activity = MediaMenuListener.this.activity;
        if (activity.checkWriteSettings(activity)) {
            MediaActions.setAsRingtone(activity, QueueManager.getInstance(activity).getCurrentSong(), activity.textViewTitle.getText().toString());
        }

    }

}
