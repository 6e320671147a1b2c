package unnamed;

/** The rows (FileItem) of a FileAdapter: the folders and song files of one folder. */
public final class FileList extends ScreenViewModel {
}
