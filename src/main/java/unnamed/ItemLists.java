package unnamed;

import java.util.ArrayList;

/**
 * Builds the Themes background list (ThemeLoader).
 */
public final class ItemLists {
    private ItemLists() {
    }

    /** Appends a background entry; path is "no" for the built-in ones. */
    public static void addItem(String path, int drawableRes, String key, int type, ArrayList<WallpaperItem> list) {
        list.add(new WallpaperItem(drawableRes, type, path, key));
    }
}
