/*
 * Shows album rows in a list and acts on them. Rows come from ListCache when it holds SongItem
 * rows; otherwise a background DispatchTask2 of type 2 loads them, and the result reaches the
 * adapter through showTracks. Every action reads or changes the adapter's shared data: items for
 * the rows and selected for the picked albums. The inherited helpers manage selection mode.
 * onCreate must run before onViewCreated, which binds the adapter it made.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Albums tab (type 2): album rows with their artwork, artist and number of songs. A tap opens
 * the album's songs; selection mode and the row menu act on whole albums.
 */
public class PlaylistFragment extends TabFragment {
    public SongItemAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view, so the rows and the selection outlive a rebuilt view.
        adapter = new SongItemAdapter(this, this, getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // checkSettingsChanged returning true is the only thing that makes a resume reload the
        // rows.
        if (checkSettingsChanged()) {
            loadTracks(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getHostContext();
        if (context == null) return;
        bindList(view, context, adapter);
        // The result is ignored here; whether rows are loaded depends only on the adapter being
        // empty.
        checkSettingsChanged();
        // A rebuilt view keeps the rows already loaded, and the selection bar if selecting.
        if (adapter.data.items.isEmpty()) {
            showLoading();
            loadTracks(false);
        }
        if (adapter.isSelectionMode()) {
            updateSelectionUi();
        }
    }

    @Override
    public final void onAction(String action) {
        DefaultActivity activity = getDefaultActivity();
        // Actions arriving before onCreate or after the activity is gone are dropped.
        if (activity == null || adapter == null) return;
        switch (action) {
            case "action_menu_add":
                // The selected map is passed as it is, then cleared with selection mode.
                AddToPlaylistDialogFragment.showFromFavorites(activity, adapter.data.selected);
                exitSelection();
                break;
            case "action_menu_play":
                MediaActions.play(activity, adapter.data.selected, false);
                exitSelection();
                break;
            case "action_menu_play_random":
                MediaActions.play(activity, adapter.data.selected, true);
                exitSelection();
                break;
            case "action_menu_share":
                // A refused share keeps selection mode so the user can pick fewer albums.
                if (adapter.data.selected == null || shareSongs(adapter.data.selected)) {
                    exitSelection();
                }
                break;
            case "action_menu_delete":
                // Selection mode ends when "action_result_delete" arrives.
                MediaActions.delete(activity, activity.resultLauncher, adapter.data.selected);
                break;
            case "action_menu_selected_all":
                // Select all and unselect all do nothing outside selection mode or when the list
                // is empty.
                if (!adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    adapter.selectAll();
                    updateSelectionUi();
                }
                break;
            case "action_menu_unselected_all":
                if (!adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    adapter.data.selected.clear();
                    adapter.notifyDataSetChanged();
                    updateSelectionUi();
                }
                break;
            case "action_result_delete":
                exitSelection();
                break;
            // The action string keeps its spelling as sent. A refresh replays the layout
            // animation; media store and tag changes reload without it.
            case "action_refesh":
                loadTracks(true);
                break;
            case "action_media_store_changed":
            case "action_edit_tag":
                loadTracks(false);
                break;
            case "action_enable_check":
                updateSelectionUi();
                break;
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returns false when the press only ended selection mode, and true when this tab did
        // nothing with it.
        if (adapter != null && adapter.isSelectionMode()) {
            exitSelection();
            return false;
        }
        return true;
    }

    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        // A position outside the current rows is ignored instead of throwing.
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        SongItem album = (SongItem) adapter.data.items.get(position);
        // Type 2 is this tab's number, also given to ActionHandler and DispatchTask2.
        activity.showInterstitialAd(2, album.id, album.title);
    }

    @Override
    public final void onSelectionChanged(int position) {
        updateSelectionUi();
    }

    @Override
    public final void loadTracks(boolean animate) {
        // Called here too, so a reload from onAction also goes through the settings check first.
        checkSettingsChanged();
        // A cached list is shown at once on the calling thread, with no background work.
        ArrayList<SongItem> cached = ListCache.get(SongItem.class);
        if (cached != null) {
            showTracks(cached, animate);
            return;
        }
        // Each uncached load gets its own pool. shutdown still lets the one queued task run, then
        // the threads end.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new DispatchTask2(this, animate, 2));
        executor.shutdown();
    }

    public final void exitSelection() {
        if (adapter != null) exitSelection(adapter, adapter.data);
    }

    /** Starts or refreshes selection mode: the selection bar shows picked / all albums. */
    public final void updateSelectionUi() {
        if (adapter != null) updateSelectionUi(adapter, adapter.data);
    }

    /** Shares the albums' songs; refused above 500 songs. Returns true when sharing started. */
    public final boolean shareSongs(LinkedHashMap albums) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return false;
        int total = 0;
        // For example, albums of 300 and 250 songs give 550 and are refused; exactly 500 is
        // allowed.
        for (SongItem album : (Collection<SongItem>) albums.values()) {
            total += album.count;
        }
        if (total > 500) {
            Toast.makeText(activity, getString(R.string.you_can_share_500_files), Toast.LENGTH_LONG).show();
            return false;
        }
        // LibraryLoader expands the albums into their songs before sharing.
        MediaActions.shareItems(activity, LibraryLoader.songsOf(activity, albums.values()));
        return true;
    }

    @Override
    public final void showItemMenu(View anchor, int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        // Each item id from 0 to 4 goes to ActionHandler along with the row position and type 2.
        PopupMenuBuilder menu = new PopupMenuBuilder((Context) activity);
        menu.songItem = adapter.data.items.get(position);
        menu.listener = new ActionHandler(position, 2, this);
        menu.addItem(0, R.string.play, R.drawable.ic_item_play);
        menu.addItem(1, R.string.play_shuffle, R.drawable.ic_play_random);
        menu.addItem(2, R.string.add, R.drawable.ic_item_add);
        menu.addItem(3, R.string.share, R.drawable.ic_item_share);
        menu.addItem(4, R.string.delete, R.drawable.ic_item_delete);
        menu.show();
    }

    public final void showTracks(ArrayList albums, boolean animate) {
        // With no bound list, the rows are not stored either, and a later onViewCreated loads them
        // again.
        if (adapter == null || recyclerView == null) return;
        // The list itself becomes the adapter's items, so a cached list is shared rather than
        // copied.
        adapter.data.items = albums;
        if (animate) {
            recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation));
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } else {
            adapter.notifyDataSetChanged();
        }
        hideLoading();
        // An empty result shows the empty view; any rows hide it.
        showEmptyView(albums.isEmpty());
    }
}
