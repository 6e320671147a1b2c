/*
 * Runs music playback as a media session service: onCreate builds an ExoPlayer, a low-importance
 * notification channel and a media session with shuffle and stop buttons, then starts in the
 * foreground. The player always holds a window of three items, the queue's previous, current and
 * next songs. When playback moves to index 0 or 2, the shared QueueManager steps back or forward
 * and the far slot is refilled and rotated so the current song returns to the middle. Player
 * listener callbacks feed play state, duration and position into the queue, the listening history
 * tracker and the widget, and hand the player's audio session id to the equalizer controller.
 * Delayed work such as the stop timer, the fade and session updates runs on a main-thread handler,
 * and the isActive flag gates the callbacks from the end of onCreate until releaseResources, which
 * runs only once.
 */
package com.cytatia.mediaplayer.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.CommandButton;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionCommand;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import unnamed.ActionLogger;
import unnamed.CrashlyticsWrapper;
import unnamed.DelayedSessionUpdate;
import unnamed.EqualizerController;
import unnamed.MediaActions;
import unnamed.NotificationFactory;
import unnamed.NotificationHelper;
import unnamed.PlaybackManager;
import unnamed.PlayerActionTask;
import unnamed.PlayerBinder;
import unnamed.PositionTracker;
import unnamed.QueueItem;
import unnamed.QueueManager;
import unnamed.ServiceCallback;
import unnamed.ServiceTask;
import unnamed.ThemeColors;
import unnamed.WidgetUpdater;

/**
 * Registered as its own player listener in onCreate, so every player callback below reads and
 * writes the fields of this same instance; most callbacks do nothing until isActive is set at the
 * end of onCreate.
 */
public class ServiceMediaPlayer extends MediaSessionService implements Player.Listener {

    /**
     * Static flag set true in onCreate and onStartCommand and false in releaseResources, so it can
     * be read without a reference to the service instance.
     */
    public static boolean serviceRunning = false;
    /**
     * Each command is identified by its action string with an empty extras Bundle;
     * actionPlayRandom and actionStopService are the two bound to the notification buttons built
     * in onCreate.
     */
    public static final SessionCommand actionPlayRandom = new SessionCommand("ACTION_PLAY_RANDOM", new Bundle());
    public static final SessionCommand actionStopService = new SessionCommand("ACTION_STOP_SERVICE", new Bundle());
    public static final SessionCommand actionBecoming = new SessionCommand("ACTION_BECOMING", new Bundle());
    public static final SessionCommand actionSetTimer = new SessionCommand("ACTION_SET_TIMER", new Bundle());
    public static final SessionCommand actionCancelTimer = new SessionCommand("ACTION_CANCEL_TIMER", new Bundle());
    public static final SessionCommand actionLoadPlaylistComplete = new SessionCommand("ACTION_LOAD_PLAYLIST_COMPLETE", new Bundle());
    public static final SessionCommand actionPause = new SessionCommand("ACTION_PAUSE", new Bundle());
    public static final SessionCommand actionPlay = new SessionCommand("ACTION_PLAY", new Bundle());

    /**
     * Set true only after onCreate has built the player and session, and cleared first in
     * releaseResources, so delayed tasks and listener calls that arrive afterwards become no-ops.
     */
    public boolean isActive = false;
    /**
     * Direction of the last move through the queue: onPlayerError uses it to skip a failing item
     * forward or backward, and reaching the READY state resets it to forward.
     */
    public boolean isPlayNext = true;
    /**
     * Set when a player error arrives while the queue reports not ready; in that case the error is
     * neither counted nor skipped.
     */
    public boolean mIsWaiting4Completed = false;
    public ExoPlayer mPlayer;
    /**
     * Volume bookkeeping: 1.0 after a playlist is prepared or when resuming with a fade, and 0.05
     * when paused under the volume-pause preference.
     */
    public float mActiveVolume;
    /**
     * Counts consecutive playback failures; updateMediaState resets it to zero, and once it
     * exceeds the playlist size onPlayerError stops retrying.
     */
    public int mFailureCount;
    public MediaSession mediaSession;
    /**
     * Artwork loader for the session, created in onCreate on a single-thread executor;
     * releaseResources uses its nullness to decide whether to shut that executor down.
     */
    public DataSourceBitmapLoader mMediaLibrarySessionCallback;
    public ListeningExecutorService mBitmapExecutor;

    /**
     * Fade length in milliseconds; scheduleFade scales its delay from this value and the current
     * player volume.
     */
    public long mCrossfadeDuration = 1500L;  // ms
    /**
     * Set when an advance leaves the last playlist item under repeat style 0, so the end of
     * onMediaItemTransition releases and stops the service.
     */
    public boolean mIsPauseAfterCurrentSong = false;
    /**
     * Song id whose audio session was last handed to the effects, so the hand-off is not repeated
     * for the same song.
     */
    public long mLastSongId = 0L;
    /**
     * Earliest wall-clock time at which throttledSave may write again; zero means the clock has
     * not started.
     */
    public long mLastSaveClock = 0L;

    public EqualizerController mAudioEffectController;
    public PositionTracker mHistoryTracker;
    public WidgetUpdater mWidgetHelper;
    /**
     * Pending handler runnables are kept so they can be removed before being replaced, and again
     * on release.
     */
    public ServiceTask mSetTimerTask;
    public ServiceTask mFadingVolumeTask;

    /**
     * Makes releaseResources run at most once, even though onDestroy, onTaskRemoved and
     * onMediaItemTransition can each call it.
     */
    public boolean isReleased = false;

    /**
     * Returned from onBind only for the custom connect action; every other bind intent is passed
     * on to the session service.
     */
    public final PlayerBinder mMediaBinder = new PlayerBinder(this);
    /**
     * All delayed tasks in this class are posted to this main-thread handler, so
     * removeCallbacksAndMessages(null) in releaseResources drops every one of them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ServiceCallback mSessionCallback = new ServiceCallback(this);

    /**
     * Uses the song's own id as the media id, which is the form isCurrentItemValid compares
     * against the queue.
     */
    public static MediaItem buildMediaItem(QueueItem queueObject) {
        return buildMediaItemWithId(queueObject, queueObject.song.id);
    }

    public static MediaItem buildMediaItemWithId(QueueItem queueObject, long id) {

        // The content URI always comes from the song's own id, while the media id comes from the
        // id argument.
        Uri uri = MediaActions.getSongUri(queueObject.song.id);

        // The media id is a decimal string so that isCurrentItemValid can parse it back with
        // Long.parseLong.
        String mediaId = String.valueOf(id);

        unnamed.MediaItem song = queueObject.song;
        // The metadata carries only title and artist.
        MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                .setTitle(song.title)
                .setArtist(song.artist)
                .build();

        return new MediaItem.Builder()
                .setMediaId(mediaId)
                .setUri(uri)
                .setMediaMetadata(mediaMetadata)
                .build();
    }

    /**
     * Every controller gets the same single session; it is null before onCreate builds it and
     * after releaseResources.
     */
    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return this.mediaSession;
    }

    @Override
    public final void onUpdateNotification(MediaSession session, boolean startInForegroundRequired) {
        // Failures while posting the notification are recorded rather than thrown, so a
        // notification problem does not end the service.
        try {
            super.onUpdateNotification(session, startInForegroundRequired);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    /**
     * When the queue is ready, counts the failure, shows a toast, skips one item in the direction
     * last moved and rebuilds the window.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        if (isActive && mPlayer != null) {

            QueueManager playbackQueue = QueueManager.getInstance(ServiceMediaPlayer.this);
            // Before the queue is ready there is nothing to skip to, so the error only raises the
            // waiting flag.
            if (!playbackQueue.ready) {
                mIsWaiting4Completed = true;
                return;
            }

            mFailureCount++;

            // Failures add up across consecutive items because only updateMediaState resets the
            // count; example: with 3 songs, the fourth failure in a row posts a ServiceTask with
            // code 2 after one second instead of retrying.
            if (mFailureCount > playbackQueue.playlist.size()) {
                ServiceTask stopServiceTask = new ServiceTask(ServiceMediaPlayer.this, 2);
                handler.postDelayed(stopServiceTask, 1000);
                return;
            }

            Toast.makeText(ServiceMediaPlayer.this, getString(R.string.cant_play_this_song),
                    Toast.LENGTH_SHORT).show();

            // The queue moves only for a non-null error; a null error rebuilds the window around
            // the same entry.
            if (error != null) {
                if (isPlayNext) {
                    // force get next item at next time
                    playbackQueue.next();
                } else {
                    // force get prev item at next time
                    playbackQueue.previous();
                }
            }

            // Rebuilds the three-item window from the queue's new position and starts at position
            // 0.
            preparePlaylist(0);
        }
    }

    /**
     * Reads the stored end time in epoch milliseconds; example: an end time 60000 ms ahead posts a
     * code 0 task after 60000 ms, while 5000 ms or less, including a time in the past, schedules
     * nothing and leaves any earlier task in place.
     */
    public final void scheduleStopTimer() {
        long endMillis = ThemeColors.getInstance(this).getLong("key_timer_end_stop");
        long delay = endMillis - System.currentTimeMillis();

        if (delay > 5000L) {
            // The earlier timer is removed first so that only one is pending.
            if (mSetTimerTask != null) {
                handler.removeCallbacks(mSetTimerTask);
                mSetTimerTask = null;
            }
            mSetTimerTask = new ServiceTask(ServiceMediaPlayer.this, 0);
            handler.postDelayed(mSetTimerTask, delay);
        }
    }

    /**
     * Returns null before onCreate completes or after release; otherwise it creates the controller
     * on first use and keeps it until releaseResources.
     */
    public final EqualizerController getAudioEffects() {
        if (!isActive) return null;
        if (mAudioEffectController == null) {
            mAudioEffectController = new EqualizerController(ServiceMediaPlayer.this);
        }
        return mAudioEffectController;
    }

    /**
     * On a mismatch this rebuilds the window and returns false, so callers must not patch the old
     * window after a false result.
     */
    public final boolean isCurrentItemValid() {

        MediaItem mediaItem = mPlayer.getCurrentMediaItem();

        if (mediaItem != null) {
            // An unparsable media id leaves 0, which matches only a queue entry whose song id is
            // 0.
            long songId = 0;
            try {
                songId = Long.parseLong(mediaItem.mediaId);
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }

            if (songId == QueueManager.getInstance(ServiceMediaPlayer.this)
                    .getCurrentEntry().song.id) {
                return true;
            }
        }

        // Reached both when there is no current item and when its id differs from the queue entry.
        preparePlaylist(0);
        return false;
    }

    /**
     * Loads previous, current and next as indices 0, 1 and 2 and seeks to index 1, so the current
     * song sits in the middle and onMediaItemTransition can tell the direction by whether playback
     * lands on 0 or 2.
     */
    public final void preparePlaylist(long seekPosition) {
        if (isActive) {
            ArrayList<MediaItem> listItems = new ArrayList<>();

            QueueManager playbackQueue = QueueManager.getInstance(ServiceMediaPlayer.this);

            listItems.add(buildMediaItem(playbackQueue.getPreviousItem()));
            listItems.add(buildMediaItem(playbackQueue.getCurrentEntry()));
            listItems.add(buildMediaItem(playbackQueue.getNextItem()));

            if (mPlayer != null) {

                // Passing false keeps the position instead of resetting it; the seek right after
                // sets both the index and the position.
                mPlayer.setMediaItems(listItems, false);
                mPlayer.seekTo(1, seekPosition);
                mActiveVolume = 1.0f;

                if (mPlayer != null) {
                    int state = mPlayer.getPlaybackState();
                    // idle or ended
                    if (state == 1 || state == 4) {
                        mPlayer.prepare();
                    }

                    // Playback always starts after a rebuild, including a rebuild after an error
                    // skip.
                    mPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Does nothing unless setFadeDuration has created the fade task.
     */
    public final void scheduleFade() {
        if (mFadingVolumeTask != null && mPlayer != null) {
            float mDefaultDelay = mCrossfadeDuration;
            // compute delay
            // The delay shrinks as volume rises. Example: with a 1500 ms duration, volume 0.4
            // gives 1500 - 600 = 900 ms, volume 0.05 gives 1425 ms, and full volume gives 0.
            long delay = (long) (mDefaultDelay - (mPlayer.getVolume() * mCrossfadeDuration));
            handler.postDelayed(mFadingVolumeTask, delay);
        }
    }

    /**
     * Tears down in order: controller connection, pending tasks, final state save and player,
     * session, artwork executor, audio effects and listening history.
     */
    public final void releaseResources() {

        if (isReleased) return;
        isReleased = true;
        isActive = false; // Chặn mọi Task/Listener gọi vào sau đó

        serviceRunning = false;

        PlaybackManager dispatcher = PlaybackManager.getInstance(ServiceMediaPlayer.this);
        // The controller objects are released directly only on the main thread; from any other
        // thread a PlayerActionTask with code 11 is posted to the manager's handler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatcher.connecting = false;
            dispatcher.pendingActions.clear();
            // Each release is wrapped separately so that a failure in one still lets its field be
            // nulled and the rest continue.
            try {
                ListenableFuture<MediaController> browser = dispatcher.controllerFuture;
                if (browser != null) {
                    MediaController.releaseFuture(browser);
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
            dispatcher.controllerFuture = null;
            try {
                MediaController controller = dispatcher.controller;
                if (controller != null) {
                    controller.release();
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
            dispatcher.controller = null;
        } else {
            dispatcher.handler.post(new PlayerActionTask(dispatcher, 11));
        }

        if (mFadingVolumeTask != null) {
            handler.removeCallbacks(mFadingVolumeTask);
            mFadingVolumeTask = null;
        }

        if (mSetTimerTask != null) {
            handler.removeCallbacks(mSetTimerTask);
            mSetTimerTask = null;
        }

        // Also drops anything else posted to this handler, such as DelayedSessionUpdate tasks.
        handler.removeCallbacksAndMessages(null);
        // 1. Update state & Lưu dữ liệu lần cuối
        if (mPlayer != null) {
            // Playback is stopped first so updateMediaState records the last duration and position
            // as not playing, and the queue is saved while the player can still report them.
            mPlayer.setPlayWhenReady(false);
            updateMediaState(mPlayer.getDuration(), mPlayer.getCurrentPosition(), false);
            QueueManager.getInstance(ServiceMediaPlayer.this).save();

            // release the player
            mPlayer.release();
            // Nulling the player makes the null checks in later callbacks skip it.
            mPlayer = null;
        }

        if (mediaSession != null) {
            MediaSession mSession = mediaSession;

            try {
                // Exceptions are ignored so the remaining cleanup still runs.
                mSession.release();
            } catch (Exception ignored) {
            }
            mediaSession = null;
        }
        // The executor is shut down together with the loader that runs on it.
        if (mMediaLibrarySessionCallback != null) {
            mBitmapExecutor.shutdownNow();
            mMediaLibrarySessionCallback = null;
        }

        // Each native audio effect is released and its reference cleared, so none is released
        // twice.
        EqualizerController mAudioFxHolder = mAudioEffectController;
        if (mAudioFxHolder != null) {
            DynamicsProcessing dynamicsProcessing = mAudioFxHolder.dynamicsProcessing;
            if (dynamicsProcessing != null) {
                dynamicsProcessing.release();
                mAudioFxHolder.dynamicsProcessing = null;
            }
            AudioEffect virtualizer = mAudioFxHolder.virtualizer;
            if (virtualizer != null) {
                virtualizer.release();
                mAudioFxHolder.virtualizer = null;
            }
            AudioEffect equalizer = mAudioFxHolder.equalizer;
            if (equalizer != null) {
                equalizer.release();
                mAudioFxHolder.equalizer = null;
            }
            AudioEffect bassBoost = mAudioFxHolder.bassBoost;
            if (bassBoost != null) {
                bassBoost.release();
                mAudioFxHolder.bassBoost = null;
            }
            mAudioEffectController = null;
        }

        // Flushes the listening time of the last song into the database before the tracker is
        // dropped.
        if (mHistoryTracker != null) {
            mHistoryTracker.updateProgress();
            unnamed.MediaItem trackedSong = mHistoryTracker.song;
            mHistoryTracker.saveToDb(mHistoryTracker.listenedTime, trackedSong);
            mHistoryTracker = null;
        }

        if (mWidgetHelper != null) {
            mWidgetHelper = null;
        }
    }

    /**
     * Hands the audio session id to the effects once per song, and only while playing and ready. A
     * positive delay defers this through DelayedSessionUpdate and zero applies it at once;
     * onMediaItemTransition passes 100 ms and onPlaybackStateChanged passes 0.
     */
    public final void scheduleSessionUpdate(int delay) {
        if (isActive) {
            if (mPlayer != null) {
                // playing and ready
                if (mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY) {
                    long songId = QueueManager.getInstance(ServiceMediaPlayer.this).getCurrentId();
                    // mLastSongId is updated before the hand-off, so both the deferred and the
                    // immediate path count as done for this song.
                    if (mLastSongId != songId) {
                        int sessionId = mPlayer.getAudioSessionId();
                        // A session id of 0 is not recorded, so a later call can try again for the
                        // same song.
                        if (sessionId != 0) {
                            mLastSongId = songId;
                            // Check delay
                            if (delay > 0) {
                                DelayedSessionUpdate task = new DelayedSessionUpdate(sessionId, ServiceMediaPlayer.this);
                                handler.postDelayed(task, delay);
                            } else {
                                EqualizerController controller = getAudioEffects();
                                if (controller != null) {
                                    controller.selectedIndex = sessionId;
                                    // Only effects already enabled are enabled again against the
                                    // new session id.
                                    if (controller.enabled) {
                                        controller.setEnabledAsync(true, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the new duration and replaces any pending fade with a fresh ServiceTask with code 1,
     * scheduled through scheduleFade; while inactive only the duration is stored and the pending
     * fade is dropped.
     */
    public final void setFadeDuration(long delay) {
        mCrossfadeDuration = delay;

        if (mFadingVolumeTask != null) {
            handler.removeCallbacks(mFadingVolumeTask);
            mFadingVolumeTask = null;
        }
        if (mFadingVolumeTask == null && isActive) {
            mFadingVolumeTask = new ServiceTask(ServiceMediaPlayer.this, 1);
            scheduleFade();
        }
    }

    /**
     * Saves the queue at most once per 300000 ms and only starts the clock on the first call;
     * example: a first call at t sets the clock to t, and a call at t+10 s saves and moves the
     * next allowed save to t+310 s.
     */
    public final void throttledSave() {
        long now = System.currentTimeMillis();
        if (mLastSaveClock == 0) {
            mLastSaveClock = now;
            return;
        }

        if (mLastSaveClock <= now) {
            mLastSaveClock = now + 300000L;
            QueueManager.getInstance(ServiceMediaPlayer.this).save();
        }
    }

    /**
     * Applies the headphone preference, which defaults to true, to whether the player pauses when
     * audio becomes noisy; a released player is skipped.
     */
    public final void applyHeadphonePause() {
        if (mPlayer != null) {
            boolean playOnHeadphones = ThemeColors.getInstance(this).prefs
                    .getBoolean("key_headphone_pause", true);
            if (!mPlayer.isReleased()) {
                mPlayer.setHandleAudioBecomingNoisy(playOnHeadphones);
            }
        }
    }

    /**
     * Records duration, position and play state into the shared queue, moves the listening history
     * to the current song, refreshes the widget and reports action_update_media through
     * ActionLogger; every call also restarts the failure count.
     */
    public final void updateMediaState(long duration, long currentPosition, boolean isPlaying) {

        mFailureCount = 0;
        QueueManager.getInstance(ServiceMediaPlayer.this).reset();

        QueueManager playbackQueue = QueueManager.getInstance(ServiceMediaPlayer.this);
        playbackQueue.playing = isPlaying;

        // startTime is the wall clock while playing and 0 while paused, stored together with the
        // position captured now.
        long startTime = isPlaying ? System.currentTimeMillis() : 0;
        unnamed.MediaItem song;
        // The current song is read and its duration set while holding the queue lock.
        synchronized (playbackQueue.lock) {
            song = playbackQueue.player.currentSong;
            song.duration = duration;
        }

        playbackQueue.startTime = startTime;
        playbackQueue.position = currentPosition;

        if (mHistoryTracker != null) {
            unnamed.MediaItem tracker = mHistoryTracker.song;
            if (tracker != null) {
                // On a song change the old song's listening time is flushed and saved before the
                // tracker switches songs and restarts its count at 0.
                if (tracker.id != song.id) {
                    mHistoryTracker.updateProgress();
                    unnamed.MediaItem previousSong = mHistoryTracker.song;
                    mHistoryTracker.saveToDb(mHistoryTracker.listenedTime, previousSong);
                    mHistoryTracker.song = song;
                    mHistoryTracker.listenedTime = 0;
                }
            } else {
                mHistoryTracker.song = song;
            }

            // Playing starts a new listening interval; pausing closes the current one.
            if (isPlaying) {
                mHistoryTracker.resumeTime = System.currentTimeMillis();
            } else {
                mHistoryTracker.updateProgress();
            }
        }
        if (mWidgetHelper != null) {
            mWidgetHelper.update();
        }

        ActionLogger.send(ServiceMediaPlayer.this, "action_update_media");
    }

    /**
     * Reports state only while the player is READY; a null argument falls back to the player's own
     * isPlaying.
     */
    public final void updateIfPlaying(Boolean isPlaying) {
        if (mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY) {
            boolean playing = isPlaying != null ? isPlaying : mPlayer.isPlaying();
            updateMediaState(mPlayer.getDuration(), mPlayer.getCurrentPosition(), playing);
        }
    }

    /**
     * Saves the queue whenever playback pauses. With the volume-pause preference on, pausing drops
     * the volume to 0.05 and resuming below full volume starts a 1500 ms fade; with it off, a
     * lowered volume is set straight back to 1.0.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (isActive && mPlayer != null) {
            updateIfPlaying(null);
            if (!playWhenReady) {
                QueueManager.getInstance(ServiceMediaPlayer.this).save();
            }

            ThemeColors appPrefs = ThemeColors.getInstance(this);
            boolean isPauseAtVolumeZero = appPrefs.prefs
                    .getBoolean("key_volume_pause_play", false);

            if (isPauseAtVolumeZero) {
                if (!playWhenReady) {
                    mActiveVolume = 0.05f;
                    mPlayer.setVolume(0.05f);
                } else {
                    if (mPlayer.getVolume() < 1.0f) {
                        mActiveVolume = 1.0f;
                        // resume (fade in)
                        setFadeDuration(1500);
                    }
                }
            } else {
                if (mPlayer.getVolume() < 1.0f) {
                    mPlayer.setVolume(1.0f);
                }
            }
        }

    }

    /**
     * Handles repeat (0), automatic (1) and seek (2) transitions; a playlist change (3) is not
     * handled here.
     */
    @Override
    public final void onMediaItemTransition(MediaItem nextItem, int reason) {
        if ((reason == 1 || reason == 2 || reason == 0)
                && nextItem != null && mPlayer != null) {

            QueueManager playbackQueue = QueueManager.getInstance(ServiceMediaPlayer.this);

            // Anything other than the three-item window is rebuilt around the current position.
            if (mPlayer.getMediaItemCount() != 3) {
                preparePlaylist(mPlayer.getCurrentPosition());
                return;
            }

            // Queue index before the move, used below to detect leaving the last item.
            int oldIndexM = playbackQueue.getCurrentPosition();
            int newIndex = mPlayer.getCurrentMediaItemIndex();
            // Landing on index 0 means playback went back: for window [A,B,C] now playing A, C is
            // replaced with the new previous Z and moved to the front, giving [Z,A,B] with A back
            // at index 1.
            if (newIndex == 0) {
                isPlayNext = false;
                playbackQueue.previous();

                if (isCurrentItemValid()) {
                    // Reuse the last slot for the new previous item and move it to the front
                    MediaItem oldMediaItem = buildMediaItem(playbackQueue.getPreviousItem());
                    mPlayer.replaceMediaItem(2, oldMediaItem);
                    mPlayer.moveMediaItem(2, 0);
                }
            } else if (newIndex == 2) {

                isPlayNext = true;
                playbackQueue.next();
                if (isCurrentItemValid()) {
                    // Reuse the first slot for the new next item and move it to the end
                    MediaItem newMediaItem = buildMediaItem(playbackQueue.getNextItem());
                    mPlayer.replaceMediaItem(0, newMediaItem);
                    mPlayer.moveMediaItem(0, 2);
                }

                // Under repeat style 0, moving on from the last item sets the stop flag; example:
                // with 10 songs this happens when the old index was 9.
                if (ThemeColors.getInstance(this).getRepeatStyle() == 0 &&
                        oldIndexM == playbackQueue.playlist.size() - 1) {
                    mIsPauseAfterCurrentSong = true;
                }
            }

            // Refreshes the reported state, hands the audio session to the effects after 100 ms
            // and saves if the throttle allows.
            updateIfPlaying(null);
            scheduleSessionUpdate(100);
            throttledSave();
        }

        // check stop service
        if (mIsPauseAfterCurrentSong) {
            if (reason == 1 || reason == 0) {
                releaseResources();
                stopSelf();
            }
            mIsPauseAfterCurrentSong = false;
        }
    }

    /**
     * Every bind other than the custom connect action, including media controller connections, is
     * passed to MediaSessionService.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null) {
            if ("my.action.connect.SERVICE".equals(intent.getAction())) {
                return mMediaBinder;
            }
        }
        return super.onBind(intent);
    }

    /**
     * Builds the player, notification channel and provider, session and foreground notification in
     * that order, then sets isActive and creates the history tracker and widget helper; callbacks
     * before that point are ignored by the isActive checks.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        serviceRunning = true;

        ThemeColors appPrefs = ThemeColors.getInstance(this);

        // init player
        mPlayer = new ExoPlayer.Builder(this).build();
        // A wake lock (no wifi lock) keeps the CPU up while playing with the screen off.
        mPlayer.setWakeMode(C.WAKE_MODE_LOCAL);

        // The speed chosen on the playing screen carries over to a new player.
        mPlayer.setPlaybackSpeed(QueueManager.getInstance(ServiceMediaPlayer.this).playbackSpeed);
        // set repeat mode
        mPlayer.setRepeatMode(appPrefs.getRepeatStyle() == 2 ? 1 : 2);

        // With the volume-pause preference on, the player starts at 0.05, the same volume
        // onPlayWhenReadyChanged sets when pausing.
        boolean isPlayOnVolumeZero = appPrefs.prefs
                .getBoolean("key_volume_pause_play", false);
        if (isPlayOnVolumeZero) {
            mPlayer.setVolume(0.05f);
        }

        applyHeadphonePause();

        // music for media playback; true lets the player handle audio focus
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build();

        mPlayer.setAudioAttributes(attributes, true);
        // From here on, player events call this service's listener overrides.
        mPlayer.addListener(this);

        // build notification
        int NOTIF_ID = 10292;
        String CHANNEL_ID = "service_musicplayer";
        // Create a notification channel if it doesn't exist
        try {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Service MusicPlayer",
                    NotificationManager.IMPORTANCE_LOW
            );

            // The channel has no sound and no badge.
            channel.setSound(null, null);
            channel.setShowBadge(false);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }

        // The media notification shares its id and channel with the foreground notification that
        // startForeground posts below on versions before Q.
        DefaultMediaNotificationProvider mMediaNotificationProvider = new DefaultMediaNotificationProvider
                .Builder(ServiceMediaPlayer.this)
                .setNotificationId(NOTIF_ID)
                .setChannelId(CHANNEL_ID)
                .build();

        mMediaNotificationProvider.setSmallIcon(R.drawable.ic_notification);

        setMediaNotificationProvider(mMediaNotificationProvider);

        // play random
        CommandButton cmd1 = new CommandButton.Builder(CommandButton.ICON_SHUFFLE_ON)
                .setDisplayName(getString(R.string.play_shuffle))
                .setCustomIconResId(R.drawable.ic_notification_random)
                .setSessionCommand(actionPlayRandom)
                .build();

        // close
        CommandButton cmd2 = new CommandButton.Builder(CommandButton.ICON_STOP)
                .setDisplayName(getString(R.string.closed))
                .setCustomIconResId(R.drawable.ic_notification_stop)
                .setSessionCommand(actionStopService)
                .build();

        MediaSession.Builder sessionBuilder =
                new MediaSession.Builder
                        (this, mPlayer);

        sessionBuilder.setCallback(
                mSessionCallback);

        // artwork for the notification, loaded on the service's own thread
        if (mMediaLibrarySessionCallback == null) {
            // A single thread loads artwork one request at a time; releaseResources shuts it down.
            mBitmapExecutor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
            mMediaLibrarySessionCallback = new DataSourceBitmapLoader(mBitmapExecutor,
                    new DefaultDataSource.Factory(this));
        }
        sessionBuilder.setBitmapLoader(
                mMediaLibrarySessionCallback);

        // The custom layout places the shuffle and stop buttons for the session and its
        // notification.
        sessionBuilder.setCustomLayout(
                ImmutableList.of(cmd1, cmd2));

        // intent to open app
        PendingIntent startIntent =
                NotificationFactory.contentIntent(this);

        sessionBuilder.setSessionActivity(startIntent);

        mediaSession = sessionBuilder.build();


        // The foreground notification is built from the queue's current title and artist; from
        // Android Q the helper starts it, below that startForeground is called directly, and
        // errors are only recorded so onCreate still reaches isActive.
        try {
            QueueManager playbackQueue = QueueManager.getInstance(ServiceMediaPlayer.this);
            Notification notification = NotificationFactory.build(ServiceMediaPlayer.this,
                    playbackQueue.getTitle(), playbackQueue.getArtist(), mediaSession);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationHelper.startInForeground(this, notification);
            } else {
                startForeground(NOTIF_ID, notification);
            }

        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }

        // isActive is set only once the session exists, so callbacks and getAudioEffects stay
        // inert until here.
        isActive = true;
        mHistoryTracker = new PositionTracker(ServiceMediaPlayer.this);
        mWidgetHelper = new WidgetUpdater(ServiceMediaPlayer.this);
        // create the stop timer if one is set
        scheduleStopTimer();
    }

    /**
     * super runs first, then releaseResources, which returns at once if another stop path has
     * already released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Exceptions from the base handling are recorded, and START_NOT_STICKY means the system does
     * not restart the service after killing it.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
        ServiceMediaPlayer.serviceRunning = true;
        return START_NOT_STICKY;
    }

    /**
     * When the task is removed while the queue is not playing, the service releases, stops and
     * cancels its notification by id; during playback it keeps running.
     */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (!QueueManager.getInstance(ServiceMediaPlayer.this).playing) {
            releaseResources();
            stopSelf();
            NotificationManager notificationManager =
                    this.getApplicationContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.cancel(10292);
            }
        }
    }

    /**
     * Moves the effects to the new audio session unless the id is 0 or already selected; skipped
     * while inactive because getAudioEffects returns null then.
     */
    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        EqualizerController mAudioFxHolder = getAudioEffects();
        if (mAudioFxHolder != null) {
            if (audioSessionId == 0) return;
            if (mAudioFxHolder.selectedIndex != audioSessionId) {
                mAudioFxHolder.selectedIndex = audioSessionId;
                if (mAudioFxHolder.enabled) {
                    mAudioFxHolder.setEnabledAsync(true, null);
                }
            }
        }
    }

    /**
     * Reaching READY (3) hands the audio session to the effects at once, saves if the throttle
     * allows and resets the skip direction to forward.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (isActive && mPlayer != null) {
            updateIfPlaying(null);
            // ready
            if (playbackState == 3) {
                scheduleSessionUpdate(0);
                throttledSave();
                isPlayNext = true;
            }
        }
    }

}
