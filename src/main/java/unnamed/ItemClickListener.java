package unnamed;

import android.view.View;

/**
 * A tap and a long press on a row of a small list (Themes backgrounds, equalizer presets).
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(View view, int position);
}
