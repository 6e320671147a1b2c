/*
 * Builds each swatch in code: a 40dp square ImageView with a margin of a fifth of its side on
 * every edge. Each bind draws a fresh oval GradientDrawable. The selection index only sets the
 * ring width, and a click passes the holder's current adapter position to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The colour styles of MenuColor, one round swatch each: filled with the style's accent colour
 * and ringed with its theme colour; the selected style has a thicker ring.
 */
public final class ColorMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<ColorThemeItem> items = new ArrayList<>();
    public OnColorItemListener listener;
    /**
     * Holds the adapter position of the selected style. It is only compared during binding, so
     * rings change only after the rows are bound again.
     */
    public int selection;

    public ColorMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 the side is 80 px and each margin is 16 px.
        int size = (int) (40 * density);
        ImageView swatch = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 5, size / 5, size / 5, size / 5);
        swatch.setLayoutParams(params);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorThemeItem item = items.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(context.getColor(item.accentColorRes));
        // The ring is 6dp for the selected position and 2dp otherwise; at density 3.0 that gives
        // 18 px or 6 px.
        circle.setStroke((int) ((position == selection ? 6 : 2) * density), context.getColor(item.themeColorRes));
        ((ImageView) holder.itemView).setImageDrawable(circle);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position when the click happens rather than the bound one, since rows can
            // move. NO_POSITION, during a pending layout change, drops the click, as does a
            // missing listener.
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onColorItemClick(at);
            }
        });
    }
}
