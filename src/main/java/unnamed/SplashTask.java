package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.SplashActivity;

/**
 * kind 0: a pending target skips the splash and opens the main screen. kind 1: prepares off the
 * main thread (is the audio readable?) and hands the answer to DispatchTask2 on the main thread.
 */
public final class SplashTask implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashTask(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            MyApplication.pendingTarget = null;
            activity.startActivity(new Intent(activity, DefaultActivity.class));
            activity.finish();
            return;
        }
        boolean prepared = ActivityUtils.canReadMedia(activity);
        new Handler(Looper.getMainLooper()).post(new DispatchTask2(activity, prepared, -1));
    }
}
