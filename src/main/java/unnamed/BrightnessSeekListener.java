package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;

/**
 * The brightness bar of ChangeBackgroundActivity (0..255): a black overlay of that alpha previews
 * how much darker the saved image will be.
 */
public final class BrightnessSeekListener implements ProgressChangeListener {
    public final ChangeBackgroundActivity activity;

    public BrightnessSeekListener(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTracking(long progress) {
        apply(progress);
    }

    @Override
    public void onProgressChanged(long progress) {
        apply(progress);
    }

    @Override
    public void onStopTracking(long progress) {
        apply(progress);
    }

    private void apply(long progress) {
        activity.brightness = (int) progress;
        activity.backgroundView.setColorFilter(ColorUtils.setAlphaComponent(Color.BLACK, activity.brightness));
    }
}
