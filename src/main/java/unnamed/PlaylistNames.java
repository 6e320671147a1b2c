package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sort orders, kept in the prefs. A song list (by mode: 1 artist, 2 album, 3 user playlist, 4
 * genre, 6 most played, 7 recently added, 8 favourites) keeps its pick under getSortKey(mode), a
 * main tab (by type, 0-5) under getTabSortKey(type); "reverse_" + key holds the reverse flag.
 */
public final class PlaylistNames {
    /** Picks of the song lists of the main tabs' rows: 0 name, 1 artist, 2 duration, 3 date added. */
    public static final String[] LIST_COLUMNS = {"title", "artist", "duration", "date_added"};
    /** Picks of the playlists: 0 custom order (most played: play count), then as above. */
    public static final String[] PLAYLIST_COLUMNS = {"position", "title", "artist", "duration", "date_added"};

    public static String getSortKey(int mode) {
        return "sort_list_" + mode;
    }

    public static String getTabSortKey(int type) {
        return "sort_tab_" + type;
    }

    /**
     * The ORDER BY of a song list: columns of the MediaStore for the lists of modes 1, 2, 4 and 7,
     * of the playlist tables for modes 3, 6 and 8. Dates start with the newest and custom order
     * with the highest position; reverse turns the order round, except custom order, whose sort
     * menu offers no Reverse (a flag left from another pick is ignored).
     */
    public static String getSortOrder(Context context, int mode, int defaultSort) {
        SharedPreferences prefs = ThemeColors.getInstance(context).prefs;
        String key = getSortKey(mode);
        int sort = prefs.getInt(key, defaultSort);
        boolean reverse = prefs.getBoolean("reverse_" + key, false);
        String[] columns = mode == 3 || mode == 6 || mode == 8 ? PLAYLIST_COLUMNS : LIST_COLUMNS;
        String column = columns[sort >= 0 && sort < columns.length ? sort : 0];
        boolean descending = column.equals("position") || column.equals("date_added");
        if (column.equals("position")) {
            reverse = false;
        }
        return column + (descending != reverse ? " DESC" : " ASC");
    }

    /** The main tab's pick, as in DefaultActivity.showSortMenu: 0 name, 1 artist, 2 album, 3 duration, 4 number of songs, 5 date added. */
    public static int getTabSort(Context context, int type) {
        return ThemeColors.getInstance(context).prefs.getInt(getTabSortKey(type), 0);
    }

    public static boolean isTabSortReversed(Context context, int type) {
        return ThemeColors.getInstance(context).prefs.getBoolean("reverse_" + getTabSortKey(type), false);
    }
}
