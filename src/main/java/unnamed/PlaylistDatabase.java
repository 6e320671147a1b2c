/*
 * Keeps playlists in one SQLite table, one row per id_list with a title, a song id, a song count
 * and a date. The methods that read or write this table hold the static LOCK, so calls through any
 * instance are serialized. On first creation the table gets three built-in playlists with ids -1,
 * -2 and -3, then rows copied from the song database's older playlist table. createPlaylist picks
 * a fresh id, creates a song table for it in the song database and then inserts the playlist row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Random;

public final class PlaylistDatabase extends SQLiteOpenHelper {
    private static final String TABLE_PLAYLISTS = "table_playlists";
    /**
     * The autoincrement id column is separate from id_list, which is the key every query and
     * update here matches on.
     */
    private static final String PLAYLIST_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS table_playlists (id integer primary key AUTOINCREMENT, id_list INTEGER, title TEXT, id_song INTEGER, date_added INTEGER, count_song INTEGER)";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "my_data_name_playlists_v2.sql";
    /**
     * Static, so all instances share it; Java monitors are reentrant, which lets createPlaylist
     * call playlistExists and insertPlaylist while already holding it.
     */
    public static final Object LOCK = new Object();

    public final Context context;

    public PlaylistDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Copies the playlists kept in the song database's playlist table into this database.
    public final void migrateOldPlaylists(SQLiteDatabase db) {
        SongDatabaseHelper songDb = SongDatabaseHelper.open(context);
        if (songDb.tableExists(TABLE_PLAYLISTS)) {
            Cursor cursor = songDb.queryTable(TABLE_PLAYLISTS, null);
            if (cursor != null) {
                // An empty old table makes moveToFirst false, so nothing is inserted but the
                // cursor is still closed.
                if (cursor.moveToFirst()) {
                    // The old row's id becomes the new id_list; the old song count is not read, so
                    // each migrated row starts with count_song 0.
                    int idColumn = cursor.getColumnIndex("id");
                    int titleColumn = cursor.getColumnIndex("title");
                    int idSongColumn = cursor.getColumnIndex("id_song");
                    int dateAddedColumn = cursor.getColumnIndex("date_added");
                    do {
                        long idList = cursor.getLong(idColumn);
                        String title = cursor.getString(titleColumn);
                        long idSong = cursor.getLong(idSongColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);
                        insertPlaylist(db, title, idList, idSong, dateAdded);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        songDb.close();
    }

    /**
     * Takes the database as a parameter so onCreate and the migration write through the handle
     * given to onCreate; count_song is always stored as 0.
     */
    public static void insertPlaylist(SQLiteDatabase db, String title, long idList, long idSong, long dateAdded) {
        synchronized (LOCK) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("id_list", idList);
            values.put("id_song", idSong);
            values.put("count_song", 0);
            values.put("date_added", dateAdded);
            db.insert(TABLE_PLAYLISTS, null, values);
        }
    }

    public final long createPlaylist(String title) {
        synchronized (LOCK) {
            long idList = System.currentTimeMillis();
            // The candidate id is this base plus a random 0 to 9999; for example, a clock of
            // 1700000123456 gives base 123456 and ids from 123456 to 133455. Ids are never
            // negative, so they cannot match the built-in -1 to -3.
            long base = idList % 1000000;
            // Tries up to 1000 candidates and stops at the first unused one; if all 1000 are
            // taken, the last candidate is used.
            for (int i = 0; i < 1000; i++) {
                idList = new Random().nextInt(10000) + base;
                if (!playlistExists(idList)) break;
            }
            SongDatabaseHelper songDb = SongDatabaseHelper.open(context);
            // The song table, named from idList, is created before the playlist row is inserted.
            SongDatabaseHelper.createSongTable(songDb.getWritableDatabase(), SongDatabaseHelper.tableNameFor(idList));
            songDb.close();

            insertPlaylist(getWritableDatabase(), title, idList, 0, System.currentTimeMillis());
            return idList;
        }
    }

    public final void deletePlaylist(long idList) {
        synchronized (LOCK) {
            // The id is passed as a string bind argument, and every row with that id_list is
            // removed.
            getWritableDatabase().delete(TABLE_PLAYLISTS, "id_list =?", new String[]{"" + idList});
        }
    }

    public final Cursor queryPlaylists(String orderBy) {
        synchronized (LOCK) {
            // The lock covers only creating the query; the caller owns the returned cursor and
            // must close it.
            return getReadableDatabase().query(TABLE_PLAYLISTS, null, null, null, null, null, orderBy);
        }
    }

    public final void savePlaylist(long idList, String title, long idSong, int countSong, long dateAdded) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_list", idList);
            values.put("title", title);
            values.put("id_song", idSong);
            values.put("count_song", countSong);
            // A dateAdded of zero or less is replaced by the current time.
            values.put("date_added", dateAdded > 0 ? dateAdded : System.currentTimeMillis());
            // Works as an upsert: it updates rows with this id_list and inserts a new row only
            // when no row matched.
            int rowCount = db.update(TABLE_PLAYLISTS, values, "id_list =?", new String[]{"" + idList});
            if (rowCount == 0) {
                db.insert(TABLE_PLAYLISTS, null, values);
            }
        }
    }

    public final void updateSongCount(int countSong, long idList, long idSong) {
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Changes only id_song and count_song, leaving title and date; if no row has this
            // id_list, nothing is written.
            values.put("id_song", idSong);
            values.put("count_song", countSong);
            db.update(TABLE_PLAYLISTS, values, "id_list =?", new String[]{"" + idList});
        }
    }

    public final boolean titleExists(String title) {
        synchronized (LOCK) {
            Cursor cursor = getReadableDatabase().query(TABLE_PLAYLISTS, null, "title =?", new String[]{title}, null, null, null);
            // moveToFirst is true exactly when at least one row matched.
            boolean condition = cursor.moveToFirst();
            cursor.close();
            return condition;
        }
    }

    public final boolean playlistExists(long idList) {
        synchronized (LOCK) {
            Cursor cursor = getReadableDatabase().query(TABLE_PLAYLISTS, null, "id_list =?", new String[]{"" + idList}, null, null, null);
            boolean condition = cursor.moveToFirst();
            cursor.close();
            return condition;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        synchronized (LOCK) {
            db.execSQL(PLAYLIST_CREATE_TABLE);
            // The three built-in playlists use fixed negative ids and a date of 0.
            insertPlaylist(db, "Recently added", -1, 0, 0);
            insertPlaylist(db, "Most added", -2, 0, 0);
            insertPlaylist(db, "Favorite", -3, 0, 0);
            migrateOldPlaylists(db);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
