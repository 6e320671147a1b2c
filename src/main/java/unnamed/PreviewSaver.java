package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Hands the previewed song over to the app: when the previewed Uri is a song of the device, it
 * becomes the play queue (one song) at the preview's position, saved as the queue the app
 * restores, so the app opens on it.
 */
public final class PreviewSaver {
    public final Context context;

    public PreviewSaver(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void save(Uri uri, long position, long duration) {
        ArrayList<MediaItem> songs;
        if ("file".equals(uri.getScheme())) {
            songs = MediaActions.querySongs(context, MediaStore.Audio.Media.DATA + "=?", new String[]{uri.getPath()}, null);
        } else if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            songs = MediaActions.querySongs(context, MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(ContentUris.parseId(uri))}, null);
        } else {
            // A file shared by another app's provider is not a song of the device's library.
            return;
        }
        if (songs.isEmpty()) {
            return;
        }
        QueueManager queue = QueueManager.getInstance(context);
        queue.prepare();
        synchronized (queue.lock) {
            queue.playlist = QueueManager.createEntries(0, songs.subList(0, 1));
            queue.currentPosition = 0;
            queue.startTime = 0;
            queue.position = duration > 0 ? Math.min(position, duration) : position;
        }
        queue.updateCurrentSong();
        queue.save();
    }
}
