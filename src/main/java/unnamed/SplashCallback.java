/*
 * Carries the splash screen's callbacks, with kind choosing what a call does. run always opens the
 * main screen; onActivityResult opens it only when kind 2 gets a TRUE result or kind 1 finds media
 * readable, and otherwise shows the permission dialog again. runCleanup opens the app's system
 * settings page for kind 4 and finishes the activity for any other kind.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.SplashActivity;

/**
 * The splash screen's callbacks. kind: 0 the splash ad is done, 1 back from the app's settings,
 * 2 the permission answer, 3 the explanation dialog's Cancel, 4 its Allow.
 */
@SuppressWarnings("rawtypes")
public final class SplashCallback implements ActivityResultCallback, CacheCleaner, Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashCallback(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        openMain();
    }

    @Override
    public void onActivityResult(Object result) {
        // && binds before ||, so kind 2 with a FALSE or null result and kind 1 without read access
        // both fall through to the dialog.
        if (kind == 2 && Boolean.TRUE.equals(result) || kind == 1 && ActivityUtils.canReadMedia(activity)) {
            openMain();
        } else {
            activity.showPermissionDialog();
        }
    }

    @Override
    public void runCleanup() {
        if (kind == 4) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.settingsLauncher.launch(intent);
        } else {
            activity.finish();
        }
    }

    private void openMain() {
        // Nothing opens once the splash is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.startActivity(new Intent(activity, DefaultActivity.class));
        activity.finish();
    }
}
