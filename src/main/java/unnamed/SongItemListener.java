package unnamed;

import android.view.View;

/**
 * What a list row reports to the screen that shows it: a tap, a change of the selection (tap or
 * long press while selecting), and the row's "more" button, which opens the row menu.
 */
public interface SongItemListener {
    void onItemClick(int position);

    void onSelectionChanged(int position);

    void showItemMenu(View anchor, int position);
}
