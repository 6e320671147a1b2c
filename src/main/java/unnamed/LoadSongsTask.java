package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the playlist screen's songs. kind 0 (background): names the playlist's table
 * (playlistKey: favourites for mode 8, most played for mode 6, else the user playlist's table),
 * reads its rows in the screen's sort order unless songs already holds them, posts kind 1 to show
 * them, then the header artwork of the first song. kind 1 shows the songs and their count.
 */
public final class LoadSongsTask implements Runnable {
    public final PlayListActivity activity;
    public final List songs;
    public final boolean forceReload;
    public final boolean forceRescan;
    public final int kind;

    public LoadSongsTask(PlayListActivity activity, List songs, boolean forceReload, boolean forceRescan, int kind) {
        this.activity = activity;
        this.songs = songs;
        this.forceReload = forceReload;
        this.forceRescan = forceRescan;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            int mode = activity.mode;
            long playlistId = mode == 8 ? -3 : mode == 6 ? -2 : activity.playlistId;
            activity.playlistKey = mode == 8 ? "table_favorite" : mode == 6 ? "table_most_played" : SongDatabaseHelper.tableNameFor(playlistId);
            List list = songs;
            if (list == null || list.isEmpty() || forceReload || forceRescan) {
                list = LibraryLoader.songsOfPlaylist(activity, playlistId, PlaylistNames.getSortOrder(activity, mode, 0));
            }
            if (activity.isDestroyed()) return;
            activity.runOnUiThread(new LoadSongsTask(activity, list, false, false, 1));
            long firstId = list.isEmpty() ? 0 : ((MediaItem) list.get(0)).id;
            Bitmap art = BitmapLoadTask.loadSongBitmap(activity, KeyFormatter.join("s_", firstId), firstId, 0);
            Bitmap blurred = art == null ? null : ActivityUtils.blurBitmap(activity, art, 0.2f, 25);
            if (!activity.isDestroyed()) {
                activity.runOnUiThread(new TaskRunnable3(activity, art, blurred, 15));
            }
            return;
        }
        if (activity.isDestroyed()) return;
        activity.adapter.data.items = new ArrayList(songs);
        activity.adapter.refresh();
        activity.songCountText.setText(MediaActions.formatSongCount(activity, songs.size()));
        activity.firstSongId = songs.isEmpty() ? 0L : ((MediaItem) songs.get(0)).id;
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        activity.findViewById(R.id.empty_view).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
