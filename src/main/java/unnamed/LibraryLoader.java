package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.cytatia.mediaplayer.music.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the rows of the main tabs from the MediaStore and the playlist databases, in each tab's
 * sort order (PlaylistNames.getTabSort), leaving out hidden songs; and expands rows of any tab
 * (artists, albums, genres, playlists, folders, songs) into their songs.
 */
public final class LibraryLoader {
    /** Only music, not ringtones or notification sounds. */
    public static final String MUSIC = "is_music != 0";

    /** An ORDER BY: text case-insensitive; numbers and dates from the largest unless reversed. */
    public static String order(String column, boolean text, boolean reverse) {
        boolean descending = !text;
        return column + (text ? " COLLATE NOCASE" : "") + (descending != reverse ? " DESC" : " ASC");
    }

    /** The songs tab (type 0): sort 1 artist, 2 album, 3 duration, 5 date added, else title. */
    public static ArrayList<MediaItem> loadSongs(Context context) {
        int sort = PlaylistNames.getTabSort(context, 0);
        boolean reverse = PlaylistNames.isTabSortReversed(context, 0);
        String column = sort == 1 ? "artist" : sort == 2 ? "album" : sort == 3 ? "duration" : sort == 5 ? "date_added" : "title";
        boolean text = sort != 3 && sort != 5;
        // Duration is shortest first; dates are newest first.
        String order = sort == 3 ? "duration" + (reverse ? " DESC" : " ASC") : order(column, text, reverse);
        return withoutHidden(context, MediaActions.querySongs(context, MUSIC, null, order));
    }

    /** The artists tab (type 1): sort 4 number of songs, else name. */
    public static ArrayList<ArtistItem> loadArtists(Context context) {
        boolean reverse = PlaylistNames.isTabSortReversed(context, 1);
        String order = PlaylistNames.getTabSort(context, 1) == 4 ? order("number_of_tracks", false, reverse) : order("artist", true, reverse);
        ArrayList<ArtistItem> list = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist", "number_of_tracks"}, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new ArtistItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)));
            }
            cursor.close();
        }
        return list;
    }

    /** The albums tab (type 2): sort 1 artist, 4 number of songs, else name. */
    public static ArrayList<SongItem> loadAlbums(Context context) {
        int sort = PlaylistNames.getTabSort(context, 2);
        boolean reverse = PlaylistNames.isTabSortReversed(context, 2);
        String order = sort == 1 ? order("artist", true, reverse) : sort == 4 ? order("numsongs", false, reverse) : order("album", true, reverse);
        ArrayList<SongItem> list = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"_id", "album", "numsongs", "artist"}, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new SongItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
            }
            cursor.close();
        }
        return list;
    }

    /** The genres tab (type 4), by name; the counts are filled in as rows are shown (-1 until then). */
    public static ArrayList<AlbumItem> loadGenres(Context context) {
        String order = order("name", true, PlaylistNames.isTabSortReversed(context, 4));
        ArrayList<AlbumItem> list = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new AlbumItem(cursor.getLong(0), cursor.getString(1), -1));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The playlists tab (type 3): Favourites (-3), Most played (-2) and Recently added (-1), then
     * the user's playlists (sort 4 number of songs, 5 date made, else name).
     */
    public static ArrayList<FolderItem> loadPlaylists(Context context) {
        int sort = PlaylistNames.getTabSort(context, 3);
        boolean reverse = PlaylistNames.isTabSortReversed(context, 3);
        String order = sort == 4 ? order("count_song", false, reverse) : sort == 5 ? order("date_added", false, reverse) : order("title", true, reverse);
        ArrayList<FolderItem> list = new ArrayList<>();
        list.add(new FolderItem(-3, context.getString(R.string.favorite_songs), 0, 0, 0));
        list.add(new FolderItem(-2, context.getString(R.string.most_played), 0, 0, 0));
        list.add(new FolderItem(-1, context.getString(R.string.recently_added), 0, 0, 0));
        PlaylistDatabase database = new PlaylistDatabase(context);
        Cursor cursor = database.queryPlaylists(order);
        if (cursor != null) {
            int iId = cursor.getColumnIndex("id_list");
            int iTitle = cursor.getColumnIndex("title");
            int iCount = cursor.getColumnIndex("count_song");
            int iCover = cursor.getColumnIndex("id_song");
            int iDate = cursor.getColumnIndex("date_added");
            while (cursor.moveToNext()) {
                long id = cursor.getLong(iId);
                if (id < 0) {
                    // A built-in list keeps its place and its localized title.
                    FolderItem builtIn = list.get((int) (id + 3));
                    builtIn.count = cursor.getInt(iCount);
                    builtIn.coverId = cursor.getLong(iCover);
                } else {
                    list.add(new FolderItem(id, cursor.getString(iTitle), cursor.getInt(iCount), cursor.getLong(iCover), cursor.getLong(iDate)));
                }
            }
            cursor.close();
        }
        database.close();
        ArrayList<MediaItem> recent = loadRecentlyAdded(context, "date_added DESC");
        list.get(2).count = recent.size();
        list.get(2).coverId = recent.isEmpty() ? 0 : recent.get(0).id;
        return list;
    }

    /** The songs added in the last 14 days (date_added is in seconds). */
    public static ArrayList<MediaItem> loadRecentlyAdded(Context context, String order) {
        long since = (System.currentTimeMillis() - 14L * 24 * 60 * 60 * 1000) / 1000;
        return withoutHidden(context, MediaActions.querySongs(context, MUSIC + " AND date_added > " + since, null, order));
    }

    /**
     * The folders tab (type 5) at folder filter: its subfolders holding songs (with their number
     * of songs), then its song files, by name. A null filter starts at the deepest folder that
     * holds all songs.
     */
    public static ArrayList<FileItem> loadFolder(Context context, String filter) {
        ArrayList<MediaItem> songs = withoutHidden(context, MediaActions.querySongs(context, MUSIC + " AND _data IS NOT NULL", null, "_data COLLATE NOCASE"));
        if (filter == null) {
            filter = commonFolder(songs);
        }
        ArrayList<FileItem> list = new ArrayList<>();
        if (filter == null) {
            return list;
        }
        String prefix = filter.endsWith("/") ? filter : filter + "/";
        LinkedHashMap<String, FileItem> folders = new LinkedHashMap<>();
        ArrayList<FileItem> files = new ArrayList<>();
        for (MediaItem song : songs) {
            if (!song.path.startsWith(prefix)) continue;
            String rest = song.path.substring(prefix.length());
            int slash = rest.indexOf('/');
            if (slash < 0) {
                song.subtitle = song.artist;
                files.add(new FileItem(song.path, song, 0, song.artist));
            } else {
                String name = rest.substring(0, slash);
                FileItem folder = folders.get(name);
                if (folder == null) {
                    folder = new FileItem(prefix + name, new MediaItem(-1, 0, name, null), 0, null);
                    folders.put(name, folder);
                }
                folder.count++;
            }
        }
        for (FileItem folder : folders.values()) {
            folder.subtitle = folder.id;
            list.add(folder);
        }
        list.addAll(files);
        return list;
    }

    /** The deepest folder holding every song, or null when there is none. */
    public static String commonFolder(List<MediaItem> songs) {
        String common = null;
        for (MediaItem song : songs) {
            String parent = new File(song.path).getParent();
            if (parent == null) continue;
            if (common == null) {
                common = parent;
            }
            while (!(parent + "/").startsWith(common + "/") && common.lastIndexOf('/') > 0) {
                common = common.substring(0, common.lastIndexOf('/'));
            }
        }
        return common;
    }

    /**
     * The songs of rows of any tab, in row order: artists, albums, genres, playlists (in their
     * saved order), folders (every song below them), or songs themselves.
     */
    public static ArrayList<MediaItem> songsOf(Context context, Collection<?> rows) {
        ArrayList<MediaItem> songs = new ArrayList<>();
        if (rows == null) return songs;
        for (Object row : rows) {
            if (row instanceof ArtistItem) {
                songs.addAll(querySongs(context, "artist_id =?", ((ArtistItem) row).id));
            } else if (row instanceof SongItem) {
                songs.addAll(querySongs(context, "album_id =?", ((SongItem) row).id));
            } else if (row instanceof AlbumItem) {
                long genreId = ((AlbumItem) row).id;
                songs.addAll(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? querySongs(context, "genre_id =?", genreId)
                        : withoutHidden(context, MediaActions.querySongsByGenre(context, genreId)));
            } else if (row instanceof FolderItem) {
                songs.addAll(songsOfPlaylist(context, ((FolderItem) row).id, null));
            } else if (row instanceof FileItem) {
                FileItem file = (FileItem) row;
                if (file.isFolder()) {
                    songs.addAll(withoutHidden(context, MediaActions.querySongs(context, MUSIC + " AND _data LIKE ?",
                            new String[]{file.id + "/%"}, "_data COLLATE NOCASE")));
                } else {
                    songs.add(file.media);
                }
            } else if (row instanceof MediaItem) {
                songs.add((MediaItem) row);
            }
        }
        return songs;
    }

    /** The songs of a playlist (-3 favourites, -2 most played, -1 recently added, else a user list) in an order (null: its list order). */
    public static ArrayList<MediaItem> songsOfPlaylist(Context context, long playlistId, String order) {
        if (playlistId == -1) {
            return loadRecentlyAdded(context, order != null ? order : "date_added DESC");
        }
        String table = playlistId == -3 ? "table_favorite" : playlistId == -2 ? "table_most_played" : SongDatabaseHelper.tableNameFor(playlistId);
        ArrayList<MediaItem> songs = new ArrayList<>();
        SongDatabaseHelper database = SongDatabaseHelper.open(context);
        if (!database.tableExists(table)) {
            database.close();
            return songs;
        }
        Cursor cursor = database.queryTable(table, order != null ? order : "position DESC");
        if (cursor != null) {
            int iRow = cursor.getColumnIndex("id");
            int iSong = cursor.getColumnIndex("id_song");
            int iTitle = cursor.getColumnIndex("title");
            int iArtist = cursor.getColumnIndex("artist");
            int iDuration = cursor.getColumnIndex("duration");
            while (cursor.moveToNext()) {
                songs.add(new QueueEntry(cursor.getLong(iRow), cursor.getLong(iSong), cursor.getLong(iDuration),
                        cursor.getString(iTitle), cursor.getString(iArtist)));
            }
            cursor.close();
        }
        database.close();
        return songs;
    }

    private static ArrayList<MediaItem> querySongs(Context context, String selection, long id) {
        return withoutHidden(context, MediaActions.querySongs(context, MUSIC + " AND " + selection, new String[]{"" + id}, "title COLLATE NOCASE"));
    }

    private static ArrayList<MediaItem> withoutHidden(Context context, ArrayList<MediaItem> songs) {
        ExclusionStore store = ExclusionStore.getInstance(context);
        for (int i = songs.size() - 1; i >= 0; i--) {
            if (store.isExcluded(songs.get(i).id)) {
                songs.remove(i);
            }
        }
        return songs;
    }

    private static Cursor query(Context context, Uri uri, String[] projection, String order) {
        try {
            return context.getContentResolver().query(uri, projection, null, null, order);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            return null;
        }
    }
}
