package unnamed;

/** The playlist rows (FolderItem) of a PlaylistAdapter. */
public final class FolderList extends ScreenViewModel {
}
