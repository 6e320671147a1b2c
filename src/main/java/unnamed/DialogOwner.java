package unnamed;

/**
 * The Playlists tab as the owner of its dialogs (DialogClickListener).
 */
public final class DialogOwner {
    public final PlaylistState state;
    public final FolderFragment fragment;

    public DialogOwner(FolderFragment fragment) {
        this.fragment = fragment;
        this.state = new PlaylistState(fragment.requireContext(), fragment);
    }

    /** The playlist row the tab's dialog was opened for, or -1. */
    public final int currentPosition() {
        return fragment.pendingPosition;
    }
}
