package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;

import java.util.ArrayList;

/**
 * The now-playing cover pager: one MediaPageFragment per queued song. Page ids are baseId plus the
 * position, so a reload with a new baseId replaces every page (FragmentStateAdapter tags each
 * page fragment "f" + its id).
 */
public final class QueuePagerAdapter extends FragmentStateAdapter {
    public final MediaViewActivity activity;
    public final ArrayList<QueueItem> items = new ArrayList<>();
    public long baseId;

    public QueuePagerAdapter(MediaViewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final Fragment createFragment(int position) {
        MediaItem song = items.get(position).song;
        return MediaPageFragment.newInstance(song.id, song.albumId, activity.playerTheme == 2);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public final boolean containsItem(long itemId) {
        return itemId >= baseId && itemId < baseId + items.size();
    }
}
