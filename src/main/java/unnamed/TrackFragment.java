/*
 * Tab fragment that lists tracks in a RecyclerView backed by one ArtistGenreAdapter, whose data
 * object holds both the item list and the selection map. loadTracks uses a ListCache entry when
 * one exists and otherwise hands the work to DispatchTask2 on a background pool. showTracks swaps
 * the adapter's items and refreshes the list. Menu actions arrive as strings in onAction and act
 * on the selected map, and several of them end selection mode afterwards. The adapter is created
 * in onCreate, so it exists before onViewCreated attaches it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackFragment extends TabFragment {

    /**
     * Its data holds items, the list shown, and selected, a map of chosen entries that may be
     * null.
     */
    public ArtistGenreAdapter trackAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so items outlive view recreation and onViewCreated can
        // skip reloading a non-empty list.
        trackAdapter = new ArtistGenreAdapter(TrackFragment.this, this, getHostContext(), 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public final void onResume() {
        // Tracks reload only when checkSettingsChanged() finds the library changed.
        super.onResume();
        if (checkSettingsChanged()) {
            loadTracks(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getHostContext();
        // With no host context, no views are bound and the recycler and refresh fields are left
        // unset.
        if (context != null) {
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setOnRefreshListener(this);

            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // Fixed size lets the RecyclerView skip a full relayout when only its contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setAdapter(trackAdapter);

            FastScroller fastScroller = view.findViewById(R.id.fast_scroller);
            fastScroller.setRecyclerView(recyclerView);

            // The result is ignored here; the empty-list check below alone decides whether to
            // load.
            checkSettingsChanged();
            // Only an empty list shows the spinner and loads, and a list kept from an earlier view
            // is reused as it is.
            if (trackAdapter.data.items.isEmpty()) {
                showLoading();
                loadTracks(false);
            }

            // Restores the selection UI when the view is recreated while selection mode is on.
            if (trackAdapter.isSelectionMode()) {
                updateSelectionUi();
            }
        }
    }

    @Override
    public final void onAction(String action) {
        DefaultActivity activity = getDefaultActivity();
        // Without an activity or an adapter the action is dropped.
        if (activity == null || trackAdapter == null) return;

        switch (action) {
            case "action_menu_add":
                AddToPlaylistDialogFragment.showForQueue(activity, trackAdapter.data.selected);
                exitSelection();
                break;

            case "action_menu_play":
                MediaActions.play(activity, trackAdapter.data.selected, false);
                exitSelection();
                break;

            case "action_menu_play_random":
                MediaActions.play(activity, trackAdapter.data.selected, true);
                exitSelection();
                break;

            case "action_menu_share":
                // A null selection just leaves selection mode; otherwise selection mode ends only
                // when shareSelected returns true, so it stays after the 500-track refusal.
                if (trackAdapter.data.selected == null) {
                    exitSelection();
                } else if (shareSelected(trackAdapter.data.selected)) {
                    exitSelection();
                }
                break;

            case "action_menu_delete":
                // Unlike play and add, delete leaves selection mode in place.
                MediaActions.delete(activity, activity.resultLauncher, trackAdapter.data.selected);
                break;

            case "action_menu_selected_all":
                if (trackAdapter != null && !trackAdapter.data.items.isEmpty() && trackAdapter.isSelectionMode()) {
                    trackAdapter.selectAll();
                    updateSelectionUi();
                }
                break;

            case "action_menu_unselected_all":
                if (trackAdapter != null) {
                    if (!trackAdapter.data.items.isEmpty() && trackAdapter.isSelectionMode()) {
                        // Clears the entries but keeps the map object, while action_result_delete
                        // also sets it to null.
                        LinkedHashMap selected = trackAdapter.data.selected;
                        if (selected != null) {
                            selected.clear();
                        }
                        trackAdapter.notifyDataSetChanged();
                        updateSelectionUi();
                    }
                }
                break;

            // This clears the selection like exitSelection but skips trackAdapter.notifyDataSetChanged().
            case "action_result_delete": {
                ScreenViewModel state = trackAdapter.data;
                LinkedHashMap selected = state.selected;
                if (selected != null) {
                    selected.clear();
                    state.selected = null;
                }
                CheckMenuFragment.removeMenu(activity);
                onSelectionFinished();
                break;
            }

            case "action_refesh":
                // Only this caller passes true, so only this action plays the layout animation in
                // showTracks.
                loadTracks(true);
                break;

            case "action_media_store_changed":
                loadTracks(false);
                break;

            case "action_enable_check":
                updateSelectionUi();
                break;
        }
    }

    @Override
    public final boolean onBackPressed() {
        // In selection mode, Back only leaves selection and returns false; otherwise it returns
        // true.
        if (trackAdapter != null && trackAdapter.isSelectionMode()) {
            exitSelection();
            return false;
        }
        return true;
    }

    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || trackAdapter == null) return;

        // position indexes items directly, so an out-of-range position throws
        // IndexOutOfBoundsException.
        activity.showInterstitialAd(1, ((ArtistItem) trackAdapter.data.items.get(position)).id, ((ArtistItem) trackAdapter.data.items.get(position)).title);
    }

    @Override
    public final void onSelectionChanged(int position) {
        updateSelectionUi();
    }

    /**
     * A cached list is shown at once on the calling thread. Otherwise DispatchTask2 runs on a new
     * pool, and shutdown() lets that task finish while refusing further work.
     */
    public final void loadTracks(boolean isRefresh) {
        checkSettingsChanged();

        // A cache hit returns early and never starts a thread.
        ArrayList<ArtistItem> cached = ListCache.get(ArtistItem.class);
        if (cached != null) {
            showTracks(cached, isRefresh);
            return;
        }

        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new DispatchTask2(this, isRefresh, 3));
        executor.shutdown();
    }

    public final void exitSelection() {
        // These null-safe wrappers pass the adapter and its data to the base-class versions.
        if (trackAdapter != null) exitSelection(trackAdapter, trackAdapter.data);
    }

    public final void updateSelectionUi() {
        if (trackAdapter != null) updateSelectionUi(trackAdapter, trackAdapter.data);
    }

    public final boolean shareSelected(LinkedHashMap items) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return false;

        int totalTracks = 0;
        // Sums each selected item's count; for example, counts 300 and 250 total 550, which is
        // over 500, so a toast is shown and false is returned.
        for (ArtistItem item : (Collection<ArtistItem>) items.values()) {
            totalTracks += item.count;
        }

        if (totalTracks > 500) {
            Toast.makeText(activity, getString(R.string.you_can_share_500_files), Toast.LENGTH_LONG).show();
            return false;
        } else {
            // songsOf expands the selected items into songs before the share is started.
            MediaActions.shareItems(activity, LibraryLoader.songsOf(activity, items.values()));
            return true;
        }
    }

    @Override
    public final void showItemMenu(View anchor, int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;

        PopupMenuBuilder menu = new PopupMenuBuilder((Context) activity);
        // The popup keeps the clicked item, and its entries get ids 0 to 4 in display order: play,
        // shuffle, add, share, delete.
        menu.artistItem = (ArtistItem) trackAdapter.data.items.get(position);
        menu.listener = new ActionHandler(position, 3, this);
        menu.addItem(0, R.string.play, R.drawable.ic_item_play);
        menu.addItem(1, R.string.play_shuffle, R.drawable.ic_play_random);
        menu.addItem(2, R.string.add, R.drawable.ic_item_add);
        menu.addItem(3, R.string.share, R.drawable.ic_item_share);
        menu.addItem(4, R.string.delete, R.drawable.ic_item_delete);
        menu.show();
    }

    public final void showTracks(ArrayList data, boolean isRefresh) {
        if (trackAdapter == null) return;

        // The list reference is assigned without a copy, so the adapter shows the caller's list
        // object.
        trackAdapter.data.items = data;

        // On refresh, the animation is set before the data change and scheduled after it, so the
        // new rows animate.
        if (isRefresh) {
            LayoutAnimationController controller = AnimationUtils
                    .loadLayoutAnimation(requireContext(), R.anim.layout_animation);
            recyclerView.setLayoutAnimation(controller);
            trackAdapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } else {
            trackAdapter.notifyDataSetChanged();
        }

        // The loading indicator always hides, and the empty view shows exactly when data is empty.
        hideLoading();
        showEmptyView(data.isEmpty());
    }
}
