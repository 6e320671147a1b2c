/*
 * Shows a list of album items in a RecyclerView with swipe refresh, fast scrolling and a
 * multi-select mode. Items come from ListCache when it holds them; otherwise a DispatchTask2 runs
 * on a background executor. showTracks puts the list into the adapter's ScreenViewModel. The
 * selected map in that model holds the selection: enterSelectionMode creates it when it is null,
 * and clearSelection or the delete result empties it, sets it to null and removes the
 * CheckMenuFragment. Menu actions arrive as string tags in onAction, and row taps go to the
 * activity's showInterstitialAd with the item's id and title.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackListFragment
    extends TabFragment {

    /**
     * Created in onCreate rather than with the view, so its items and selection survive view
     * recreation.
     */
    public ArtistGenreAdapter adapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adapter = new ArtistGenreAdapter(this, this, getContext(), 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_track, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only when checkSettingsChanged() returns true.
        if (checkSettingsChanged())
            loadTracks(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Without a context no view is wired up, and the adapter and loading state are left
        // untouched.
        if (getContext() != null) {
            {
                swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
                swipeRefreshLayout.setOnRefreshListener(this);
            }
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // Fixed size means item changes do not make the RecyclerView resize itself.
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setNestedScrollingEnabled(true);
            }
            recyclerView.setAdapter(adapter);
            FastScroller fastScroller = (FastScroller) view.findViewById(R.id.fast_scroller);
            fastScroller.setRecyclerView(recyclerView);
            // Called here only for its side effect; its boolean result is ignored, unlike in
            // onResume.
            checkSettingsChanged();
            // An adapter kept from an earlier view already holds items, so those are shown without
            // a reload or loading indicator.
            if (adapter.data.items.isEmpty()) {
                showLoading();
                loadTracks(false);
            }
            // Puts the selection menu back when the adapter is still in selection mode after the
            // view is recreated.
            if (adapter.isSelectionMode()) {
                enterSelectionMode();
            }
        }
    }

    @Override
    public final void onAction(String tag) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || adapter == null)
            return;
        switch (tag) {
            case "action_menu_unselected_all":
                if (adapter != null && !adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    LinkedHashMap selected = adapter.data.selected;
                    if (selected != null) {
                        // The map is emptied but kept, so selection mode stays on and
                        // enterSelectionMode shows a count of zero.
                        selected.clear();
                    }
                    adapter.notifyDataSetChanged();
                    enterSelectionMode();
                }
                break;

            case "action_menu_play_random":
                MediaActions.play(activity, adapter.data.selected, true);
                clearSelection();
                break;

            case "action_menu_play":
                MediaActions.play(activity, adapter.data.selected, false);
                clearSelection();
                break;

            case "action_menu_add":
                AddToPlaylistDialogFragment.showForSelection(activity, adapter.data.selected);
                clearSelection();
                break;

            case "action_menu_share":
                shareTracks(adapter.data.selected);
                clearSelection();
                break;

            case "action_enable_check":
                enterSelectionMode();
                break;

            case "action_menu_delete":
                // Unlike the other selection actions, this does not clear the selection; the
                // action_result_delete case below does that.
                MediaActions.delete(activity, activity.resultLauncher, adapter.data.selected);
                break;

            case "action_menu_selected_all":
                if (adapter != null && !adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    adapter.selectAll();
                    enterSelectionMode();
                }
                break;

            // Ends selection like clearSelection, but without notifyDataSetChanged.
            case "action_result_delete": {
                ScreenViewModel state = adapter.data;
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
                // With a cached list, true makes showTracks animate the rows; a media store change
                // reloads without animation.
                loadTracks(true);
                break;

            case "action_media_store_changed":
                loadTracks(false);
                break;
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returns false after using the press to clear a selection, and true otherwise.
        if (adapter != null && adapter.isSelectionMode()) {
            clearSelection();
            return false;
        }
        return true;
    }

    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null)
            return;
        // position must lie within items, or get throws; the same item supplies both the id and
        // the title.
        activity.showInterstitialAd(
            4,
            ((AlbumItem) adapter.data.items
                .get(position)).id,
            ((AlbumItem) adapter.data.items
                .get(position)).title);
    }

    /**
     * Order: the map is emptied and set to null, the menu is removed, onSelectionFinished runs,
     * and then every row is rebound so none shows as selected.
     */
    public final void clearSelection() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || adapter == null)
            return;
        ScreenViewModel state = adapter.data;
        LinkedHashMap selected = state.selected;
        if (selected != null) {
            selected.clear();
            state.selected = null;
        }
        CheckMenuFragment.removeMenu(activity);
        onSelectionFinished();
        adapter.notifyDataSetChanged();
    }
    @Override public final void onSelectionChanged(int position) { enterSelectionMode(); }
    public final void loadTracks(boolean is_force) {
        checkSettingsChanged();
        // A cached list is shown at once, and is_force decides only whether it animates.
        ArrayList albums = ListCache.get(AlbumItem.class);
        if (albums != null) {
            showTracks(albums, is_force);
            return;
        }
        // Nothing cached yet: load in the background.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new DispatchTask2(this,
                                          is_force,
                                          6 ));
        service.shutdown();
    }

    public final void shareTracks(LinkedHashMap selection) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null)
            return;

        if (selection != null) {
            // Sums the track counts of the selected albums and stops as soon as the total passes
            // 500; for example, albums of 300 and 250 stop at the second with a toast and nothing
            // is shared. A null selection does nothing.
            int count = 0;

            for (AlbumItem album
                    : (Collection<AlbumItem>) selection.values()) {
                count += album.count;
                if (count > 500) {
                    Toast.makeText(activity,
                                   getString(R.string.you_can_share_500_files),
                                   Toast.LENGTH_LONG
                    ).show();
                    return;
                }
            }
            MediaActions.shareItems(activity, LibraryLoader.songsOf(activity, selection.values()));
        }
    }

    @Override
    public final void showItemMenu(View view, int position) {
        DefaultActivity activity = getDefaultActivity();
        {
            if (activity == null)
                return;
            PopupMenuBuilder menu = new PopupMenuBuilder((Context) activity);

            // position must be a valid index into items; the menu keeps that row's item, and the
            // ActionHandler is built with position, 5 and this.
            menu.albumItem =
                (
                    (AlbumItem) adapter.data
                        .items.get(position)
                );

            menu.listener =
                new ActionHandler(position, 5, this);

            // Menu ids run 0 to 4 in this order: play, shuffle play, add, share, delete.
            menu.addItem(0, R.string.play,
                    R.drawable.ic_item_play
            );
            menu.addItem(1,
                    R.string.play_shuffle,
                    R.drawable.ic_play_random
            );
            menu.addItem(2, R.string.add,
                    R.drawable.ic_item_add
            );
            menu.addItem(3, R.string.share,
                    R.drawable.ic_item_share
            );
            menu.addItem(4, R.string.delete,
                    R.drawable.ic_item_delete
            );
            menu.show();
        }
    }

    public final void enterSelectionMode() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || adapter == null)
            return;

        ScreenViewModel state = adapter.data;
        // The map is created and the rows rebound only on first entry; later calls just refresh
        // the CheckMenuFragment with selected and total counts, such as 3 of 40.
        if (state.selected == null) {
            state.selected = new LinkedHashMap<>();
            adapter.notifyDataSetChanged();
        }
        CheckMenuFragment.show(activity,
                               adapter.data.selected.size(),
                               adapter.data.items.size(),
                0
        );
        onSelectionStarted();
    }

    public final void showTracks(ArrayList albums, boolean isAnimate) {
        if (adapter != null) {
            // The list is stored by reference, so the caller's ArrayList becomes the adapter's
            // data.
            adapter.data.items = albums;

            if (isAnimate) {
                LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(
                        requireContext(),
                        R.anim.layout_animation
                    );

                // The animation is set before notifyDataSetChanged and scheduled after it, so it
                // plays on the rebound rows.
                recyclerView.setLayoutAnimation(controller);

                adapter.notifyDataSetChanged();

                recyclerView.scheduleLayoutAnimation();
            } else {
                adapter.notifyDataSetChanged();
            }
            hideLoading();
            // The loading indicator is hidden in both cases, and the empty view is shown only for
            // an empty list.
            showEmptyView(albums.isEmpty());
        }
    }
}
