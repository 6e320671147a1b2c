/*
 * A row holder for a path item. It caches the path TextView, attaches a kind-3 click listener
 * bound to this holder, and tints the row icon. The tint is the text color of the theme looked up
 * from the adapter's selected object, which is cast to Context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

public final class PathViewHolder extends ItemViewHolder {
    public final ThemeAdapter adapter;
    public final TextView pathText;

    public PathViewHolder(ThemeAdapter themeAdapter, View view) {
        super(view);
        this.adapter = themeAdapter;
        this.pathText = (TextView) view.findViewById(R.id.textPath);
        view.setOnClickListener(new ClickListener(3, this));
        ((ImageView) view.findViewById(R.id.ic_gach_path)).setColorFilter(ThemeColors.getInstance((Context) themeAdapter.selected).getTextColor());
    }
}
