package unnamed;

/**
 * Who gets the outcome of a playlist restore (DispatchTask2 kind 1): host is the Playlists tab's
 * state, whose context shows the result and tells the open screens.
 */
public final class RestoreListener {
    public final int kind;
    public final PlaylistState host;

    public RestoreListener(int kind, PlaylistState host) {
        this.kind = kind;
        this.host = host;
    }
}
