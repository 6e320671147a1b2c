package com.cytatia.mediaplayer.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.c;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.ImmutableIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActionRunnable;
import unnamed.AppPrefs;
import unnamed.ArtworkLoader;
import unnamed.ArtworkLoaderConfig;
import unnamed.AudioFocusState;
import unnamed.AudioSessionState;
import unnamed.BackgroundDispatcher;
import unnamed.BandwidthTracker;
import unnamed.BitmapLoaderWrapper;
import unnamed.Broadcaster;
import unnamed.BrowserConnection;
import unnamed.CachingArtworkLoader;
import unnamed.CaptionGroup;
import unnamed.Checks;
import unnamed.ClippingBuilder;
import unnamed.ClippingSettings;
import unnamed.CollectorTask;
import unnamed.ControllerConnection;
import unnamed.ControllerHandle;
import unnamed.DebugLog;
import unnamed.DelayedSessionUpdate;
import unnamed.DeviceIdListener;
import unnamed.DeviceIdTracker;
import unnamed.DispatcherTask;
import unnamed.DrmBuilder;
import unnamed.DrmSettings;
import unnamed.EqualizerController;
import unnamed.ErrorLogger;
import unnamed.ExecutorHolder;
import unnamed.HandlerHolder;
import unnamed.IconSizeLoader;
import unnamed.IndexedEvent;
import unnamed.LibraryModules;
import unnamed.ListenerEntry;
import unnamed.LiveConfigBuilder;
import unnamed.LiveSettings;
import unnamed.LocalSource;
import unnamed.MediaQuery;
import unnamed.MediaSessionBuilder;
import unnamed.MetadataBuilder;
import unnamed.NotificationAction;
import unnamed.NotificationActionBuilder;
import unnamed.NotificationBuilder;
import unnamed.NotificationFactory;
import unnamed.NotificationHelper;
import unnamed.PlatformUtils;
import unnamed.PlayableItem;
import unnamed.PlaybackLoop;
import unnamed.PlaybackQueue;
import unnamed.PlaybackStatsCollector;
import unnamed.PlayerBinder;
import unnamed.PlayerBuilder;
import unnamed.PlayerEngine;
import unnamed.PlayerEventListener;
import unnamed.PlayerListenerBridge;
import unnamed.PlayerSession;
import unnamed.PlayerSnapshot;
import unnamed.PositionTracker;
import unnamed.QueueItem;
import unnamed.ReleaseCondition;
import unnamed.RequestInfo;
import unnamed.SafeArtworkLoader;
import unnamed.ServiceCallback;
import unnamed.ServiceTask;
import unnamed.SessionAction;
import unnamed.SessionNotificationProvider;
import unnamed.SongInfo;
import unnamed.StateListener;
import unnamed.TrackMetadata;
import unnamed.TransportEventBuilder;
import unnamed.WidgetUpdater;

public class ServiceMediaPlayer extends MediaSessionService implements StateListener {

    public static boolean serviceRunning = false;
    public static final SessionAction actionPlayRandom = new SessionAction("ACTION_PLAY_RANDOM", new Bundle());
    public static final SessionAction actionStopService = new SessionAction("ACTION_STOP_SERVICE", new Bundle());
    public static final SessionAction actionBecoming = new SessionAction("ACTION_BECOMING", new Bundle());
    public static final SessionAction actionSetTimer = new SessionAction("ACTION_SET_TIMER", new Bundle());
    public static final SessionAction actionCancelTimer = new SessionAction("ACTION_CANCEL_TIMER", new Bundle());
    public static final SessionAction actionLoadPlaylistComplete = new SessionAction("ACTION_LOAD_PLAYLIST_COMPLETE", new Bundle());
    public static final SessionAction actionPause = new SessionAction("ACTION_PAUSE", new Bundle());
    public static final SessionAction actionPlay = new SessionAction("ACTION_PLAY", new Bundle());

    public boolean isActive = false;
    public boolean isPlayNext = true;
    public boolean mIsWaiting4Completed = false;
    public PlayerEngine mPlayer;
    public float mActiveVolume;
    public int mFailureCount;
    public PlayerSession mediaSession;
    public ExecutorHolder mMediaLibrarySessionCallback;

    public long mCrossfadeDuration = 1500L;  // ms
    public boolean mIsPauseAfterCurrentSong = false;
    public long mLastSongId = 0L;
    public long mLastSaveClock = 0L;

    public EqualizerController mAudioEffectController;
    public PositionTracker mHistoryTracker;
    public WidgetUpdater mWidgetHelper;
    public ServiceTask mSetTimerTask;
    public ServiceTask mFadingVolumeTask;

    public boolean isReleased = false;

    public final PlayerBinder mMediaBinder = new PlayerBinder(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ServiceCallback mSessionCallback = new ServiceCallback(18, this);

    public static PlayableItem buildMediaItem(QueueItem queueObject) {
        return buildMediaItemWithId(queueObject, queueObject.song.id);
    }

    public static PlayableItem buildMediaItemWithId(QueueItem queueObject, long id) {

        // The content URI always comes from the song's own id, while the media id comes from the
        // id argument. No local source is attached when the URI is null.
        Uri uri = MediaQuery.contentUri(queueObject.song.id);

        String mediaId = String.valueOf(id);

        MetadataBuilder metadataBuilder = new MetadataBuilder();
        SongInfo song = queueObject.song;
        metadataBuilder.title = song.title;
        metadataBuilder.artist = song.artist;
        TrackMetadata mediaMetadata = new TrackMetadata(metadataBuilder);

        ClippingBuilder clippingBuilder = new ClippingBuilder();
        DrmBuilder drmBuilder = new DrmBuilder();
        List links = Collections.EMPTY_LIST;
        ImmutableList subtitles = ImmutableList.of();
        LiveConfigBuilder liveConfigBuilder = new LiveConfigBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;

        // a DRM license URI needs a DRM scheme
        Checks.checkState((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
        LocalSource localSource = uri != null
                ? new LocalSource(uri, null, (UUID) drmBuilder.scheme != null ? new DrmSettings(drmBuilder) : null,
                null, links, null, subtitles, -9223372036854775807L)
                : null;

        return new PlayableItem(mediaId, new ClippingSettings(clippingBuilder),
                localSource,
                new LiveSettings(liveConfigBuilder),
                mediaMetadata,
                requestInfo);
    }

    @Override
    public final PlayerSession onGetSession(ControllerHandle controllerInfo) {
        return this.mediaSession;
    }

    @Override
    public final void onUpdateNotification(PlayerSession session, boolean startInForegroundRequired) {
        try {
            // Exceptions are logged so a failed notification update does not crash the service.
            super.onUpdateNotification(session, startInForegroundRequired);
        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        if (isActive && mPlayer != null) {

            PlaybackQueue playbackQueue = PlaybackQueue.get(ServiceMediaPlayer.this);
            // While the queue is not ready, the failure is not counted and no skip happens; only
            // the waiting flag is set.
            if (!playbackQueue.ready) {
                mIsWaiting4Completed = true;
                return;
            }

            // Counts failures in a row. updateMediaState resets the count to 0 on any state
            // update.
            mFailureCount++;

            // Stops retrying once failures exceed the queue size. Example: with 5 songs, the 6th
            // failure in a row posts the task after 1 s instead of skipping again.
            if (mFailureCount > playbackQueue.queue.size()) {
                ServiceTask stopServiceTask = new ServiceTask(ServiceMediaPlayer.this, 2);
                handler.postDelayed(stopServiceTask, 1000);
                return;
            }

            Toast.makeText(ServiceMediaPlayer.this, getString(R.string.cant_play_this_song),
                    Toast.LENGTH_SHORT).show();

            // Steps the queue in the direction of the last move, so repeated failures keep going
            // the same way.
            if (error != null) {
                if (isPlayNext) {
                    // force get next item at next time
                    playbackQueue.next();
                } else {
                    // force get prev item at next time
                    playbackQueue.previous();
                }
            }

            preparePlaylist(0);
        }
    }

    public final void scheduleStopTimer() {
        long endMillis = AppPrefs.getInstance(this).getLong("key_timer_end_stop");
        long delay = endMillis - System.currentTimeMillis();

        // An end time 5 s away or less, or already past, schedules nothing and leaves any earlier
        // task in place.
        if (delay > 5000L) {
            if (mSetTimerTask != null) {
                handler.removeCallbacks(mSetTimerTask);
                mSetTimerTask = null;
            }
            mSetTimerTask = new ServiceTask(ServiceMediaPlayer.this, 0);
            handler.postDelayed(mSetTimerTask, delay);
        }
    }

    public final EqualizerController getAudioEffects() {
        // Returns null while inactive, so a released service does not recreate effects.
        if (!isActive) return null;
        if (mAudioEffectController == null) {
            mAudioEffectController = new EqualizerController(ServiceMediaPlayer.this);
        }
        return mAudioEffectController;
    }

    public final boolean isCurrentItemValid() {

        PlayableItem mediaItem = mPlayer.currentItem();

        // Returns false and rebuilds the window at position 0 on a mismatch or a null item. A
        // mediaId that fails to parse leaves songId at 0.
        if (mediaItem != null) {
            long songId = 0;
            try {
                songId = Long.parseLong(mediaItem.mediaId);
            } catch (Exception e) {
                ErrorLogger.getInstance().recordException(e);
            }

            if (songId == PlaybackQueue.get(ServiceMediaPlayer.this)
                    .currentItem().song.id) {
                return true;
            }
        }

        preparePlaylist(0);
        return false;
    }

    public final void preparePlaylist(long seekPosition) {
        if (isActive) {
            // Builds a fixed window of previous, current and next items. Seeking to index 1 starts
            // the current song, and onMediaItemTransition relies on this size and order.
            ArrayList<PlayableItem> listItems = new ArrayList<>();

            PlaybackQueue playbackQueue = PlaybackQueue.get(ServiceMediaPlayer.this);

            listItems.add(buildMediaItem(playbackQueue.previousItem()));
            listItems.add(buildMediaItem(playbackQueue.currentItem()));
            listItems.add(buildMediaItem(playbackQueue.nextItem()));

            if (mPlayer != null) {

                mPlayer.setItems(listItems, false);
                mPlayer.seekTo(1, seekPosition, false);
                mActiveVolume = 1.0f;

                if (mPlayer != null) {
                    int state = mPlayer.getState();
                    // idle or ended
                    if (state == 1 || state == 4) {
                        mPlayer.prepare();
                    }

                    mPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    public final void scheduleFade() {
        if (mFadingVolumeTask != null && mPlayer != null) {
            float mDefaultDelay = mCrossfadeDuration;
            // compute delay
            mPlayer.checkThread();
            // The delay shrinks as volume rises. Example: with a 1500 ms duration, volume 0.4
            // gives 1500 - 600 = 900 ms, volume 0.05 gives 1425 ms, and full volume gives 0.
            long delay = (long) (mDefaultDelay - (mPlayer.volume * mCrossfadeDuration));
            handler.postDelayed(mFadingVolumeTask, delay);
        }
    }

    public final void releaseResources() {

        // Runs at most once; later calls from onDestroy, onTaskRemoved or the transition handler
        // return here.
        if (isReleased) return;
        isReleased = true;
        // isActive is cleared first, so callbacks that check it do nothing during and after
        // cleanup.
        isActive = false; // Chặn mọi Task/Listener gọi vào sau đó

        serviceRunning = false;

        BackgroundDispatcher dispatcher = BackgroundDispatcher.getInstance(ServiceMediaPlayer.this);
        // Dispatcher state is torn down directly on the main thread; from any other thread, the
        // work is posted to the dispatcher's handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatcher.connected = false;
            dispatcher.pending.clear();
            try {
                BrowserConnection browser = dispatcher.browser;
                if (browser != null) {
                    ControllerConnection.releaseBrowser(browser);
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().recordException(e);
            }
            dispatcher.browser = null;
            try {
                ControllerConnection controller = dispatcher.controller;
                if (controller != null) {
                    controller.release();
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().recordException(e);
            }
            dispatcher.controller = null;
        } else {
            dispatcher.handler.post(new DispatcherTask(dispatcher, 11));
        }

        if (mFadingVolumeTask != null) {
            handler.removeCallbacks(mFadingVolumeTask);
            mFadingVolumeTask = null;
        }

        if (mSetTimerTask != null) {
            handler.removeCallbacks(mSetTimerTask);
            mSetTimerTask = null;
        }

        // Also drops every other pending main-handler message, including delayed session updates.
        handler.removeCallbacksAndMessages(null);
        // 1. Update state & Lưu dữ liệu lần cuối
        if (mPlayer != null) {
            // Playback stops and the final duration and position are recorded and persisted before
            // the player is torn down below.
            mPlayer.setPlayWhenReady(false);
            updateMediaState(mPlayer.getDuration(), mPlayer.getPosition(), false);
            PlaybackQueue.get(ServiceMediaPlayer.this).persist();

            // release the player
            PlayerEngine player = mPlayer;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.10.0] [")
                    .append(PlatformUtils.DEVICE_DEBUG_INFO).append("] [");
            String modules;
            synchronized (LibraryModules.class) {
                modules = LibraryModules.registeredModules;
            }
            DebugLog.info("ExoPlayerImpl", builder.append(modules).append("]").toString());
            player.checkThread();
            player.noisyReceiver.setEnabled(false);
            player.focusManager.setHeld(false);
            player.volumeManager.setHeld(false);
            DeviceIdTracker deviceIdTracker = player.deviceIdTracker;
            if (deviceIdTracker != null && Build.VERSION.SDK_INT >= 34) {
                Context context = (Context) ((WeakReference) deviceIdTracker.contextRef).get();
                if (context != null) {
                    context.unregisterDeviceIdChangeListener((DeviceIdListener) deviceIdTracker.listener);
                }
            }
            PlayerListenerBridge listenerBridge = player.listenerBridge;
            ((HandlerHolder) listenerBridge.handler).handler.removeCallbacksAndMessages(null);
            ((PlayerEngine) listenerBridge.player).removeListener((PlayerEventListener) listenerBridge.listener);
            PlaybackLoop internalPlayer = player.internalPlayer;
            boolean releasedInTime;
            // Blocks for up to releaseTimeoutMs while the playback thread releases. This is
            // skipped when the loop is already released or its thread is gone.
            if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
                internalPlayer.released = true;
                ReleaseCondition condition = new ReleaseCondition(internalPlayer.clock);
                internalPlayer.handler.obtainMessage(7, condition).sendToTarget();
                releasedInTime = condition.block(internalPlayer.releaseTimeoutMs);
            } else {
                releasedInTime = true;
            }
            // A timeout is reported to listeners before the listener set is released.
            if (!releasedInTime) {
                player.listeners.sendEvent(10, new IndexedEvent(14));
            }
            player.listeners.release();
            player.eventHandler.handler.removeCallbacksAndMessages(null);
            BandwidthTracker bandwidthTracker = player.bandwidthTracker;
            PlaybackStatsCollector statsCollector = player.statsCollector;
            CopyOnWriteArrayList trackerListeners = (CopyOnWriteArrayList) bandwidthTracker.eventDispatcher.listeners;
            // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does not
            // throw.
            for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) trackerListeners) {
                if (entry.listener == statsCollector) {
                    entry.released = true;
                    trackerListeners.remove(entry);
                }
            }
            PlayerSnapshot snapshot = player.snapshot;
            if (snapshot.offloadSleeping) {
                player.snapshot = snapshot.estimated();
            }
            // The snapshot is left idle, with buffered position equal to the current position and
            // zero buffered duration.
            PlayerSnapshot idleSnapshot = PlayerEngine.withState(player.snapshot, 1);
            player.snapshot = idleSnapshot;
            PlayerSnapshot loadedSnapshot = idleSnapshot.copyWithLoadingPeriod(idleSnapshot.periodId);
            player.snapshot = loadedSnapshot;
            loadedSnapshot.bufferedPositionUs = loadedSnapshot.positionUs;
            player.snapshot.totalBufferedDurationUs = 0L;
            PlaybackStatsCollector collector = player.statsCollector;
            HandlerHolder collectorHandler = collector.handler;
            collectorHandler.post(new CollectorTask(13, collector));
            player.releaseSurfaceHolder();
            Surface surface = player.ownedSurface;
            if (surface != null) {
                surface.release();
                player.ownedSurface = null;
            }
            player.currentCaptions = CaptionGroup.EMPTY;
            player.isReleased = true;
            mPlayer = null;
        }

        if (mediaSession != null) {
            PlayerSession mSession = mediaSession;

            try {
                // The session is removed from the shared map under its lock before release.
                // Exceptions are ignored so the remaining cleanup still runs.
                synchronized (PlayerSession.LOCK) {
                    PlayerSession.SESSIONS.remove(mSession.impl.id);
                }
                mSession.impl.release();
            } catch (Exception ignored) {
            }
            mediaSession = null;
        }
        if (mMediaLibrarySessionCallback != null) {
            mMediaLibrarySessionCallback.executor.shutdownNow();
            mMediaLibrarySessionCallback = null;
        }

        EqualizerController mAudioFxHolder = mAudioEffectController;
        // Each audio effect is released and nulled on its own, so a missing one does not skip the
        // others.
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

        if (mHistoryTracker != null) {
            // Brings the last song's listened time up to date and saves it before the tracker is
            // dropped.
            mHistoryTracker.updateProgress();
            SongInfo trackedSong = (SongInfo) mHistoryTracker.song;
            mHistoryTracker.saveToDb(mHistoryTracker.listenedTime, trackedSong);
            mHistoryTracker = null;
        }

        if (mWidgetHelper != null) {
            mWidgetHelper = null;
        }
    }

    public final void scheduleSessionUpdate(int delay) {
        if (isActive) {
            if (mPlayer != null) {
                // playing and ready
                if (mPlayer.isPlayWhenReady() && mPlayer.getState() == 3) {
                    long songId = PlaybackQueue.get(ServiceMediaPlayer.this).currentSongId();
                    if (mLastSongId != songId) {
                        PlayerEngine player = mPlayer;
                        player.checkThread();
                        AudioSessionState sessionState = player.audioSessionState;
                        Looper looper = Looper.myLooper();
                        Object sessionValue;
                        // The session id is read from the value that belongs to the caller's
                        // looper. Calling from any other looper fails the state check.
                        if (looper == ((HandlerHolder) sessionState.internalHandler).handler.getLooper()) {
                            sessionValue = sessionState.internalValue;
                        } else {
                            Checks.checkState(looper == ((HandlerHolder) sessionState.appHandler).handler.getLooper());
                            sessionValue = sessionState.appValue;
                        }
                        int sessionId = (Integer) sessionValue;
                        // A zero session id is skipped without updating mLastSongId, so a later
                        // call retries for the same song.
                        if (sessionId != 0) {
                            mLastSongId = songId;
                            // Check delay
                            if (delay > 0) {
                                DelayedSessionUpdate task = new DelayedSessionUpdate(sessionId, 7, ServiceMediaPlayer.this);
                                handler.postDelayed(task, delay);
                            } else {
                                EqualizerController controller = getAudioEffects();
                                if (controller != null) {
                                    controller.audioSessionId = sessionId;
                                    if (controller.enabled) {
                                        controller.applyEffects(true, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setFadeDuration(long delay) {
        mCrossfadeDuration = delay;

        if (mFadingVolumeTask != null) {
            handler.removeCallbacks(mFadingVolumeTask);
            mFadingVolumeTask = null;
        }
        // The previous fade task is cancelled first so at most one is pending. The null test
        // always holds after the block above.
        if (mFadingVolumeTask == null && isActive) {
            mFadingVolumeTask = new ServiceTask(ServiceMediaPlayer.this, 1);
            scheduleFade();
        }
    }

    public final void throttledSave() {
        long now = System.currentTimeMillis();
        // The first call only primes the clock; later saves happen at most once per 300000 ms (5
        // min). Example: calls at 0 s, 10 s, 100 s and 400 s prime, save, skip, then save.
        if (mLastSaveClock == 0) {
            mLastSaveClock = now;
            return;
        }

        if (mLastSaveClock <= now) {
            mLastSaveClock = now + 300000L;
            PlaybackQueue.get(ServiceMediaPlayer.this).persist();
        }
    }

    public final void applyHeadphonePause() {
        if (mPlayer != null) {
            // The preference defaults to true when never set.
            boolean playOnHeadphones = ((SharedPreferences) AppPrefs.getInstance(this).prefs)
                    .getBoolean("key_headphone_pause", true);
            mPlayer.checkThread();
            if (!mPlayer.isReleased) {
                mPlayer.noisyReceiver.setEnabled(playOnHeadphones);
            }
        }
    }

    public final void updateMediaState(long duration, long currentPosition, boolean isPlaying) {

        // Any state update counts as working playback and clears the failure count used by
        // onPlayerError.
        mFailureCount = 0;
        PlaybackQueue.get(ServiceMediaPlayer.this).reset();

        PlaybackQueue playbackQueue = PlaybackQueue.get(ServiceMediaPlayer.this);
        playbackQueue.playing = isPlaying;

        // A start time of 0 marks the song as paused.
        long startTime = isPlaying ? System.currentTimeMillis() : 0;
        SongInfo song;
        // The duration is written under the queue lock because the holder's song is shared.
        synchronized (playbackQueue.lock) {
            song = playbackQueue.holder.song;
            song.duration = duration;
        }

        playbackQueue.startTime = startTime;
        playbackQueue.position = currentPosition;

        if (mHistoryTracker != null) {
            SongInfo tracker = (SongInfo) mHistoryTracker.song;
            if (tracker != null) {
                // On a song change, the previous song's listened time is saved before the new song
                // starts counting from 0.
                if (tracker.id != song.id) {
                    mHistoryTracker.updateProgress();
                    SongInfo previousSong = (SongInfo) mHistoryTracker.song;
                    mHistoryTracker.saveToDb(mHistoryTracker.listenedTime, previousSong);
                    mHistoryTracker.song = song;
                    mHistoryTracker.listenedTime = 0;
                }
            } else {
                mHistoryTracker.song = song;
            }

            if (isPlaying) {
                mHistoryTracker.resumeTime = System.currentTimeMillis();
            } else {
                mHistoryTracker.updateProgress();
            }
        }
        if (mWidgetHelper != null) {
            mWidgetHelper.update();
        }

        Broadcaster.send(ServiceMediaPlayer.this, "action_update_media");
    }

    public final void updateIfPlaying(Boolean isPlaying) {
        // Only the ready state (3) updates anything. A null argument asks the player whether it is
        // playing.
        if (mPlayer != null && mPlayer.getState() == 3) {
            boolean playing = isPlaying != null ? isPlaying : mPlayer.isPlaying();
            updateMediaState(mPlayer.getDuration(), mPlayer.getPosition(), playing);
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        if (isActive && mPlayer != null) {
            updateIfPlaying(null);
            // Every pause persists the queue.
            if (!playWhenReady) {
                PlaybackQueue.get(ServiceMediaPlayer.this).persist();
            }

            AppPrefs appPrefs = AppPrefs.getInstance(this);
            boolean isPauseAtVolumeZero = ((SharedPreferences) appPrefs.prefs)
                    .getBoolean("key_volume_pause_play", false);

            // With volume-pause on, a pause drops volume to 0.05 instead of muting. Resuming below
            // full volume starts a 1500 ms fade-in through the fade task.
            if (isPauseAtVolumeZero) {
                if (!playWhenReady) {
                    mActiveVolume = 0.05f;
                    mPlayer.setVolume(0.05f);
                } else {
                    mPlayer.checkThread();
                    if (mPlayer.volume < 1.0f) {
                        mActiveVolume = 1.0f;
                        // resume (fade in)
                        setFadeDuration(1500);
                    }
                }
            } else {
                mPlayer.checkThread();
                if (mPlayer.volume < 1.0f) {
                    mPlayer.setVolume(1.0f);
                }
            }
        }

    }

    @Override
    public final void onMediaItemTransition(int reason, PlayableItem nextItem) {
        if ((reason == 1 || reason == 2 || reason == 0)
                && nextItem != null && mPlayer != null) {

            PlaybackQueue playbackQueue = PlaybackQueue.get(ServiceMediaPlayer.this);

            // The slot rotation below works only on the exact three-item window built by
            // preparePlaylist. Any other item count rebuilds that window around the queue's
            // current song and keeps the playback position.
            if (mPlayer.getTimeline().getItemCount() != 3) {
                preparePlaylist(mPlayer.getPosition());
                return;
            }

            int oldIndexM = playbackQueue.currentIndex();
            int newIndex = mPlayer.getCurrentIndex();
            // Index 0 means the player moved back and index 2 means it moved forward. The queue
            // steps the same way, and one slot is reused so the current song sits at index 1
            // again. Example: from window [A, B, C], moving to C calls queue.next(), replaces slot
            // 0 with D and moves it to the end, giving [B, C, D].
            if (newIndex == 0) {
                isPlayNext = false;
                playbackQueue.previous();

                if (isCurrentItemValid()) {
                    // Reuse the last slot for the new previous item and move it to the front
                    PlayableItem oldMediaItem = buildMediaItem(playbackQueue.previousItem());
                    mPlayer.replaceItem(2, oldMediaItem);
                    mPlayer.moveItem(2, 0);
                }
            } else if (newIndex == 2) {

                isPlayNext = true;
                playbackQueue.next();
                if (isCurrentItemValid()) {
                    // Reuse the first slot for the new next item and move it to the end
                    PlayableItem newMediaItem = buildMediaItem(playbackQueue.nextItem());
                    mPlayer.replaceItem(0, newMediaItem);
                    mPlayer.moveItem(0, 2);
                }

                // With repeat preference 0, leaving the last queue index sets the flag, and the
                // check below runs in this same call.
                if (AppPrefs.getInstance(this).getRepeatMode() == 0 &&
                        oldIndexM == playbackQueue.queue.size() - 1) {
                    mIsPauseAfterCurrentSong = true;
                }
            }

            updateIfPlaying(null);
            scheduleSessionUpdate(100);
            throttledSave();
        }

        // check stop service
        if (mIsPauseAfterCurrentSong) {
            // The flag is cleared whatever the reason, so it affects a single transition only.
            if (reason == 1 || reason == 0) {
                releaseResources();
                stopSelf();
            }
            mIsPauseAfterCurrentSong = false;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null) {
            // Only this action gets the local binder; every other bind goes to the session
            // service.
            if ("my.action.connect.SERVICE".equals(intent.getAction())) {
                return mMediaBinder;
            }
        }
        return super.onBind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        serviceRunning = true;

        AppPrefs appPrefs = AppPrefs.getInstance(this);

        // init player
        PlayerBuilder playerBuilder =
                new PlayerBuilder(this);
        // Each builder is built once; a second build fails this state check.
        Checks.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        mPlayer = new PlayerEngine(playerBuilder);
        mPlayer.checkThread();
        TransportEventBuilder focusManager = mPlayer.focusManager;
        if (!focusManager.enabled) {
            focusManager.enabled = true;
            focusManager.onEnable(true, focusManager.active);
        }

        TransportEventBuilder volumeManager = mPlayer.volumeManager;
        if (volumeManager.enabled) {
            volumeManager.enabled = false;
            volumeManager.onDisable(false, volumeManager.active);
        }

        mPlayer.applyShuffle(PlaybackQueue.get(ServiceMediaPlayer.this).shuffleMode);
        // set repeat mode
        mPlayer.setRepeatMode(appPrefs.getRepeatMode() == 2 ? 1 : 2);

        boolean isPlayOnVolumeZero = ((SharedPreferences) appPrefs.prefs)
                .getBoolean("key_volume_pause_play", false);
        if (isPlayOnVolumeZero) {
            // Starts at the same low pause volume, so the first resume fades in.
            mPlayer.setVolume(0.05f);
        }

        applyHeadphonePause();

        AudioFocusState attributes = new AudioFocusState(2, 0, 1, 1, 0, false, true);

        mPlayer.setAudioAttributes(attributes, true);
        mPlayer.listeners.add(this);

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

            channel.setSound(null, null);
            channel.setShowBadge(false);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(e);
        }

        NotificationBuilder mMediaNotificationProvider = new NotificationBuilder
                (ServiceMediaPlayer.this, 1);
        mMediaNotificationProvider.idProvider = new IndexedEvent(1);
        mMediaNotificationProvider.channelId = CHANNEL_ID;

        Checks.checkState(!mMediaNotificationProvider.built);
        SessionNotificationProvider provider = new
                SessionNotificationProvider(mMediaNotificationProvider);
        mMediaNotificationProvider.built = true;

        provider.smallIconResId = R.drawable.ic_notification;
        ActionRunnable mediaNotificationAction =
                new ActionRunnable(4, this, provider);

        PlatformUtils.postOrRun(this.v, mediaNotificationAction);

        // play random
        NotificationActionBuilder random = new NotificationActionBuilder(57411);
        random.displayName = getString(R.string.play_shuffle);
        random.iconResId = R.drawable.ic_notification_random;
        random.setCommand(actionPlayRandom);
        NotificationAction cmd1 = random.build();

        // close
        NotificationActionBuilder closeBuilder =
                new NotificationActionBuilder(57415);
        closeBuilder.displayName = getString(R.string.closed);
        closeBuilder.iconResId = R.drawable.ic_notification_stop;
        closeBuilder.setCommand(actionStopService);
        NotificationAction cmd2 = closeBuilder.build();

        MediaSessionBuilder sessionBuilder =
                new MediaSessionBuilder
                        (this, mPlayer);

        sessionBuilder.callback =
                mSessionCallback;

        if (mMediaLibrarySessionCallback == null) {
            mMediaLibrarySessionCallback = new ExecutorHolder(this);
        }
        sessionBuilder.bitmapLoader =
                mMediaLibrarySessionCallback;

        sessionBuilder.customLayout =
                ImmutableList.copyOf(
                ImmutableList.of(cmd1, cmd2));

        // intent to open app
        PendingIntent startIntent =
                NotificationFactory.contentIntent(this);

        // On API 31 and above, the session activity must be an activity PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Checks.checkArgument(startIntent.isActivity());
        }
        Objects.requireNonNull(startIntent);
        sessionBuilder.sessionActivity = startIntent;
        Checks.checkState(!sessionBuilder.built);
        sessionBuilder.built = true;

        // wrap the artwork loader to the notification icon size
        int iconSize = (Integer) c.F.get();
        Context context = sessionBuilder.context;
        // Below API 27 the icon size is at least 320 dp. Example: at density 3.0 that is 960 px.
        if (Build.VERSION.SDK_INT < 27) {
            iconSize = Math.max(iconSize,
                    (int) TypedValue.applyDimension(1, 320.0F, context.getResources().getDisplayMetrics()));
        }
        ArtworkLoader bitmapLoader = sessionBuilder.bitmapLoader;
        if (bitmapLoader == null) {
            ArtworkLoaderConfig loaderConfig = new ArtworkLoaderConfig(context);
            loaderConfig.maxSize = iconSize;
            loaderConfig.cacheEnabled = true;
            sessionBuilder.bitmapLoader = new CachingArtworkLoader(loaderConfig);
        } else {
            sessionBuilder.bitmapLoader = new BitmapLoaderWrapper(iconSize, 7, bitmapLoader);
        }
        // On API 29, sizes are computed once and cached in a static reference. Each size is one
        // sixth of the larger screen side, for the current and the rotated orientation. Example:
        // size 1080x2340 and real size 1080x2400 give rotated 2400x1020, so the sizes are 390 and
        // 400.
        if (Build.VERSION.SDK_INT == 29) {
            ArtworkLoader currentLoader = sessionBuilder.bitmapLoader;
            AtomicReference iconSizesRef = MediaSessionBuilder.ICON_SIZES;
            ImmutableIntArray iconSizes = (ImmutableIntArray) iconSizesRef.get();
            if (iconSizes == null) {
                Display defaultDisplay = context.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                defaultDisplay.getSize(size);
                Point realSize = new Point();
                defaultDisplay.getRealSize(realSize);
                int y = realSize.y;
                int x = realSize.x;
                int rotatedX = y - (x - size.x);
                int rotatedY = x - (y - size.y);
                Point rotatedSize = new Point(rotatedX, rotatedY);
                int max = Math.max(size.x / 6, size.y / 6);
                int rotatedMax = Math.max(rotatedSize.x / 6, rotatedSize.y / 6);
                int[] sizes = {max, rotatedMax};
                iconSizes = new ImmutableIntArray(sizes);
                iconSizesRef.set(iconSizes);
            }
            sessionBuilder.bitmapLoader = new IconSizeLoader(16, currentLoader, iconSizes);
        }
        ArtworkLoader sizedLoader = sessionBuilder.bitmapLoader;
        // The safe loader is always the outermost wrapper around whatever loader was chosen above.
        sessionBuilder.bitmapLoader = new SafeArtworkLoader(sizedLoader);

        mediaSession = new PlayerSession(sessionBuilder.context, sessionBuilder.id, sessionBuilder.player,
                sessionBuilder.sessionActivity, sessionBuilder.customLayout, sessionBuilder.mediaButtonPreferences,
                sessionBuilder.itemButtons, sessionBuilder.callback, sessionBuilder.tokenExtras,
                sessionBuilder.sessionExtras, sessionBuilder.bitmapLoader, sessionBuilder.playIfSuppressed,
                sessionBuilder.periodicPositionUpdates);


        // A failure to start in the foreground is only logged, and setup continues.
        try {
            PlaybackQueue playbackQueue = PlaybackQueue.get(ServiceMediaPlayer.this);
            Notification notification = NotificationFactory.build(ServiceMediaPlayer.this,
                    playbackQueue.notificationTitle(), playbackQueue.notificationText(), mediaSession);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationHelper.startInForeground(this, notification);
            } else {
                startForeground(NOTIF_ID, notification);
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(e);
        }

        // isActive is set last, so player callbacks during setup are ignored.
        isActive = true;
        mHistoryTracker = new PositionTracker(ServiceMediaPlayer.this);
        mWidgetHelper = new WidgetUpdater(ServiceMediaPlayer.this);
        // create the stop timer if one is set
        scheduleStopTimer();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(e);
        }
        ServiceMediaPlayer.serviceRunning = true;
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // The service stops only when nothing is playing; while playing, it keeps running after
        // the task is removed.
        if (!PlaybackQueue.get(ServiceMediaPlayer.this).playing) {
            releaseResources();
            stopSelf();
            NotificationManager notificationManager =
                    this.getApplicationContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // This id must match NOTIF_ID in onCreate.
                notificationManager.cancel(10292);
            }
        }
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        EqualizerController mAudioFxHolder = getAudioEffects();
        if (mAudioFxHolder != null) {
            // A zero session id is ignored. Effects are reapplied only when the id changes and the
            // controller is enabled.
            if (audioSessionId == 0) return;
            if (mAudioFxHolder.audioSessionId != audioSessionId) {
                mAudioFxHolder.audioSessionId = audioSessionId;
                if (mAudioFxHolder.enabled) {
                    mAudioFxHolder.applyEffects(true, null);
                }
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (isActive && mPlayer != null) {
            updateIfPlaying(null);
            // ready
            if (playbackState == 3) {
                scheduleSessionUpdate(0);
                throttledSave();
                // A successful ready state resets the error-skip direction to forward.
                isPlayNext = true;
            }
        }
    }

}
