/*
 * Holds the queue entries in items and the playing index in currentPosition, and colours each row
 * from ThemeColors when it is bound. Selection mode lasts while selection.selectedItems is
 * non-null; that map is keyed by QueueItem with its song as the value. Every row click goes
 * through onRowClicked. In selection mode it toggles the entry and asks the fragment to refresh
 * its selection UI. Otherwise it tells QueueManager to play that index and redraws all rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

import java.util.ArrayList;

/**
 * Rows of the queue sheet: title and artist of each queued song, the current one in the accent
 * colour. A tap plays the song; in selection mode it picks or unpicks the row instead (picked rows
 * in the accent colour too). A long press drags the row (ItemTouchCallback).
 */
public final class PlayQueueAdapter extends RecyclerView.Adapter<PlayQueueAdapter.ViewHolder> {
    public final PlayQueueDialogFragment fragment;
    public final ItemMoveListener moveListener;
    public final Context context;
    public final SelectionState selection = new SelectionState();
    /**
     * A raw list; every element is cast to QueueItem on bind and on click.
     */
    public ArrayList items = new ArrayList();
    /**
     * An index into items, compared only outside selection mode.
     */
    public int currentPosition;

    public PlayQueueAdapter(PlayQueueDialogFragment fragment, ItemMoveListener moveListener, PlayQueueDialogFragment host, Context context) {
        this.fragment = fragment;
        this.moveListener = moveListener;
        this.context = context;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView artistView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            artistView = itemView.findViewById(R.id.textViewArtist);
        }
    }

    public final boolean isSelectionMode() {
        return selection.selectedItems != null;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_queue, parent, false));
        // The position is read when the click happens, so a row moved by dragging reports its
        // current index; NO_POSITION (-1) is dropped by the range check in onRowClicked.
        holder.itemView.setOnClickListener(view -> onRowClicked(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        QueueItem entry = (QueueItem) items.get(position);
        ThemeColors themeColors = ThemeColors.getInstance(context);
        // In selection mode only picked rows are highlighted, and the playing song loses its
        // highlight.
        boolean marked = isSelectionMode() ? selection.selectedItems.containsKey(entry) : position == currentPosition;
        int color = marked ? themeColors.getAccentColor() : themeColors.getTextColor();
        holder.titleView.setText(entry.song.title);
        holder.titleView.setTextColor(color);
        holder.artistView.setText(entry.song.artist);
        // A highlighted row shows its artist in the accent colour too; other rows show it in the
        // neutral colour.
        holder.artistView.setTextColor(marked ? color : themeColors.getNeutralColor());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void onRowClicked(int position) {
        if (position < 0 || position >= items.size()) return;
        if (isSelectionMode()) {
            QueueItem entry = (QueueItem) items.get(position);
            // remove returns null only when the entry was absent, so one lookup both unpicks a
            // picked row and picks an unpicked one.
            if (selection.selectedItems.remove(entry) == null) {
                selection.selectedItems.put(entry, entry.song);
            }
            notifyItemChanged(position);
            fragment.updateSelectionUi();
        } else {
            QueueManager.getInstance(context).playAt(position);
            currentPosition = position;
            // A full refresh, because both the old and the new current row change colour.
            notifyDataSetChanged();
            fragment.updateTitle();
        }
    }
}
