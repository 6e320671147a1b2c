/*
 * Handles clicks on the queue sheet's toolbar, reading the fragment's adapter on each click. Item
 * 1 gathers songs into an insertion-ordered map keyed by queue entry, passes it to the playlist
 * dialog, then leaves selection mode. Item 2 toggles selection mode.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.LinkedHashMap;

import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

/**
 * Toolbar items of the queue sheet (kind 23): item 1 adds the picked songs (outside selection mode
 * the whole queue) through AddToPlaylistDialogFragment and leaves selection mode; item 2 enters
 * selection mode, or leaves it.
 */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    public final int kind;
    public final PlayQueueDialogFragment fragment;

    public MenuItemClickHandler(int kind, PlayQueueDialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PlayQueueAdapter adapter = fragment.adapter;
        // With no adapter yet, every click returns false, so the toolbar treats it as unhandled.
        if (adapter == null) return false;
        switch (item.getItemId()) {
            case 1: {
                // Outside selection mode the whole queue is added.
                LinkedHashMap songs = new LinkedHashMap();
                if (adapter.isSelectionMode()) {
                    // The map keeps the selection's own order and its entry-to-song pairs
                    // unchanged.
                    songs.putAll(adapter.selection.selectedItems);
                } else {
                    for (Object entry : adapter.items) {
                        // Keys are the queue entries, not the songs, so a song queued twice is
                        // added twice.
                        songs.put(entry, ((QueueItem) entry).song);
                    }
                }
                // Nothing is shown for an empty map or when the fragment has no AppCompatActivity,
                // such as after it detaches. The click still counts as handled.
                if (!songs.isEmpty() && fragment.getActivity() instanceof AppCompatActivity) {
                    AddToPlaylistDialogFragment.showWithType((AppCompatActivity) fragment.getActivity(), songs, "next_queue");
                    // Selection mode is left only after the dialog has the songs, so the selection
                    // is still intact while the map is built.
                    if (adapter.isSelectionMode()) {
                        fragment.exitSelectionMode();
                    }
                }
                return true;
            }
            case 2:
                if (adapter.isSelectionMode()) {
                    fragment.exitSelectionMode();
                } else {
                    // After the selection UI is updated, every row is rebound so it can show its
                    // selection state.
                    fragment.updateSelectionUi();
                    adapter.notifyDataSetChanged();
                }
                return true;
            default:
                return false;
        }
    }
}
