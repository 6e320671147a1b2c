package unnamed;

import android.graphics.Bitmap;

import com.cytatia.mediaplayer.music.activity.ThemesActivity;

/**
 * Shows a background bitmap on the Themes screen (main thread). Kind 0 follows a newly saved
 * background (ActionRunnable 17), so the cached app backgrounds are dropped too; kind 1 is the
 * screen's first load (ThemeLoader).
 */
public final class BackgroundApplier implements Runnable {
    public final ThemesActivity activity;
    public final Bitmap bitmap;
    public final int kind;

    public BackgroundApplier(ThemesActivity activity, Bitmap bitmap, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.applyBackground(bitmap);
        if (kind == 0) {
            activity.clearBackgroundCache();
        }
    }
}
