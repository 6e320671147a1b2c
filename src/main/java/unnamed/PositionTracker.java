package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Counts how long each song was listened to and adds plays to table_most_played of
 * my_data_song_v1.sql: one play per tenth of the song's length listened (a 200000 ms song
 * listened 65000 ms counts 3).
 */
public final class PositionTracker {
    public final Context context;
    public MediaItem song;
    /** Listened ms of the song, up to the last updateProgress. */
    public long listenedTime;
    /** When listening (re)started; 0 while paused. */
    public long resumeTime;

    public PositionTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds the time since resumeTime and stops counting. */
    public final void updateProgress() {
        if (resumeTime > 0) {
            long now = System.currentTimeMillis();
            if (now > resumeTime) {
                listenedTime += now - resumeTime;
            }
            resumeTime = 0;
        }
    }

    /** Adds the plays that the listened time makes to the song's row, in the background. */
    public final void saveToDb(long listened, MediaItem song) {
        if (song == null || song.id <= 0 || song.duration <= 0) return;
        final int plays = (int) (listened / (song.duration / 10 > 0 ? song.duration / 10 : 1));
        if (plays <= 0) return;
        final MediaItem played = song;
        QueueManager.saveExecutor.execute(() -> {
            SongDatabaseHelper helper = SongDatabaseHelper.open(context);
            try {
                int count = helper.getMostPlayedPosition(played.id) + plays;
                ContentValues values = new ContentValues();
                values.put("id_song", played.id);
                values.put("title", played.title);
                values.put("artist", played.artist);
                values.put("duration", played.duration);
                values.put("position", count);
                values.put("date_added", System.currentTimeMillis());
                synchronized (SongDatabaseHelper.LOCK) {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // one row per song: update it, or insert it the first time
                    if (db.update("table_most_played", values, "id_song =?", new String[]{String.valueOf(played.id)}) == 0) {
                        db.insert("table_most_played", null, values);
                    }
                }
                // -2 is the Most played entry of the playlist list.
                PlaylistDatabase playlists = new PlaylistDatabase(context);
                playlists.updateSongCount(helper.countRows("table_most_played"), -2, played.id);
                playlists.close();
                ActionLogger.send(context, "action_notify_changer_playlists");
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            } finally {
                helper.close();
            }
        });
    }
}
