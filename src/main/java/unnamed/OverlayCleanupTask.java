package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.concurrent.Callable;

public final class OverlayCleanupTask implements Callable {
    public final long key;

    public OverlayCleanupTask(long key) {
        this.key = key;
    }

    /**
     * Removes the key from the overlay objects and reports when it was still present.
     *
     * @return always null
     */
    @Override
    public final Object call() {
        // remove returns the previous value. A non-null result means the key was still present,
        // which is logged as an error. The key is removed either way.
        if (AdOverlayInfoParcel.S.remove(
                        Long.valueOf(key))
                != null) {
            GlobalServices.instance.logger.error("AdOverlayObjectsCleanupTask",
                    new Exception("Key was non-null in AdOverlayObjectsCleanupTask"));
        }
        return null;
    }
}
