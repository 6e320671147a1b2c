/*
 * Searching is split into a background pass and a UI pass. The kind 0 task copies the screen's
 * query and mode into a fresh kind 2 task, fills that task's results with search, and posts it
 * with runOnUiThread. The kind 2 task compares its copied query with the screen's current text, so
 * only results for the latest query reach an adapter. It picks the adapter by the copied mode. In
 * modes 1, 2 and 4 a failed content query gives an empty list rather than an error.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.SearchActivity;

import java.util.ArrayList;

/**
 * The search screen's work. Kind 0 (background): finds the items of the screen's mode whose name
 * holds the query (1 artists, 2 albums, 4 genres, any other mode songs by title, hidden songs left
 * out), then kind 2 (UI) shows them if the query is still the current one. Kind 1 (UI): the
 * "you can share 500 files" notice.
 */
public final class SearchTask implements Runnable {
    public final SearchActivity activity;
    public final int kind;
    /**
     * query, mode and results are only filled on kind 2 tasks, by the kind 0 task before it posts
     * them; kind 0 and kind 1 tasks leave them unset.
     */
    public String query;
    public int mode;
    public ArrayList results;

    public SearchTask(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // searchText and mode are copied before the search runs, which fixes the query
                // these results belong to even if the user keeps typing while it runs.
                SearchTask show = new SearchTask(activity, 2);
                show.query = activity.searchText;
                show.mode = activity.mode;
                show.results = search(activity, show.mode, show.query);
                activity.runOnUiThread(show);
                break;
            }
            case 1:
                Toast.makeText(activity, activity.getString(R.string.you_can_share_500_files), Toast.LENGTH_LONG).show();
                break;
            case 2: {
                // A newer query (or a closed screen) makes these results stale.
                if (activity.isFinishing() || activity.isDestroyed() || query == null || !query.equals(activity.searchText)) {
                    return;
                }
                // Mode 2 goes to the album adapter, 4 to the genre adapter, 1 to the artist list;
                // any other value, including 0, goes to the song adapter.
                switch (mode) {
                    case 2:
                        activity.albumAdapter.data.items = results;
                        activity.albumAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        activity.secondaryAdapter.highlightText = query;
                        activity.secondaryAdapter.data.items = results;
                        activity.secondaryAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        activity.listAdapter.highlightText = query;
                        activity.listAdapter.data.items = results;
                        activity.listAdapter.notifyDataSetChanged();
                        break;
                    default:
                        ((SongDataHolder) activity.songAdapter.data).items = results;
                        activity.songAdapter.notifyDataSetChanged();
                }
                // The title gets the number of rows now shown, for example 0 when nothing matched.
                activity.updateTitle(results.size());
                break;
            }
        }
    }

    /** The items of a mode whose name holds text (case-insensitive), by name. */
    public static ArrayList search(Context context, int mode, String text) {
        // The text is wrapped in % on both sides, so "lo" matches "Hello" and "Lonely"; any % or _
        // the user types also acts as a wildcard.
        String[] args = new String[]{"%" + text + "%"};
        ArrayList list = new ArrayList();
        switch (mode) {
            case 1: {
                Cursor cursor = query(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "artist", "number_of_tracks"}, "artist LIKE ?", args, "artist COLLATE NOCASE");
                // A null cursor means the query failed; the loop then adds nothing and an empty
                // list is returned.
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new ArtistItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)));
                }
                if (cursor != null) cursor.close();
                break;
            }
            case 2: {
                Cursor cursor = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "album", "numsongs", "artist"}, "album LIKE ?", args, "album COLLATE NOCASE");
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new SongItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                }
                if (cursor != null) cursor.close();
                break;
            }
            case 4: {
                // The number of songs is counted as each row is shown (-1 until then).
                Cursor cursor = query(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "name"}, "name LIKE ?", args, "name COLLATE NOCASE");
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new AlbumItem(cursor.getLong(0), cursor.getString(1), -1));
                }
                if (cursor != null) cursor.close();
                break;
            }
            default: {
                ExclusionStore store = ExclusionStore.getInstance(context);
                // Hidden songs are dropped after the query, with one isExcluded check per matching
                // song.
                for (MediaItem song : MediaActions.querySongs(context, "is_music != 0 AND title LIKE ?", args, "title COLLATE NOCASE")) {
                    if (!store.isExcluded(song.id)) {
                        list.add(song);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Any exception from the resolver is recorded and becomes null, which each caller in search
     * treats as no rows.
     */
    private static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args, String order) {
        try {
            return context.getContentResolver().query(uri, projection, selection, args, order);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            return null;
        }
    }
}
