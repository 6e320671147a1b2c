/*
 * Forwards spatializer availability and enabled-state changes to a Runnable. kind records which
 * constructor was used (1 with a helper, 0 without), but both switch branches run the same
 * callback. Every change in either state therefore runs the runnable, whatever the kind or the new
 * boolean value. The helper argument is not stored.
 */
package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final int kind;
    public final Runnable callback;

    public SpatializerStateListener(SpatializerHelper helper, Runnable runnable) {
        this.kind = 1;
        this.callback = runnable;
    }

    public SpatializerStateListener(Runnable runnable) {
        this.kind = 0;
        this.callback = runnable;
    }

    /**
     * The callback gets no arguments, so it learns that availability changed but not the new
     * value.
     */
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean z) {
        int i = this.kind;
        Runnable runnable = this.callback;
        switch (i) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }

    /**
     * Same as the availability handler: the new enabled flag and the spatializer are not passed
     * on.
     */
    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean z) {
        int i = this.kind;
        Runnable runnable = this.callback;
        switch (i) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
