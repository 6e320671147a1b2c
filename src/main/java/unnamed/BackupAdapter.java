/*
 * Lists the backup entries held by the shared RestoreDialogState and keeps that state's selected
 * index in step with taps. The click listener writes the tapped position into state.selected and
 * rebinds both the old and the new row. onBindViewHolder then draws the checked or unchecked icon
 * from that same index, so the check always follows state.selected.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

/**
 * The backups of the restore dialog (layout item_backup): date, "N playlists", and a check on
 * the picked one; a tap picks.
 */
public final class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.Holder> {
    public final RestoreDialogState state;

    public BackupAdapter(RestoreDialogState state) {
        this.state = state;
    }

    public static final class Holder extends ItemViewHolder {
        public final TextView dateText;
        public final TextView labelText;
        public final ImageView checkIcon;

        public Holder(View view) {
            super(view);
            dateText = view.findViewById(R.id.backup_date);
            labelText = view.findViewById(R.id.backup_label);
            checkIcon = view.findViewById(R.id.backup_check);
        }
    }

    @Override
    public int getItemCount() {
        return state.items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // A negative position means the holder is no longer tied to an adapter row, so the tap
            // is ignored.
            if (position < 0) return;
            int old = state.selected;
            state.selected = position;
            // Rebinding the old row clears its check and rebinding the new one draws it; the other
            // rows are left as they are.
            notifyItemChanged(old);
            notifyItemChanged(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BackupEntry entry = (BackupEntry) state.items.get(position);
        // The text and the check icon share the theme's text colour, read again on each bind.
        int color = ThemeColors.getInstance(holder.itemView.getContext()).getTextColor();
        holder.dateText.setText(entry.date);
        holder.dateText.setTextColor(color);
        holder.labelText.setText(entry.label);
        holder.checkIcon.setImageResource(position == state.selected ? R.drawable.ic_selected : R.drawable.ic_unselected);
        holder.checkIcon.setColorFilter(color);
    }
}
