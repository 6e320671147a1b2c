package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.cytatia.mediaplayer.music.activity.ImageCropActivity;

import java.io.InputStream;

/**
 * Loads ImageCropActivity's image off the main thread: decoded near screen size, turned by the
 * chosen rotation, with the crop frame's shape set (square, or the screen's shape for a
 * background). TaskRunnable 14 then shows it; an image that cannot be read closes the screen.
 */
public final class CropTask implements Runnable {
    public final ImageCropActivity activity;

    // kind: the task kind of the shrunk dispatcher; 3 (load the image) is the only one built.
    public CropTask(ImageCropActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(activity.imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Halves while the image stays larger than twice the screen's longer side.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(activity.imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null && activity.rotation % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(activity.rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            bitmap = null;
        }
        if (bitmap == null) {
            activity.runOnUiThread(() -> {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            });
            return;
        }
        // Height over width of the frame.
        activity.cropView.setRatio(activity.isSquare ? 1f : metrics.heightPixels / (float) metrics.widthPixels);
        activity.runOnUiThread(new TaskRunnable(14, activity, bitmap));
    }
}
