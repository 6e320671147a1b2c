// Library internals moved verbatim out of TaskRunnable.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
            case 24:
                /**
                 * Cases 24 to 28 each pass the event object held in second to the playbackSession
                 * of the metrics collector held in first, through one small report method per
                 * event type, so each case only picks the method matching the event class.
                 */
                reportTrackChange();
                return;
            case 25:
                reportNetworkEvent();
                return;
            case 26:
                reportPlaybackError();
                return;
            case 27:
                reportPlaybackMetrics();
                return;
            case 28:
                reportPlaybackState();
                return;
            case 21:
                registerControllerCallback();
                return;
            case 20:
                applyResult();
                return;
            /**
             * For case 4, first is the player host and second an info update; the host counts
             * operations still awaiting acknowledgement, and this update takes off the ones it
             * acknowledges.
             */
            case 4: {
                final PlayerCore host = (PlayerCore) this.first;
                InfoUpdate update = (InfoUpdate) this.second;
                // Example: with 3 acknowledgements pending and an update carrying 2, 1 stays
                // pending, so only the discontinuity flag is recorded and the playback info is not
                // applied yet.
                int i3 = host.pendingOperationAcks - update.operationAcks;
                host.pendingOperationAcks = i3;
                // The flag and reason are kept on the host, so a discontinuity reported by an
                // earlier update of the same batch still counts when the final update arrives.
                if (update.hasDiscontinuity) {
                    host.discontinuityReason = update.discontinuityReason;
                    host.pendingDiscontinuity = true;
                }
                // Only the update that brings the pending count to zero applies its playback info.
                if (i3 == 0) {
                    MediaTimeline timeline = ((PlaybackSnapshot) update.playbackInfo).timeline;
                    // Going from a non-empty to an empty timeline resets the masking window index
                    // to -1 and its position to 0.
                    if (!host.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        host.maskingWindowIndex = -1;
                        host.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List<MediaTimeline> timelines = Arrays.asList(((QueueTimeline) timeline).timelines);
                        // The queue timeline's child timelines must match sourceHolders one to
                        // one; checkState throws when the counts differ, and otherwise each holder
                        // takes the timeline at its own index.
                        Checks.checkState(timelines.size() == host.sourceHolders.size());
                        for (int j = 0; j < timelines.size(); j++) {
                            ((SourceHolder) host.sourceHolders.get(j)).timeline = timelines.get(j);
                        }
                    }
                    // These defaults are passed on unchanged when no position discontinuity is
                    // found.
                    int positionDiscontinuityReason = -1;
                    long positionDiscontinuityTimeMs = -9223372036854775807L;
                    boolean positionDiscontinuity = false;
                    if (host.pendingDiscontinuity) {
                        boolean bothTimelinesEmpty = ((PlaybackSnapshot) update.playbackInfo).timeline.isEmpty() && host.playbackInfo.timeline.isEmpty();
                        boolean samePeriod = ((PlaybackSnapshot) update.playbackInfo).periodId.equals(host.playbackInfo.periodId);
                        boolean samePosition = ((PlaybackSnapshot) update.playbackInfo).startPositionUs == host.playbackInfo.positionUs;
                        // A discontinuity counts unless both timelines are empty or the period and
                        // position are unchanged; for example, the same period with
                        // startPositionUs 5000 against positionUs 5000 gives none.
                        positionDiscontinuity = !(bothTimelinesEmpty || (samePeriod && samePosition));
                        if (positionDiscontinuity) {
                            // The reason slot takes the host's current window index.
                            positionDiscontinuityReason = host.getCurrentWindowIndex();
                            // For a non-ad period in a non-empty timeline the time is the start
                            // position plus the period's offset in its window, e.g. 2000000 +
                            // 500000 = 2500000; getPeriodByUid fills the host's reused period
                            // object first.
                            if (!timeline.isEmpty() && !((PlaybackSnapshot) update.playbackInfo).periodId.isAd()) {
                                PlaybackSnapshot snapshot = (PlaybackSnapshot) update.playbackInfo;
                                long j2 = snapshot.startPositionUs;
                                PeriodInfo period = host.period;
                                timeline.getPeriodByUid(snapshot.periodId.periodUid, period);
                                positionDiscontinuityTimeMs = j2 + period.positionInWindowUs;
                            } else {
                                // For an ad period or an empty timeline, the update's start
                                // position is used as it is.
                                positionDiscontinuityTimeMs = ((PlaybackSnapshot) update.playbackInfo).startPositionUs;
                            }
                        }
                    }
                    // Cleared before applying, so the next batch starts with no discontinuity
                    // pending.
                    host.pendingDiscontinuity = false;
                    host.updatePlaybackInfo((PlaybackSnapshot) update.playbackInfo, 1, positionDiscontinuity, host.discontinuityReason, positionDiscontinuityTimeMs, positionDiscontinuityReason, false);
                    return;
                }
                // A non-zero pending count leaves the host's playback info untouched.
                return;
            }
            /**
             * Kinds without their own case treat second as a Runnable and run it on the calling
             * thread.
             */
            default:
                ((Runnable) this.second).run();
                return;
            case 23:
                dispatchIfActive();
                return;
            /**
             * Case 22 hands the Runnable in second to the task queue in first instead of running
             * it here.
             */
            case 22:
                ((TaskQueue) this.first).enqueue((Runnable) this.second);
                return;
            /**
             * The future is completed exactly once: with the Callable's return value, or with the
             * exception it threw.
             */
            case 1: {
                Callable<Object> f = (Callable<Object>) this.first;
                AbstractTaskFuture future = (CallableTaskFuture) ((FutureHolder) this.second).future;
                try {
                    future.set(f.call());
                    return;
                } catch (Exception e) {
                    future.setException(e);
                    return;
                }
            }
            case 0: {
                ContextUriPair host4 = (ContextUriPair) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                ((CallbackHost) host4.second).registry.register(callback);
                return;
            }
            /**
             * jobFinished with false tells the job scheduler the work is done and must not be
             * rescheduled.
             */
            case 16: {
                JobService jobInfoSchedulerService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int i = JobInfoSchedulerService.t;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }

// ---- constructor for kind 29 ----

    public TaskRunnable(androidx.media3.session.c session, SessionControllerInfo controller, Runnable task) {
        // Kind 29 keeps the session in first and the task in second.
        this.kind = 29;
        this.first = session;
        this.second = task;
    }

// ---- methods of the moved cases ----

    private final void applyResult() {
        // The state is rebuilt from the registration and the holder's session info, then stored in
        // controllerState.
        ControllerHolder holder = (ControllerHolder) this.first;
        CallbackRegistration registration = (CallbackRegistration) this.second;
        holder.controllerState.set(holder.buildState(registration, holder.sessionInfo, 0));
    }

    /**
     * The new registration is stored on the registry before the duplicate check, so it replaces
     * any earlier one even when the callback turns out to be registered already.
     */
    private final void registerControllerCallback() {
        ControllerRegistry controllerRegistry = (ControllerRegistry) this.first;
        ControllerCallback callback = (ControllerCallback) this.second;
        CallbackRegistration registration = new CallbackRegistration(controllerRegistry.context, callback);
        controllerRegistry.registration = registration;
        CompatCallback compatCallback = controllerRegistry.compatCallback;
        Handler handler = controllerRegistry.connection.handler;
        // Set.add returns false for a callback already present; that case is logged and nothing
        // else is registered.
        if (!((Set) registration.callbacks).add(compatCallback)) {
            LogUtil.w("MediaControllerCompat", "the callback has already been registered");
            return;
        }
        // Without a handler from the connection, a new Handler bound to the calling thread's
        // looper delivers the callbacks.
        if (handler == null) {
            handler = new Handler();
        }
        compatCallback.setHandler(handler);
        ControllerImpl token = (ControllerImpl) registration.sessionToken;
        MediaController controller = token.controller;
        // The framework callback is registered first; the extra binder part then runs under
        // token.lock, so the binder check and the map or pending-list update happen together.
        controller.registerCallback(compatCallback.frameworkCallback, handler);
        synchronized (token.lock) {
            ExtraSessionBinder extraBinder = token.extraBinderHolder.get();
            if (extraBinder != null) {
                ExtraCallbackStub holder = new ExtraCallbackStub(compatCallback);
                token.callbackMap.put(compatCallback, holder);
                compatCallback.extraCallback = holder;
                try {
                    extraBinder.registerCallbackListener(holder);
                    compatCallback.postToHandler(13, null);
                } catch (RemoteException | SecurityException e) {
                    LogUtil.e("MediaControllerCompat", "Dead object in registerCallback.", e);
                }
            } else {
                // With no extra binder yet, the callback waits in pendingCallbacks and has no
                // extra stub.
                compatCallback.extraCallback = null;
                token.pendingCallbacks.add(compatCallback);
            }
        }
    }

    /**
     * Events from a released publisher are dropped, so subscribers are not called after release.
     */
    private final void dispatchIfActive() {
        EventSource publisher = (EventSource) this.first;
        EventSink subscriber = (EventSink) this.second;
        if (publisher.released) {
            return;
        }
        subscriber.onEvent(publisher);
    }

    private final void reportTrackChange() {
        ((PlaybackMetricsCollector) this.first).playbackSession.reportTrackChangeEvent((TrackChangeEvent) this.second);
    }

    private final void reportNetworkEvent() {
        ((PlaybackMetricsCollector) this.first).playbackSession.reportNetworkEvent((NetworkEvent) this.second);
    }

    private final void reportPlaybackError() {
        ((PlaybackMetricsCollector) this.first).playbackSession.reportPlaybackErrorEvent((PlaybackErrorEvent) this.second);
    }

    private final void reportPlaybackMetrics() {
        ((PlaybackMetricsCollector) this.first).playbackSession.reportPlaybackMetrics((PlaybackMetrics) this.second);
    }

    private final void reportPlaybackState() {
        ((PlaybackMetricsCollector) this.first).playbackSession.reportPlaybackStateEvent((PlaybackStateEvent) this.second);
    }

// ---- imports used only by the moved code ----
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.media.session.MediaController;
import android.os.RemoteException;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

// App case that nothing in the app builds (its dialog class is absent): stays out (README).
            case 6: {
                // Progress is the total minus the items still pending: a max of 10 with 3 pending
                // shows 7, and the status text shows the current title.
                ProgressListDialog progressDialog = (ProgressListDialog) this.first;
                String title = (String) this.second;
                ProgressBar progressbar = progressDialog.progressBar;
                progressbar.setProgress(progressbar.getMax() - progressDialog.pendingItems.size());
                progressDialog.statusText.setText(title);
                return;
            }

// App case that nothing in the app builds (ArtworkFragment is unused): stays out (README).
            case 10: {
                final ArtworkFragment fragment = (ArtworkFragment) this.first;
                ImageView imageView = (ImageView) this.second;
                Bitmap bitmap = null;
                Context context6 = fragment.getContext();
                // Artwork is loaded only while the fragment has a context; the bitmap is then set
                // on the main thread, and a detached fragment leaves the image untouched.
                if (context6 != null) {
                    bitmap = MediaActions.loadArtwork(context6, fragment.artworkSource);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ImageBitmapSetter(imageView, bitmap, 0));
                    return;
                }
                return;
            }

