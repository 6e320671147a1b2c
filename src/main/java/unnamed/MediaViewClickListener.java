/*
 * Handles clicks on the media view screen, where the mode set at construction picks one action on
 * the activity. The actions cover the timer or playback speed dialog, the play queue dialog,
 * play/pause, track skipping, favorite, two more player commands, the add-to-playlist dialog for
 * the current song, the repeat style cycle and, for any other mode, shuffle. Player commands go to
 * the PlaybackManager singleton as posted tasks, settings go through ThemeColors, and background
 * work runs on short-lived executors that are shut down right after the task is submitted.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaViewClickListener implements View.OnClickListener {

    public final MediaViewActivity activity;
    /**
     * Selects the branch in onClick: 0 to 9 are explicit cases and any other value toggles
     * shuffle.
     */
    public final int mode;

    public MediaViewClickListener(MediaViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MediaViewActivity mediaViewActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int timerType = mediaViewActivity.timerView.getType();
                // Timer type 0 opens the timer dialog, 1 opens the playback speed dialog, and any
                // other type does nothing.
                if (timerType != 0) {
                    if (timerType == 1) {
                        FragmentManager host = mediaViewActivity.getSupportFragmentManager();
                        // Showing a dialog after state is saved would make the fragment
                        // transaction throw, so the click is ignored then.
                        if (!host.isStateSaved()) {
                            new PlaybackSpeedDialog().show(host, "playback_speed");
                        }
                    }
                    return;
                } else {
                    TimerDialogs.showTimerDialog(mediaViewActivity);
                    return;
                }
            }
            case 1: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                // A finishing or destroyed activity gets no queue dialog.
                if (!mediaViewActivity.isFinishing() && !mediaViewActivity.isDestroyed()) {
                    DialogFragment dialog = new PlayQueueDialogFragment();
                    FragmentManager host = mediaViewActivity.getSupportFragmentManager();
                    if (!host.isStateSaved()) {
                        dialog.show(host, "fragment_play");
                    }
                    return;
                }
                return;
            }
            case 2: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                PlaybackManager.getInstance(mediaViewActivity).togglePlayback();
                return;
            }
            case 3: {
                // Only this action and the next set smoothScroll before posting. Type 1 skips to
                // the next song, type 2 (below) to the previous one.
                mediaViewActivity.smoothScroll = true;
                PlaybackManager playbackManager = PlaybackManager.getInstance(mediaViewActivity);
                playbackManager.post(new PlayerActionTask(playbackManager, 1));
                return;
            }
            case 4: {
                mediaViewActivity.smoothScroll = true;
                PlaybackManager playbackManager = PlaybackManager.getInstance(mediaViewActivity);
                playbackManager.post(new PlayerActionTask(playbackManager, 2));
                return;
            }
            case 5: {
                // The flag, icon and animation update first on the UI thread, then MediaViewTask
                // kind 1 runs on a new cached pool; shutdown lets the submitted task finish and
                // the pool's thread end afterwards.
                mediaViewActivity.isFavorite = !mediaViewActivity.isFavorite;
                mediaViewActivity.updateFavoriteIcon();
                mediaViewActivity.buttonFavorite.startAnimation(AnimationUtils.loadAnimation(mediaViewActivity, R.anim.anim_fravorite));
                ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                cachedThreadPool.execute(new MediaViewTask(mediaViewActivity, 1));
                cachedThreadPool.shutdown();
                return;
            }
            case 6: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                PlaybackManager playbackManager = PlaybackManager.getInstance(mediaViewActivity);
                playbackManager.post(new PlayerActionTask(playbackManager, 5));
                return;
            }
            case 7: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                PlaybackManager playbackManager = PlaybackManager.getInstance(mediaViewActivity);
                playbackManager.post(new PlayerActionTask(playbackManager, 4));
                return;
            }
            case 8: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // A current song is required here, because its id is read directly to key the
                // single-entry map passed to the dialog.
                MediaItem lastSong = QueueManager.getInstance(mediaViewActivity).getCurrentSong();
                linkedHashMap.put(lastSong.id, lastSong);
                AddToPlaylistDialogFragment.showWithType(mediaViewActivity, linkedHashMap, "next_queue");
                return;
            }
            case 9: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                ThemeColors themeFirebase = ThemeColors.getInstance(mediaViewActivity);
                // The repeat style cycles 0, 1, 2, 0; for example, a stored 2 becomes 3, which
                // wraps to 0.
                int repeatStyle = themeFirebase.getRepeatStyle() + 1;
                if (repeatStyle > 2) {
                    repeatStyle = 0;
                }
                // The toast follows the new style: 0 plays the last song and pauses, 1 plays
                // continuously, 2 repeats the current song.
                if (repeatStyle == 0) {
                    Toast.makeText(mediaViewActivity, mediaViewActivity.getString(R.string.play_the_last_song_pause), Toast.LENGTH_SHORT).show();
                } else if (repeatStyle != 1) {
                    if (repeatStyle == 2) {
                        Toast.makeText(mediaViewActivity, mediaViewActivity.getString(R.string.repeat_current_song), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mediaViewActivity, mediaViewActivity.getString(R.string.continuous_play), Toast.LENGTH_SHORT).show();
                }
                // The icon and the stored repeat_style update first; the service gets
                // PlayerSettingTask setting 5 only while ServiceMediaPlayer.serviceRunning is
                // true, and widgets refresh either way.
                mediaViewActivity.updateRepeatIcon(repeatStyle);
                themeFirebase.setInt(repeatStyle, "repeat_style");
                PlaybackManager playbackManager = PlaybackManager.getInstance(mediaViewActivity);
                if (ServiceMediaPlayer.serviceRunning) {
                    playbackManager.post(new PlayerSettingTask(repeatStyle, 5, playbackManager));
                }
                new WidgetUpdater(mediaViewActivity).update();
                return;
            }
            default: {
                int defaultValue = MediaViewActivity.DEFAULT_VALUE;
                ThemeColors themeColors = ThemeColors.getInstance(mediaViewActivity);
                boolean isShuffleMode = themeColors.isRandom();
                ImageView imageView = mediaViewActivity.buttonRandom;
                // The icon shows the new state and random_track stores it; QueueOrderTask 1
                // (shuffle off) or 2 (shuffle on) then reorders the queue on a single-thread
                // executor.
                if (isShuffleMode) {
                    imageView.setImageResource(R.drawable.ic_disable_random_media);
                    themeColors.putBoolean("random_track", false);
                    QueueManager queueManager = QueueManager.getInstance(mediaViewActivity);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new QueueOrderTask(queueManager, 1));
                    executor.shutdown();
                    Toast.makeText(mediaViewActivity, mediaViewActivity.getString(R.string.play_in_order), Toast.LENGTH_SHORT).show();
                } else {
                    imageView.setImageResource(R.drawable.ic_media_random);
                    themeColors.putBoolean("random_track", true);
                    QueueManager queueManager = QueueManager.getInstance(mediaViewActivity);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new QueueOrderTask(queueManager, 2));
                    executor.shutdown();
                    Toast.makeText(mediaViewActivity, mediaViewActivity.getString(R.string.shuffle_playlist), Toast.LENGTH_SHORT).show();
                }
                // Widgets refresh after both shuffle directions.
                new WidgetUpdater(mediaViewActivity).update();
                return;
            }
        }
    }
}
