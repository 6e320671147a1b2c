package unnamed;

/** The artist rows (ArtistItem) of an ArtistGenreAdapter in mode 0. */
public final class ArtistListViewModel extends ScreenViewModel {
}
