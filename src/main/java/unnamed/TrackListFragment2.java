/*
 * Shows the track list in a RecyclerView, with a selection mode, per-item popup menus and ringtone
 * setting. The adapter is built in onCreate and attached in onViewCreated. Tracks come from
 * ListCache or from a DispatchTask2 run on a background executor, and showTracks swaps them into
 * SongDataHolder.items. Selection lives in SongDataHolder.selected: updateTitle enters selection
 * mode and shows the CheckMenuFragment, and finishActionMode clears both. Commands arrive as
 * action strings through onAction, which reloads the list, refreshes it or acts on the selected
 * items.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackListFragment2 extends TabFragment {
    public SongAdapter adapter;

    /**
     * A value of -1 means no item. setAsRingtone acts only when the index falls inside the current
     * item list.
     */
    public int selectedIndex = -1;

    public final ActivityResultLauncher writeSettingsLauncher;

    public TrackListFragment2() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        TrackFragmentListener callback = new TrackFragmentListener(this);
        // registerForActivityResult is called during construction because AndroidX requires
        // registration before the fragment is created. Results go to TrackFragmentListener.
        writeSettingsLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter exists only from this point on, which is why onResume and the action
        // handlers check it for null.
        adapter = new SongAdapter(this, this, getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public final void onResume() {
        // Changed settings force a full reload; otherwise current items are only redrawn.
        super.onResume();
        if (adapter == null) return;
        if (checkSettingsChanged()) {
            loadTracks(false);
        } else {
            adapter.refresh();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) return;

        // Set up RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);

        // Set up FastScroller
        FastScroller fastScroller = view.findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);

        // Set up SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The fragment itself handles pull-to-refresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        // The result is ignored here; whether to load depends only on the list being empty.
        checkSettingsChanged();
        // Items kept in the adapter from an earlier view are reused instead of reloaded.
        if (((SongDataHolder) adapter.data).items.isEmpty()) {
            showLoading();
            loadTracks(false);
        }

        // Restores the selection header when the view is recreated during selection mode.
        if (adapter.isSelectionMode()) {
            updateTitle();
        }

    }

    @Override
    public final void onAction(String action) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        SongAdapter adapter = this.adapter;
        if (adapter == null) return;

        // A null action throws NullPointerException in this string switch; unmatched actions are
        // ignored.
        switch (action) {
            case "action_result_delete":
                adapter.clearSelection();
                CheckMenuFragment.removeMenu(activity);
                onSelectionFinished();
                break;
            case "action_edit_tag":
            case "action_media_store_changed":
                loadTracks(false);
                break;
            case "action_update_media":
                adapter.refresh();
                break;
            case "action_enable_check":
                updateTitle();
                break;
            // This string must match the sender exactly. This path reloads with the layout
            // animation.
            case "action_refesh":
                loadTracks(true);
                break;
            case "action_menu_selected_all":
                // Acts only when the list is non-empty and selection mode is already active.
                if (adapter != null && (!((SongDataHolder) (adapter.data)).items.isEmpty()) && adapter.isSelectionMode()) {
                    adapter.selectAll();
                    updateTitle();
                }
                break;
            case "action_menu_unselected_all":
                if (adapter != null && (!((SongDataHolder) (adapter.data)).items.isEmpty()) && adapter.isSelectionMode()) {
                    adapter.unselectAll();
                    updateTitle();
                }
                break;
            case "action_menu_share":
                // No selection map means selection mode is not active, so this only resets the UI.
                if (((SongDataHolder) adapter.data).selected == null) {
                    finishActionMode();
                    return;
                }
                ArrayList<MediaItem> selectedItems = new ArrayList((((SongDataHolder) adapter.data).selected).values());
                // For example, 501 selected items show the toast and leave selection mode open,
                // while 500 are shared and selection ends. Toast duration 1 is LENGTH_LONG.
                if (selectedItems.size() > 500) {
                    Toast.makeText(activity, this.getString(R.string.you_can_share_500_files), 1).show();
                } else {
                    MediaActions.shareItems(activity, selectedItems);
                    finishActionMode();
                }
                break;
            case "action_menu_play":
                MediaActions.play(activity, ((SongDataHolder) adapter.data).selected, false);
                finishActionMode();
                break;
            case "action_menu_play_random":
                MediaActions.play(activity, ((SongDataHolder) adapter.data).selected, true);
                finishActionMode();
                break;
            case "action_menu_add":
                AddToPlaylistDialogFragment.showWithType(activity, ((SongDataHolder) adapter.data).selected, "next_queue_favorite");
                finishActionMode();
                break;
            case "action_menu_delete":
                // Cleared so that a later ringtone request does not use an index from before the
                // deletion.
                selectedIndex = -1;
                // Selection mode is not ended here; the action_result_delete branch clears it.
                MediaActions.delete(activity, activity.resultLauncher, ((SongDataHolder) adapter.data).selected);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true when no selection is active; otherwise ends selection mode and returns
        // false.
        if (adapter == null || ((SongDataHolder) adapter.data).selected == null) {
            return true;
        } else {
            finishActionMode();
            return false;
        }

    }

    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        // position indexes the full current item list, which is handed to the queue.
        QueueManager.getInstance(activity).play(position, ((SongDataHolder) adapter.data).items);
        activity.showInterstitialAd(0, 0L, "");
    }

    public final void finishActionMode() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) {
            return;
        }
        SongAdapter adapter = this.adapter;
        if (adapter == null) return;
        // Clearing and then refreshing redraws the rows without their check marks before the menu
        // is removed.
        adapter.clearSelection();

        adapter.refresh();
        CheckMenuFragment.removeMenu(activity);
        onSelectionFinished();
    }

    @Override
    public final void onSelectionChanged(int position) {
        updateTitle();
    }

    /**
     * z is only passed on to showTracks, where true adds the layout animation.
     */
    public final void loadTracks(boolean z) {
        checkSettingsChanged();
        ArrayList<MediaItem> mediaItems;
        mediaItems = ListCache.get(MediaItem.class);
        if (mediaItems != null) {
            // On a cache hit the tracks are shown synchronously on the calling thread.
            showTracks(mediaItems, z);
        } else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(new DispatchTask2(this, z, 8));
            // shutdown lets the submitted task finish while accepting no new tasks, so the pool's
            // threads end after it.
            executor.shutdown();
        }
    }


    public final void setAsRingtone() {
        AppCompatActivity activity = getDefaultActivity();
        if (activity == null) {
            return;
        }
        // Guards against an index that no longer fits the items, for example after a reload with
        // fewer tracks.
        if (selectedIndex < 0 || selectedIndex >= ((SongDataHolder) adapter.data).items.size()) {
            return;
        }

        boolean canWrite = Settings.System.canWrite(activity);
        // Writing system settings needs Settings.System.canWrite. Without it a permission dialog
        // is shown, nothing is set and selectedIndex is left unchanged.
        if (!canWrite) {
            PermissionDialog gp = new PermissionDialog(activity);
            gp.setContent(activity.getResources().getString(R.string.change_system_settings), null, false);
            ((TextView) (gp.messageView)).setText(activity.getResources().getString(R.string.to_set_song_ringtone));
            gp.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
            gp.setPositiveButton(R.drawable.ic_buttom_permission, activity.getResources().getString(R.string.allow), new PermissionListener(8, this, activity));
            gp.show();
        }

        if (!canWrite) return;
        MediaItem mediaItem = (MediaItem) ((SongDataHolder) adapter.data).items.get(selectedIndex);
        MediaActions.setRingtone(activity, mediaItem.id, mediaItem.title);
        selectedIndex = -1;

    }

    @Override
    public final void showItemMenu(View view, int position) {
        Context context = getContext();
        if (context == null) return;

        // position must index items. The chosen menu id reaches ActionHandler together with this
        // position.
        MediaItem mediaItem = (MediaItem) ((SongDataHolder) adapter.data).items.get(position);
        PopupMenuBuilder popupMenuBuilder = new PopupMenuBuilder(context);
        popupMenuBuilder.mediaItem = mediaItem;
        popupMenuBuilder.listener = new ActionHandler(position, 7, this);
        // Entries are added in this order with ids 9, 8 and then 0 to 7, so ids do not follow the
        // order of addition.
        popupMenuBuilder.addItem(9, R.string.play, R.drawable.ic_item_play);
        popupMenuBuilder.addItem(8, R.string.play_shuffle, R.drawable.ic_play_random);
        popupMenuBuilder.addItem(0, R.string.add, R.drawable.ic_item_add);
        popupMenuBuilder.addItem(1, R.string.share, R.drawable.ic_item_share);
        popupMenuBuilder.addItem(2, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
        popupMenuBuilder.addItem(3, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
        popupMenuBuilder.addItem(4, R.string.edit_tags, R.drawable.ic_item_edit_tag);
        popupMenuBuilder.addItem(5, R.string.details, R.drawable.ic_item_detail);
        popupMenuBuilder.addItem(6, R.string.hide, R.drawable.ic_item_hidden);
        popupMenuBuilder.addItem(7, R.string.delete, R.drawable.ic_item_delete);
        popupMenuBuilder.show();
    }

    public final void updateTitle() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        if (adapter == null) return;
        // enableSelection runs before selected is read; other paths treat a null selected as no
        // active selection.
        adapter.enableSelection();
        int selectedCount = ((SongDataHolder) adapter.data).selected.size();
        int totalItems = ((SongDataHolder) adapter.data).items.size();
        // Passes the selected and total counts, for example 3 and 120, to the CheckMenuFragment.
        CheckMenuFragment.show(activity, selectedCount, totalItems, 0);
        onSelectionStarted();
    }

    public final void showTracks(ArrayList<MediaItem> mediaItems, boolean z) {
        Context context = getContext();
        if (adapter == null) return;
        if (context == null) return;

        ((SongDataHolder) adapter.data).items = mediaItems;

        // The items list was replaced by reference just above. When z is true, the layout
        // animation is set before the refresh and scheduled after it.
        if (z) {
            LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
            recyclerView.setLayoutAnimation(loadLayoutAnimation);
            adapter.refresh();
            recyclerView.scheduleLayoutAnimation();
        } else {
            adapter.refresh();
        }

        hideLoading();
        // The empty view shows only when the new list has no tracks.
        showEmptyView(mediaItems.isEmpty());
    }

}
