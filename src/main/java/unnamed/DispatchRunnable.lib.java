// Library internals moved verbatim out of DispatchRunnable.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
            case 11:
                ((com.google.common.util.concurrent.d) this.target).u((ListenableFuture) this.payload);
                return;
            case 12:
                ((com.google.common.util.concurrent.d) this.target).r((ImmutableCollection) this.payload);
                return;
            case 13:
                /**
                 * Runs the queued task, and the finally block calls scheduleNext whether the task
                 * returns or throws, so one failing task cannot stall the tasks queued behind it
                 * in the serial executor.
                 */
                SerialTask serialTask = (SerialTask) this.target;
                Runnable runnable = (Runnable) this.payload;
                try {
                    runnable.run();
                    return;
                } finally {
                    serialTask.scheduleNext();
                }
            case 14:
                /**
                 * The countdown signal is released before the owner's lock is taken, so a thread
                 * waiting on the signal is woken even while this one then blocks on the lock.
                 */
                GuardedTask guardedTask = (GuardedTask) this.target;
                TaskRunnable taskRunnable = (TaskRunnable) this.payload;
                ((CountdownSignal) guardedTask.signal).release();
                Object obj = guardedTask.owner;
                LockOwner lockOwner = (LockOwner) obj;
                /**
                 * prepare and the task run together under the owner's lock, so no other holder of
                 * that lock can act between the two calls.
                 */
                synchronized (lockOwner.lock) {
                    lockOwner.prepare();
                    taskRunnable.run();
                }
                return;
            case 15:
                Context context2 = (Context) this.target;
                AudioReadyCallback audioCallback = (AudioReadyCallback) this.payload;
                /**
                 * Caches the system audio service in a static holder before calling the callback,
                 * so the callback can already read AudioManagerHolder.audioManager; the callback
                 * runs on whatever thread runs this task.
                 */
                AudioManagerHolder.audioManager = (AudioManager) context2.getSystemService("audio");
                audioCallback.onReady();
                return;
            case 16:
                ContextUriPair contextUriPair = (ContextUriPair) this.target;
                // Waits for the lock to be released before sending the event
                synchronized ((EventLock) this.payload) {
                }
                /**
                 * The empty synchronized block above has already waited out any thread holding the
                 * EventLock; the event is then stamped with the collector's current period and
                 * sent.
                 */
                TextureSurfaceListener textureSurfaceListener = (TextureSurfaceListener) contextUriPair.listener;
                String str = PlayerInfo.TAG;
                EventCollector collector = textureSurfaceListener.view.eventCollector;
                collector.sendEvent(collector.createEventTime((PeriodId) collector.periodTracker.currentPeriod), 1013, new EventTask(24));
                return;
            case 17:
                ContextUriPair contextUriPair2 = (ContextUriPair) this.target;
                PlayerEvent playerEvent = (PlayerEvent) this.payload;
                TextureSurfaceListener textureSurfaceListener2 = (TextureSurfaceListener) contextUriPair2.listener;
                String str2 = PlayerInfo.TAG;
                /**
                 * Forwards the player event to every listener registered on the view, through
                 * ListenerDispatcher.
                 */
                ListenerDispatcher.dispatch(textureSurfaceListener2.view.listeners, playerEvent);
                return;
            case 18:
                BufferHolder bufferHolder = (BufferHolder) this.target;
                AudioRouting audioRouting = (AudioRouting) this.payload;
                /**
                 * A null routed device, meaning no route is known yet, is dropped; a known device
                 * is handed to case 19 on the holder's handler, so the update runs on that
                 * handler's thread and not on the routing callback's thread.
                 */
                AudioDeviceInfo routedDevice = audioRouting.getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) bufferHolder.handler).post(new DispatchRunnable(19, bufferHolder, routedDevice));
                }
                return;
            case 19:
                BufferHolder bufferHolder2 = (BufferHolder) this.target;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.payload;
                /**
                 * Nothing changes unless a route listener is set, the output has a device receiver
                 * and the device differs from the one the receiver last stored; repeated callbacks
                 * for the same route are therefore ignored.
                 */
                if (((RouteListener) bufferHolder2.routeListener) != null) {
                    androidx.media3.exoplayer.audio.a receiver = ((AudioOutput) ((MultiTypeWrapper) bufferHolder2.output).delegate).deviceReceiver;
                    if (receiver != null && !audioDeviceInfo.equals(receiver.i)) {
                        receiver.i = audioDeviceInfo;
                        Context context3 = receiver.a;
                        AudioConfig audioConfig = receiver.j;
                        List list = receiver.a();
                        ImmutableList immutableList = AudioSupport.DEFAULT_LIST;
                        // registerReceiver with a null receiver registers nothing and returns the
                        // last sticky HDMI-plug broadcast, so the audio support is recomputed from
                        // the current plug state together with the new device.
                        receiver.b(AudioSupport.resolve(context3, context3.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), audioConfig, audioDeviceInfo, list));
                        return;
                    }
                    return;
                }
                return;
            case 21:
                StatePublisher publisher = (StatePublisher) this.target;
                StateFunction stateFunction = (StateFunction) this.payload;
                /**
                 * The function maps the current state to the next one, which is stored at once; if
                 * the dispatcher's looper thread is no longer alive, the post is skipped, but the
                 * stored state stays updated.
                 */
                Object apply = stateFunction.apply(publisher.state);
                publisher.state = apply;
                StateRunnable stateRunnable = new StateRunnable(publisher, apply, 1);
                LooperHandler looperHandler = (LooperHandler) publisher.dispatcher;
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    looperHandler.post(stateRunnable);
                    return;
                }
                return;
            case 23:
                ComponentActivity componentActivity = (ComponentActivity) this.target;
                ActivityTask activityTask = (ActivityTask) this.payload;
                int i = ComponentActivity.O;
                /**
                 * Wraps the task and the activity in an ActivityTaskObserver and registers it with
                 * the activity.
                 */
                componentActivity.t.a(new ActivityTaskObserver(activityTask, componentActivity));
                return;
            case 24:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ResultHolder resultHolder = (ResultHolder) this.payload;
                /**
                 * The EMPTY sentinel marks a provider that was never given a value, so only the
                 * first call succeeds; a second call only reports an error and leaves the first
                 * value in place.
                 */
                if (deferredProvider.provider == DeferredProvider.EMPTY) {
                    ProviderHandler callback;
                    // The handler is taken and cleared under the lock, then called after the lock
                    // is released, so the callback never runs while holding the provider's
                    // monitor.
                    synchronized (deferredProvider) {
                        callback = deferredProvider.handler;
                        deferredProvider.handler = null;
                        deferredProvider.provider = resultHolder;
                    }
                    callback.onProvided(resultHolder);
                    return;
                }
                ErrorReporting.report("provide() can be called only once.");
                return;
            case 25:
                /**
                 * Adds one pending result to the lazy set; see addPendingResult for the two cases.
                 */
                addPendingResult((LazySet) this.target, (ResultHolder) this.payload);
                return;
            case 26:
                ((com.google.firebase.crashlytics.internal.common.a) this.target).c((String) this.payload, Boolean.FALSE);
                return;
            case 27:
                /**
                 * Records a non-fatal throwable: nothing is written while the crash handler state
                 * reports that a crash is being handled.
                 */
                CrashTask crashTask = (CrashTask) this.target;
                Throwable th = (Throwable) this.payload;
                Map attributes = Collections.EMPTY_MAP;
                com.google.firebase.crashlytics.internal.common.a controller = crashTask.controller;
                Thread thread = Thread.currentThread();
                controller.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                CrashHandlerState handlerState = controller.n;
                if (handlerState == null || !handlerState.handling.get()) {
                    // Integer division drops the milliseconds, for example 12_345_678 ms gives
                    // 12_345 seconds.
                    long j2 = currentTimeMillis / 1000;
                    String sessionId = controller.e();
                    // With no open session there is nothing to attach the event to, so it is
                    // dropped after a warning.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    }
                    EventMetadata metadata = new EventMetadata(sessionId, j2, attributes);
                    ComponentContext componentContext = controller.m;
                    componentContext.getClass();
                    String message = "Persisting non-fatal event for session ".concat(sessionId);
                    // Level 2 is Log.VERBOSE, so the message is built but logged only when verbose
                    // logging is on for this tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", message, null);
                    }
                    componentContext.persistEvent(th, thread, "error", metadata, false);
                    return;
                }
                return;
            case 28:
                /**
                 * Both the priority and the StrictMode policy apply to the calling thread and stay
                 * in effect after the runnable returns; a null policy leaves the thread's current
                 * policy unchanged.
                 */
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                Runnable runnable2 = (Runnable) this.payload;
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable2.run();
                return;
            default:
                SessionReference reference = (SessionReference) this.target;
                TrackFormat format = (TrackFormat) this.payload;
                SessionManager manager = reference.manager;
                /**
                 * A session is acquired only while the manager is prepared (prepareCount not zero)
                 * and the reference has not been released; otherwise the task does nothing.
                 */
                if (manager.prepareCount != 0) {
                    if (!reference.released) {
                        Looper looper = manager.playbackLooper;
                        looper.getClass();
                        reference.session = manager.acquireSession(looper, reference.eventDispatcher, format, false);
                        // The reference is added to the manager's references only after its
                        // session is acquired.
                        manager.references.add(reference);
                        return;
                    }
                    return;
                }
                return;

// ---- case 0 of run(): ads init that nothing posts (AppOpenManager does it through the public MobileAds API) ----
            case 0:
                /**
                 * Everything in the try runs only when the application's package name equals the
                 * decoded string; otherwise nothing is initialized, but the initializing flag is
                 * still cleared at the end.
                 */
                Context context = (Context) this.target;
                AdsReadyCallback readyCallback = (AdsReadyCallback) this.payload;
                try {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext.getPackageName().equals(StringCodec.decode(new StringBuilder("jl2c11mLyVWehxGchlGZl1mLz52btZnLt92Y")))) {
                        MobileAds.a(applicationContext, new AdsInitListener());
                        AdsSettings settings = AdsSettings.getInstance();
                        synchronized (settings.lock) {
                            // The state check requires a settings service, which is set only after
                            // initialization, so the mute call cannot run before MobileAds is
                            // initialized.
                            Preconditions.checkState("MobileAds.initialize() must be called prior to setting app muted state.", settings.settingsService != null);
                            AdsSettingsService service = settings.settingsService;
                            if (service != null) {
                                try {
                                    if (false) {
                                        throw (RemoteException) null;
                                    }
                                    service.setAppMuted(true);
                                } catch (RemoteException e) {
                                    AdLog.error("Unable to set app mute state.", e);
                                }
                            }
                        }
                        // Each of the two ids is filled only when it is still empty, so a value
                        // set earlier is kept.
                        if (TextUtils.isEmpty(ActivityUtils.primaryId)) {
                            ActivityUtils.primaryId = StringCodec.decode(new StringBuilder("=AjM1ATN2MTM4UzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
                        }
                        if (TextUtils.isEmpty(ActivityUtils.secondaryId)) {
                            ActivityUtils.secondaryId = StringCodec.decode(new StringBuilder("=gzNxgzMyATN1czLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
                        }
                        // Marks ads as ready before posting the callback, so code that runs on the
                        // main thread when the callback fires sees the ready flag set.
                        AdState.ready = true;
                        new Handler(Looper.getMainLooper()).post(new PostedTask(1, readyCallback));
                    }
                } catch (Throwable error) {
                    // If recording the error throws in turn, the initializing flag is cleared
                    // before that second error is rethrown, so every exit from this case leaves
                    // the flag false.
                    try {
                        CrashReporter.getInstance().record(error);
                    } catch (Throwable reportError) {
                        AdState.initializing = false;
                        throw reportError;
                    }
                }
                AdState.initializing = false;
                return;

// ---- constructors for kinds 11 and 27, and the helper of case 25 ----

    public DispatchRunnable(com.google.common.util.concurrent.d future, int i, ListenableFuture listenableFuture) {
        this.kind = 11;
        this.target = future;
        this.payload = listenableFuture;
    }

    /**
     * Pairs the CrashTask with the throwable for case 27, which writes it as a non-fatal event.
     */
    public DispatchRunnable(CrashTask crashTask, Throwable throwable) {
        this.kind = 27;
        Map map = Collections.EMPTY_MAP;
        this.target = crashTask;
        this.payload = throwable;
    }

    /**
     * Holding the set's lock makes the check and the add one step: while values is still null the
     * holder is queued in providers, and once values exists the holder is resolved at once through
     * get().
     */
    private static void addPendingResult(LazySet lazySet, ResultHolder resultHolder) {
        synchronized (lazySet) {
            if (lazySet.values == null) {
                lazySet.providers.add(resultHolder);
            } else {
                lazySet.values.add(resultHolder.get());
            }
        }
    }

// ---- imports used only by the moved code ----
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import androidx.activity.ComponentActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import java.util.List;
import java.util.Map;
