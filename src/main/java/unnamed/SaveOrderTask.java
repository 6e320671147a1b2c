package unnamed;

import android.content.Context;

import com.cytatia.mediaplayer.music.activity.PlayListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Saves a playlist when its screen closes after a change: the new order (if rows were dragged)
 * into the table's positions, and the list's count and cover song into its PlaylistDatabase row;
 * then the open screens are told. The executor is shut down when done.
 */
public final class SaveOrderTask implements Runnable {
    public final Context context;
    public final long playlistId;
    public final boolean reordered;
    public final String table;
    public final List songs;
    public final int count;
    public final long coverId;
    public final ExecutorService executor;

    public SaveOrderTask(PlayListActivity activity, boolean reordered, String table, List songs, int count, long coverId, ExecutorService executor) {
        this.context = activity.getApplicationContext();
        this.playlistId = activity.mode == 8 ? -3 : activity.mode == 6 ? -2 : activity.playlistId;
        this.reordered = reordered;
        this.table = table;
        this.songs = songs;
        this.count = count;
        this.coverId = coverId;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            if (reordered) {
                SongDatabaseHelper database = SongDatabaseHelper.open(context);
                database.updatePositions(table, new ArrayList<QueueEntry>(songs));
                database.close();
            }
            PlaylistDatabase playlists = new PlaylistDatabase(context);
            playlists.updateSongCount(count, playlistId, coverId);
            playlists.close();
            FolderFragment.notifyUpdated();
            ActionLogger.send(context, "action_notify_changer_playlists");
        } finally {
            executor.shutdown();
        }
    }
}
