package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * An artist row of ArtistGenreAdapter (layout custom_artist_item).
 */
public final class ArtistViewHolder extends ItemViewHolder {
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView countText;
    public final View menuButton;
    /** The artist shown, so a late artwork load can tell whether the row was reused meanwhile. */
    public volatile long artistId;

    public ArtistViewHolder(ArtistGenreAdapter adapter, View view) {
        super(view);
        coverImage = view.findViewById(R.id.row_cover);
        nameText = view.findViewById(R.id.row_name);
        countText = view.findViewById(R.id.row_count);
        menuButton = view.findViewById(R.id.row_menu);
        adapter.bindClicks(this, menuButton);
    }
}
