package unnamed;

/** The album rows (SongItem) of a SongItemAdapter and their selection. */
public final class SongItemData extends ScreenViewModel {
}
