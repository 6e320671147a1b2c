package unnamed;

/** The genre rows (AlbumItem) of an ArtistGenreAdapter in mode 1. */
public final class GenreListViewModel extends ScreenViewModel {
}
