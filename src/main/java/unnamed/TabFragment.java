package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.LinkedHashMap;

/**
 * Base of the main screen's tabs. DefaultActivity forwards the toolbar, selection-bar and
 * broadcast actions to the visible tab through onAction, and asks it first on back. A tab lists
 * its rows in recyclerView (layout fragment_track), loads them with loadTracks and refreshes them
 * on a pull.
 */
public abstract class TabFragment extends Fragment implements SongItemListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** Set once the fragment is destroyed; loaders check it before posting their result. */
    public boolean destroyed;
    /** The library state the shown rows were loaded under (see checkSettingsChanged). */
    public String loadedState;

    /** Handles an action of the host (selection bar, toolbar, broadcasts). */
    public abstract void onAction(String action);

    /** Returns true when the press is not used here; false after leaving selection mode. */
    public abstract boolean onBackPressed();

    /** Shows the tab's rows, from the cache or by a background load; animate plays the layout animation. */
    public abstract void loadTracks(boolean animate);

    public final Context getHostContext() {
        return getContext();
    }

    public final DefaultActivity getDefaultActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof DefaultActivity ? (DefaultActivity) activity : null;
    }

    public final void showLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
    }

    public final void hideLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * True when the library changed since this tab last looked (a MediaStore resync, a hidden song
     * or another sort order), so its rows must be loaded again; the cached lists are then dropped.
     * The first look only records the state.
     */
    public final boolean checkSettingsChanged() {
        Context context = getContext();
        if (context == null) return false;
        SharedPreferences prefs = ThemeColors.getInstance(context).prefs;
        StringBuilder state = new StringBuilder().append(MediaStoreSync.lastSyncTime).append('|')
                .append(prefs.getInt("count_song_hide", 0));
        for (int type = 0; type < 6; type++) {
            state.append('|').append(PlaylistNames.getTabSort(context, type))
                    .append(PlaylistNames.isTabSortReversed(context, type));
        }
        String now = state.toString();
        if (!now.equals(ListCache.state)) {
            ListCache.clear();
            ListCache.state = now;
        }
        boolean changed = loadedState != null && !loadedState.equals(now);
        loadedState = now;
        return changed;
    }

    /** The empty view (no music) shows when the tab has no rows. */
    public final void showEmptyView(boolean empty) {
        View view = getView();
        if (view == null) return;
        View emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Selection mode started: the selection bar takes the mini player's place, the toolbar's
     * edit item hides, and the pager stays on this tab until selection ends.
     */
    public final void onSelectionStarted() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        activity.setEditVisible(false);
        View playView = activity.findViewById(R.id.content_play_view);
        if (playView != null) playView.setVisibility(View.GONE);
        if (activity.viewPager != null) activity.viewPager.setUserInputEnabled(false);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(false);
    }

    /** Selection mode ended: the mini player, the edit item and paging come back. */
    public final void onSelectionFinished() {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        activity.setEditVisible(true);
        View playView = activity.findViewById(R.id.content_play_view);
        if (playView != null) playView.setVisibility(View.VISIBLE);
        if (activity.viewPager != null) activity.viewPager.setUserInputEnabled(true);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(true);
    }

    /** Binds a tab's view: pull to refresh, the vertical list showing adapter, its fast scroller. */
    public final void bindList(View view, Context context, RecyclerView.Adapter<?> adapter) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        FastScroller fastScroller = view.findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
    }

    /** Leaves selection mode: the selection is dropped, the selection bar goes, the rows are redrawn. */
    public final void exitSelection(RecyclerView.Adapter<?> adapter, ScreenViewModel state) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        LinkedHashMap selected = state.selected;
        if (selected != null) {
            selected.clear();
            state.selected = null;
        }
        CheckMenuFragment.removeMenu(activity);
        onSelectionFinished();
        adapter.notifyDataSetChanged();
    }

    /** Starts or refreshes selection mode: the selection bar shows picked / all rows. */
    public final void updateSelectionUi(RecyclerView.Adapter<?> adapter, ScreenViewModel state) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        // Creating the map is what switches selection mode on, so the rows are redrawn.
        if (state.selected == null) {
            state.selected = new LinkedHashMap<>();
            adapter.notifyDataSetChanged();
        }
        CheckMenuFragment.show(activity, state.selected.size(), state.items.size(), 0);
        onSelectionStarted();
    }

    /** Pull to refresh: rescans the MediaStore and loads the rows again. */
    @Override
    public void onRefresh() {
        Context context = getContext();
        if (context == null) return;
        ListCache.clear();
        MediaStoreSync.getInstance(context).requestSync(true);
        loadTracks(true);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
