/*
 * SQLite helper for two database kinds. Kind 0 holds song lists (table_play for the playlist file;
 * table_favorite and table_most_played otherwise), and kind 1 holds table_lyrics. Most reads and
 * writes hold the static LOCK, so every instance on every thread takes turns. Multi-row writes run
 * in one transaction, and song rows are ordered by their position column.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class SongDatabaseHelper extends SQLiteOpenHelper {
    /**
     * One monitor shared by all instances. The lyrics methods (getLyrics, saveLyrics,
     * deleteLyrics) do not take it.
     */
    public static final Object LOCK = new Object();
    // 0: song/playlist tables, 1: lyrics table
    public final int kind;

    public SongDatabaseHelper(Context context, String name) {
        // Kind 0 always opens schema version 1. The application-context lookup result below is
        // discarded.
        super(context, name, (SQLiteDatabase.CursorFactory) null, 1);
        this.kind = 0;
        if (context != null) {
            context.getApplicationContext();
        }
    }

    public SongDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Kind 1 uses the caller's factory and version, so raising the version triggers onUpgrade.
        this.kind = 1;
    }

    public static String tableNameFor(long playlistId) {
        // Per-playlist table name, made from the "table_" prefix and the id by KeyFormatter.join.
        return KeyFormatter.join("table_", playlistId);
    }

    /**
     * Each call builds a new helper with its own connection, which the caller closes; only LOCK
     * is shared between them.
     */
    public static SongDatabaseHelper open(Context context) {
        return new SongDatabaseHelper(context, "my_data_song_v1.sql");
    }

    public static void createSongTable(SQLiteDatabase db, String table) {
        // The table name is pasted straight into the SQL, so callers must pass a plain identifier.
        // IF NOT EXISTS makes repeat calls harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id integer primary key AUTOINCREMENT, id_song INTEGER, title TEXT, artist TEXT, duration INTEGER, position INTEGER, position_sort INTEGER, date_added INTEGER)");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (this.kind) {
            case 1:
                // A failure to create the lyrics table is recorded to Crashlytics, not thrown.
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS table_lyrics (id integer primary key AUTOINCREMENT, id_song INTEGER, body_lyrics TEXT)");
                    return;
                } catch (Exception e) {
                    CrashlyticsWrapper.getInstance().recordException(e);
                    return;
                }
            default:
                // Tables are chosen by file name: the playlist file gets table_play, and any other
                // name, including the one open() uses, gets the favorite and most-played tables.
                if ("my_data_playlist_v1.sql".equals(getDatabaseName())) {
                    createSongTable(db, "table_play");
                    return;
                } else {
                    createSongTable(db, "table_favorite");
                    createSongTable(db, "table_most_played");
                    return;
                }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // Kind 1 reruns onCreate, which with IF NOT EXISTS only adds a missing lyrics
                // table and keeps its data. Kind 0 does nothing on upgrade.
                onCreate(db);
                return;
        }
    }

    public void addFavorites(ArrayList<MediaItem> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                // One ContentValues is reused; every key is rewritten on each pass.
                ContentValues cv = new ContentValues(6);
                // New rows go after the current highest position; an empty table gives 0, so the
                // first item gets 1. With a maximum of 4, three items get 5, 6 and 7. The nested
                // lock in maxPosition is fine because synchronized is reentrant.
                int pos = maxPosition("table_favorite") + 1;
                for (int i = 0; i < arrayList.size(); i++) {
                    cv.put("id_song", Long.valueOf(arrayList.get(i).id));
                    cv.put("title", arrayList.get(i).title);
                    cv.put("artist", arrayList.get(i).artist);
                    cv.put("duration", Long.valueOf(arrayList.get(i).duration));
                    cv.put("position", Integer.valueOf(pos + i));
                    cv.put("date_added", Long.valueOf(System.currentTimeMillis()));
                    // Works as an upsert: an existing row for the song is moved to the end and
                    // restamped, and a new row is inserted only when no row matched.
                    if (db.update("table_favorite", cv, "id_song =?", new String[]{"" + arrayList.get(i).id}) == 0) {
                        db.insert("table_favorite", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void addSongs(String table, ArrayList<MediaItem> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues(6);
                int pos = maxPosition(table) + 1;
                for (int i = 0; i < arrayList.size(); i++) {
                    cv.put("id_song", Long.valueOf(arrayList.get(i).id));
                    cv.put("title", arrayList.get(i).title);
                    cv.put("artist", arrayList.get(i).artist);
                    cv.put("duration", Long.valueOf(arrayList.get(i).duration));
                    cv.put("position", Integer.valueOf(pos + i));
                    cv.put("date_added", Long.valueOf(System.currentTimeMillis()));
                    // Always inserts, so the same song can appear several times, each with its own
                    // id.
                    db.insert(table, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void createTableIfMissing(String table) {
        // The table is created only when sqlite_master has no entry for it.
        if (!tableExists(table)) {
            createSongTable(getWritableDatabase(), table);
        }
    }

    public void deleteLyrics(long idSong) {
        getWritableDatabase().delete("table_lyrics", "id_song =?", new String[]{"" + idSong});
    }

    public void deleteRow(String table, long id) {
        synchronized (LOCK) {
            // Deletes one row by its row id, unlike deleteSongs, which removes every row with a
            // given id_song.
            getWritableDatabase().delete(table, "id =?", new String[]{"" + id});
        }
    }

    public void deleteRowsById(String table, ArrayList<QueueEntry> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                Iterator<QueueEntry> it = arrayList.iterator();
                while (it.hasNext()) {
                    db.delete(table, "id =?", new String[]{"" + it.next().rowId});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void deleteSongs(String table, ArrayList<Long> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                Iterator<Long> it = arrayList.iterator();
                while (it.hasNext()) {
                    db.delete(table, "id_song =?", new String[]{"" + it.next().longValue()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void dropTable(String table) {
        synchronized (LOCK) {
            getWritableDatabase().execSQL("DROP TABLE IF EXISTS ".concat(table));
        }
    }

    public int countRows(String table) {
        int count;
        synchronized (LOCK) {
            Cursor query = queryTable(table, null);
            // Reads every row just to count them; a null cursor counts as 0.
            count = query != null ? query.getCount() : 0;
            if (query != null) {
                query.close();
            }
        }
        return count;
    }

    /**
     * The caller must close the returned cursor. The lock covers only issuing the query; reading
     * the rows happens outside it. A null orderBy leaves the order unspecified.
     */
    public Cursor queryTable(String table, String orderBy) {
        Cursor query;
        synchronized (LOCK) {
            query = getReadableDatabase().query(table, null, null, null, null, null, orderBy);
        }
        return query;
    }

    public int maxPosition(String table) {
        int position;
        synchronized (LOCK) {
            // Sorting by position DESC with a limit of 1 yields the highest position, or 0 for an
            // empty table.
            Cursor query = getReadableDatabase().query(table, null, null, null, null, null, "position DESC", "1");
            position = query != null && query.moveToFirst() ? query.getInt(query.getColumnIndex("position")) : 0;
            if (query != null) {
                query.close();
            }
        }
        return position;
    }

    private final void onVersionChange(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getMostPlayedPosition(long idSong) {
        int position;
        synchronized (LOCK) {
            // Returns the position of the first matching row, or 0 when the song has no row.
            Cursor query = getReadableDatabase().query("table_most_played", null, "id_song =?", new String[]{"" + idSong}, null, null, null);
            position = query != null && query.moveToFirst() ? query.getInt(query.getColumnIndex("position")) : 0;
            if (query != null) {
                query.close();
            }
        }
        return position;
    }

    public boolean tableExists(String table) {
        synchronized (LOCK) {
            // Looks the name up in sqlite_master as a bound parameter.
            Cursor rawQuery = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            boolean exists = rawQuery.getCount() > 0;
            rawQuery.close();
            return exists;
        }
    }

    /**
     * The lyrics saved for the song (lyrics database, kind 1), or null when it has none.
     */
    public String getLyrics(long idSong) {
        Cursor query = getReadableDatabase().query("table_lyrics", new String[]{"body_lyrics"}, "id_song =?", new String[]{"" + idSong}, null, null, null);
        try {
            // When several rows exist, the first one returned wins; saveLyrics updates in place,
            // so it normally keeps one row per song.
            return query.moveToFirst() ? query.getString(0) : null;
        } finally {
            query.close();
        }
    }

    /**
     * True when the table holds a row for the song (e.g. table_favorite: the song is a favourite).
     */
    public boolean containsSong(String table, long idSong) {
        synchronized (LOCK) {
            // A limit of 1 is enough, because only whether any row exists matters.
            Cursor query = getReadableDatabase().query(table, new String[]{"id"}, "id_song =?", new String[]{"" + idSong}, null, null, null, "1");
            boolean found = query.moveToFirst();
            query.close();
            return found;
        }
    }

    public void saveLyrics(String body, long idSong) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("id_song", Long.valueOf(idSong));
        contentValues.put("body_lyrics", body);
        // Every row for the song is updated, and a new row is inserted only when none was updated.
        if (db.update("table_lyrics", contentValues, "id_song =?", new String[]{KeyFormatter.build(new StringBuilder(), idSong, "")}) <= 0) {
            db.insert("table_lyrics", null, contentValues);
        }
    }

    public void updateInfoSong(String table, ArrayList<MediaItem> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            // Only title and artist change; songs missing from the table match zero rows and are
            // skipped.
            ContentValues cv = new ContentValues(2);
            try {
                Iterator<MediaItem> it = arrayList.iterator();
                while (it.hasNext()) {
                    MediaItem next = it.next();
                    cv.put("title", next.title);
                    cv.put("artist", next.artist);
                    db.update(table, cv, "id_song =?", new String[]{"" + next.id});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void updatePositions(String table, ArrayList<QueueEntry> arrayList) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues(1);
            try {
                for (int i = 0; i < arrayList.size(); i++) {
                    cv.clear();
                    // Positions count down: the first entry gets the list size and the last gets
                    // 1, so 3 entries get 3, 2 and 1. Sorting by position DESC then lists them in
                    // this list's order.
                    cv.put("position", Integer.valueOf(arrayList.size() - i));
                    db.update(table, cv, "id =?", new String[]{String.valueOf(arrayList.get(i).rowId)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
