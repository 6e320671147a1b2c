package unnamed;

import java.util.HashMap;

/**
 * The device's songs indexed for matching backed-up playlist rows (PlaylistBackup.buildTrackIndex):
 * by file path (one MediaItem each), by "title|artist" and by title (lists of MediaItems, in
 * MediaStore order), with titles and artists normalized.
 */
public final class TrackIndex {
    public final HashMap<String, MediaItem> byPath = new HashMap<>();
    public final HashMap<String, java.util.ArrayList<MediaItem>> byTitleArtist = new HashMap<>();
    public final HashMap<String, java.util.ArrayList<MediaItem>> byTitle = new HashMap<>();
}
