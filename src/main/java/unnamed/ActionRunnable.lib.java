// Library internals moved verbatim out of ActionRunnable.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
            case 0: {
                // Case 0 binds a player to the session in order: store the player, attach and
                // remember a change listener, hand the player to the stub, activate the session,
                // snapshot the player's state, then publish its available commands.
                androidx.media3.session.c session = (androidx.media3.session.c) this.first;
                WrappedPlayer player = (WrappedPlayer) this.second;
                androidx.media3.session.d sessionStub = session.h_2;
                session.t = player;
                PlayerChangeListener playerListener = new PlayerChangeListener(session, player);
                player.addListener(playerListener);
                session.v = playerListener;
                try {
                    // A RemoteException here is only logged, so the session is still activated and
                    // the snapshot still taken.
                    sessionStub.i.k(0, player);
                } catch (RemoteException e) {
                    Log.logError("MediaSessionImpl", "Exception in using media1 API", e);
                }
                ((SessionHolder) sessionStub.m.u).session.setActive(true);
                // The snapshot reads each part from the player. The playlist metadata, volume,
                // audio attributes, cues, device volume and tracks are read only when
                // isCommandAvailable returns true for the number shown. Otherwise the snapshot
                // falls back to an empty value, 1.0f volume, default attributes or a device volume
                // of 0.
                session.s = new PlayerSnapshot(player.getPlayerError(), 0, player.createSessionPositionInfo(), player.createPositionInfo(), player.createPositionInfo(), 0, player.getPlaybackParameters(), player.getRepeatMode(), player.getShuffleModeEnabled(), player.getVideoSize(), player.getTimeline(), 0, player.isCommandAvailable(18) ? player.getPlaylistMetadata() : MetadataInfo.EMPTY, player.isCommandAvailable(22) ? player.getVolume() : 1.0f, 1.0f, player.isCommandAvailable(21) ? player.getAudioAttributes() : AudioSettings.DEFAULT, 0, player.isCommandAvailable(28) ? player.getCurrentCues() : CueSet.EMPTY, player.getDeviceInfo(), player.isCommandAvailable(23) ? player.getDeviceVolume() : 0, player.isDeviceMuted(), player.getPlayWhenReady(), 1, player.getPlaybackSuppressionReason(), player.getPlaybackState(), player.isPlaying(), player.isLoading(), player.getMediaMetadata(), player.getSeekBackIncrement(), player.getSeekForwardIncrement(), player.getMaxSeekToPreviousPosition(), player.isCommandAvailable(30) ? player.getCurrentTracks() : TrackSet.EMPTY, player.getTrackSelectionParameters());
                session.g(player.getAvailableCommands());
                break;
            }
            case 1: {
                androidx.media3.session.c session = (androidx.media3.session.c) this.first;
                ((androidx.concurrent.futures.b) this.second).a(session.q());
                break;
            }
            case 2: {
                // Case 2 blocks on the command's future. A cancellation becomes result code 1 and
                // any other failure becomes -1, so the ResultReceiver gets exactly one reply in
                // every path.
                Future future = (ListenableFuture) this.first;
                ResultReceiver resultReceiver = (ResultReceiver) this.second;
                CustomResult customResult;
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
                // The session's current controller record from f() is used when present. Only when
                // f() returns null is a record derived from the intent. If p returns false, the
                // intent is only logged as ignored.
                if (!session.p(controllerRecord == null ? MediaSessionService.o(intent) : controllerRecord, intent)) {
                    Log.logInfo("MSessionService", "Ignored unrecognized media button intent.");
                    break;
                }
                break;
            }
            case 5: {
                // Case 5 looks up the controller by the callback's binder, not by the interface
                // object. An unknown callback leaves the registry unchanged.
                ControllerRegistry controllerRegistry = (ControllerRegistry) this.first;
                IInterface iInterface = (ControllerCallback) this.second;
                BufferHolder bufferHolder = controllerRegistry.holder;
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
                // Case 6 adds the record with no lookup first, so adding the same controller twice
                // relies on whatever add does with duplicates.
                controllerRegistry.holder.add(controllerRecord);
                break;
            }
            case 7:
                ((StateUpdater) this.first).accept((PlayerState) this.second);
                break;
            case 13:
                ((androidx.media3.exoplayer.source.b) this.first).A((LoadRequest) this.second);
                break;
            case 14: {
                // Case 14 asks for an upload at HIGHEST priority and then counts down the latch.
                // Any exception from the upload is dropped, so the latch is counted down on every
                // path and a thread waiting on it is released.
                TransportLoader transportLoader = (TransportLoader) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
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
                // The old texture and surface are captured before the fields are overwritten, so
                // they can be released once the new ones are in place.
                SurfaceTexture surfaceTexture2 = sphericalGLSurfaceView.z;
                Surface surface = sphericalGLSurfaceView.A;
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.z = surfaceTexture;
                sphericalGLSurfaceView.A = surface2;
                // Every listener is switched to the new surface before the old texture and surface
                // are released. Iterating the CopyOnWriteArrayList walks a snapshot, so listeners
                // added or removed meanwhile do not break the loop.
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
            case 18: {
                FutureWrapper futureWrapper = (FutureWrapper) this.first;
                Future future = (ListenableFuture) this.second;
                // Case 18 passes a cancellation on from the wrapper to the inner future. Passing
                // false cancels it without interrupting a running task.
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
                // Case 19 adds the listener record to the view's listener set through
                // PlayerHolder.attachListener.
                PlayerHolder.attachListener(viewState.listeners, listenerRecord);
                break;
            }
            case 20: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                Metadata metadata = (Metadata) this.second;
                TextureSurfaceListener textureSurfaceListener = (TextureSurfaceListener) playerHolder.value;
                String str = Tags.tag;
                ViewState viewState = textureSurfaceListener.view;
                // The metadata is stored on the view before the event is sent, so listeners that
                // read viewState.videoMetadata see the new value.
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
                // The event time is taken for the period the dispatcher is currently reading, and
                // the same time goes into both sendEvent and the CommandEvent.
                AnalyticsEventTime eventTime = dispatcher.eventTimeFor((PeriodId) dispatcher.periodTracker.readingPeriod);
                dispatcher.sendEvent(eventTime, 1020, new CommandEvent(eventTime, playerCommand));
                break;
            }
            case 22: {
                ViewTagUpdater viewTagUpdater = (ViewTagUpdater) this.first;
                View[] viewArr = (View[]) this.second;
                // A key of -1 marks that tag as unset and skips its loop. When both keys are set,
                // every view first gets the current nanoTime under timeTagKey and then has
                // clearTagKey set to null.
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
                // The release is handed to a new thread running kind 24 and is started only while
                // the flag is still true.
                if (atomicBoolean.get()) {
                    new Thread(new ActionRunnable(24, playerHolder, atomicBoolean), "ExoPlayer:WakeLockManager").start();
                    break;
                }
                break;
            }
            case 24: {
                PlayerHolder playerHolder = (PlayerHolder) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                // The flag is checked again under the holder's lock, and the lock is null-checked,
                // so the release happens only if it is still wanted and a wake lock exists.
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
                if (atomicBoolean.get()) {
                    // This does the same as case 23 for the Wi-Fi lock. The new runnable's kind 26
                    // matches no listed case, so it runs the default branch.
                    new Thread(new ActionRunnable(26, exclusionStore, atomicBoolean), "ExoPlayer:WifiLockManager").start();
                    break;
                }
                break;
            }
            default: {
                ExclusionStore exclusionStore = (ExclusionStore) this.first;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                // The flag and the Wi-Fi lock are checked again under the store's monitor before
                // release, just as case 24 does for the wake lock.
                synchronized (exclusionStore) {
                    if (atomicBoolean.get() && exclusionStore.wifiLock != null) {
                        ((WifiManager.WifiLock) exclusionStore.wifiLock).release();
                    }
                }
                break;
            }

// ---- imports used only by the moved code ----
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.IInterface;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.Surface;
import android.view.View;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import com.google.android.datatransport.Priority;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

// ---- case 4 of run(): MediaSessionService.setMediaNotificationProvider inlined (ServiceMediaPlayer calls the real method now) ----
            case 4: {
                MediaSessionService mediaService = (ServiceMediaPlayer) this.first;
                ControllerInfo controllerInfo = (ControllerInfo) this.second;
                int ignored = MediaSessionService.B;
                // The controller info is stored as B on the object that r returns for that same
                // controller.
                mediaService.r(controllerInfo).B = controllerInfo;
                break;
            }

// ---- imports used only by the moved code ----
import androidx.media3.session.MediaSessionService;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
