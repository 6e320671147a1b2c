package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * A row of the albums, playlists and folders lists (layout custom_artist_item): artwork, name,
 * count line and "more" button. key names the artwork being shown, so a late load can tell
 * whether the row was reused meanwhile.
 */
public final class RowViewHolder extends ItemViewHolder {
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView countText;
    public final View menuButton;
    public volatile String key;
    /** The album (key "al_") or song (key "s_") whose artwork is loaded. */
    public long artId;

    public RowViewHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.row_cover);
        nameText = view.findViewById(R.id.row_name);
        countText = view.findViewById(R.id.row_count);
        menuButton = view.findViewById(R.id.row_menu);
    }

    /** A tap and the "more" button go to the listener. */
    public final void bindClicks(SongItemListener listener) {
        itemView.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position >= 0) listener.onItemClick(position);
        });
        menuButton.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position >= 0) listener.showItemMenu(v, position);
        });
    }

    /** Shows the artwork cached under key, or loads it (album art for "al_" keys, else song art). */
    public final void showArtwork(String key, long artId) {
        this.key = key;
        this.artId = artId;
        android.graphics.Bitmap bitmap = ActivityHolder.getInstance().getBitmap(key);
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
        } else {
            coverImage.setImageResource(R.drawable.ic_song_art);
            Preconditions.executor().execute(new BitmapLoadTask(this));
        }
    }
}
