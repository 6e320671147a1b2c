/*
 * Sends a media browser result to a result receiver, with mode choosing the format. Mode 0 sends
 * one item under "media_item", mode 1 sends a list under "search_results", and any other mode
 * forwards the result as a Bundle. Code 0 means success and -1 means failure.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

public final class MediaBrowserResultCallback extends MediaResult {
    public final int mode;
    public final MediaResultReceiver callback;

    public MediaBrowserResultCallback(Object source, MediaResultReceiver mediaBrowserResult, int mode) {
        super(source);
        this.mode = mode;
        this.callback = mediaBrowserResult;
    }

    @Override
    public void onResult(Object result) {
        int mode = this.mode;
        MediaResultReceiver mediaBrowserResult = this.callback;
        switch (mode) {
            case 0:
                BrowserMediaItem mediaItem = (BrowserMediaItem) result;
                // When bit value 2 of the inherited flags is set, the failure code is sent instead
                // of the item.
                if ((flags & 2) != 0) {
                    mediaBrowserResult.send(-1, null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("media_item", ActionLogger.toParcelable(mediaItem, MediaBrowserCompat.MediaItem.CREATOR));
                mediaBrowserResult.send(0, bundle);
                return;
            case 1:
                List<BrowserMediaItem> list = (List) result;
                // Bit value 4, or a null list, also produces the failure code.
                if ((flags & 4) != 0 || list == null) {
                    mediaBrowserResult.send(-1, null);
                    return;
                }
                Bundle resultsBundle = new Bundle();
                // The converted list is copied into a typed MediaItem array so it can be stored as
                // a Parcelable array.
                Parcelable[] mediaItems = (Parcelable[]) ActionLogger.toParcelableList(list, MediaBrowserCompat.MediaItem.CREATOR)
                        .toArray(new MediaBrowserCompat.MediaItem[0]);
                resultsBundle.putParcelableArray("search_results", mediaItems);
                mediaBrowserResult.send(0, resultsBundle);
                return;
            default:
                mediaBrowserResult.send(0, (Bundle) result);
                return;
        }

    }
    /**
     * Only mode 2 answers cancellation itself, by sending -1; every other mode uses the base
     * behavior.
     */
    @Override
    public void cancel() {
        switch (mode) {
            case 2 -> callback.send(-1, null);
            default -> super.cancel();
        }
    }

}
