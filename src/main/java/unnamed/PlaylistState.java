package unnamed;

/**
 * What the Playlists tab's dialogs work with: the context and the tab (FolderFragment).
 */
public final class PlaylistState {
    public final Object context;
    public final Object folder;

    public PlaylistState(Object context, Object folder) {
        this.context = context;
        this.folder = folder;
    }

    /** True while a backup is being restored. */
    public final boolean isBusy() {
        synchronized (PlaylistBackup.lock) {
            return PlaylistBackup.restoring;
        }
    }
}
