package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The hidden songs: one preference key per hidden song id (the id is also its value), in a
 * preference file of their own. A hidden song is left out of every list and count; their number
 * is kept in the app preference "count_song_hide" (shown in the main menu's "hidden list (N)").
 */
public final class ExclusionStore {
    public static ExclusionStore instance;

    public final Context context;
    public final SharedPreferences preferences;

    public ExclusionStore(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("hidden_songs", Context.MODE_PRIVATE);
    }

    public static synchronized ExclusionStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExclusionStore(context);
        }
        return instance;
    }

    public static String keyForSong(long id) {
        return "id_song_" + id;
    }

    public final boolean isExcluded(long id) {
        return preferences.contains(keyForSong(id));
    }

    /** Hides the song (in the background: TaskRunnable 13 stores it, then notifyChanged). */
    public final void exclude(MediaItem song) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(13, this, song));
        executor.shutdown();
    }

    /** Shows the song again. */
    public final void include(long id) {
        preferences.edit().remove(keyForSong(id)).apply();
        notifyChanged();
    }

    /** The ids of the hidden songs. */
    public final ArrayList<Long> getExcludedIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            if (value instanceof Long) {
                ids.add((Long) value);
            }
        }
        return ids;
    }

    /** Takes the hidden songs out of a list of songs (MediaItems). */
    public final void removeExcluded(java.util.List<?> songs) {
        for (int i = songs.size() - 1; i >= 0; i--) {
            if (isExcluded(((MediaItem) songs.get(i)).id)) {
                songs.remove(i);
            }
        }
    }

    /** The number of songs of a genre that are not hidden, given its count of all songs. */
    public final int countSongs(long genreId, int rawCount) {
        if (preferences.getAll().isEmpty()) {
            return rawCount;
        }
        int count = rawCount;
        for (MediaItem song : MediaActions.querySongsByGenre(context, genreId)) {
            if (isExcluded(song.id)) {
                count--;
            }
        }
        return Math.max(count, 0);
    }

    /**
     * Saves the number of hidden songs and resyncs the library: MediaStoreSync counts only songs
     * that are not hidden, so it drops hidden ones from playlists and the queue and tells the open
     * lists to reload ("action_media_store_changed").
     */
    public final void notifyChanged() {
        ThemeColors.getInstance(context).setInt(getExcludedIds().size(), "count_song_hide");
        MediaStoreSync.getInstance(context).requestSync(true);
    }
}
