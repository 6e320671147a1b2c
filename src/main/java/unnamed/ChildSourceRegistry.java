/*
 * Base for a media source built from child sources that are keyed by id in childInfos.
 * prepareChildSource registers a child with its own caller and forwarding listener, subscribes
 * that listener to the child's event and DRM dispatchers on the shared handler, and prepares the
 * child. The enable, disable, release and error-check overrides then fan out to every registered
 * child. Subclasses map child period ids and react to child timeline refreshes through the
 * abstract hooks. handler and playerId must be set before any child is prepared.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChildSourceRegistry extends MediaSourceBase {
    /**
     * Maps each child id to its ChildSourceInfo, which holds the child source, its caller and its
     * listener.
     */
    public final HashMap childInfos = new HashMap();
    public Handler handler;
    public TransferObserver transferListener;
    /**
     * Enables every registered child with that child's own caller.
     */
    @Override
    public final void enable() {
        Iterator<ChildSourceInfo> iterator = childInfos.values().iterator();

        while (iterator.hasNext()) {
            ChildSourceInfo childInfo = iterator.next();
            MediaSourceBase childSource = childInfo.mediaSource;
            childSource.enableSource(childInfo.caller);
        }

    }

    @Override
    public final void disable() {
        Iterator<ChildSourceInfo> iterator = childInfos.values().iterator();
        while (iterator.hasNext()) {
            ChildSourceInfo childInfo = iterator.next();
            MediaSourceBase childSource = childInfo.mediaSource;
            childSource.disableSource(childInfo.caller);
        }
    }

    /**
     * Releases each child and removes its forwarding listener from both dispatchers, then empties
     * the map so the same ids can be prepared again.
     */
    @Override
    public void releaseChildren() {
        HashMap childInfos = this.childInfos;
        Iterator<ChildSourceInfo> iterator = childInfos.values().iterator();
        while (iterator.hasNext()) {
            ChildSourceInfo childInfo = iterator.next();
            MediaSourceBase childSource = childInfo.mediaSource;
            childSource.releaseSource(childInfo.caller);
            ForwardingEventListener drmEventListener = childInfo.eventListener;
            childSource.removeEventListener(drmEventListener);
            childSource.removeDrmEventListener(drmEventListener);
        }

        childInfos.clear();
    }

    /**
     * Rethrows the first refresh error raised by any child.
     */
    @Override
    public void maybeThrowSourceInfoRefreshError() {
        Iterator<ChildSourceInfo> iterator = childInfos.values().iterator();
        while (iterator.hasNext()) {
            ChildSourceInfo childInfo = iterator.next();
            childInfo.mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    public void onChildSourceReleased(Object id) {
    }

    public abstract MediaPeriodKey getMediaPeriodForChild(Object childId, MediaPeriodKey childMediaPeriodId);
    public void onChildTimeChanged(long time, Object childId) {
    }
    public abstract void onChildSourceInfoRefreshed(Object childId, MediaSourceBase mediaSource, com.google.android.gms.internal.ads.j1 childTimeline);

    /**
     * Registers and prepares a child under childId; the id must not already be registered.
     */
    public final void prepareChildSource(Integer childId, MediaSourceBase mediaSource) {
        HashMap childInfos = this.childInfos;
        Checks.checkState(!childInfos.containsKey(childId));
        ChildSourceCaller childListener = new ChildSourceCaller(this, childId);
        ForwardingEventListener drmEventListener = new ForwardingEventListener(this, childId);
        childInfos.put(childId, new ChildSourceInfo(mediaSource, childListener, drmEventListener));

        Handler handler;
        handler = this.handler;
        // getClass() acts as a null check, so preparing before handler is set throws
        // NullPointerException.
        handler.getClass();
        MultiPurposeWrapper eventDispatcher = mediaSource.eventDispatcher;
        eventDispatcher.getClass();
        // The same forwarding listener receives the child's media events on handler and, through
        // the wrapper below, its DRM events.
        HandlerListenerPair wrapper = new HandlerListenerPair(handler, drmEventListener);

        ((CopyOnWriteArrayList) eventDispatcher.extra).add(wrapper);
        this.handler.getClass();
        AdResponseFactory drmDispatcher = mediaSource.drmEventDispatcher;
        drmDispatcher.getClass();
        DrmListenerEntry drmWrapper = new DrmListenerEntry(drmEventListener);

        ((CopyOnWriteArrayList) drmDispatcher.listeners).add(drmWrapper);
        TransferObserver transferListener = this.transferListener;
        PlayerIdentity playback = this.playerId;
        playback.getClass();
        // Prepares the child with its own caller, this source's transfer listener and its player
        // id.
        mediaSource.prepareSource(childListener, transferListener, playback);

        // When this source has no enabled callers, the child is disabled again right after being
        // prepared.
        if (enabledCallers.isEmpty()) {
            mediaSource.disableSource(childListener);
        }
    }
}
