package unnamed;

/**
 * One entry of the Themes background list. type 0 is the "add your own" entry, 1 a built-in
 * background saved as the app's own image, 2 a built-in background kept by its index
 * (id_background_resource_v2), 3 the user's own image at path. key is the value stored in
 * key_selected_background_theme when the entry is chosen.
 */
public final class WallpaperItem {
    public final int drawableRes;
    public final int type;
    public final String path;
    public final String key;

    public WallpaperItem(int drawableRes, int type, String path, String key) {
        this.drawableRes = drawableRes;
        this.type = type;
        this.path = path;
        this.key = key;
    }
}
