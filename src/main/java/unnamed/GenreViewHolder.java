package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * A genre row of ArtistGenreAdapter (layout custom_genres_item).
 */
public final class GenreViewHolder extends ItemViewHolder {
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView countText;
    public final View menuButton;
    /** The genre whose artwork and count are being loaded for this row. */
    public volatile AlbumItem genre;

    public GenreViewHolder(ArtistGenreAdapter adapter, View view) {
        super(view);
        coverImage = view.findViewById(R.id.row_cover);
        nameText = view.findViewById(R.id.row_name);
        countText = view.findViewById(R.id.row_count);
        menuButton = view.findViewById(R.id.row_menu);
        adapter.bindClicks(this, menuButton);
    }
}
