/*
 * Shows equalizer presets as rounded labels built in code rather than inflated from a layout. The
 * owner fills items and selectedId, then calls refresh to redraw every row. A tap passes the row
 * position to the listener. A long press passes the view and position, but only for presets with
 * an id of 100 or more. onBindViewHolder fills the row whose id equals selectedId with the accent
 * colour and every other row with a translucent neutral colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The equalizer's preset list, one rounded label each; the selected preset is filled with the
 * accent colour. A tap picks a preset; a long press on one the user saved offers to delete it.
 */
public final class BandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ItemClickListener listener;
    public final ArrayList<PresetItem> items = new ArrayList<>();
    /**
     * Compared with PresetItem.id rather than a position, so the highlight stays on the same
     * preset if the list is reordered; a value that matches no item leaves every row unselected.
     */
    public long selectedId;

    public BandAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are given in dp and multiplied by density: at a density of 2.0 a row is 64 px
        // tall, with 8 px side margins and 28 px side padding.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView label = new TextView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (32 * density));
        params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER);
        label.setPadding((int) (14 * density), 0, (int) (14 * density), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(label) {
        };
        label.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) {
                listener.onItemClick(position);
            }
        });
        label.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Only the presets the user saved (ids from 100 on) can be deleted.
            if (position < 0 || items.get(position).id < 100) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
            listener.onItemLongClick(v, position);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresetItem item = items.get(position);
        ThemeColors colors = ThemeColors.getInstance(context);
        boolean selected = item.id == selectedId;
        TextView label = (TextView) holder.itemView;
        label.setText(item.name);
        label.setTextColor(colors.getTextColor());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * label.getResources().getDisplayMetrics().density);
        // An alpha of 60 out of 255 gives unselected rows about 24 percent of the neutral colour's
        // opacity.
        background.setColor(selected ? colors.getAccentColor() : ColorUtils.setAlphaComponent(colors.getNeutralColor(), 60));
        label.setBackground(background);
    }
}
