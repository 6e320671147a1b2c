package unnamed;

/** The action of a PermissionDialog button: delete a theme, a preset, playlists, or go on. */
public interface CacheCleaner {
    void runCleanup();
}
