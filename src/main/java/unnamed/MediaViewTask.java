package unnamed;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

import java.util.ArrayList;

/**
 * Work of the now-playing screen that runs off the main thread. Kind 1: the favourite button was
 * tapped; the playing song is added to the Favourites playlist (table_favorite) when the screen now
 * shows it as a favourite and removed otherwise, the playlist's song count is updated and the
 * playlist screens are told.
 */
public final class MediaViewTask implements Runnable {
    public final MediaViewActivity activity;
    public final int kind;

    public MediaViewTask(MediaViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MediaItem song = QueueManager.getInstance(activity).getCurrentSong();
        if (song.id <= 0) return;
        SongDatabaseHelper helper = SongDatabaseHelper.open(activity);
        int count;
        try {
            helper.createTableIfMissing("table_favorite");
            if (activity.isFavorite) {
                ArrayList<MediaItem> songs = new ArrayList<>();
                songs.add(song);
                helper.addFavorites(songs);
            } else {
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(song.id);
                helper.deleteSongs("table_favorite", ids);
            }
            count = helper.countRows("table_favorite");
        } finally {
            helper.close();
        }
        // -3 is the Favourites entry of the playlist list.
        PlaylistDatabase playlists = new PlaylistDatabase(activity);
        playlists.updateSongCount(count, -3, song.id);
        playlists.close();
        ActionLogger.send(activity, "action_notify_changer_playlists");
    }
}
