/*
 * Binds one row of the tab editor list to a TabItem in the adapter's tabs and flips that item's
 * enabled flag on each tap of the visibility icon, refusing to disable the last enabled tab. A
 * change sets the activity's hasChanges flag and redraws only that row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * A tab of the Themes tab editor. The eye icon shows or hides the tab on the main screen; at
 * least one tab stays shown.
 */
public final class TabHolder extends ItemViewHolder {
    public final ThemeTabsAdapter adapter;
    public final TextView title;
    public final ImageView tabIcon;
    public final ImageView visibilityIcon;
    public final ImageView handleIcon;

    public TabHolder(ThemeTabsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = view.findViewById(R.id.textTabTitle);
        tabIcon = view.findViewById(R.id.imageTabIcon);
        visibilityIcon = view.findViewById(R.id.imageTabVisibility);
        handleIcon = view.findViewById(R.id.imageTabHandle);
        visibilityIcon.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            // A negative position means the row is no longer bound to an item, so the tap is
            // dropped.
            if (position < 0) {
                return;
            }
            TabItem item = (TabItem) adapter.tabs.get(position);
            if (item.enabled) {
                // Counted only when disabling: with two enabled tabs one may be hidden, with one
                // the tap returns unchanged.
                int shown = 0;
                for (Object tab : adapter.tabs) {
                    if (((TabItem) tab).enabled) {
                        shown++;
                    }
                }
                if (shown <= 1) {
                    return;
                }
            }
            item.enabled = !item.enabled;
            adapter.activity.hasChanges = true;
            adapter.notifyItemChanged(position);
        });
    }
}
