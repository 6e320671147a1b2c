package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cytatia.mediaplayer.music.activity.LyricsActivity;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

/**
 * Loads, off the main thread, what a player screen shows for the playing song besides its text,
 * and posts it to the main thread. Kind 0 (MediaViewActivity): whether the song is a favourite and
 * the blurred cover as background (ActionRunnable 8). Kind 3 (LyricsActivity): the lyrics saved for
 * the song in the lyrics database (TaskRunnable 18) and the same background (TaskRunnable 19).
 */
public final class MetadataLoadTask implements Runnable {
    public final Activity host;
    public final int kind;

    public MetadataLoadTask(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MediaItem song = QueueManager.getInstance(host).getCurrentSong();
        if (kind == 0) {
            MediaViewActivity activity = (MediaViewActivity) host;
            activity.isFavorite = isFavorite(activity, song.id);
            activity.runOnUiThread(new ActionRunnable(8, activity, loadBackground(activity, song)));
        } else {
            LyricsActivity activity = (LyricsActivity) host;
            String lyrics = null;
            try {
                lyrics = activity.lyricsDatabase.getLyrics(song.id);
            } catch (Exception e) {
                // The database is closed when the screen is destroyed during the read.
                CrashlyticsWrapper.getInstance().recordException(e);
            }
            activity.runOnUiThread(new TaskRunnable(18, activity, lyrics));
            activity.runOnUiThread(new TaskRunnable(19, activity, loadBackground(activity, song)));
        }
    }

    /** True when the song is in the Favourites playlist (table_favorite). */
    public static boolean isFavorite(Activity activity, long songId) {
        SongDatabaseHelper helper = SongDatabaseHelper.open(activity);
        try {
            return helper.containsSong("table_favorite", songId);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            return false;
        } finally {
            helper.close();
        }
    }

    /** The song's cover, blurred, or null when it has none. */
    public static BitmapDrawable loadBackground(Activity activity, MediaItem song) {
        Bitmap cover = MediaActions.loadTrackBitmap(activity, song.id);
        if (cover == null && song.albumId > 0) {
            cover = MediaActions.loadArtwork(activity, song.albumId);
        }
        if (cover == null) {
            return null;
        }
        return new BitmapDrawable(activity.getResources(), ActivityUtils.blurBitmap(activity, cover, 0.2f, 20));
    }
}
