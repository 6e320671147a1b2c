// Library internals moved verbatim out of TaskRunnable2.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
            case 0:
                /**
                 * Case 0 restarts the target activity, but only while it is not finishing; a
                 * finishing activity is left alone and the case returns at once.
                 */
                Activity activity = (Activity) target;
                if (!activity.isFinishing()) {
                    Handler mainHandler = RecreateHelper.mainHandler;
                    Method requestRelaunchMethod = RecreateHelper.requestRelaunchMethod;
                    // The SDK level picks the path: from 28 up, plain recreate() is used at once,
                    // while older levels may try the reflective relaunch first and fall back to
                    // recreate().
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // Older releases relaunch through the activity thread by reflection; any failure falls back to recreate()
                    if ((sdkInt != 26 && sdkInt != 27 || requestRelaunchMethod != null)
                            && (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)) {
                        // The reflective path needs the activity's token and its activity thread,
                        // both read through reflected fields; if either is null, or any reflective
                        // access throws, control drops to the plain recreate() at the end.
                        try {
                            Object token = RecreateHelper.tokenField.get(activity);
                            if (token != null) {
                                Object activityThread = RecreateHelper.mainThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    // Lifecycle callbacks for this activity are registered before
                                    // the relaunch and a token check is posted to the main
                                    // handler; the removal task is posted in the finally block, so
                                    // the callbacks get unregistered even when the invocation
                                    // throws.
                                    LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    mainHandler.post(new TokenCheckTask(1, callbacks, token));
                                    try {
                                        if (sdkInt == 26 || sdkInt == 27) {
                                            // Only 26 and 27 relaunch through the reflected method
                                            // with fixed arguments; the outer condition lets these
                                            // two levels in only when requestRelaunchMethod is
                                            // non-null, so it cannot be null here.
                                            requestRelaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        mainHandler.post(new CallbacksRemovalTask(1, application, callbacks));
                                    }
                                    // Returning here skips the fallback recreate(), so a
                                    // successful relaunch does not restart the activity a second
                                    // time.
                                    return;
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                    // Reached when the reflective path was not allowed, a token or thread was
                    // null, or reflection threw.
                    activity.recreate();
                }
                return;
            case 1:
                ((DeferredTask) target).execute();
                return;
            case 2:
                /**
                 * Case 2 runs one animation frame: the handler comes from the dispatcher's owner,
                 * each live spring animation is stepped, finished ones are nulled in place, and
                 * the list is compacted afterwards.
                 */
                FrameAnimationHandler animationHandler = (FrameAnimationHandler) ((FrameAnimationHandler) target).callbackDispatcher.owner;
                long frameTime = SystemClock.uptimeMillis();
                ArrayList callbacks = animationHandler.animationCallbacks;
                long currentTime = SystemClock.uptimeMillis();
                /**
                 * Iterates by index over the live list; finished animations null their slot
                 * instead of being removed, so indices stay valid while the loop runs.
                 */
                for (int i = 0; i < callbacks.size(); i++) {
                    SpringAnimationBase animation = (SpringAnimationBase) callbacks.get(i);
                    if (animation != null) {
                        DelayMap delayedStartTimes = animationHandler.delayedStartTimes;
                        Long startTime = (Long) delayedStartTimes.get(animation);
                        // A delayed start time at or after now skips the animation for this frame;
                        // once it has passed, the entry is removed and the animation steps
                        // normally from then on.
                        if (startTime != null) {
                            if (startTime >= currentTime) {
                                continue;
                            }
                            delayedStartTimes.remove(animation);
                        }
                        long lastFrameTime = animation.lastFrameTime;
                        // A zero lastFrameTime marks the first frame: only the time is recorded
                        // and the current value written, with no spring step.
                        if (lastFrameTime == 0L) {
                            animation.lastFrameTime = frameTime;
                            animation.setPropertyValue(animation.value);
                        } else {
                            animation.lastFrameTime = frameTime;
                            float durationScale = SpringAnimationBase.getAnimationHandler().durationScale;
                            // Elapsed time is divided by the duration scale, so 16 ms at scale 0.5
                            // becomes a 32 ms step; a zero scale uses 2147483647 instead of
                            // dividing by zero.
                            long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean endRequested = animation.endRequested;
                            float pendingPosition = animation.pendingFinalPosition;
                            boolean finished;
                            // An end request applies any pending final position, snaps the value
                            // to the spring's final position with zero velocity and finishes the
                            // animation this frame.
                            if (endRequested) {
                                // Float.MAX_VALUE means no pending final position, and the field
                                // is reset to it once the position has been applied.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = pendingPosition;
                                    animation.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0F;
                                animation.endRequested = false;
                                finished = true;
                            } else {
                                SpringForceModel spring = animation.spring;
                                float value = animation.value;
                                float velocity = animation.velocity;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    // Advance half a frame with the old end position, then the rest with the new one
                                    long halfDelta = deltaTime / 2L;
                                    // Integer halving drops odd milliseconds: a 33 ms delta gives
                                    // two steps of 16 ms each, the first toward the old end
                                    // position and the second from that state toward the new one.
                                    SpringState halfState = spring.updateValues(value, velocity, halfDelta);
                                    SpringForceModel updatedSpring = animation.spring;
                                    updatedSpring.finalPosition = animation.pendingFinalPosition;
                                    animation.pendingFinalPosition = Float.MAX_VALUE;
                                    SpringState endState = updatedSpring.updateValues(halfState.value, halfState.velocity, halfDelta);
                                    animation.value = endState.value;
                                    animation.velocity = endState.velocity;
                                } else {
                                    SpringState state = spring.updateValues(value, velocity, deltaTime);
                                    animation.value = state.value;
                                    animation.velocity = state.velocity;
                                }
                                // Keeps the stepped value inside the finite float range in case
                                // the spring step overflowed.
                                animation.value = Math.max(animation.value, -3.4028235E38F);
                                float clampedValue = animation.value = Math.min(animation.value, Float.MAX_VALUE);
                                float currentVelocity = animation.velocity;
                                SpringForceModel currentSpring = animation.spring;
                                // The animation finishes only when speed is below
                                // velocityThreshold and distance to finalPosition is below
                                // valueThreshold; for example velocity 0.5 against threshold 1
                                // with distance 0.2 against threshold 0.5 snaps to the final
                                // position with zero velocity.
                                if (!(Math.abs(currentVelocity) < currentSpring.velocityThreshold)
                                        || !(Math.abs(clampedValue - (float) currentSpring.finalPosition) < currentSpring.valueThreshold)) {
                                    finished = false;
                                } else {
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0F;
                                    finished = true;
                                }
                            }
                            // Clamps again so values from either branch, including a snapped final
                            // position, stay in float range before being written to the property.
                            animation.value = Math.min(animation.value, Float.MAX_VALUE);
                            animation.value = Math.max(animation.value, -3.4028235E38F);
                            animation.setPropertyValue(animation.value);
                            // On finish the animation stops running, loses any delayed start, and
                            // has lastFrameTime and startValueIsSet reset so a later start begins
                            // with a fresh first frame.
                            if (finished) {
                                ArrayList endListeners = animation.endListeners;
                                animation.running = false;
                                FrameAnimationHandler handler = SpringAnimationBase.getAnimationHandler();
                                handler.delayedStartTimes.remove(animation);
                                ArrayList handlerCallbacks = handler.animationCallbacks;
                                int indexOf = handlerCallbacks.indexOf(animation);
                                if (indexOf >= 0) {
                                    // Setting the slot to null instead of removing it keeps the
                                    // outer loop's indices valid; listDirty makes the compaction
                                    // below remove it.
                                    handlerCallbacks.set(indexOf, null);
                                    handler.listDirty = true;
                                }
                                animation.lastFrameTime = 0L;
                                animation.startValueIsSet = false;
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        throw ErrorFactory.unexpectedElement(j, endListeners);
                                    }
                                }
                                // Removes null end listeners walking backwards, so each removal
                                // only shifts entries that were already visited.
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                /**
                 * When any slot was nulled, the callback list is compacted backwards; if it ends
                 * up empty on SDK 33 or later, the duration scale listener is unregistered and its
                 * holder cleared.
                 */
                if (animationHandler.listDirty) {
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i) == null) {
                            callbacks.remove(i);
                        }
                    }
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ListenerHolder listenerHolder = animationHandler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) listenerHolder.listener);
                        listenerHolder.listener = null;
                    }
                    animationHandler.listDirty = false;
                }
                /**
                 * While callbacks remain, the same frame task is posted to the Choreographer for
                 * the next frame; with none left, no further frame is requested.
                 */
                if (callbacks.size() > 0) {
                    ChoreographerHolder frameCallbackProvider = animationHandler.frameCallbackProvider;
                    TaskRunnable2 frameTask = animationHandler.frameTask;
                    ((Choreographer) frameCallbackProvider.choreographer).postFrameCallback(new FrameCallbackAdapter(frameTask));
                }
                return;
            case 3:
                /**
                 * Case 3 counts down pending flushes under the codec callback's lock, and does
                 * nothing once shutDown is set.
                 */
                CodecCallback codecCallback = (CodecCallback) target;
                synchronized (codecCallback.lock) {
                    if (!codecCallback.shutDown) {
                        long j = codecCallback.pendingFlushCount - 1;
                        codecCallback.pendingFlushCount = j;
                        // Only a count of exactly zero runs flushInternal: a count of 1 drops to 0
                        // and flushes, while a count of 0 drops to -1 and records an
                        // IllegalStateException as the internal exception.
                        if (j <= 0) {
                            if (j < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // Java monitors are reentrant, so taking the same lock again
                                // inside the outer block does not block.
                                synchronized (codecCallback.lock) {
                                    codecCallback.internalException = illegalStateException;
                                }
                            } else {
                                codecCallback.flushInternal();
                            }
                        }
                    }
                }
                return;
            case 4:
                ((androidx.media3.exoplayer.audio.a) target).c();
                return;
            case 6:
                /**
                 * Case 6 finishes the worker session with -1 only when running on the session's
                 * own thread; from any other thread it does nothing.
                 */
                WorkerSession workerSession = (WorkerSession) target;
                if (Thread.currentThread() == workerSession.thread) {
                    workerSession.finish(-1, new FinishAction(10));
                    return;
                }
                return;
            case 8:
                ((com.google.android.material.slider.a) target).setActiveThumbIndex(-1);
                ((com.google.android.material.slider.a) target).invalidate();
                return;
            case 9:
                ((CarouselLayoutManager) target).c1();
                return;
            case 10:
                ((RefreshableView) target).refresh(true);
                return;
            case 11:
                RunnableHolder runnableHolder = (RunnableHolder) target;
                /**
                 * Case 11 runs the pending runnable once and then clears it; if run() throws, the
                 * field is left set.
                 */
                Runnable runnable = runnableHolder.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    runnableHolder.pendingRunnable = null;
                    return;
                }
                return;
            case 12:
                PeriodicTask.tick((PeriodicTask) target);
                return;
            case 13:
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) target;
                /**
                 * Sends event 1028 stamped with the current event time, then releases the listener
                 * set that delivers events.
                 */
                analyticsCollector.sendEvent(analyticsCollector.generateCurrentEventTime(), 1028, new AnalyticsEventAction(19));
                analyticsCollector.listeners.release();
                return;
            case 14:
                PlaybackMonitor playbackMonitor = (PlaybackMonitor) target;
                /**
                 * Case 14 sets the timeout flag on the held playback state and resets the counter
                 * once elapsedMs reaches 300000; below that it does nothing.
                 */
                if (playbackMonitor.elapsedMs >= 300000) {
                    ((PlaybackState) playbackMonitor.holder.value).timeoutReached = true;
                    playbackMonitor.elapsedMs = 0;
                    return;
                }
                return;
            case 15:
                SessionReference sessionReference = (SessionReference) target;
                /**
                 * The released flag makes case 15 act at most once; a null session skips the
                 * release call, but the reference is still removed from the manager's set and
                 * marked released.
                 */
                if (!sessionReference.released) {
                    DrmSessionHandle session = sessionReference.session;
                    if (session != null) {
                        session.release(sessionReference.eventDispatcher);
                    }
                    sessionReference.sessionManager.sessionReferences.remove(sessionReference);
                    sessionReference.released = true;
                    return;
                }
                return;
            case 16:
                ((ResultCallback) target).onResult(null);
                return;
            case 17:
                ((DelayedUpdater) target).update();
                return;
            case 18:
                ((ContentController) target).updater.update();
                return;
            case 21:
                DropdownIconDelegate dropdownIconDelegate = (DropdownIconDelegate) target;
                /**
                 * Copies whether the popup is showing into both the end icon's checked state and
                 * the delegate's popupShowing flag, so the two agree.
                 */
                boolean isPopupShowing = dropdownIconDelegate.autoCompleteView.isPopupShowing();
                dropdownIconDelegate.setEndIconChecked(isPopupShowing);
                dropdownIconDelegate.popupShowing = isPopupShowing;
                return;
            case 22:
                AudioPlayerImpl audioPlayer = (AudioPlayerImpl) target;
                AudioSessionState sessionState = audioPlayer.sessionState;
                /**
                 * A result of -1 from generateAudioSessionId is stored and sent as 0.
                 */
                int generateAudioSessionId = CompatUtils.getAudioManager(audioPlayer.context).generateAudioSessionId();
                if (generateAudioSessionId == -1) {
                    generateAudioSessionId = 0;
                }
                Integer sessionId = generateAudioSessionId;
                sessionState.audioSessionId = sessionId;
                SessionIdTask sessionIdTask = new SessionIdTask(sessionState, sessionId, 0);
                HandlerWrapper handlerWrapper = (HandlerWrapper) sessionState.handler;
                // Only post while the target thread is still running
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(sessionIdTask);
                }
                return;
            case 23:
                AnalyticsCollector releasedCollector = ((PlayerImpl) target).analyticsCollector;
                releasedCollector.sendEvent(releasedCollector.generateCurrentEventTime(), 1034, new AnalyticsEventAction(11));
                return;
            case 24:
                /**
                 * Case 24 delivers the message on the current thread; markAsProcessed(true) runs
                 * in finally, so the message counts as processed even when handleMessage throws.
                 */
                QueuedPlayerMessage message = (QueuedPlayerMessage) target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException e3) {
                    // A playback exception from delivery is logged under the internal player tag
                    // and then handed to ErrorLog.propagate instead of escaping run().
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e3);
                    ErrorLog.propagate(e3);
                    return;
                }
            case 26:
                loadFontMetadata();
                return;

// ---- constructors for tasks 23 and 24 ----

    public TaskRunnable2(PlayerImpl target, int taskId) {
        // Selects case 23, which sends event 1034 through the player's analytics collector when
        // run.
        this.taskId = 23;
        this.target = target;
    }

    /**
     * Selects case 24; only the message is kept as the target, and the player argument is not
     * stored.
     */
    public TaskRunnable2(PlayerImpl fl, QueuedPlayerMessage target) {
        this.taskId = 24;
        this.target = target;
    }

// ---- methods of the moved cases ----

    private void loadFontMetadata() {
        // Loads emoji font metadata for the target loader: it returns early when no callback is
        // set, fetches font info, builds a typeface, maps the font file, parses the metadata, then
        // reports success or failure to the callback under the lock and cleans up on both paths.
        FontMetadataLoader fontMetadataLoader = (FontMetadataLoader) target;
        synchronized (fontMetadataLoader.lock) {
            if (fontMetadataLoader.callback == null) {
                return;
            }
        }
        // Any Throwable from the fetch, the typeface build, the file mapping or the parse,
        // including the RuntimeExceptions thrown below, ends in onFailed.
        try {
            FontInfo fontInfo = fontMetadataLoader.retrieveFontInfo();
            int i2 = fontInfo.resultCode;
            if (i2 == 2) {
                synchronized (fontMetadataLoader.lock) {
                }
            }
            // Every result code other than 0 fails, with the code in the message; code 1, for
            // example, gives "fetchFonts result is not OK. (1)".
            if (i2 != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + i2 + ")");
            }
            EmojiMetadata metadata;
            try {
                Method method = TraceSupport.traceMethod;
                // Each trace section opened here is closed by an endSection in a finally block, so
                // nested sections close in reverse order even on error.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontProviderHelper fontProviderHelper = fontMetadataLoader.fontProviderHelper;
                Context context = fontMetadataLoader.context;
                fontProviderHelper.getClass();
                FontInfo[] fontInfos = new FontInfo[1];
                fontInfos[0] = fontInfo;
                TraceSections.begin("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = CompatUtils.mapFile(fontMetadataLoader.context, fontInfo.uri);
                // A null mapped buffer or a null typeface aborts with "Unable to open file."; both
                // are needed to build the metadata.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock instead of reusing the earlier check; if
            // it is now null, the loaded metadata is dropped and only cleanUp runs.
            synchronized (fontMetadataLoader.lock) {
                LoaderCallback loaderCallback = fontMetadataLoader.callback;
                if (loaderCallback != null) {
                    loaderCallback.onLoaded(metadata);
                }
            }
            fontMetadataLoader.cleanUp();
        } catch (Throwable th) {
            // The failure path reads the callback under the same lock, so a null callback drops
            // the error silently before cleanUp.
            synchronized (fontMetadataLoader.lock) {
                LoaderCallback failedCallback = fontMetadataLoader.callback;
                if (failedCallback != null) {
                    failedCallback.onFailed(th);
                }
            }
            fontMetadataLoader.cleanUp();
        }
    }

// ---- imports used only by the moved code ----
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import androidx.media3.exoplayer.ExoPlaybackException;
import com.google.android.material.carousel.CarouselLayoutManager;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
