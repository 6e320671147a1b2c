package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Playlists tab (type 3): Favourites, Most played and Recently added, then the user's
 * playlists, each with its number of songs. A tap opens the list; the row menu plays, queues,
 * adds, shares, renames or deletes a playlist; selection mode deletes several. The header button
 * restores a playlist backup; the playlists are backed up when the tab shows after a change.
 */
public class FolderFragment extends TabFragment {
    /** When the playlists last changed (ms); open playlist screens reload when it moves. */
    public static long lastUpdated;

    public PlaylistAdapter adapter;
    /** The row whose rename dialog is open, or -1. */
    public int pendingPosition = -1;

    /** The playlists changed: cached rows are dropped and open playlist screens reload. */
    public static void notifyUpdated() {
        lastUpdated = System.currentTimeMillis();
        ListCache.remove(FolderItem.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PlaylistAdapter(this, this, getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlists, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (checkSettingsChanged() || ListCache.get(FolderItem.class) == null) {
            loadTracks(false);
        }
        backupIfChanged();
    }

    /** When the playlists changed since the last backup, a new one is made (ActionRunnable 12). */
    public final void backupIfChanged() {
        Context context = getContext();
        if (context == null || !ThemeColors.getInstance(context).prefs.getBoolean("playlist_changed_for_backup", false)) return;
        synchronized (PlaylistBackup.lock) {
            if (PlaylistBackup.backupRunning || PlaylistBackup.restoring) return;
            PlaylistBackup.backupRunning = true;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ActionRunnable(12, context.getApplicationContext(), executor));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getHostContext();
        if (context == null) return;
        bindList(view, context, adapter);
        TextView restore = view.findViewById(R.id.button_restore);
        restore.setTextColor(ThemeColors.getInstance(context).getTextColor());
        restore.setOnClickListener(new DialogClickListener(new DialogOwner(this), 0));
        checkSettingsChanged();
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
        if (activity == null || adapter == null) return;
        switch (action) {
            case "action_menu_play":
                MediaActions.play(activity, adapter.data.selected, false);
                exitSelection();
                break;
            case "action_menu_play_random":
                MediaActions.play(activity, adapter.data.selected, true);
                exitSelection();
                break;
            case "action_menu_add":
                if (adapter.data.selected != null) {
                    AddToPlaylistDialogFragment.show(activity, new ArrayList(adapter.data.selected.values()), 3, "next_queue_favorite");
                }
                exitSelection();
                break;
            case "action_menu_share":
                if (adapter.data.selected != null) {
                    MediaActions.shareItems(activity, LibraryLoader.songsOf(activity, adapter.data.selected.values()));
                }
                exitSelection();
                break;
            case "action_menu_delete":
                // Asks first; the selection ends once the playlists are deleted.
                changeFolder(adapter.data.selected, -1);
                break;
            case "action_menu_selected_all":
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
            case "action_enable_check":
                updateSelectionUi();
                break;
            case "action_refesh":
                loadTracks(true);
                break;
            case "action_notify_changer_playlists":
            case "action_notify_changer":
            case "action_media_store_changed":
                notifyUpdated();
                loadTracks(false);
                break;
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            exitSelection();
            return false;
        }
        return true;
    }

    /** Opens the playlist: Recently added as a song list, the others as a playlist screen. */
    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        FolderItem playlist = (FolderItem) adapter.data.items.get(position);
        activity.showInterstitialAd(3, playlist.id, playlist.title);
    }

    /** Opens the playlist of a row, as a tap does. */
    public final void select(int position) {
        onItemClick(position);
    }

    @Override
    public final void onSelectionChanged(int position) {
        updateSelectionUi();
    }

    @Override
    public final void loadTracks(boolean animate) {
        checkSettingsChanged();
        ArrayList<FolderItem> cached = ListCache.get(FolderItem.class);
        if (cached != null) {
            showTracks(cached, animate);
            return;
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new DispatchTask2(this, animate, 7));
        executor.shutdown();
    }

    /** Tells every open screen that the playlists changed (this tab reloads too). */
    public final void sendAction(String action) {
        Context context = getContext();
        if (context == null) return;
        notifyUpdated();
        ActionLogger.send(context, action);
    }

    /**
     * Asks whether to delete the playlists of map; yes deletes them in the background
     * (SessionCallbackTask → TaskRunnable 12). position is the row of a single delete, or -1 for
     * the selection, which ends once they are deleted.
     */
    public final void changeFolder(LinkedHashMap map, int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || map == null || map.isEmpty()) return;
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setContent(getString(R.string.delete_playlist), getString(R.string.delete_playlist_message, map.size()), true);
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.delete), new SessionCallbackTask(this, map, position, 0));
        dialog.show();
    }

    /** Renames the playlist of row pendingPosition (from the rename dialog). */
    public final void renamePlaylist(String title) {
        Context context = getContext();
        int position = pendingPosition;
        pendingPosition = -1;
        if (context == null || position < 0 || position >= adapter.data.items.size()) return;
        FolderItem playlist = (FolderItem) adapter.data.items.get(position);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            PlaylistDatabase database = new PlaylistDatabase(context);
            database.savePlaylist(playlist.id, title, playlist.coverId, playlist.count, playlist.dateAdded);
            database.close();
            PlaylistBackup.markPlaylistChanged(context);
            notifyUpdated();
            ActionLogger.send(context, "action_notify_changer_playlists");
        });
        executor.shutdown();
    }

    public final void exitSelection() {
        if (adapter != null) exitSelection(adapter, adapter.data);
    }

    public final void updateSelectionUi() {
        if (adapter != null) updateSelectionUi(adapter, adapter.data);
    }

    /** Menu of a playlist: play, shuffle, add, share; a user playlist also rename and delete. */
    @Override
    public final void showItemMenu(View anchor, int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        FolderItem playlist = (FolderItem) adapter.data.items.get(position);
        PopupMenuBuilder menu = new PopupMenuBuilder((Context) activity);
        menu.folderItem = playlist;
        menu.listener = new ActionHandler(position, 6, this);
        menu.addItem(0, R.string.play, R.drawable.ic_item_play);
        menu.addItem(1, R.string.play_shuffle, R.drawable.ic_play_random);
        menu.addItem(2, R.string.add, R.drawable.ic_item_add);
        menu.addItem(3, R.string.share, R.drawable.ic_item_share);
        if (playlist.id >= 0) {
            menu.addItem(4, R.string.rename, R.drawable.ic_item_edit_tag);
            menu.addItem(5, R.string.delete, R.drawable.ic_item_delete);
        }
        menu.show();
    }

    public final void showTracks(ArrayList playlists, boolean animate) {
        if (adapter == null || recyclerView == null) return;
        adapter.data.items = playlists;
        if (animate) {
            recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation));
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } else {
            adapter.notifyDataSetChanged();
        }
        hideLoading();
        showEmptyView(playlists.isEmpty());
    }
}
