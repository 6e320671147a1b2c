/*
 * Loads a bitmap for an album, artist, genre or track and shows it in an ImageView. run chooses
 * the loader from the prefix of uri and passes it the id and the loader's context. It then posts
 * an ImageBitmapSetter to the main looper, so the view is only touched on the UI thread even when
 * run executes elsewhere.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public final class ArtworkLoadTask implements Runnable {
    public final PopupMenuBuilder loader;
    public final String uri;
    public final long id;
    public final ImageView target;

    public ArtworkLoadTask(PopupMenuBuilder loader, String uri, long id, ImageView target) {
        this.loader = loader;
        this.uri = uri;
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        String uri = this.uri;
        Bitmap bitmap;
        // The prefixes are tested in order: "al", then "ar", then "ge". Any other uri falls
        // through to the track loader, and a null uri would throw here.
        boolean isAlbum = uri.startsWith("al");
        PopupMenuBuilder loader = this.loader;
        long id = this.id;
        if (isAlbum) {
            // The album loader also receives a key joined from "al_" and the id, besides the id
            // itself.
            bitmap = BitmapLoadTask.loadAlbumBitmap((Context) loader.context, KeyFormatter.join("al_", id), id);
        } else if (uri.startsWith("ar")) {
            Context context = (Context) loader.context;
            bitmap = ArtistGenreAdapter.loadArtistBitmap(context, id);
        } else if (uri.startsWith("ge")) {
            bitmap = ArtistGenreAdapter.loadGenreBitmap((Context) loader.context, null, id);
        } else {
            Context context = (Context) loader.context;
            bitmap = MediaActions.loadTrackBitmap(context, id);
        }
        // A new main-looper Handler is made for each run, and the result is posted whatever the
        // loader returned.
        new Handler(Looper.getMainLooper()).post(new ImageBitmapSetter(this.target, bitmap, 1));
    }
}
