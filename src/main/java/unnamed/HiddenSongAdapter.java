/*
 * HiddenSongAdapter draws each MediaItem in items as a song row and passes taps, by row position,
 * to its SongItemListener. The list starts empty and is swapped for the activity's list by
 * HiddenListTask before the adapter is attached, so the positions the listener gets index that
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the hidden list (HiddenListActivity): title, artist and length of each hidden song.
 * Tapping a row previews the song; its button (the "hidden" icon) shows the song again.
 */
public final class HiddenSongAdapter extends RecyclerView.Adapter<HiddenSongAdapter.Holder> {
    public final Context context;
    public final SongItemListener listener;
    /**
     * Empty until HiddenListTask sets it, so getItemCount is 0 before the load.
     */
    public List<MediaItem> items = new ArrayList<>();

    public HiddenSongAdapter(Context context, SongItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.custom_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaItem song = items.get(position);
        holder.titleText.setText(MediaActions.formatTitle(context, song.title));
        // The subtitle is the artist, " . ", then the length formatted by
        // MediaActions.formatDuration.
        holder.subtitleText.setText(song.artist + " . " + MediaActions.formatDuration(song.duration));
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageView menuButton;

        public Holder(View view) {
            super(view);
            titleText = view.findViewById(R.id.song_title);
            subtitleText = view.findViewById(R.id.song_subtitle);
            menuButton = view.findViewById(R.id.song_menu);
            // The shared song row layout is reused; only its button icon changes here.
            menuButton.setImageResource(R.drawable.ic_item_hidden);
            View dragHandle = view.findViewById(R.id.song_drag);
            // Hidden rows cannot be reordered, so the handle is hidden where the layout has one.
            if (dragHandle != null) {
                dragHandle.setVisibility(View.GONE);
            }
            view.setOnClickListener(this);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // A row being removed or not yet bound reports -1, and such a tap is dropped.
            if (position < 0) return;
            if (v == menuButton) {
                listener.showItemMenu(v, position);
            } else {
                listener.onItemClick(position);
            }
        }
    }
}
