/*
 * Shows the Folders tab: the rows of one folder (subfolders and song files) in the main list, and
 * a horizontal path bar of File segments from root down to filter. The folder is loaded on a fresh
 * executor by DispatchTask2 with type 5. showTracks installs the rows it is given, sets filter to
 * the first row's parent and moves root when that folder is not under it. filter and root survive
 * recreation through the saved instance state. Row taps, the path bar and back navigation all lead
 * into openFolder, which sets filter and reloads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Folders tab (type 5): the folders holding songs and the song files of the current folder
 * (filter), starting at the deepest folder that holds every song (root). A folder row opens it,
 * a song plays the folder's songs from it; the path bar above opens a parent, and back goes up
 * one folder before leaving.
 */
public class AlbumFragment extends TabFragment {
    public FileAdapter adapter;
    /** The folder shown; null until the first load finds the root. */
    public String filter;
    /**
     * The top of the path bar and the floor for back navigation. It is a plain string-prefix test,
     * set from the first loaded folder and replaced when a loaded folder does not start with it.
     */
    public String root;
    /** The row waiting to be set as ringtone, or -1. */
    public int pendingPosition = -1;
    public ThemeAdapter pathAdapter;
    public RecyclerView pathView;
    /**
     * Whatever the result, pickRingtone runs again and re-checks Settings.System.canWrite, so
     * pendingPosition must still name the row.
     */
    public final ActivityResultLauncher writeSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> pickRingtone());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FileAdapter(this, this, getContext());
        // With no saved state, filter and root stay null until showTracks receives a non-empty
        // list.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            root = savedInstanceState.getString("root");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
        outState.putString("root", root);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads without animation, but only when checkSettingsChanged returns true.
        if (checkSettingsChanged()) {
            loadTracks(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getHostContext();
        if (context == null) return;
        bindList(view, context, adapter);
        pathView = view.findViewById(R.id.recyclerViewPath);
        pathView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new ThemeAdapter(new FolderBrowser(this), requireActivity());
        pathAdapter.items = new ArrayList();
        pathView.setAdapter(pathAdapter);
        // Its result is ignored here; loadTracks calls it again before loading.
        checkSettingsChanged();
        // If the adapter already holds rows (the view was recreated but the fragment kept them),
        // there is no reload, only a rebuilt path bar.
        if (adapter.data.items.isEmpty()) {
            showLoading();
            loadTracks(false);
        } else {
            showPath();
        }
    }

    @Override
    public final void onAction(String action) {
        switch (action) {
            // A manual refresh reloads with the layout animation; media store, tag edit and delete
            // events reload without it.
            case "action_refesh":
                loadTracks(true);
                break;
            case "action_media_store_changed":
            case "action_edit_tag":
            case "action_result_delete":
                loadTracks(false);
                break;
        }
    }

    /** Back goes up one folder while below the root. */
    @Override
    public final boolean onBackPressed() {
        // Example: with root /music and filter /music/a/b, this opens /music/a and returns false.
        // At the root, or with filter outside root, it returns true.
        if (filter != null && root != null && !filter.equals(root) && filter.startsWith(root)) {
            openFolder(new File(filter).getParent());
            return false;
        }
        return true;
    }

    @Override
    public final void onItemClick(int position) {
        DefaultActivity activity = getDefaultActivity();
        // Positions can be stale after a reload, so out-of-range taps are ignored.
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        FileItem item = (FileItem) adapter.data.items.get(position);
        if (item.isFolder()) {
            openFolder(item.id);
            return;
        }
        // The folder's songs play from the tapped one.
        ArrayList<MediaItem> songs = new ArrayList<>();
        // start counts only song rows, because folders are skipped. For rows [folderA, s1, s2,
        // s3], tapping s2 gives songs [s1, s2, s3] and start 1. The match is by reference (==).
        int start = 0;
        for (Object row : adapter.data.items) {
            FileItem file = (FileItem) row;
            if (!file.isFolder()) {
                if (file == item) start = songs.size();
                songs.add(file.media);
            }
        }
        QueueManager.getInstance(activity).play(start, songs);
        activity.showInterstitialAd(0, 0L, "");
    }

    @Override
    public final void onSelectionChanged(int position) {
        // The Folders tab has no selection mode.
    }

    public final void openFolder(String path) {
        // filter is set before the load. showTracks replaces it only when rows arrive, so an empty
        // folder keeps this path.
        filter = path;
        showLoading();
        loadTracks(true);
    }

    /** A folder of the path bar was tapped. */
    public final void openPathSegment(int position) {
        if (pathAdapter == null || position < 0 || position >= pathAdapter.items.size()) return;
        // The segments are the File objects that showPath built, ordered from root to the current
        // folder.
        openFolder(((File) pathAdapter.items.get(position)).getPath());
    }

    @Override
    public final void loadTracks(boolean animate) {
        checkSettingsChanged();
        // Each call gets its own pool. shutdown still lets the submitted task run, so a second
        // call can overlap an earlier load.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new DispatchTask2(this, animate, 5));
        executor.shutdown();
    }

    /** Shares the songs of the rows of map (a folder: all its songs); refused above 500. */
    public final void shareSongs(LinkedHashMap map) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        ArrayList<MediaItem> songs = LibraryLoader.songsOf(activity, map.values());
        // Exactly 500 songs may still be shared; 501 or more only show the toast.
        if (songs.size() > 500) {
            Toast.makeText(activity, getString(R.string.you_can_share_500_files), Toast.LENGTH_LONG).show();
            return;
        }
        MediaActions.shareItems(activity, songs);
    }

    /** Deletes the songs of the rows of map (a folder: all its songs) after the system asks. */
    public final void deleteSongs(LinkedHashMap map) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null) return;
        // Keyed by song id, so songs that share an id go into the delete request only once.
        LinkedHashMap songs = new LinkedHashMap();
        for (MediaItem song : LibraryLoader.songsOf(activity, map.values())) {
            songs.put(song.id, song);
        }
        MediaActions.delete(activity, activity.resultLauncher, songs);
    }

    /** Sets the song of row pendingPosition as ringtone, asking for the right first if needed. */
    public final void pickRingtone() {
        DefaultActivity activity = getDefaultActivity();
        // A missing or out-of-range pendingPosition does nothing and leaves the field unchanged.
        if (activity == null || pendingPosition < 0 || pendingPosition >= adapter.data.items.size()) return;
        // Without the write-settings right, only the dialog shows. pendingPosition stays set so
        // the later pickRingtone call can finish the job.
        if (!Settings.System.canWrite(activity)) {
            PermissionDialog dialog = new PermissionDialog(activity);
            dialog.setContent(getString(R.string.change_system_settings), null, false);
            ((TextView) dialog.messageView).setText(getString(R.string.to_set_song_ringtone));
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.setPositiveButton(R.drawable.ic_buttom_permission, getString(R.string.allow), new PermissionListener(9, this, activity));
            dialog.show();
            return;
        }
        MediaItem song = ((FileItem) adapter.data.items.get(pendingPosition)).media;
        MediaActions.setRingtone(activity, song.id, song.title);
        // Cleared only after setRingtone is called, ending the pending request.
        pendingPosition = -1;
    }

    /** A folder's menu acts on all its songs; a song's menu is the song menu. */
    @Override
    public final void showItemMenu(View anchor, int position) {
        DefaultActivity activity = getDefaultActivity();
        if (activity == null || position < 0 || position >= adapter.data.items.size()) return;
        FileItem item = (FileItem) adapter.data.items.get(position);
        PopupMenuBuilder menu = new PopupMenuBuilder((Context) activity);
        menu.queueItem = item;
        // Both menus share ActionHandler kind 4. Add, share and delete use the same ids (2, 9, 3)
        // in both, while play and shuffle are 0/1 for a folder and 10/11 for a song.
        menu.listener = new ActionHandler(position, 4, this);
        if (item.isFolder()) {
            menu.addItem(0, R.string.play, R.drawable.ic_item_play);
            menu.addItem(1, R.string.play_shuffle, R.drawable.ic_play_random);
            menu.addItem(2, R.string.add, R.drawable.ic_item_add);
            menu.addItem(9, R.string.share, R.drawable.ic_item_share);
            menu.addItem(3, R.string.delete, R.drawable.ic_item_delete);
        } else {
            menu.addItem(10, R.string.play, R.drawable.ic_item_play);
            menu.addItem(11, R.string.play_shuffle, R.drawable.ic_play_random);
            menu.addItem(2, R.string.add, R.drawable.ic_item_add);
            menu.addItem(9, R.string.share, R.drawable.ic_item_share);
            menu.addItem(4, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
            menu.addItem(5, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
            menu.addItem(6, R.string.edit_tags, R.drawable.ic_item_edit_tag);
            menu.addItem(7, R.string.details, R.drawable.ic_item_detail);
            menu.addItem(8, R.string.hide, R.drawable.ic_item_hidden);
            menu.addItem(3, R.string.delete, R.drawable.ic_item_delete);
        }
        menu.show();
    }

    public final void showTracks(ArrayList rows, boolean animate) {
        // Once the view is gone, the rows are dropped and filter is not changed.
        if (adapter == null || recyclerView == null) return;
        if (!rows.isEmpty()) {
            // A folder row's id is its path (see onItemClick), so the first row's parent is the
            // folder being shown whatever the row kind. Example: /music/a/x.mp3 gives filter
            // /music/a; with root /music/b, root becomes /music/a.
            filter = new File(((FileItem) rows.get(0)).id).getParent();
            if (root == null || !filter.startsWith(root)) {
                root = filter;
            }
        }
        adapter.data.items = rows;
        // The layout animation is set before notifyDataSetChanged and scheduled after it, so the
        // new rows animate in.
        if (animate) {
            recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation));
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } else {
            adapter.notifyDataSetChanged();
        }
        showPath();
        hideLoading();
        // With empty rows, the empty view shows, but filter and root keep their earlier values.
        showEmptyView(rows.isEmpty());
    }

    /** The path bar: the root's name, then each folder down to the current one. */
    public final void showPath() {
        if (pathAdapter == null || root == null || filter == null) return;
        ArrayList segments = new ArrayList();
        String path = filter;
        // Segments are built by walking up parents and inserting each at the front. With root
        // /music and filter /music/a/b this gives [/music, /music/a, /music/a/b]. A filter outside
        // root gives an empty bar, and a null parent ends the loop.
        while (path != null && path.startsWith(root)) {
            segments.add(0, new File(path));
            if (path.equals(root)) break;
            path = new File(path).getParent();
        }
        pathAdapter.items = segments;
        pathAdapter.notifyDataSetChanged();
        // Scrolls to the last segment, the current folder; the Math.max keeps an empty bar at
        // position 0.
        pathView.scrollToPosition(Math.max(segments.size() - 1, 0));
    }
}
