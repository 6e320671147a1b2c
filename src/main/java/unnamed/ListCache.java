package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main tabs' last loaded lists, by item class, so a rebuilt tab shows its rows at once.
 * TabFragment.checkSettingsChanged drops them when the library state they were loaded under
 * changes; clear() drops them after any other change (playlists, a restore, a pull to refresh).
 */
public final class ListCache {
    private static final HashMap<Class<?>, ArrayList<?>> lists = new HashMap<>();
    /** The library state (see TabFragment.checkSettingsChanged) the lists belong to. */
    public static String state;

    @SuppressWarnings("unchecked")
    public static synchronized <T> ArrayList<T> get(Class<T> type) {
        return (ArrayList<T>) lists.get(type);
    }

    public static synchronized void put(Class<?> type, ArrayList<?> list) {
        lists.put(type, list);
    }

    public static synchronized void remove(Class<?> type) {
        lists.remove(type);
    }

    public static synchronized void clear() {
        lists.clear();
    }
}
