package unnamed;

/**
 * One main-screen tab in the Themes tab editor: its type (0 songs, 1 artists, 2 albums,
 * 3 playlists, 4 genres, 5 folders), its title, and whether it is shown.
 */
public final class TabItem {
    public final int type;
    public final String title;
    public boolean enabled;

    public TabItem(int type, String title, boolean enabled) {
        this.type = type;
        this.title = title;
        this.enabled = enabled;
    }
}
