package unnamed;

import android.view.View;

/**
 * The Folders tab's path bar listener (ThemeAdapter in path-bar mode): a tap on a folder of the
 * path opens it. The path bar has no selection and no row menu.
 */
public final class FolderBrowser implements SongItemListener {
    public final AlbumFragment fragment;

    public FolderBrowser(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.openPathSegment(position);
    }

    @Override
    public void onSelectionChanged(int position) {
        // Path segments cannot be selected.
    }

    @Override
    public void showItemMenu(View anchor, int position) {
        // Path segments have no menu.
    }
}
