package unnamed;

import android.os.CountDownTimer;

import com.cytatia.mediaplayer.music.activity.SplashActivity;

/** The splash countdown: when it runs out the splash goes on to the ad and the main screen. */
public final class SplashTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity) {
        super(1500, 500);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.countDownTimer = null;
        SplashActivity.openNextScreen(activity);
    }
}
