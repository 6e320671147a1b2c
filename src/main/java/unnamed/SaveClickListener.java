package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.cytatia.mediaplayer.music.activity.ImageCropActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageCropActivity's save button. Kind 1 is the click: it locks the button and runs kind 0 off
 * the main thread, which crops to the frame, compresses to JPEG and hands the bytes to
 * TaskRunnable 15 (the result).
 */
public final class SaveClickListener implements View.OnClickListener, Runnable {
    public final int kind;
    public final ImageCropActivity activity;
    public final Button button;

    public SaveClickListener(int kind, ImageCropActivity activity, Button button) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Nothing to save while the image is still loading.
        if (activity.isLoading || activity.cropView.bitmap == null) {
            return;
        }
        button.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new SaveClickListener(0, activity, button));
        executor.shutdown();
    }

    @Override
    public void run() {
        Bitmap cropped = activity.cropView.getCroppedBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        activity.runOnUiThread(new TaskRunnable(15, activity, out.toByteArray()));
    }
}
