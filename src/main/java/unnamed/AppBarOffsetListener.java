package unnamed;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

/**
 * The header of a song list screen (kind 0 PlayListActivity, 1 SongOfListActivity) fades out as
 * the list scrolls it up under the toolbar.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final Object activity;
    public final int kind;

    public AppBarOffsetListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        float shown = range == 0 ? 1f : 1f - Math.abs(verticalOffset) / (float) range;
        View header = kind == 0 ? ((PlayListActivity) activity).cardViewBackground : ((SongOfListActivity) activity).backgroundCard;
        if (header != null) {
            header.setAlpha(shown);
        }
    }
}
