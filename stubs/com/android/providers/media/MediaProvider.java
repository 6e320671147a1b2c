// Stand-in for the host's MediaStore provider (authority "media", Android's MediaProvider), which
// Robolectric does not have. It serves the audio files found under one folder, with the tables and
// columns of MediaStore.Audio (Media, Artists, Albums, Genres, Genres.Members), reading their tags
// with jaudiotagger. Rows live in an in-memory SQLite database, so the app's own projections,
// selections and sort orders run as they would on a device. Deleting a row deletes its file.
// Tests and the start command register it, e.g. Robolectric.setupContentProvider(MediaProvider.class, "media"),
// then call setFolder(folder).
package com.android.providers.media;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final int AUDIO = 1, AUDIO_ID = 2, AUDIO_ID_GENRES = 3, ARTISTS = 4, ARTIST_ID = 5,
            ARTIST_ALBUMS = 6, ALBUMS = 7, ALBUM_ID = 8, GENRES = 9, GENRE_ID = 10, GENRE_MEMBERS = 11, FILES = 12,
            FILE_ID = 13;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // the first segment is the volume: external, external_primary, internal
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_ID_GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRE_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
        MATCHER.addURI(AUTHORITY, "*/file/#", FILE_ID);
    }

    private static final String AUDIO_TABLE = "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 2,"
            + " title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
            + " album TEXT, album_id INTEGER, album_key TEXT, album_artist TEXT, genre TEXT, genre_id INTEGER,"
            + " composer TEXT, year INTEGER, track INTEGER, duration INTEGER, bitrate INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
            + " relative_path TEXT, volume_name TEXT DEFAULT 'external_primary', owner_package_name TEXT,"
            + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
            + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, is_recording INTEGER DEFAULT 0,"
            + " is_audiobook INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0,"
            + " is_favorite INTEGER DEFAULT 0, generation_added INTEGER, generation_modified INTEGER)";
    private static final String[] VIEWS = {
            "CREATE TABLE names (kind TEXT, name TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE (kind, name))",
            "CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio GROUP BY artist_id",
            "CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key,"
                    + " IFNULL(MIN(album_artist), MIN(artist)) AS artist, MIN(artist_id) AS artist_id,"
                    + " COUNT(*) AS numsongs, COUNT(*) AS numsongs_by_artist, MIN(year) AS minyear,"
                    + " MAX(year) AS maxyear, NULL AS album_art FROM audio GROUP BY album_id",
            "CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name, COUNT(*) AS _count"
                    + " FROM audio WHERE genre_id IS NOT NULL GROUP BY genre_id",
            "CREATE VIEW members AS SELECT *, _id AS audio_id FROM audio WHERE genre_id IS NOT NULL"};
    private static final List<String> AUDIO_EXTENSIONS =
            Arrays.asList("wav", "mp3", "flac", "ogg", "oga", "opus", "m4a", "aac", "wma", "amr", "3gp", "mid", "aif", "aiff");

    private SQLiteDatabase db;
    private File folder;
    /** MediaStore.getGeneration: counts the changes made so far. */
    private long generation = 1;
    /** The last permission request made through MediaStore.create*Request (method, uris, values). */
    private String requestMethod;
    private List<Uri> requestUris = new ArrayList<>();
    private ContentValues requestValues;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.SEVERE);
        db = SQLiteDatabase.create(null);
        db.execSQL(AUDIO_TABLE);
        for (String sql : VIEWS) {
            db.execSQL(sql);
        }
        return true;
    }

    /** Serves the audio files under this folder (and its subfolders) from now on; returns how many. */
    public int setFolder(File folder) {
        this.folder = folder;
        db.delete("audio", null, null);
        int count = scan(folder);
        notifyChange();
        return count;
    }

    /** Adds or re-reads one audio file (as the media scanner does after a change); returns its row id. */
    public long scanFile(File file) {
        long id = addFile(file);
        notifyChange();
        return id;
    }

    /**
     * Answers the last MediaStore.createDeleteRequest/createWriteRequest/createTrashRequest/
     * createFavoriteRequest as the user's "Allow" does: deletes (or trashes, or marks) the items.
     * Returns the number of items, 0 when no request is pending.
     */
    public int confirmRequest() {
        int count = 0;
        for (Uri uri : requestUris) {
            if ("create_delete_request".equals(requestMethod)) {
                count += delete(uri, null, null);
            } else if (requestValues != null && requestValues.size() > 0) {
                count += update(uri, requestValues, null, null);
            } else {
                count++;
            }
        }
        requestMethod = null;
        requestUris = new ArrayList<>();
        requestValues = null;
        return count;
    }

    private int scan(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        for (File file : files) {
            // Folders holding a .nomedia file, and hidden folders, are scanned like any other
            // here; the device's media scanner leaves them out.
            if (file.isDirectory()) {
                count += scan(file);
            } else if (AUDIO_EXTENSIONS.contains(extension(file.getName()))) {
                if (addFile(file) > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private long addFile(File file) {
        String name = file.getName();
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = null, album = null, albumArtist = null, genre = null, composer = null;
        String year = null, track = null;
        long durationMs = 0, bitrate = 0;
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            durationMs = Math.round(audioFile.getAudioHeader().getPreciseTrackLength() * 1000);
            bitrate = audioFile.getAudioHeader().getBitRateAsNumber() * 1000;
            Tag tag = audioFile.getTag();
            if (tag != null) {
                title = orDefault(tag.getFirst(FieldKey.TITLE), title);
                artist = tag.getFirst(FieldKey.ARTIST);
                album = tag.getFirst(FieldKey.ALBUM);
                albumArtist = tag.getFirst(FieldKey.ALBUM_ARTIST);
                genre = tag.getFirst(FieldKey.GENRE);
                composer = tag.getFirst(FieldKey.COMPOSER);
                year = tag.getFirst(FieldKey.YEAR);
                track = tag.getFirst(FieldKey.TRACK);
            }
        } catch (Exception | LinkageError e) {
            // an unreadable file is still listed, as MediaStore lists it, with the file name as title
        }
        // Scanned rows keep the table defaults, is_music 1 and is_ringtone, is_alarm and
        // is_notification 0, wherever the file lies. Only insert sets these by folder, whereas the
        // device scanner also marks scanned files under Ringtones/, Alarms/ or Notifications/ as
        // not music.
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mimeType(name));
        values.put("title", title);
        values.put("artist", orDefault(artist, MediaStore.UNKNOWN_STRING));
        // MediaStore names an untagged album after the file's folder
        values.put("album", orDefault(album, file.getParentFile() != null ? file.getParentFile().getName() : ""));
        values.put("album_artist", isEmpty(albumArtist) ? null : albumArtist);
        values.put("genre", isEmpty(genre) ? null : genre);
        values.put("composer", isEmpty(composer) ? null : composer);
        values.put("year", leadingNumber(year));
        // track holds only the tag's track number, so "3/12" gives 3. On a device MediaStore also
        // adds the disc number in the thousands, so disc 2, track 3 gives 2003.
        values.put("track", leadingNumber(track));
        values.put("duration", durationMs);
        values.put("bitrate", bitrate);
        // date_added comes from the file's modification time here, not from the moment the file
        // was first scanned as on a device.
        long seconds = file.lastModified() / 1000;
        values.put("date_added", seconds);
        values.put("date_modified", seconds);
        values.put("generation_modified", ++generation);
        File parent = file.getParentFile();
        values.put("bucket_display_name", parent != null ? parent.getName() : null);
        values.put("bucket_id", parent != null ? parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode() : 0);
        values.put("relative_path", relativePath(parent));
        fillKeys(values);
        Cursor old = db.query("audio", new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null, null, null);
        try {
            if (old.moveToFirst()) {
                long id = old.getLong(0);
                db.update("audio", values, "_id=?", new String[]{String.valueOf(id)});
                return id;
            }
        } finally {
            old.close();
        }
        values.put("generation_added", generation);
        return db.insert("audio", null, values);
    }

    /** Sets the id and key columns that follow from artist, album and genre names. */
    private void fillKeys(ContentValues values) {
        if (values.containsKey("title")) {
            values.put("title_key", key(values.getAsString("title")));
        }
        if (values.containsKey("artist")) {
            values.put("artist_id", nameId("artist", values.getAsString("artist")));
            values.put("artist_key", key(values.getAsString("artist")));
        }
        if (values.containsKey("album")) {
            values.put("album_id", nameId("album", values.getAsString("album")));
            values.put("album_key", key(values.getAsString("album")));
        }
        if (values.containsKey("genre")) {
            String genre = values.getAsString("genre");
            if (isEmpty(genre)) {
                values.putNull("genre_id");
            } else {
                values.put("genre_id", nameId("genre", genre));
            }
        }
    }

    private long nameId(String kind, String name) {
        String value = name == null ? "" : name;
        Cursor cursor = db.query("names", new String[]{"_id"}, "kind=? AND name=?", new String[]{kind, value}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues row = new ContentValues();
        row.put("kind", kind);
        row.put("name", value);
        return db.insert("names", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        Bundle args = queryArgs != null ? queryArgs : Bundle.EMPTY;
        String sort = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (sort == null && args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
            sort = ContentResolver.createSqlSortClause(args);
        }
        String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT);
        }
        return query(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY), sort, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, null, sortOrder, null);
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                         String groupBy, String sortOrder, String limit) {
        Where where = where(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(where.table);
        if (limit == null) {
            limit = uri.getQueryParameter("limit");
        }
        // Pending and trashed rows are returned like any other here. The real provider leaves them
        // out unless the query asks for them through QUERY_ARG_MATCH_PENDING or
        // QUERY_ARG_MATCH_TRASHED.
        Cursor cursor = builder.query(db, projection, where.selection, where.args, groupBy, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
            case FILE_ID:
                Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            case AUDIO:
            case FILES:
                return "vnd.android.cursor.dir/audio";
            // Artist, album and genre uris get null here; the real provider gives their MediaStore
            // content types.
            default:
                return null;
        }
    }

    /** Adds a row for a new file (as apps do to save audio); the file is created empty under the folder. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != AUDIO && match != FILES) {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        ContentValues row = new ContentValues(values);
        String displayName = orDefault(row.getAsString("_display_name"), "audio_" + System.currentTimeMillis());
        if (!row.containsKey("_data")) {
            File root = Environment.getExternalStorageDirectory();
            String relative = orDefault(row.getAsString("relative_path"), Environment.DIRECTORY_MUSIC);
            File dir = new File(root, relative);
            dir.mkdirs();
            row.put("_data", new File(dir, displayName).getAbsolutePath());
            row.put("relative_path", relative.endsWith("/") ? relative : relative + "/");
        }
        File file = new File(row.getAsString("_data"));
        try {
            file.getParentFile().mkdirs();
            // An existing file at the path is reused, not renamed. If a row already has that
            // _data, the insert below fails on the unique column and the call gives null, whereas
            // the real provider picks a free name such as "song (1).mp3".
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        row.put("_display_name", displayName);
        if (!row.containsKey("title")) {
            row.put("title", displayName.contains(".") ? displayName.substring(0, displayName.lastIndexOf('.')) : displayName);
        }
        if (!row.containsKey("artist")) {
            row.put("artist", MediaStore.UNKNOWN_STRING);
        }
        if (!row.containsKey("album")) {
            row.put("album", file.getParentFile().getName());
        }
        if (!row.containsKey("mime_type")) {
            row.put("mime_type", mimeType(displayName));
        }
        String path = row.getAsString("relative_path");
        if (path != null && !row.containsKey("is_music")) {
            // files saved under Ringtones/, Notifications/ or Alarms/ are not music
            row.put("is_music", path.startsWith(Environment.DIRECTORY_MUSIC) ? 1 : 0);
            row.put("is_ringtone", path.startsWith(Environment.DIRECTORY_RINGTONES) ? 1 : 0);
            row.put("is_notification", path.startsWith(Environment.DIRECTORY_NOTIFICATIONS) ? 1 : 0);
            row.put("is_alarm", path.startsWith(Environment.DIRECTORY_ALARMS) ? 1 : 0);
        }
        long seconds = System.currentTimeMillis() / 1000;
        row.put("date_added", seconds);
        row.put("date_modified", seconds);
        row.put("generation_added", ++generation);
        row.put("generation_modified", generation);
        fillKeys(row);
        long id = db.insert("audio", null, row);
        if (id < 0) {
            return null;
        }
        Uri result = MediaStore.Audio.Media.getContentUri(uri.getPathSegments().get(0), id);
        notifyChange();
        return result;
    }

    /** Deletes the matching audio rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != AUDIO && match != AUDIO_ID && match != FILES && match != FILE_ID) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        Where where = where(uri, selection, selectionArgs);
        Cursor cursor = db.query("audio", new String[]{"_id", "_data"}, where.selection, where.args, null, null, null);
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                generation++;
                new File(cursor.getString(1)).delete();
                count += db.delete("audio", "_id=?", new String[]{cursor.getString(0)});
            }
        } finally {
            cursor.close();
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /** Changes columns of the matching audio rows (the files are left as they are). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != AUDIO && match != AUDIO_ID && match != FILES && match != FILE_ID) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        Where where = where(uri, selection, selectionArgs);
        ContentValues row = new ContentValues(values);
        row.put("generation_modified", ++generation);
        fillKeys(row);
        // Changing _display_name or relative_path moves nothing on disk here, and _data keeps the
        // old path; the real provider renames or moves the file.
        int count = db.update("audio", row, where.selection, where.args);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        if (match != AUDIO_ID && match != FILE_ID) {
            throw new FileNotFoundException("No file for " + uri);
        }
        Cursor cursor = db.query("audio", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No item at " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            cursor.close();
        }
    }

    /**
     * MediaStore.getVersion, getGeneration and scanFile; MediaStore.create*Request keeps the request
     * and answers with a PendingIntent that stands in for the system's confirmation screen (see
     * confirmRequest).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (MediaStore.GET_VERSION_CALL.equals(method)) {
            // The version is fixed here. The real provider's version changes when its database is
            // rebuilt, so a reset of the media database cannot be detected through it.
            result.putString(Intent.EXTRA_TEXT, "stand-in:1");
            return result;
        }
        if (MediaStore.GET_GENERATION_CALL.equals(method)) {
            result.putLong(Intent.EXTRA_INDEX, generation);
            return result;
        }
        if (MediaStore.SCAN_FILE_CALL.equals(method) && arg != null) {
            File file = new File(arg);
            if (file.exists()) {
                result.putParcelable(Intent.EXTRA_STREAM, MediaStore.Audio.Media.getContentUri("external", scanFile(file)));
            }
            return result;
        }
        if (method == null || !method.startsWith("create_") || !method.endsWith("_request") || extras == null) {
            return super.call(method, arg, extras);
        }
        ClipData clipData = extras.getParcelable("clip_data");
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            uris.add(clipData.getItemAt(i).getUri());
        }
        requestMethod = method;
        requestUris = uris;
        requestValues = extras.getParcelable("content_values");
        Intent intent = new Intent("com.android.providers.media.action.CONFIRM_REQUEST");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("method", method);
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** The view to read and the selection for a uri, with the uri's ids passed as arguments. */
    private static Where where(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case AUDIO:
            case FILES:
                return new Where("audio", null, null, selection, selectionArgs);
            case AUDIO_ID:
            case FILE_ID:
                return new Where("audio", "_id=?", uri.getLastPathSegment(), selection, selectionArgs);
            case AUDIO_ID_GENRES:
                return new Where("genres", "_id IN (SELECT genre_id FROM audio WHERE _id=?)", segments.get(3), selection, selectionArgs);
            case ARTISTS:
                return new Where("artists", null, null, selection, selectionArgs);
            case ARTIST_ID:
                return new Where("artists", "_id=?", segments.get(3), selection, selectionArgs);
            case ARTIST_ALBUMS:
                return new Where("albums", "_id IN (SELECT album_id FROM audio WHERE artist_id=?)", segments.get(3), selection, selectionArgs);
            case ALBUMS:
                return new Where("albums", null, null, selection, selectionArgs);
            case ALBUM_ID:
                return new Where("albums", "_id=?", segments.get(3), selection, selectionArgs);
            case GENRES:
                return new Where("genres", null, null, selection, selectionArgs);
            case GENRE_ID:
                return new Where("genres", "_id=?", segments.get(3), selection, selectionArgs);
            case GENRE_MEMBERS:
                return new Where("members", "genre_id=?", segments.get(3), selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static final class Where {
        final String table;
        final String selection;
        final String[] args;

        Where(String table, String idSelection, String id, String selection, String[] selectionArgs) {
            this.table = table;
            if (idSelection == null) {
                this.selection = selection;
                this.args = selectionArgs;
            } else {
                this.selection = isEmpty(selection) ? idSelection : "(" + idSelection + ") AND (" + selection + ")";
                List<String> all = new ArrayList<>();
                all.add(id);
                if (selectionArgs != null && !isEmpty(selection)) {
                    all.addAll(Arrays.asList(selectionArgs));
                }
                this.args = all.toArray(new String[0]);
            }
        }
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        }
    }

    private String relativePath(File dir) {
        if (dir == null || folder == null) {
            return null;
        }
        // relative to the storage root, as on a device ("Music/"), else to the served folder
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String root = dir.getAbsolutePath().startsWith(storage + "/") ? storage : folder.getAbsolutePath();
        String path = dir.getAbsolutePath();
        return path.startsWith(root) && path.length() > root.length() ? path.substring(root.length() + 1) + "/" : "";
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String mimeType(String name) {
        switch (extension(name)) {
            case "wav": return "audio/x-wav";
            case "mp3": return "audio/mpeg";
            case "flac": return "audio/flac";
            case "ogg": case "oga": case "opus": return "audio/ogg";
            case "m4a": case "aac": return "audio/mp4";
            case "mid": return "audio/midi";
            // Other extensions become "audio/" plus the extension, so wma gives "audio/wma", where
            // Android's MIME map gives "audio/x-ms-wma".
            default: return "audio/" + extension(name);
        }
    }

    private static String key(String value) {
        // A key here is the trimmed, lower-cased name. The platform's keys
        // (MediaStore.Audio.keyFor) also drop leading articles such as "the" and punctuation, so
        // sorting by a *_key column can differ from a device.
        return value == null ? null : value.trim().toLowerCase(Locale.ROOT);
    }

    private static Integer leadingNumber(String value) {
        if (isEmpty(value)) {
            return null;
        }
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? null : Integer.valueOf(value.substring(0, Math.min(end, 9)));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String orDefault(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }
}
