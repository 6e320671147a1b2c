package unnamed;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The main screen's pages. Slot i of the tab order is pref "id_add_fragment_" + i (set on the
 * Themes screen): a tab type 0-5, by default i, or -1 for a hidden tab. Types: 0 songs, 1
 * artists, 2 albums, 3 playlists, 4 genres, 5 folders, the same numbers as the list modes.
 * ViewPager2 tags each page's fragment "f" + position.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Integer> types = new ArrayList<>();

    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
        SharedPreferences prefs = ThemeColors.getInstance(activity).prefs;
        for (int i = 0; i < 6; i++) {
            int type = prefs.getInt("id_add_fragment_" + i, i);
            if (type >= 0 && type < 6) {
                types.add(type);
            }
        }
    }

    /** The tab type (list mode) shown at this page. */
    public final int getPageType(int position) {
        return types.get(position);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (getPageType(position)) {
            case 1:
                return new TrackFragment();
            case 2:
                return new PlaylistFragment();
            case 3:
                return new FolderFragment();
            case 4:
                return new TrackListFragment();
            case 5:
                return new AlbumFragment();
            default:
                return new TrackListFragment2();
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
