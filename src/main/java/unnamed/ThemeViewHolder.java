package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

/**
 * A row of the Themes background list. A tap chooses the background; the badge, shown only on
 * the user's own images (type 3), deletes one.
 */
public final class ThemeViewHolder extends ItemViewHolder {
    public final ThemeAdapter adapter;
    public final View typeBadge;
    public final ImageView previewImage;
    public final ImageView selectedIcon;
    // What ThemeAdapter bound last; BitmapLoadTask loads the preview from them.
    public String payload;
    public int imageRes;
    public String key;
    public int type;

    public ThemeViewHolder(ThemeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        typeBadge = view.findViewById(R.id.imageDeleteThemeBG);
        previewImage = view.findViewById(R.id.imageThemeBG);
        selectedIcon = view.findViewById(R.id.imageSelectedThemeBG);
        view.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                ((ItemClickListener) adapter.host).onItemClick(position);
            }
        });
        typeBadge.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                ((ThemesActivity) adapter.host).onDeleteItem(position);
            }
        });
    }
}
