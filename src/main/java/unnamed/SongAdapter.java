package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;

import java.util.LinkedHashMap;

/**
 * Song rows (title, artist and duration, artwork, "more" button) for the songs tab, the song list
 * screens, search and the cut list. A tap plays or, in selection mode, picks the row; a long press
 * starts selection mode. On the playlist screen rows can be dragged by their handle while the
 * list is in custom order, and in selection mode the "more" button removes the row.
 */
public final class SongAdapter extends RecyclerView.Adapter<SongViewHolder> implements SectionTitleProvider {
    public final Context context;
    public final SongItemListener listener;
    public final SongDataHolder data;
    /** Rows may be dragged (playlist screen in custom order). */
    public boolean reorderable;
    /** Cut list: the row button opens the cutter, so it shows the cut icon. */
    public boolean cutListMode;

    public SongAdapter(ViewModelStoreOwner owner, SongItemListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        this.data = new ViewModelProvider(owner).get(SongDataHolder.class);
    }

    public final boolean isSelectionMode() {
        return data.selected != null;
    }

    /** Redraws every row, after the list or the selection changed. */
    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** Starts selection mode with nothing picked; a running selection is kept. */
    public final void enableSelection() {
        if (data.selected == null) {
            data.selected = new LinkedHashMap();
            refresh();
        }
    }

    /** Ends selection mode. */
    public final void clearSelection() {
        if (data.selected != null) {
            data.selected.clear();
            data.selected = null;
        }
    }

    public final void selectAll() {
        LinkedHashMap selected = new LinkedHashMap();
        for (Object item : data.items) {
            selected.put(((MediaItem) item).id, item);
        }
        data.selected = selected;
        refresh();
    }

    public final void unselectAll() {
        if (data.selected != null) {
            data.selected.clear();
        }
        refresh();
    }

    /** Picks or unpicks a row and tells the screen. */
    public final void toggle(int position) {
        if (position < 0 || position >= data.items.size()) return;
        enableSelection();
        MediaItem item = (MediaItem) data.items.get(position);
        if (data.selected.containsKey(item.id)) {
            data.selected.remove(item.id);
        } else {
            data.selected.put(item.id, item);
        }
        notifyItemChanged(position);
        listener.onSelectionChanged(position);
    }

    /** The drag handle was touched: the playlist screen's touch helper moves the row. */
    public final void startDrag(SongViewHolder holder) {
        if (reorderable && context instanceof PlayListActivity) {
            ((PlayListActivity) context).itemTouchHelper.startDrag(holder);
        }
    }

    @Override
    public String getSectionTitle(int position) {
        if (position >= 0 && position < data.items.size()) {
            String title = ((MediaItem) data.items.get(position)).title;
            if (title != null && title.length() > 0) {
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
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        if (position >= data.items.size()) return;
        MediaItem item = (MediaItem) data.items.get(position);
        holder.songId = item.id;
        holder.albumId = item.albumId;
        holder.itemView.setBackgroundResource(isSelectionMode() && data.selected.containsKey(item.id)
                ? R.drawable.bg_item_selecter : R.drawable.bg_item);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.artist + " . " + MediaActions.formatDuration(item.duration));
        boolean removable = context instanceof PlayListActivity;
        if (isSelectionMode()) {
            holder.menuButton.setImageResource(R.drawable.ic_menu_remove);
            holder.menuButton.setVisibility(removable ? 0 : 4);
        } else {
            holder.menuButton.setImageResource(cutListMode ? R.drawable.ic_item_cut_song : R.drawable.ic_more);
            holder.menuButton.setVisibility(View.VISIBLE);
        }
        holder.dragHandle.setVisibility(reorderable && !isSelectionMode() ? 0 : 8);
        Bitmap bitmap = ActivityHolder.getInstance().getBitmap(KeyFormatter.join("s_", item.id));
        if (bitmap != null) {
            holder.artImage.setImageBitmap(bitmap);
        } else {
            holder.artImage.setImageResource(R.drawable.ic_song_art);
            Preconditions.executor().execute(new BitmapLoadTask(holder));
        }
    }
}
