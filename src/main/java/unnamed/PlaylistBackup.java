/*
 * Writes playlist backups to SQLite files named by time and turns backed-up song tables back into
 * device tracks. createBackupFile copies table_playlists rows through copyPlaylists. It copies
 * each song table that listPlayTables chooses through copyTable, adding file paths from
 * queryMediaPaths and logging each table in backup_tables, then keeps only the newest backups.
 * When reading, buildTrackIndex loads the media rows into three lookups, and readTableTracks sends
 * each stored row through matchTrack. The static restoring flag and lock are shared by every
 * instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class PlaylistBackup {
    /**
     * While true, markPlaylistChanged leaves the backup change flag unset.
     */
    public static boolean restoring;
    public static boolean backupRunning;
    /**
     * Monitor held by markPlaylistChanged around its read of restoring.
     */
    public static final Object lock = new Object();
    public final Context context;

    /**
     * Mode 1 keeps the given context; any other mode stores its application context, which the
     * file and database calls then use.
     */
    public PlaylistBackup(Context context, int mode) {
        switch (mode) {
            case 1:
                this.context = context;
                return;
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * While a restore runs (restoring), the flag is left alone. The lock covers only that read, not the
     * preference write that follows.
     */
    public static void markPlaylistChanged(Context context) {
        synchronized (lock) {
            if (restoring) {
                return;
            }
        }
        ThemeColors.getInstance(context).putBoolean("playlist_changed_for_backup", true);
    }

    /**
     * Returns backup_tables names in id order, skipping null or empty names. A null cursor yields
     * an empty list, and finally closes the cursor even on return.
     */
    public static ArrayList listBackupTables(SQLiteDatabase db) {
        ArrayList arrayList = new ArrayList();
        Cursor query = db.query("backup_tables", new String[]{"table_name"}, null, null, null, null, "id ASC");
        if (query == null) {
            return arrayList;
        }
        try {
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("table_name");
                do {
                    String tableName = query.getString(columnIndex);
                    if (!TextUtils.isEmpty(tableName)) {
                        arrayList.add(tableName);
                    }
                } while (query.moveToNext());
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

    /**
     * Several backup_playlists rows can share an id_list, because copyPlaylists copies
     * table_playlists row by row, so the first match supplies title and date. With no row or a
     * null cursor it uses fallbackTitle and the current time in milliseconds.
     */
    public static PlaylistInfo readBackupPlaylist(SQLiteDatabase db, long playlistId, String fallbackTitle) {
        Cursor query = db.query("backup_playlists", new String[]{"title", "date_added"}, "id_list =?", new String[]{String.valueOf(playlistId)}, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    return new PlaylistInfo(query.getString(query.getColumnIndex("title")), query.getLong(query.getColumnIndex("date_added")));
                }
            } finally {
                query.close();
            }
        }
        return new PlaylistInfo(fallbackTitle, System.currentTimeMillis());
    }

    /**
     * Any other name starting with "table_" is parsed after its six-character prefix, so
     * "table_42" gives 42. A non-numeric suffix, as in "table_play", throws, is recorded and
     * yields null; null or unprefixed names also yield null.
     */
    public static Long parseTableId(String tableName) {
        // The favorites and most played tables map to fixed negative ids
        if ("table_favorite".equals(tableName)) {
            return Long.valueOf(-3L);
        }
        if ("table_most_played".equals(tableName)) {
            return Long.valueOf(-2L);
        }
        if (tableName != null && tableName.startsWith("table_")) {
            try {
                return Long.valueOf(Long.parseLong(tableName.substring(6)));
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
        return null;
    }

    /**
     * Does nothing unless more than 10 backup files (*.db) are there. Then it sorts them oldest
     * first (backupTime) and deletes all but the last 10, so 13 files lose the first 3. Failed deletes
     * are ignored.
     */
    /**
     * A backup file's time: its name is the creation time in milliseconds plus ".db"; a name that
     * is not a number falls back to the file's last-modified time.
     */
    public static long backupTime(File file) {
        String name = file.getName();
        try {
            // Length minus 3 drops ".db": "1234.db" parses to 1234, while "old.db" throws
            // NumberFormatException and takes the fallback.
            return Long.parseLong(name.substring(0, name.length() - 3));
        } catch (RuntimeException e) {
            return file.lastModified();
        }
    }

    public static void pruneOldBackups(File dir) {
        // Only regular files ending in ".db" are counted or deleted; listFiles gives null when the
        // folder cannot be listed, which skips pruning.
        File[] listFiles = dir.listFiles(file -> file.isFile() && file.getName().endsWith(".db"));
        if (listFiles != null && listFiles.length > 10) {
            Arrays.sort(listFiles, Comparator.comparingLong(PlaylistBackup::backupTime));
            for (int i = 0; i < listFiles.length - 10; i++) {
                listFiles[i].delete();
            }
        }
    }

    /**
     * Copies each table_playlists row into backup_playlists except list id -2, the id parseTableId
     * gives the most played table. If any insert throws, endTransaction runs without
     * setTransactionSuccessful, so nothing is kept and the exception reaches the caller. A null
     * cursor returns before a transaction starts.
     */
    public static void copyPlaylists(SQLiteDatabase source, SQLiteDatabase target) {
        Cursor query = source.query("table_playlists", null, null, null, null, null, null);
        if (query == null) {
            return;
        }
        target.beginTransaction();
        try {
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("id_list");
                int columnIndex2 = query.getColumnIndex("title");
                int columnIndex3 = query.getColumnIndex("id_song");
                int columnIndex4 = query.getColumnIndex("date_added");
                int columnIndex5 = query.getColumnIndex("count_song");
                do {
                    long listId = query.getLong(columnIndex);
                    if (listId != -2L) {
                        target.execSQL("INSERT INTO backup_playlists (id_list, title, id_song, date_added, count_song) VALUES (?, ?, ?, ?, ?)", new Object[]{Long.valueOf(listId), query.getString(columnIndex2), Long.valueOf(query.getLong(columnIndex3)), Long.valueOf(query.getLong(columnIndex4)), Integer.valueOf(query.getInt(columnIndex5))});
                    }
                } while (query.moveToNext());
            }
            target.setTransactionSuccessful();
        } finally {
            target.endTransaction();
            query.close();
        }
    }

    /**
     * Null or empty list gives null, and a duration of zero or less takes the first candidate
     * unchecked. Otherwise the first entry within 2000 either way wins: for 180000 with candidates
     * 183000 then 181500, the first is 3000 off and skipped, and the second, 1500 off, is
     * returned. None close enough gives null.
     */
    public static MediaItem findClosestEntry(ArrayList list, long duration) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (duration <= 0) {
            return (MediaItem) list.get(0);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MediaItem mediaItem = (MediaItem) it.next();
            if (Math.abs(mediaItem.duration - duration) <= 2000) {
                return mediaItem;
            }
        }
        return null;
    }

    /**
     * An exact path hit is returned with no duration check. The title-and-artist lookup runs only
     * for a non-empty artist, and if none of its candidates fits the duration the title-only list
     * is tried. Keys use the same normalize as buildTrackIndex, so " My Song " finds "my song"; an
     * empty path never hits, since empty paths are not indexed.
     */
    public static MediaItem matchTrack(TrackIndex index, String path, String title, String artist, long duration) {
        MediaItem findClosestEntry;
        HashMap hashMap = (HashMap) index.byPath;
        MediaItem mediaItem = (MediaItem) hashMap.get(path);
        if (mediaItem != null) {
            return mediaItem;
        }
        if (!TextUtils.isEmpty(artist) && (findClosestEntry = findClosestEntry((ArrayList) ((HashMap) index.byTitleArtist).get(normalize(title) + "|" + normalize(artist)), duration)) != null) {
            return findClosestEntry;
        }
        return findClosestEntry((ArrayList) ((HashMap) index.byTitle).get(normalize(title)), duration);
    }

    /**
     * Copies one song table under the same name and fixed schema, leaving out the source id so
     * target assigns fresh ids.
     */
    public static void copyTable(SQLiteDatabase source, SQLiteDatabase target, String tableName, HashMap paths) {
        // Created before the cursor check and outside the transaction, so a null cursor leaves an
        // empty table with no backup_tables entry.
        target.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id integer primary key AUTOINCREMENT, id_song INTEGER, title TEXT, artist TEXT, duration INTEGER, position INTEGER, date_added INTEGER, path TEXT)");
        Cursor query = source.query(tableName, null, null, null, null, null, null);
        if (query == null) {
            return;
        }
        target.beginTransaction();
        int count = 0;
        try {
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("id_song");
                int columnIndex2 = query.getColumnIndex("title");
                int columnIndex3 = query.getColumnIndex("artist");
                int columnIndex4 = query.getColumnIndex("duration");
                int columnIndex5 = query.getColumnIndex("position");
                int columnIndex6 = query.getColumnIndex("date_added");
                do {
                    long songId = query.getLong(columnIndex);
                    String title = query.getString(columnIndex2);
                    String artist = query.getString(columnIndex3);
                    long duration = query.getLong(columnIndex4);
                    long position = query.getLong(columnIndex5);
                    long dateAdded = query.getLong(columnIndex6);
                    // Storing each song's file path, or "" for an unknown id, lets matchTrack try
                    // an exact file match before falling back to names.
                    String path = (String) paths.get(Long.valueOf(songId));
                    if (path == null) {
                        path = "";
                    }
                    target.execSQL("INSERT INTO " + tableName + " (id_song, title, artist, duration, position, date_added, path) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{Long.valueOf(songId), title, artist, Long.valueOf(duration), Long.valueOf(position), Long.valueOf(dateAdded), path});
                    count++;
                } while (query.moveToNext());
            }
            // Logged in the same transaction as the rows, so a table's rows and its backup_tables
            // entry are kept or dropped together; three copied rows log count 3.
            target.execSQL("INSERT INTO backup_tables (table_name, count_song) VALUES (?, ?)", new Object[]{tableName, Integer.valueOf(count)});
            target.setTransactionSuccessful();
        } finally {
            target.endTransaction();
            query.close();
        }
    }

    /**
     * Locale.US keeps lower-casing independent of the device locale, so " Hello " becomes "hello"
     * on every device.
     */
    public static String normalize(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim().toLowerCase(Locale.US);
    }

    /**
     * For ids other than the fixed -3 and -2, returns the id_list of the first table_playlists row
     * with the same title; otherwise, or with no title match, playlistId comes back unchanged. The
     * read holds PlaylistDatabase.LOCK.
     */
    public static long resolvePlaylistId(PlaylistDatabase playlistDatabase, long playlistId, String title) {
        Long l = null;
        if (playlistId != -3L && playlistId != -2L) {
            synchronized (PlaylistDatabase.LOCK) {
                Cursor query = playlistDatabase.getReadableDatabase().query("table_playlists", new String[]{"id_list"}, "title =?", new String[]{title}, null, null, null);
                try {
                    if (query.moveToFirst()) {
                        l = Long.valueOf(query.getLong(query.getColumnIndex("id_list")));
                    }
                } finally {
                    query.close();
                }
            }
            if (l != null) {
                return l.longValue();
            }
        }
        return playlistId;
    }

    public static boolean hasSongColumns(SQLiteDatabase db, String tableName) {
        HashSet hashSet = new HashSet();
        Cursor rawQuery = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (rawQuery == null) {
            return false;
        }
        try {
            if (rawQuery.moveToFirst()) {
                int columnIndex = rawQuery.getColumnIndex("name");
                do {
                    hashSet.add(rawQuery.getString(columnIndex));
                } while (rawQuery.moveToNext());
            }
            return hashSet.contains("id_song") && hashSet.contains("position");
        } finally {
            rawQuery.close();
        }
    }

    public static ArrayList listPlayTables(SQLiteDatabase db) {
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'", null);
        if (rawQuery == null) {
            return arrayList;
        }
        try {
            if (rawQuery.moveToFirst()) {
                int columnIndex = rawQuery.getColumnIndex("name");
                do {
                    String tableName = rawQuery.getString(columnIndex);
                    // Besides empty names, table_play and table_most_played are skipped by name,
                    // and hasSongColumns, opening a second cursor while this one is open, drops
                    // tables without song columns.
                    if (!TextUtils.isEmpty(tableName) && !"table_play".equals(tableName) && !"table_most_played".equals(tableName) && hasSongColumns(db, tableName)) {
                        arrayList.add(tableName);
                    }
                } while (rawQuery.moveToNext());
            }
            return arrayList;
        } finally {
            rawQuery.close();
        }
    }

    /**
     * Yields tracks in descending position order; rows matchTrack cannot resolve are dropped, so
     * the list may be shorter than the table.
     */
    public static ArrayList readTableTracks(SQLiteDatabase db, String tableName, TrackIndex index) {
        ArrayList arrayList = new ArrayList();
        Cursor query = db.query(tableName, null, null, null, null, null, "position DESC");
        if (query == null) {
            return arrayList;
        }
        try {
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("path");
                int columnIndex2 = query.getColumnIndex("title");
                int columnIndex3 = query.getColumnIndex("artist");
                int columnIndex4 = query.getColumnIndex("duration");
                do {
                    // Tables without a path column pass "", which never matches by path, so those
                    // rows match by title, artist and duration only.
                    MediaItem matchTrack = matchTrack(index, columnIndex >= 0 ? query.getString(columnIndex) : "", query.getString(columnIndex2), query.getString(columnIndex3), query.getLong(columnIndex4));
                    if (matchTrack != null) {
                        arrayList.add(matchTrack);
                    }
                } while (query.moveToNext());
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

    /**
     * Returns null without opening any database when the backup_playlist folder is missing and
     * cannot be made.
     */
    public File createBackupFile() {
        File dir = new File(this.context.getFilesDir(), "backup_playlist");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current time so backupTime can read the creation time back from the name.
        File backupFile = new File(dir, System.currentTimeMillis() + ".db");
        SQLiteDatabase backupDatabase = null;
        PlaylistDatabase playlistDatabase = null;
        SongDatabaseHelper songDatabaseHelper = null;
        try {
            backupDatabase = SQLiteDatabase.openOrCreateDatabase(backupFile, (SQLiteDatabase.CursorFactory) null);
            backupDatabase.execSQL("CREATE TABLE IF NOT EXISTS backup_playlists (id integer primary key AUTOINCREMENT, id_list INTEGER, title TEXT, id_song INTEGER, date_added INTEGER, count_song INTEGER)");
            backupDatabase.execSQL("CREATE TABLE IF NOT EXISTS backup_tables (id integer primary key AUTOINCREMENT, table_name TEXT, count_song INTEGER)");
            playlistDatabase = new PlaylistDatabase(this.context);
            copyPlaylists(playlistDatabase.getReadableDatabase(), backupDatabase);
            songDatabaseHelper = SongDatabaseHelper.open(this.context);
            SQLiteDatabase readableDatabase = songDatabaseHelper.getReadableDatabase();
            ArrayList listPlayTables = listPlayTables(readableDatabase);
            HashMap queryMediaPaths = queryMediaPaths();
            Iterator it = listPlayTables.iterator();
            while (it.hasNext()) {
                copyTable(readableDatabase, backupDatabase, (String) it.next(), queryMediaPaths);
            }
            // Pruning runs after the new file is written, so it counts among the ten kept.
            pruneOldBackups(dir);
            return backupFile;
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            if (backupFile.exists()) {
                backupFile.delete();
            }
            return null;
        } finally {
            if (backupDatabase != null) {
                backupDatabase.close();
            }
            if (songDatabaseHelper != null) {
                songDatabaseHelper.close();
            }
            if (playlistDatabase != null) {
                playlistDatabase.close();
            }
        }
    }

    /**
     * Maps each media _id to its _data path, skipping empty paths; a null cursor gives an empty
     * map.
     */
    public HashMap queryMediaPaths() {
        HashMap hashMap = new HashMap();
        String[] strArr = {"_id", "_data"};
        Cursor cursor = MediaActions.query(this.context, strArr, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    int columnIndex2 = cursor.getColumnIndex("_data");
                    do {
                        String path = cursor.getString(columnIndex2);
                        if (!TextUtils.isEmpty(path)) {
                            hashMap.put(Long.valueOf(cursor.getLong(columnIndex)), path);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return hashMap;
    }

    /**
     * Each media row becomes one MediaItem filed under up to three keys; lists keep cursor order,
     * so findClosestEntry prefers earlier rows. A null cursor gives an empty index.
     */
    public TrackIndex buildTrackIndex() {
        TrackIndex index = new TrackIndex();
        String[] strArr = new String[5];
        strArr[0] = "_id";
        strArr[1] = "title";
        strArr[2] = "artist";
        strArr[3] = "duration";
        strArr[4] = "_data";
        Cursor cursor = MediaActions.query(this.context, strArr, null, null, null);
        if (cursor == null) {
            return index;
        }
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_id");
                int columnIndex2 = cursor.getColumnIndex("title");
                int columnIndex3 = cursor.getColumnIndex("artist");
                int columnIndex4 = cursor.getColumnIndex("duration");
                int columnIndex5 = cursor.getColumnIndex("_data");
                do {
                    String title = cursor.getString(columnIndex2);
                    String artist = cursor.getString(columnIndex3);
                    MediaItem mediaItem = new MediaItem(cursor.getLong(columnIndex), cursor.getLong(columnIndex4), title, artist);
                    // The path column may be absent (index -1); a later row with the same path
                    // replaces the earlier one.
                    if (columnIndex5 >= 0) {
                        String path = cursor.getString(columnIndex5);
                        if (!TextUtils.isEmpty(path)) {
                            ((HashMap) index.byPath).put(path, mediaItem);
                        }
                    }
                    HashMap hashMap = (HashMap) index.byTitleArtist;
                    // The key always contains "|", so a row with blank title and artist is filed
                    // under "|" alone.
                    String key = normalize(title) + "|" + normalize(artist);
                    if (!TextUtils.isEmpty(key)) {
                        ArrayList arrayList = (ArrayList) hashMap.get(key);
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                            hashMap.put(key, arrayList);
                        }
                        arrayList.add(mediaItem);
                    }
                    HashMap hashMap2 = (HashMap) index.byTitle;
                    String normalize = normalize(title);
                    if (!TextUtils.isEmpty(normalize)) {
                        ArrayList arrayList2 = (ArrayList) hashMap2.get(normalize);
                        if (arrayList2 == null) {
                            arrayList2 = new ArrayList();
                            hashMap2.put(normalize, arrayList2);
                        }
                        arrayList2.add(mediaItem);
                    }
                } while (cursor.moveToNext());
            }
            return index;
        } finally {
            cursor.close();
        }
    }
}
