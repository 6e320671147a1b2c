package unnamed;

import android.app.Activity;
import android.view.View;

import com.cytatia.mediaplayer.music.activity.ImageCropActivity;

/**
 * ImageCropActivity's buttons: 0 cancel, 1 turn the image a quarter clockwise (it is loaded again,
 * turned).
 */
public final class CropClickListener implements View.OnClickListener {
    public final ImageCropActivity activity;
    public final int action;

    public CropClickListener(ImageCropActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (!activity.isLoading) {
            activity.rotation = (activity.rotation + 90) % 360;
            // A null bitmap makes TaskRunnable 14 show the spinner and load the image again.
            new TaskRunnable(14, activity, null).run();
        }
    }
}
