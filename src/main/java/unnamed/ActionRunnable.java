package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.Surface;
import android.view.View;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.MediaSessionService;

import com.google.android.datatransport.Priority;
import com.google.common.util.concurrent.ListenableFuture;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several actions chosen by kind. Each kind casts first and second to its own types,
 * so a caller must pass exactly those types or run() throws ClassCastException. Any kind above 25
 * falls through to the default wifi-lock release.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs
    public final int kind;
    /**
     * The meaning and type of first and second depend on kind; see the matching case in run().
     */
    public final Object first;
    public final Object second;

    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                androidx.media3.session.c session = (androidx.media3.session.c) this.first;
                WrappedPlayer player = (WrappedPlayer) this.second;
                androidx.media3.session.d sessionStub = session.h_2;
                session.t = player;
                // The listener is stored in session.v as well as being registered on the player.
                PlayerChangeListener playerListener = new PlayerChangeListener(session, player);
                player.addListener(playerListener);
                session.v = playerListener;
                // A RemoteException here is only logged, so the session is still made active and
                // the snapshot is still built.
                try {
                    sessionStub.i.k(0, player);
                } catch (RemoteException e) {
                    Log.logError("MediaSessionImpl", "Exception in using media1 API", e);
                }
                ((SessionHolder) sessionStub.m.u).session.setActive(true);
                // Each getter guarded by isCommandAvailable falls back to a fixed value when that
                // command is missing: empty playlist metadata, volume 1.0, default audio
                // attributes, empty cues, device volume 0 and empty tracks.
                session.s = new PlayerSnapshot(player.getPlayerError(), 0, player.createSessionPositionInfo(), player.createPositionInfo(), player.createPositionInfo(), 0, player.getPlaybackParameters(), player.getRepeatMode(), player.getShuffleModeEnabled(), player.getVideoSize(), player.getTimeline(), 0, player.isCommandAvailable(18) ? player.getPlaylistMetadata() : MetadataInfo.EMPTY, player.isCommandAvailable(22) ? player.getVolume() : 1.0f, 1.0f, player.isCommandAvailable(21) ? player.getAudioAttributes() : AudioSettings.DEFAULT, 0, player.isCommandAvailable(28) ? player.getCurrentCues() : CueSet.EMPTY, player.getDeviceInfo(), player.isCommandAvailable(23) ? player.getDeviceVolume() : 0, player.isDeviceMuted(), player.getPlayWhenReady(), 1, player.getPlaybackSuppressionReason(), player.getPlaybackState(), player.isPlaying(), player.isLoading(), player.getMediaMetadata(), player.getSeekBackIncrement(), player.getSeekForwardIncrement(), player.getMaxSeekToPreviousPosition(), player.isCommandAvailable(30) ? player.getCurrentTracks() : TrackSet.EMPTY, player.getTrackSelectionParameters());
                // Available commands are pushed only after the snapshot exists.
                session.g(player.getAvailableCommands());
                break;
            }
            case 1: {
                androidx.media3.session.c session = (androidx.media3.session.c) this.first;
                ((androidx.concurrent.futures.b) this.second).a(session.q());
                break;
            }
            case 2: {
                Future future = (ListenableFuture) this.first;
                ResultReceiver resultReceiver = (ResultReceiver) this.second;
                CustomResult customResult;
                // get() blocks until the future completes. Cancellation maps to result code 1, and
                // failure or interruption maps to -1.
                try {
                    customResult = (CustomResult) future.get();
                    Preconditions.checkNotNull("SessionResult must not be null", customResult);
                } catch (CancellationException e) {
                    Log.logWarning("MediaSessionLegacyStub", "Custom command cancelled", e);
                    customResult = new CustomResult(1);
                } catch (ExecutionException | InterruptedException e) {
                    Log.logWarning("MediaSessionLegacyStub", "Custom command failed", e);
                    customResult = new CustomResult(-1);
                }
                resultReceiver.send(customResult.resultCode, customResult.resultData);
                break;
            }
            case 3: {
                androidx.media3.session.c session = (androidx.media3.session.c) this.first;
                Intent intent = (Intent) this.second;
                int ignored = MediaSessionService.B;
                ControllerRecord controllerRecord = session.f();
                // The current controller record is used when there is one; otherwise one is
                // derived from the intent.
                if (!session.p(controllerRecord == null ? MediaSessionService.o(intent) : controllerRecord, intent)) {
                    Log.logInfo("MSessionService", "Ignored unrecognized media button intent.");
                    break;
                }
                break;
            }
            case 4: {
                MediaSessionService mediaService = (ServiceMediaPlayer) this.first;
                ControllerInfo controllerInfo = (ControllerInfo) this.second;
                int ignored = MediaSessionService.B;
                mediaService.r(controllerInfo).B = controllerInfo;
                break;
            }
            case 5: {
                ControllerRegistry controllerRegistry = (ControllerRegistry) this.first;
                IInterface iInterface = (ControllerCallback) this.second;
                BufferHolder bufferHolder = controllerRegistry.holder;
                // Records are matched by binder. A callback with no record is ignored.
                ControllerRecord found = bufferHolder.find(iInterface.asBinder());
                if (found != null) {
                    bufferHolder.remove(found);
                    break;
                }
                break;
            }
            case 6: {
                ControllerRegistry controllerRegistry = (ControllerRegistry) this.first;
                ControllerRecord controllerRecord = (ControllerRecord) this.second;
                controllerRegistry.holder.add(controllerRecord);
                break;
            }
            case 7:
                ((StateUpdater) this.first).accept((PlayerState) this.second);
                break;
            case 8: {
                MediaViewActivity mediaViewActivity = (MediaViewActivity) this.first;
                BitmapDrawable bitmapDrawable = (BitmapDrawable) this.second;
                int ignored = MediaViewActivity.DEFAULT_VALUE;
                mediaViewActivity.updateFavoriteIcon();
                mediaViewActivity.imageSwitcher.setImageDrawable(bitmapDrawable);
                break;
            }
            case 9: {
                MyApplication myApplication = (MyApplication) this.first;
                ((ActivityListener) this.second).onActivityChanged(myApplication.currentActivity, null);
                break;
            }
            case 10: {
                EqualizerController equalizerController = (EqualizerController) this.first;
                LevelsCallback levelsCallback = (LevelsCallback) this.second;
                // Effects are rebuilt only when the controller is enabled and selectedIndex is not
                // 0. Otherwise the existing effects are only reconfigured below.
                boolean enabled = equalizerController.enabled;
                if (enabled && equalizerController.selectedIndex != 0) {
                    // All four old effects are released and nulled first. A creation that fails
                    // below therefore leaves its field null rather than holding a stale instance.
                    DynamicsProcessing dynamicsProcessing = equalizerController.dynamicsProcessing;
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                        equalizerController.dynamicsProcessing = null;
                    }
                    AudioEffect audioEffect = equalizerController.virtualizer;
                    if (audioEffect != null) {
                        audioEffect.release();
                        equalizerController.virtualizer = null;
                    }
                    AudioEffect audioEffect2 = equalizerController.equalizer;
                    if (audioEffect2 != null) {
                        audioEffect2.release();
                        equalizerController.equalizer = null;
                    }
                    AudioEffect audioEffect3 = equalizerController.bassBoost;
                    if (audioEffect3 != null) {
                        audioEffect3.release();
                        equalizerController.bassBoost = null;
                    }
                    // DynamicsProcessing needs API 28 or higher. In five-band mode it is skipped,
                    // so the classic effects below are created instead.
                    if (Build.VERSION.SDK_INT >= 28) {
                        try {
                            if (!equalizerController.fiveBandMode) {
                                DynamicsProcessing dynamicsProcessing2 = null;
                                try {
                                    MbcBandTuner.beginSection();
                                    DynamicsProcessing.Config config = ConfigFactory.newBuilder().build();
                                    MbcBandTuner.endSection();
                                    // If building the config or creating the instance throws, the
                                    // value stays null and the classic fallback runs.
                                    dynamicsProcessing2 = DynamicsFactory.create(equalizerController.selectedIndex, config);
                                } catch (Exception e) {
                                    CrashlyticsWrapper.getInstance().recordException(e);
                                }
                                equalizerController.dynamicsProcessing = dynamicsProcessing2;
                                DynamicsProcessing dynamicsProcessing3 = equalizerController.dynamicsProcessing;
                                if (dynamicsProcessing3 != null) {
                                    equalizerController.setBandCount(MbcBandTuner.firstChannel(dynamicsProcessing3).getPreEq().getBandCount());
                                }
                            }
                        } catch (Exception e) {
                            // A failure after creation releases the partly set-up instance, so the
                            // classic fallback is taken.
                            DynamicsProcessing dynamicsProcessing4 = equalizerController.dynamicsProcessing;
                            if (dynamicsProcessing4 != null) {
                                dynamicsProcessing4.release();
                                equalizerController.dynamicsProcessing = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                    // Each classic effect is created on its own. One failing leaves only that
                    // field null and does not stop the others.
                    if (equalizerController.dynamicsProcessing == null) {
                        try {
                            equalizerController.equalizer = new Equalizer(100, equalizerController.selectedIndex);
                            equalizerController.setBandCount(equalizerController.equalizer.getNumberOfBands());
                        } catch (Exception e) {
                            AudioEffect audioEffect4 = equalizerController.equalizer;
                            if (audioEffect4 != null) {
                                audioEffect4.release();
                                equalizerController.equalizer = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                        try {
                            equalizerController.bassBoost = new BassBoost(111, equalizerController.selectedIndex);
                        } catch (Exception e) {
                            AudioEffect audioEffect5 = equalizerController.bassBoost;
                            if (audioEffect5 != null) {
                                audioEffect5.release();
                                equalizerController.bassBoost = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                        try {
                            equalizerController.virtualizer = new Virtualizer(222, equalizerController.selectedIndex);
                        } catch (Exception e) {
                            AudioEffect audioEffect6 = equalizerController.virtualizer;
                            if (audioEffect6 != null) {
                                audioEffect6.release();
                                equalizerController.virtualizer = null;
                            }
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                }
                // Applies the current enabled state and levels to whichever path exists.
                DynamicsProcessing dynamicsProcessing5 = equalizerController.dynamicsProcessing;
                if (dynamicsProcessing5 != null) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean enabledState = equalizerController.enabled;
                        try {
                            MbcBandTuner.setDynamicsEnabled(dynamicsProcessing5, enabledState);
                            for (int channelIndex = 0; channelIndex < equalizerController.dynamicsProcessing.getChannelCount(); channelIndex++) {
                                DynamicsProcessing.Channel channelByChannelIndex = equalizerController.dynamicsProcessing.getChannelByChannelIndex(channelIndex);
                                if (channelByChannelIndex != null) {
                                    DynamicsProcessing.Eq preEq = channelByChannelIndex.getPreEq();
                                    if (preEq != null) {
                                        preEq.setEnabled(enabledState);
                                        // currentLevels needs at least as many entries as the
                                        // pre-EQ has bands. Otherwise indexing throws, and the
                                        // catch below reports the error.
                                        for (int bandIndex = 0; bandIndex < preEq.getBandCount(); bandIndex++) {
                                            DynamicsProcessing.EqBand band = preEq.getBand(bandIndex);
                                            if (band != null) {
                                                band.setEnabled(enabledState);
                                                band.setGain(equalizerController.computeGain(bandIndex, equalizerController.currentLevels[bandIndex]));
                                            }
                                        }
                                        EqualizerController.configureMbc(channelByChannelIndex, enabledState);
                                        equalizerController.dynamicsProcessing.setChannelTo(channelIndex, channelByChannelIndex);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                } else {
                    // A null effect skips only its setEnabled call; its level or strength setter
                    // still runs.
                    try {
                        AudioEffect audioEffect7 = equalizerController.equalizer;
                        if (audioEffect7 != null) {
                            audioEffect7.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.applyEqualizerLevels(equalizerController.currentLevels);
                        AudioEffect audioEffect8 = equalizerController.bassBoost;
                        if (audioEffect8 != null) {
                            audioEffect8.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.setBassBoostStrength(equalizerController.bassBoostStrength);
                        AudioEffect audioEffect9 = equalizerController.virtualizer;
                        if (audioEffect9 != null) {
                            audioEffect9.setEnabled(equalizerController.enabled);
                        }
                        equalizerController.setVirtualizerStrength(equalizerController.virtualizerStrength);
                    } catch (Exception e) {
                        CrashlyticsWrapper.getInstance().recordException(e);
                    }
                }
                // The callback is posted to the main looper, so it runs on the UI thread whatever
                // thread this runs on.
                if (levelsCallback != null) {
                    new Handler(Looper.getMainLooper()).post(new TaskRunner(10, levelsCallback));
                    break;
                }
                break;
            }
            case 11: {
                QueueManager queueManager = (QueueManager) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                queueManager.prepare();
                Context context = queueManager.context;
                SongDatabaseHelper songDatabaseHelper = new SongDatabaseHelper(context, "my_data_playlist_v1.sql");
                songDatabaseHelper.createTableIfMissing("table_play");
                // The list is copied under the helper's lock, so the rows written come from one
                // snapshot.
                synchronized (songDatabaseHelper) {
                    ArrayList items = new ArrayList(arrayList);
                    SQLiteDatabase writableDatabase = songDatabaseHelper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    // The delete belongs to the same transaction as the inserts. If the insert
                    // loop throws, the transaction is never marked successful.
                    writableDatabase.execSQL("delete from table_play");
                    try {
                        // One ContentValues is reused; every key is overwritten on each row.
                        ContentValues contentValues = new ContentValues(6);
                        for (int index = 0; index < items.size(); index++) {
                            QueueItem queueItem = (QueueItem) items.get(index);
                            contentValues.put("id_song", Long.valueOf(queueItem.song.id));
                            contentValues.put("title", queueItem.song.title);
                            contentValues.put("artist", queueItem.song.artist);
                            contentValues.put("duration", Long.valueOf(queueItem.song.duration));
                            // The stored position comes from the item itself, not from its index
                            // in the list.
                            contentValues.put("position", Integer.valueOf(queueItem.position));
                            writableDatabase.insert("table_play", null, contentValues);
                        }
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
                songDatabaseHelper.close();
                break;
            }
            case 12: {
                Context context = (Context) this.first;
                ExecutorService executorService = (ExecutorService) this.second;
                try {
                    PlaylistBackup playlistBackup = new PlaylistBackup(context, 0);
                    // The backup time and changed flag are updated only when a backup file was
                    // produced.
                    if (playlistBackup.createBackupFile() != null) {
                        ThemeColors themeColors = ThemeColors.get(context);
                        themeColors.putLong("playlist_backup_time", System.currentTimeMillis());
                        themeColors.putBoolean("playlist_changed_for_backup", false);
                    }
                } finally {
                    // Runs even if the backup throws, so backupRunning cannot stay true after a
                    // failure, and the executor is always shut down.
                    synchronized (PlaylistBackup.lock) {
                        PlaylistBackup.backupRunning = false;
                    }
                    executorService.shutdown();
                }
                break;
            }
            case 13:
                ((androidx.media3.exoplayer.source.b) this.first).A((LoadRequest) this.second);
                break;
            case 14: {
                TransportLoader transportLoader = (TransportLoader) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                // Upload errors are swallowed. The latch is counted down either way, so a waiting
                // thread is always released.
                try {
                    CallbackHost callbackHost = transportLoader.host;
                    Priority priority = Priority.HIGHEST;
                    TransportEventFactory transportEventFactoryWithPriority = ((TransportEventFactory) callbackHost.factory).withPriority(priority);
                    TransportRuntimeHolder.getInstance().uploader.upload(transportEventFactoryWithPriority, 1);
                } catch (Exception e) {
                }
                countDownLatch.countDown();
                break;
            }
            case 15:
                ((Log) this.first).applyTypeface((Typeface) this.second);
                break;
            case 16: {
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                // The old texture and surface are captured before the swap. They are released only
                // after every listener has the new surface.
                SurfaceTexture surfaceTexture2 = sphericalGLSurfaceView.z;
                Surface surface = sphericalGLSurfaceView.A;
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.z = surfaceTexture;
                sphericalGLSurfaceView.A = surface2;
                for (TextureSurfaceListener listener : (CopyOnWriteArrayList<TextureSurfaceListener>) sphericalGLSurfaceView.t) {
                    listener.view.setOutputSurface(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    break;
                }
                break;
            }
            case 17: {
                ThemesActivity themesActivity = (ThemesActivity) this.first;
                BackgroundSource backgroundSource = (BackgroundSource) this.second;
                synchronized (themesActivity.backgroundLock) {
                    int sourceKind = backgroundSource.kind;
                    // Kind 1 decodes a resource and kind 3 decodes a file path. Any other kind
                    // gives null, which skips saving but is still passed to the UI.
                    Bitmap bitmapDecodeFile = sourceKind != 1 ? sourceKind != 3 ? null : BitmapFactory.decodeFile(backgroundSource.path) : BitmapFactory.decodeResource(themesActivity.getResources(), backgroundSource.resourceId);
                    Bitmap bitmapScaleBitmapToScreen = bitmapDecodeFile != null ? AppStateHolder.scaleBitmapToScreen(bitmapDecodeFile) : null;
                    if (bitmapScaleBitmapToScreen != null) {
                        File file = new File(AppStateHolder.getBackgroundDir(themesActivity), "background.jpg");
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        // Writes JPEG at quality 100 to background.jpg in the background
                        // directory.
                        ActivityUtils.compressToFile(bitmapScaleBitmapToScreen, 100, file);
                    }
                    // The UI update is skipped once the activity is destroyed.
                    if (!themesActivity.isDestroyed()) {
                        themesActivity.runOnUiThread(new BackgroundApplier(themesActivity, bitmapScaleBitmapToScreen, 0));
                    }
                }
                break;
            }
            case 18: {
                FutureWrapper futureWrapper = (FutureWrapper) this.first;
                Future future = (ListenableFuture) this.second;
                // Cancellation reaches the inner future only if the wrapper was cancelled; false
                // means a running task is not interrupted.
                if (futureWrapper.t_2 instanceof CancelledMarker) {
                    future.cancel(false);
                }
                break;
            }
            case 19: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                ListenerRecord listenerRecord = (ListenerRecord) this.second;
                TextureSurfaceListener textureSurfaceListener = (TextureSurfaceListener) playerHolder.value;
                String str = Tags.tag;
                ViewState viewState = textureSurfaceListener.view;
                PlayerHolder.attachListener(viewState.listeners, listenerRecord);
                break;
            }
            case 20: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                Metadata metadata = (Metadata) this.second;
                TextureSurfaceListener textureSurfaceListener = (TextureSurfaceListener) playerHolder.value;
                String str = Tags.tag;
                ViewState viewState = textureSurfaceListener.view;
                viewState.videoMetadata = metadata;
                viewState.eventListeners.sendEvent(25, new MetadataEvent(metadata));
                break;
            }
            case 21: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                PlayerCommand playerCommand = (PlayerCommand) this.second;
                // Waits until no other thread holds the command's lock
                synchronized (playerCommand) {
                }
                TextureSurfaceListener textureSurfaceListener = (TextureSurfaceListener) playerHolder.value;
                String str = Tags.tag;
                AnalyticsDispatcher dispatcher = textureSurfaceListener.view.analytics;
                // The event time is taken for the reading period and sent as event 1020.
                AnalyticsEventTime eventTime = dispatcher.eventTimeFor((PeriodId) dispatcher.periodTracker.readingPeriod);
                dispatcher.sendEvent(eventTime, 1020, new CommandEvent(eventTime, playerCommand));
                break;
            }
            case 22: {
                ViewTagUpdater viewTagUpdater = (ViewTagUpdater) this.first;
                View[] viewArr = (View[]) this.second;
                // A key of -1 disables that step, and each key is handled on its own. All views
                // get the time tag before any clear-tag key is nulled.
                if (viewTagUpdater.timeTagKey != -1) {
                    for (View view : viewArr) {
                        view.setTag(viewTagUpdater.timeTagKey, Long.valueOf(System.nanoTime()));
                    }
                }
                if (viewTagUpdater.clearTagKey != -1) {
                    for (View view2 : viewArr) {
                        view2.setTag(viewTagUpdater.clearTagKey, null);
                    }
                    break;
                }
                break;
            }
            case 23: {
                AppStateHolder appStateHolder = (AppStateHolder) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                PlayerHolder playerHolder = (PlayerHolder) appStateHolder.first;
                playerHolder.getClass();
                // The release runs on a new named thread only while the flag is set. Case 24
                // checks the flag again under the holder lock, so clearing it first cancels the
                // release.
                if (atomicBoolean.get()) {
                    new Thread(new ActionRunnable(24, playerHolder, atomicBoolean), "ExoPlayer:WakeLockManager").start();
                    break;
                }
                break;
            }
            case 24: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                synchronized (playerHolder) {
                    if (atomicBoolean.get() && playerHolder.value != null) {
                        ((PowerManager.WakeLock) playerHolder.value).release();
                    }
                }
                break;
            }
            case 25: {
                AppStateHolder appStateHolder = (AppStateHolder) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                ExclusionStore exclusionStore = (ExclusionStore) appStateHolder.first;
                exclusionStore.getClass();
                // Same pattern as case 23, for the wifi lock; the default case rechecks the flag
                // under the store lock.
                if (atomicBoolean.get()) {
                    new Thread(new ActionRunnable(26, exclusionStore, atomicBoolean), "ExoPlayer:WifiLockManager").start();
                    break;
                }
                break;
            }
            // The wifi-lock release started by case 25.
            default: {
                ExclusionStore exclusionStore = (ExclusionStore) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                synchronized (exclusionStore) {
                    if (atomicBoolean.get() && exclusionStore.wifiLock != null) {
                        ((WifiManager.WifiLock) exclusionStore.wifiLock).release();
                    }
                }
                break;
            }
        }
    }
}
