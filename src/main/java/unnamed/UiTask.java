package unnamed;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import java.util.ArrayList;

/**
 * Shows a list loaded off the main thread; run it on the main thread. Kind 4: the equalizer's
 * preset list (TaskRunner 0), scrolled to the selected row at position (-1 when none matches).
 */
public final class UiTask implements Runnable {
    public final Object target;
    public final ArrayList list;
    public final int position;
    public final int kind;

    public UiTask(Object target, ArrayList list, int position, int kind) {
        this.target = target;
        this.list = list;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            FragmentEqualizer fragment = (FragmentEqualizer) target;
            BandAdapter adapter = fragment.bandAdapter;
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.refresh();
            if (position >= 0 && fragment.bandRecyclerView != null) {
                fragment.bandRecyclerView.scrollToPosition(position);
            }
        }
    }
}
