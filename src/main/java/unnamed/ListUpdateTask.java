package unnamed;

import java.util.ArrayList;

/**
 * Posted to the main thread by DispatchTask2 when a tab's rows are loaded: keeps them in
 * ListCache and shows them, unless the tab is gone by then. kind: 0 albums (PlaylistFragment), 1
 * artists (TrackFragment), 2 folders (AlbumFragment, not cached: its rows depend on the folder),
 * 3 genres (TrackListFragment), 4 playlists (FolderFragment), 5 songs (TrackListFragment2).
 */
public final class ListUpdateTask implements Runnable {
    public final TabFragment fragment;
    public final ArrayList list;
    public final boolean animate;
    public final int kind;

    public ListUpdateTask(TabFragment fragment, ArrayList list, boolean animate, int kind) {
        this.fragment = fragment;
        this.list = list;
        this.animate = animate;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.destroyed || fragment.getView() == null) return;
        switch (kind) {
            case 0:
                ListCache.put(SongItem.class, list);
                ((PlaylistFragment) fragment).showTracks(list, animate);
                break;
            case 1:
                ListCache.put(ArtistItem.class, list);
                ((TrackFragment) fragment).showTracks(list, animate);
                break;
            case 2:
                ((AlbumFragment) fragment).showTracks(list, animate);
                break;
            case 3:
                ListCache.put(AlbumItem.class, list);
                ((TrackListFragment) fragment).showTracks(list, animate);
                break;
            case 4:
                ListCache.put(FolderItem.class, list);
                ((FolderFragment) fragment).showTracks(list, animate);
                break;
            default:
                ListCache.put(MediaItem.class, list);
                ((TrackListFragment2) fragment).showTracks(list, animate);
                break;
        }
    }
}
