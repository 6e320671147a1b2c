/*
 * View holder that passes its item view straight to BaseViewHolder.
 */
package unnamed;

import android.view.View;

public final class TrackViewHolder
    extends BaseViewHolder {
    public TrackViewHolder(View itemView) {
        super(itemView);
    }
}
