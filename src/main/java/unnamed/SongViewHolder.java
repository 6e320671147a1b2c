/*
 * Holds the views of one song row and sends its taps to the SongAdapter it was built with. The
 * holder itself listens for clicks and long clicks on the row and for clicks on the menu button,
 * so onClick tells these apart by the view passed in. songId and albumId are written by the
 * adapter on every bind; songId is volatile, so that write is visible to other threads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * One song row of a SongAdapter (layout custom_song_item).
 */
public final class SongViewHolder extends ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final SongAdapter adapter;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView artImage;
    public final ImageView menuButton;
    public final View dragHandle;
    /** The song shown, so a late artwork load can tell whether the row was reused meanwhile. */
    public volatile long songId;
    public long albumId;

    @SuppressLint("ClickableViewAccessibility")
    public SongViewHolder(SongAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleText = view.findViewById(R.id.song_title);
        subtitleText = view.findViewById(R.id.song_subtitle);
        artImage = view.findViewById(R.id.song_art);
        menuButton = view.findViewById(R.id.song_menu);
        dragHandle = view.findViewById(R.id.song_drag);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        menuButton.setOnClickListener(this);
        // The drag starts on the first touch-down; returning false leaves the touch unconsumed.
        dragHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                adapter.startDrag(this);
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        // A negative position means the holder has no bound row, for example while it is being
        // removed.
        if (position < 0) return;
        // The menu button is checked first, so it opens the menu even in selection mode.
        if (v == menuButton) {
            adapter.listener.showItemMenu(v, position);
        } else if (adapter.isSelectionMode()) {
            adapter.toggle(position);
        } else {
            adapter.listener.onItemClick(position);
        }
    }

    /** A long press starts selection mode with this row picked. */
    @Override
    public boolean onLongClick(View v) {
        int position = getBindingAdapterPosition();
        if (position < 0) return false;
        if (!adapter.isSelectionMode()) {
            adapter.enableSelection();
        }
        // The first long press creates the selection and picks this row; in selection mode a long
        // press on a picked row unpicks it.
        adapter.toggle(position);
        return true;
    }
}
