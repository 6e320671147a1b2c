/*
 * Deletes one song row from a playlist table on the given executor, then stores the count and
 * cover passed in by the caller and flags the change through PlaylistBackup.
 */
package unnamed;

import android.content.Context;

import com.cytatia.mediaplayer.music.activity.PlayListActivity;

import java.util.concurrent.ExecutorService;

/**
 * Removes one row from a playlist's table (by its row id) and stores the list's new count and
 * cover song. The executor is shut down when done.
 */
public final class RemoveSongTask implements Runnable {
    public final Context context;
    public final long playlistId;
    public final String table;
    public final long rowId;
    public final int count;
    public final long coverId;
    public final ExecutorService executor;

    public RemoveSongTask(PlayListActivity activity, String table, long rowId, int count, long coverId, ExecutorService executor) {
        this.context = activity.getApplicationContext();
        // Modes 8 and 6 map to the fixed ids -3 and -2, and any other mode to the activity's own
        // playlist id, read once here.
        this.playlistId = activity.mode == 8 ? -3 : activity.mode == 6 ? -2 : activity.playlistId;
        this.table = table;
        this.rowId = rowId;
        this.count = count;
        this.coverId = coverId;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            SongDatabaseHelper database = SongDatabaseHelper.open(context);
            database.deleteRow(table, rowId);
            database.close();
            PlaylistDatabase playlists = new PlaylistDatabase(context);
            playlists.updateSongCount(count, playlistId, coverId);
            playlists.close();
            PlaylistBackup.markPlaylistChanged(context);
        } finally {
            // In finally, so the executor ends even when a database step throws.
            executor.shutdown();
        }
    }
}
