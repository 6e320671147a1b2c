// Library internals moved verbatim out of SessionCallbackTask.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- constructor for the discontinuity callback ----

    public SessionCallbackTask(int position, PlaybackPosition playbackParameters, PlaybackPosition effectivePlaybackParameters) {
        // Kind 0 marks this as the discontinuity callback: position is passed through as the
        // callback index, and the two argument slots keep the two PlaybackPosition values for
        // applyTo.
        this.kind = 0;
        this.position = position;
        this.firstArg = playbackParameters;
        this.secondArg = effectivePlaybackParameters;
    }

// ---- methods applyTo, addQueueItem, accept, runAndReturnNull and sendChildren ----

    @Override
    public void applyTo(Object target) {
        PlaybackPosition playbackParameters = (PlaybackPosition) this.firstArg;
        PlaybackPosition effectivePlaybackParameters = (PlaybackPosition) this.secondArg;
        PlaybackListener listener = (PlaybackListener) target;
        int callbackIndex = this.position;
        // The plain discontinuity callback runs first and the one with both positions second, so a
        // listener sees both for the same index in that order.
        listener.onDiscontinuity(callbackIndex);
        listener.onDiscontinuityWithPositions(callbackIndex, playbackParameters, effectivePlaybackParameters);
    }

    @Override
    public void addQueueItem(ControllerDetails controllerInfo) {
        androidx.media3.session.d sessionImpl = (androidx.media3.session.d) this.firstArg;
        QueueItemDescription mediaItem = (QueueItemDescription) this.secondArg;
        int index = this.position;
        // TextUtils.isEmpty treats null and "" alike; such an item is only logged, so nothing is
        // added and no callback is ever created.
        if (TextUtils.isEmpty(mediaItem.mediaId)) {
            LogUtil.warn("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
            return;
        }
        // The single item is wrapped in a one-element immutable list, and the callback keeps the
        // target index for when the future completes.
        ListenableFuture future = sessionImpl.g.m(controllerInfo, ImmutableList.of(MediaConversions.toMediaItem(mediaItem)));
        AddQueueItemCallback callback = new AddQueueItemCallback(sessionImpl, controllerInfo, index);
        // With directExecutor the listener runs on whichever thread completes the future, with no
        // extra hand-off.
        future.addListener(new FutureListenerRunnable(0, future, callback), com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    @Override
    public void accept(Object result) {
        androidx.media3.session.c stub = (androidx.media3.session.c) this.firstArg;
        ControllerDetails controllerInfo = (ControllerDetails) this.secondArg;
        OperationResult defaultResult;
        try {
            // get() blocks until the future finishes, so the catches below turn every outcome into
            // a result code: cancellation gives 1, an ExecutionException whose cause is
            // UnsupportedOperationException gives -6, and any other failure or an interruption
            // gives -1.
            defaultResult = (OperationResult) ((Future) result).get();
            Checks.requireNonNull("SessionResult must not be null", defaultResult);
        } catch (CancellationException e) {
            LogUtil.warnWithThrowable("MediaSessionStub", "Session operation cancelled", e);
            defaultResult = new OperationResult(1);
        } catch (ExecutionException | InterruptedException e2) {
            LogUtil.warnWithThrowable("MediaSessionStub", "Session operation failed", e2);
            int resultCode = e2.getCause() instanceof UnsupportedOperationException ? -6 : -1;
            defaultResult = new OperationResult(resultCode);
        }
        // Every path that reaches this line sends exactly one result to the controller, tagged
        // with this.position.
        SessionStub.sendResult(stub, controllerInfo, this.position, defaultResult);
    }

    @Override
    public Object runAndReturnNull() {
        UploadCoordinator manager = (UploadCoordinator) this.firstArg;
        DeliveryContext position = (DeliveryContext) this.secondArg;
        ((TransportEventBuilder) manager.workScheduler).schedule(position, this.position + 1, false);
        return null;
    }

    @Override
    public void sendChildren(SessionBinder callback, int callbackIndex) throws RemoteException {
        // The default branch replaces one item at this.position, and kind 3 inserts a list of
        // items at this.position.
        switch (this.kind) {
            default: {
                PlayableItem item = (PlayableItem) this.secondArg;
                ControllerSession session = (ControllerSession) this.firstArg;
                int interfaceVersion = session.getInterfaceVersion();
                ControllerCallbackStub controller = session.controllerStub;
                // Older sessions have no replace call, so add after the item and remove it
                if (interfaceVersion >= 2) {
                    callback.replaceItem(controller, callbackIndex, this.position, item.toBundle(session.getInterfaceVersion(), true));
                } else {
                    // Adding at position + 1 before removing position keeps the indices valid:
                    // with position 4 the new item goes to slot 5, and removing slot 4 then moves
                    // it down into slot 4, so the result matches a replace.
                    callback.addItemAt(controller, callbackIndex, this.position + 1, item.toBundle(session.getInterfaceVersion(), true));
                    callback.removeItem(controller, callbackIndex, this.position);
                }
                break;
            }
            case 3: {
                List items = (List) this.secondArg;
                ControllerCallbackStub controller = ((ControllerSession) this.firstArg).controllerStub;
                ControllerSession session = (ControllerSession) this.firstArg;
                int position = this.position;
                ImmutableList.Builder builder = ImmutableList.builder();
                // Each item is converted with the session's interface version and kept in order;
                // an empty list still sends one insert call carrying an empty binder.
                for (int i = 0; i < items.size(); i++) {
                    PlayableItem item = (PlayableItem) items.get(i);
                    builder.add(item.toBundle(session.getInterfaceVersion(), true));
                }
                ImmutableList mediaItems = builder.build();
                callback.addItemsAt(controller, callbackIndex, position, new BundleListBinder(mediaItems));
                break;
            }
        }
    }

// ---- imports used only by the moved code ----
import android.os.RemoteException;
import android.text.TextUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
