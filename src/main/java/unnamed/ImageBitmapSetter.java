package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a bitmap loaded off the main thread into its view; post it to the main looper. A null
 * bitmap clears the view. kind names the caller: 0 the artwork page (TaskRunnable 10), 1 a menu
 * header icon (ArtworkLoadTask).
 */
public final class ImageBitmapSetter implements Runnable {
    public final ImageView view;
    public final Bitmap bitmap;
    public final int kind;

    public ImageBitmapSetter(ImageView view, Bitmap bitmap, int kind) {
        this.view = view;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setImageBitmap(bitmap);
    }
}
