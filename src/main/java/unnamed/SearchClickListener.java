package unnamed;

import android.view.View;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.SearchActivity;

/**
 * The search screen's buttons: 0 back (as the back key: leaves selection mode, else the screen),
 * 1 the menu of what to search (songs, artists, albums, genres; the current one checked; a pick
 * switches the list and searches the query again), 2 edit: starts selection mode.
 */
public final class SearchClickListener implements View.OnClickListener, ItemActionListener {
    public final SearchActivity activity;
    public final int kind;

    public SearchClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1: {
                PopupMenuBuilder menu = new PopupMenuBuilder(activity);
                menu.title = activity.getString(R.string.search);
                menu.listener = this;
                int mode = activity.mode == 1 || activity.mode == 2 || activity.mode == 4 ? activity.mode : 0;
                menu.addItem(0, R.string.songs, R.drawable.ic_tab_music, mode == 0 ? 1 : 2);
                menu.addItem(1, R.string.artists, R.drawable.ic_tab_singer, mode == 1 ? 1 : 2);
                menu.addItem(2, R.string.albums, R.drawable.ic_tab_album, mode == 2 ? 1 : 2);
                menu.addItem(4, R.string.genres, R.drawable.ic_tab_genres, mode == 4 ? 1 : 2);
                menu.show();
                break;
            }
            case 2:
                activity.updateSelectionState();
                break;
        }
    }

    /** The kind picked in the menu (kind 1). */
    @Override
    public void performAction(int mode) {
        if (mode == activity.mode) return;
        if (activity.getSupportFragmentManager().findFragmentByTag("fragment_Menu") instanceof CheckMenuFragment) {
            activity.restoreMainViews();
        }
        activity.mode = mode;
        activity.setupList();
        activity.reloadList();
    }
}
