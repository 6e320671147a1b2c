package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.equalizer.EqualizerFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * One holder for several callbacks. kind picks the branch in runCleanup and sendChildren, and
 * firstArg and secondArg are cast to whatever that branch expects.
 */
public final class SessionCallbackTask implements ItemActionListener, CacheCleaner, SessionTask, ControllerTask, StateUpdater, GuardedTask {
    public final Object firstArg;
    public final Object secondArg;
    public final int position;
    public final int kind;

    /**
     * Used for the discontinuity callback in applyTo, with kind fixed at 0.
     */
    public SessionCallbackTask(int position, PlaybackPosition playbackParameters, PlaybackPosition effectivePlaybackParameters) {
        this.kind = 0;
        this.position = position;
        this.firstArg = playbackParameters;
        this.secondArg = effectivePlaybackParameters;
    }

    public SessionCallbackTask(Object arg0, int position, Object arg2, int kind) {
        this.kind = kind;
        this.firstArg = arg0;
        this.position = position;
        this.secondArg = arg2;
    }

    public SessionCallbackTask(Object arg0, Object arg1, int position, int kind) {
        this.kind = kind;
        this.firstArg = arg0;
        this.secondArg = arg1;
        this.position = position;
    }

    @Override
    public void runCleanup() {
        switch (this.kind) {
            // Any kind other than 1 treats the arguments as a FolderFragment and a map of selected
            // entries.
            default: {
                FolderFragment fragment = (FolderFragment) this.firstArg;
                LinkedHashMap map = (LinkedHashMap) this.secondArg;
                // A null map skips only the background task; the selection cleanup below still
                // runs.
                if (map != null) {
                    ArrayList items = new ArrayList(map.values());
                    // A fresh pool is made per call; shutdown lets the submitted task finish and
                    // then frees the threads.
                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.execute(new TaskRunnable(12, fragment, items));
                    executor.shutdown();
                }
                // A negative position also ends selection mode and reloads the list, but only with
                // an attached activity and an open selection mode.
                if (this.position < 0) {
                    DefaultActivity activity = fragment.getDefaultActivity();
                    if (activity != null && fragment.selectionMode != null) {
                        SelectionCallback store = (SelectionCallback) fragment.selectionMode.callback;
                        // The selection is cleared and dropped before finishing, so the next
                        // selection starts empty.
                        LinkedHashMap entries = store.selectedItems;
                        if (entries != null) {
                            entries.clear();
                            store.selectedItems = null;
                        }
                        fragment.selectionMode.finish();
                        CheckMenuFragment.removeMenu(activity);
                        fragment.reloadData();
                    }
                    break;
                }
                break;
            }
            case 1: {
                EqualizerFragment equalizerFragment = (EqualizerFragment) this.firstArg;
                EqualizerBand band = (EqualizerBand) this.secondArg;
                // Without an audio engine, nothing is removed or saved.
                if (equalizerFragment.audioEngine != null) {
                    long idBand = band.id;
                    BandAdapter adapter = equalizerFragment.bandAdapter;
                    int index = this.position;
                    // An out-of-range index leaves the adapter alone, but the preset JSON is still
                    // searched by band id.
                    if (index >= 0 && index < adapter.bands.size()) {
                        adapter.bands.remove(index);
                        adapter.onBandRemoved(index);
                    }
                    EqualizerController controller = equalizerFragment.audioEngine;
                    if (controller.presetJson != null) {
                        // The first two entries are not removable bands
                        for (int i = 2; i < controller.presetJson.length(); i++) {
                            try {
                                JSONObject bandJson = controller.presetJson.getJSONObject(i);
                                // Only the first entry with a matching id is removed. An
                                // unreadable entry is recorded and the scan moves on.
                                if (bandJson != null && idBand == bandJson.getLong("id_band")) {
                                    controller.presetJson.remove(i);
                                    break;
                                }
                            } catch (Exception e) {
                                CrashlyticsWrapper.getInstance().recordException(e);
                            }
                        }
                    }
                    // The state is saved after the JSON edit, so the stored state no longer holds
                    // the band.
                    equalizerFragment.audioEngine.saveState(true);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void applyTo(Object target) {
        PlaybackPosition playbackParameters = (PlaybackPosition) this.firstArg;
        PlaybackPosition effectivePlaybackParameters = (PlaybackPosition) this.secondArg;
        PlaybackListener listener = (PlaybackListener) target;
        int callbackIndex = this.position;
        // Both listener calls get the same int, and the single-argument one runs first.
        listener.onDiscontinuity(callbackIndex);
        listener.onDiscontinuityWithPositions(callbackIndex, playbackParameters, effectivePlaybackParameters);
    }

    @Override
    public void addQueueItem(ControllerDetails controllerInfo) {
        androidx.media3.session.d sessionImpl = (androidx.media3.session.d) this.firstArg;
        QueueItemDescription mediaItem = (QueueItemDescription) this.secondArg;
        int index = this.position;
        // An empty media ID drops the request after a warning, and no callback is created.
        if (TextUtils.isEmpty(mediaItem.mediaId)) {
            LogUtil.warn("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
            return;
        }
        ListenableFuture future = sessionImpl.g.m(controllerInfo, ImmutableList.of(MediaConversions.toMediaItem(mediaItem)));
        AddQueueItemCallback callback = new AddQueueItemCallback(sessionImpl, controllerInfo, index);
        // The direct executor runs the listener on whichever thread completes the future.
        future.addListener(new FutureListenerRunnable(0, future, callback), com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    @Override
    public void accept(Object result) {
        androidx.media3.session.c stub = (androidx.media3.session.c) this.firstArg;
        ControllerDetails controllerInfo = (ControllerDetails) this.secondArg;
        OperationResult defaultResult;
        try {
            // Cancellation and failures are turned into an OperationResult, so a result is still
            // sent for this position.
            defaultResult = (OperationResult) ((Future) result).get();
            Checks.requireNonNull("SessionResult must not be null", defaultResult);
        } catch (CancellationException e) {
            LogUtil.warnWithThrowable("MediaSessionStub", "Session operation cancelled", e);
            defaultResult = new OperationResult(1);
        } catch (ExecutionException | InterruptedException e2) {
            LogUtil.warnWithThrowable("MediaSessionStub", "Session operation failed", e2);
            // An UnsupportedOperationException cause gets its own code. Any other failure,
            // including an interrupt, gets -1.
            int resultCode = e2.getCause() instanceof UnsupportedOperationException ? -6 : -1;
            defaultResult = new OperationResult(resultCode);
        }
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
                    // The new item is inserted after the old one before the old one is removed.
                    // With position 3, the new item goes in at 4 and shifts back to 3.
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
                // Items are bundled in list order with the session's interface version, then sent
                // in one call at position.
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
}
