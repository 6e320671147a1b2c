/*
 * Shows album rows and a selection of them, both held in a SongItemData fetched from the owner's
 * ViewModelStore. data.selected being null means selection mode is off; toggle creates the map on
 * the first pick, and selectAll replaces it with one holding every album by id. Click listeners
 * are wired once per holder in onCreateViewHolder and look up the row position only when clicked.
 * onBindViewHolder draws the selected background, hides the menu button while selecting and asks
 * the holder for artwork keyed by album id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.LinkedHashMap;

/**
 * Album rows (SongItem: name, artist and number of songs, album art) of the Albums tab and of
 * search, with selection mode like ArtistGenreAdapter.
 */
public final class SongItemAdapter extends RecyclerView.Adapter<RowViewHolder> implements SectionTitleProvider {
    public final Context context;
    public final SongItemListener host;
    public final SongItemData data;

    public SongItemAdapter(ViewModelStoreOwner owner, SongItemListener host, Context context) {
        this.context = context;
        this.host = host;
        // ViewModelProvider returns the same instance for the same owner, so adapters built with
        // one owner share rows and selection.
        this.data = new ViewModelProvider(owner).get(SongItemData.class);
    }

    public final boolean isSelectionMode() {
        return data.selected != null;
    }

    /** Selects every album (selection mode on). */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectAll() {
        // A fresh map replaces any old one; it follows list order, and albums with the same id
        // keep only one entry.
        LinkedHashMap selected = new LinkedHashMap();
        for (Object item : data.items) {
            selected.put(((SongItem) item).id, item);
        }
        data.selected = selected;
        notifyDataSetChanged();
    }

    /** Picks or unpicks a row (starting selection mode if needed) and tells the host. */
    @SuppressLint("NotifyDataSetChanged")
    public final void toggle(int position) {
        if (position < 0 || position >= data.items.size()) return;
        // Only the first pick switches selection mode on, changing every row's background and menu
        // button, so it alone needs a full redraw; later picks redraw just the touched row.
        boolean starting = data.selected == null;
        if (starting) {
            data.selected = new LinkedHashMap();
        }
        // Example: with selected null, a long press on row 3 creates the map, adds that album and
        // redraws all rows; toggling row 3 again empties the map, but the map stays non-null, so
        // selection mode stays on.
        SongItem item = (SongItem) data.items.get(position);
        if (data.selected.containsKey(item.id)) {
            data.selected.remove(item.id);
        } else {
            data.selected.put(item.id, item);
        }
        if (starting) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
        // The host hears of the change after the rows are redrawn.
        host.onSelectionChanged(position);
    }

    @Override
    public String getSectionTitle(int position) {
        if (position >= 0 && position < data.items.size()) {
            String title = ((SongItem) data.items.get(position)).title;
            if (title != null && title.length() > 0) {
                return title.substring(0, 1);
            }
        }
        // Out-of-range positions and empty or null titles give a single space.
        return " ";
    }

    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These item-view listeners are set after bindClicks, so they replace any click listeners
        // bindClicks put on the row itself.
        RowViewHolder holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_artist_item, parent, false));
        holder.bindClicks(host);
        // In selection mode a tap picks the row; a long press starts selection mode.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // A negative position means the holder is not bound to a row, for example while it is
            // being removed.
            if (position < 0) return;
            if (isSelectionMode()) {
                toggle(position);
            } else {
                host.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Returning false leaves the long press unconsumed when there is no row.
            if (position < 0) return false;
            toggle(position);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // Guards against binding a position past the current rows.
        if (position >= data.items.size()) return;
        SongItem album = (SongItem) data.items.get(position);
        holder.itemView.setBackgroundResource(isSelectionMode() && data.selected.containsKey(album.id)
                ? R.drawable.bg_item_selecter : R.drawable.bg_item);
        // 4 is View.INVISIBLE, which hides the button but keeps its space, so the row layout does
        // not shift.
        holder.menuButton.setVisibility(isSelectionMode() ? 4 : 0);
        holder.nameText.setText(album.title);
        // The song count text, then " . ", then the album artist.
        holder.countText.setText(MediaActions.formatSongCount(context, album.count) + " . " + album.subtitle);
        // The artwork key joins the prefix "al_" with the album id.
        holder.showArtwork(KeyFormatter.join("al_", album.id), album.id);
    }
}
