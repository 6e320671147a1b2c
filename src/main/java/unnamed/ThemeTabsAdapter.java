/*
 * RecyclerView adapter for the tab editor list. onCreateViewHolder inflates each row at a fixed
 * width. onBindViewHolder fills in the tab's title and type icon, then styles the row by the tab's
 * enabled flag. Shown tabs get a touch listener built with this adapter and their holder, plus
 * full opacity. Hidden tabs lose the listener and are dimmed to 0.3. Every row is tinted with the
 * theme's text color from ThemeColors.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.util.ArrayList;

public final class ThemeTabsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final ArrayList tabs;
    public final int itemWidth;
    public final ThemesActivity activity;
    /**
     * Holds the same ThemesActivity as activity; the constructor assigns both.
     */
    public final ThemesActivity context;

    public TabDragStartListener dragHelper;

    public ThemeTabsAdapter(ArrayList arrayList, int itemWidth, ThemesActivity themesActivity) {
        this.tabs = arrayList;
        this.itemWidth = itemWidth;
        context = themesActivity;
        activity = themesActivity;
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder viewHolder, final int i) {
        final TabHolder holder = (TabHolder) viewHolder;
        holder.title.setText(((TabItem) this.tabs.get(i)).title);
        // Types 0 to 5 each map to their own icon. Any other type clears the image with resource
        // 0, so a recycled row doesn't show the previous tab's icon.
        switch (((TabItem) this.tabs.get(i)).type) {
            case 0:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_music);
                break;
            case 1:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_singer);
                break;
            case 2:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_album);
                break;
            case 3:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_list);
                break;
            case 4:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_genres);
                break;
            case 5:
                holder.tabIcon.setImageResource(R.drawable.ic_tab_file);
                break;
            default:
                holder.tabIcon.setImageResource(0);
                break;
        }
        int textColor = ThemeColors.getInstance(activity).getTextColor();
        // Every branch sets the listener, the visibility icon and all three alpha values, so a
        // recycled holder keeps none of its old state.
        if (((TabItem) this.tabs.get(i)).enabled) {
            holder.itemView.setOnTouchListener(new TabTouchListener(this, holder, 0));
            holder.visibilityIcon.setImageResource(R.drawable.ic_show_tabs);
            holder.handleIcon.setAlpha(1.0f);
            holder.tabIcon.setAlpha(1.0f);
            holder.title.setAlpha(1.0f);
        } else {
            // A recycled holder may still carry a shown tab's drag listener.
            holder.itemView.setOnTouchListener(null);
            holder.visibilityIcon.setImageResource(R.drawable.ic_hide_tabs);
            holder.handleIcon.setAlpha(0.3f);
            holder.tabIcon.setAlpha(0.3f);
            holder.title.setAlpha(0.3f);
        }
        // Both icons are tinted on every bind, whether the tab is shown or hidden.
        holder.visibilityIcon.setColorFilter(ThemeColors.getInstance(activity).getTextColor());
        holder.handleIcon.setColorFilter(ThemeColors.getInstance(activity).getTextColor());
        holder.title.setTextColor(textColor);
        holder.tabIcon.setColorFilter(textColor);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_edit_tabs, viewGroup, false);
        // Each row is itemWidth wide and, with -1 (MATCH_PARENT), as tall as its parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, -1));
        return new TabHolder(this, view);
    }
}
