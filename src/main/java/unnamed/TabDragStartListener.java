package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.ThemesActivity;

/**
 * Hands a touched tab to the Themes screen's ItemTouchHelper, which then drags it.
 */
public final class TabDragStartListener {
    public final ThemesActivity activity;

    public TabDragStartListener(ThemesActivity activity) {
        this.activity = activity;
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        activity.itemTouchHelper.startDrag(holder);
    }
}
