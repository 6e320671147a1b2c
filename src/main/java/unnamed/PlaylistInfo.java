package unnamed;

/** A playlist as read from a backup file: its title and when it was created. */
public final class PlaylistInfo {
    public final String title;
    public final long dateAdded;

    public PlaylistInfo(String title, long dateAdded) {
        this.title = title;
        this.dateAdded = dateAdded;
    }
}
