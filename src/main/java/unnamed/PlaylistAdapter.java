/*
 * Reads its rows and its selection map from a FolderList ViewModel taken from the owner, so the
 * picks stay in the same object the owner's other code reads. Selection mode lasts while
 * data.selected is non-null. The map is keyed by playlist id, and ids below zero are built-in
 * lists: -3, -2 and -1 get fixed icons. A tap goes to host.onItemClick, or toggles the row in
 * selection mode. A long press always toggles, and every toggle ends by calling
 * host.onSelectionChanged.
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
 * Playlist rows (FolderItem) of the Playlists tab: the built-in lists with their own icons, then
 * the user's playlists with the artwork of their cover song; each with its number of songs. In
 * selection mode (to delete several) only the user's playlists can be picked.
 */
public final class PlaylistAdapter extends RecyclerView.Adapter<RowViewHolder> implements SectionTitleProvider {
    public final Context context;
    public final SongItemListener host;
    public final FolderList data;

    public PlaylistAdapter(ViewModelStoreOwner owner, SongItemListener host, Context context) {
        this.context = context;
        this.host = host;
        // ViewModelProvider returns the same FolderList for the same owner, so the items and
        // selection are shared rather than owned here.
        this.data = new ViewModelProvider(owner).get(FolderList.class);
    }

    public final boolean isSelectionMode() {
        return data.selected != null;
    }

    /** Picks every user playlist. */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectAll() {
        // Replaces the map, which also starts selection mode. For example, rows with ids -3, -2,
        // -1, 7 and 12 give the keys 7 and 12.
        LinkedHashMap selected = new LinkedHashMap();
        for (Object item : data.items) {
            if (((FolderItem) item).id >= 0) {
                selected.put(((FolderItem) item).id, item);
            }
        }
        data.selected = selected;
        notifyDataSetChanged();
    }

    /** Picks or unpicks a user playlist (starting selection mode if needed) and tells the host. */
    @SuppressLint("NotifyDataSetChanged")
    public final void toggle(int position) {
        if (position < 0 || position >= data.items.size()) return;
        FolderItem item = (FolderItem) data.items.get(position);
        boolean starting = data.selected == null;
        if (starting) {
            data.selected = new LinkedHashMap();
        }
        // A negative id is never put, so long-pressing a built-in row with nothing picked only
        // creates an empty map and enters selection mode.
        if (data.selected.containsKey(item.id)) {
            data.selected.remove(item.id);
        } else if (item.id >= 0) {
            data.selected.put(item.id, item);
        }
        // Starting the mode changes every row's background and menu button, so all rows are
        // redrawn; later toggles change only this row.
        if (starting) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
        // Called even when a built-in row left the selection unchanged.
        host.onSelectionChanged(position);
    }

    @Override
    public String getSectionTitle(int position) {
        if (position >= 0 && position < data.items.size()) {
            String title = ((FolderItem) data.items.get(position)).title;
            if (title != null && title.length() > 0) {
                // The first character serves as the fast-scroll section; an out-of-range position
                // or an empty or null title gives " ".
                return title.substring(0, 1);
            }
        }
        return " ";
    }

    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowViewHolder holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_artist_item, parent, false));
        holder.bindClicks(host);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position < 0) return;
            if (isSelectionMode()) {
                toggle(position);
            } else {
                host.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Returning false leaves the long press unconsumed while the row has no bound
            // position.
            if (position < 0) return false;
            toggle(position);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        if (position >= data.items.size()) return;
        FolderItem playlist = (FolderItem) data.items.get(position);
        holder.itemView.setBackgroundResource(isSelectionMode() && data.selected.containsKey(playlist.id)
                ? R.drawable.bg_item_selecter : R.drawable.bg_item);
        // 4 is View.INVISIBLE, which keeps the button's space in the row; 0 is View.VISIBLE.
        holder.menuButton.setVisibility(isSelectionMode() ? 4 : 0);
        holder.nameText.setText(playlist.title);
        holder.countText.setText(MediaActions.formatSongCount(context, playlist.count));
        // Recycled holders may still carry the tint of a built-in icon, and artwork must show
        // untinted.
        holder.coverImage.clearColorFilter();
        if (playlist.id == -3 || playlist.id == -2 || playlist.id == -1) {
            // key is cleared because these rows show a fixed icon tinted with the text colour, not
            // artwork.
            holder.key = null;
            holder.coverImage.setImageResource(playlist.id == -3 ? R.drawable.ic_favorite_playlist
                    : playlist.id == -2 ? R.drawable.ic_most_played : R.drawable.ic_recently_added);
            holder.coverImage.setColorFilter(ThemeColors.getInstance(context).getTextColor());
        } else {
            // The key is built from "s_" and the cover song's coverId and passed together with
            // that coverId.
            holder.showArtwork(KeyFormatter.join("s_", playlist.coverId), playlist.coverId);
        }
    }
}
