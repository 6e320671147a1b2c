package unnamed;

import android.widget.ImageView;

/**
 * A list row's artwork view and, where the row shows a song, that song. DispatchRunnable kinds 1
 * to 10 put a bitmap loaded off the main thread into image (kind 8 only while entry has an id of
 * 0 or more).
 */
public final class ImageHolder {
    public final ImageView image;
    public final MediaItem entry;

    public ImageHolder(ImageView image, MediaItem entry) {
        this.image = image;
        this.entry = entry;
    }
}
