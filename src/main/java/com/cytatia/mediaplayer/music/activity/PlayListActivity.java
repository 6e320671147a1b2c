/*
 * Shows the songs of one playlist, chosen by the intent extras "mode", "idList" and "title", and
 * lets the user play, sort, multi-select, drag-reorder and remove entries. LoadSongsTask fills
 * adapter.data.items on a background thread, and adapter.data.selected holds the multi-selection
 * keyed by song id. Broadcast actions arrive in onActionReceived and either reload the list,
 * rebind it or act on the selection. Each single removal is written at once by RemoveSongTask,
 * while needsSave and reordered collect edits that onDestroy hands to SaveOrderTask together with
 * a snapshot of the list and firstSongId.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import unnamed.ActionHandler;
import unnamed.ActivityUtils;
import unnamed.AddToPlaylistDialogFragment;
import unnamed.AppBarOffsetListener;
import unnamed.AppStateHolder;
import unnamed.ButtonClickListener;
import unnamed.CheckMenuFragment;
import unnamed.FolderFragment;
import unnamed.ItemTouchCallback;
import unnamed.ItemMoveListener;
import unnamed.LoadSongsTask;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.MiniControlFragment;
import unnamed.PermissionDialog;
import unnamed.PermissionListener;
import unnamed.PlaylistBackup;
import unnamed.PlaylistCallback;
import unnamed.PopupMenuBuilder;
import unnamed.MultiTypeWrapper;
import unnamed.PlaylistNames;
import unnamed.QueueManager;
import unnamed.RemoveSongTask;
import unnamed.SaveOrderTask;
import unnamed.SongAdapter;
import unnamed.QueueEntry;
import unnamed.SongItemListener;
import unnamed.SongDataHolder;
import unnamed.TaskRunnable3;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;

/**
 * Gets row clicks, long presses and selection changes from SongAdapter through SongItemListener,
 * and drag moves from ItemTouchCallback through ItemMoveListener.
 */
public class PlayListActivity extends MyActivity implements SongItemListener, ItemMoveListener {

    public SongAdapter adapter;
    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    public TextView songCountText;
    /**
     * Copy of FolderFragment.lastUpdated taken in loadSongs and onResume, so a later resume can
     * tell whether the stamp moved.
     */
    public long lastFolderUpdate;
    /**
     * Read from the "mode" extra. It picks the sort preference key, and mode 6 both disables
     * dragging and labels sort option 0 "most played" instead of "custom".
     */
    public int mode;
    public long playlistId;
    public Toolbar toolbar;
    public FrameLayout menuContainer;
    public ImageView backgroundImage;
    public CardView cardViewBackground;
    /**
     * 0 is the custom or most-played order, the only value that allows dragging. 1 to 4 are name,
     * artist, duration and date added, matching the sort popup ids.
     */
    public int sortMode;
    /**
     * -1 means no ringtone request is pending. setAsRingtone checks this range and resets it to -1
     * only after the ringtone is actually set.
     */
    public int ringtonePosition = -1;
    /**
     * AndroidX requires registerForActivityResult to be called before the activity starts, which
     * is why it is registered in the constructor.
     */
    public final ActivityResultLauncher permissionLauncher;
    /** The list's frame, kept clear of the navigation bar (MultiTypeWrapper kind 16). */
    public View listContainer;
    /**
     * Identifies the playlist for the delete, remove and save tasks. onDestroy skips saving while
     * it is null.
     */
    public String playlistKey;
    public long firstSongId = 0L;
    /**
     * Set by moves, removals and bulk deletes. onDestroy saves only when it is true and clears it
     * before submitting the save.
     */
    public boolean needsSave = false;
    /**
     * Set only by onItemMove, so SaveOrderTask can tell a drag reorder apart from edits that only
     * removed songs.
     */
    public boolean reordered = false;
    public static final int defaultMode = 0;

    public PlayListActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        permissionLauncher = registerForActivityResult(contract, new PlaylistCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The locale and theme are applied before super.onCreate so that every view inflated
        // afterwards uses them.
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);

        setContentView(R.layout.activity_play_list);

        menuContainer = findViewById(R.id.content_menu);
        toolbar = findViewById(R.id.toolBarDF);
        cardViewBackground = findViewById(R.id.cardViewBG);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            
            // The back arrow is tinted with the theme's accent color, the same color as the title
            // and the song count.
            Drawable tintedIcon = ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, themeColors.getAccentColor());
            actionBar.setHomeAsUpIndicator(tintedIcon);
        }

        adapter = new SongAdapter(this, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);

        // Drags recognised by ItemTouchCallback come back to this activity through onItemMove.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this, 0));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        FastScroller fastScroller = findViewById(R.id.fastScroller);
        fastScroller.setRecyclerView(recyclerView);

        songCountText = findViewById(R.id.textSong);
        songCountText.setTextColor(themeColors.getAccentColor());
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));
        ImageView imageBackground = findViewById(R.id.imageBackground);

        AppStateHolder backgroundHandler = new AppStateHolder(this, imageBackground);
        backgroundHandler.applyBackground();
        // The "dark_mode" preference picks the background of the menu bar behind the list.
        boolean isDarkMode = ThemeColors.getInstance(this).prefs.getBoolean("dark_mode", false);
        if (isDarkMode) {
            menuContainer.setBackgroundColor(getColor(R.color.colorDarkModePopup));
        } else {
            menuContainer.setBackgroundColor(getColor(R.color.colorBackgoundTablayout));
        }
        // Without extras, mode, playlistId and sortMode keep their default of 0 and no load is
        // started here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("mode");
            playlistId = bundle.getLong("idList");
            String title = bundle.getString("title");
            TextView titleText = findViewById(R.id.textTitle);
            titleText.setTextColor(themeColors.getAccentColor());
            titleText.setText(title);
            ThemeColors themeManager = ThemeColors.getInstance(this);
            // The key depends on mode, so each playlist kind remembers its own sort. For example,
            // mode 6 reads the key returned by getSortKey(6), and an unset key gives 0, the custom
            // or most-played order.
            String prefKey = PlaylistNames.getSortKey(mode);
            sortMode = themeManager.prefs.getInt(prefKey, 0);
            // Passes the adapter's current items as the song list, whereas reloads from onResume
            // and broadcasts pass null.
            loadSongs(adapter.data.items, false, false);

        }
        
        ImageButton buttonPlay = findViewById(R.id.buttonPlay);
        ImageButton buttonPlayRandom = findViewById(R.id.buttonPlayRandom);
        ImageButton buttonSearch = findViewById(R.id.buttonSearch);

        buttonPlay.setOnClickListener(new ButtonClickListener(this, 0));
        buttonPlayRandom.setOnClickListener(new ButtonClickListener(this, 1));
        buttonSearch.setOnClickListener(new ButtonClickListener(this, 2));

        // If the adapter already reports selection mode, the check menu is shown again and the
        // play bar is hidden.
        if (adapter.isSelectionMode()) {
            updateSelectionMode();
        }
        // Registering the callback with this activity as lifecycle owner ties its removal to the
        // activity's destruction.
        getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(6, this));
        View mainContent = findViewById(R.id.main_content);
        listContainer = findViewById(R.id.content_recyclerview);
        ViewCompat.setOnApplyWindowInsetsListener(mainContent, new MultiTypeWrapper(16, this));
        receiverEnabled = true;
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_song_of_playlist, menu);
        ActivityUtils.tintMenu(this, menu);
        // The menu can be rebuilt while a selection is active, so the edit item is hidden again
        // here.
        if (adapter != null && adapter.isSelectionMode()) {
            setEditMenuVisible(false);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // All three conditions must hold, so an activity that never loaded a key or list discards
        // its pending edits.
        if (needsSave) {
            if (adapter != null && adapter.data.items != null && playlistKey != null) {
                PlaylistBackup.markPlaylistChanged(this);
                needsSave = false;
                boolean currentReordered = reordered;
                // Both flags are read into locals and cleared before the task is queued, so the
                // task only works with the snapshot values.
                reordered = false;
                
                String finalKey = playlistKey;
                // The background save works on a copy, so later changes to the adapter list cannot
                // affect the data being written. The executor is passed into the task along with
                // the data.
                List<QueueEntry> songsCopy = new ArrayList<>(adapter.data.items);
                int totalSongs = songsCopy.size();
                long finalFirstSongId = firstSongId;
                
                final java.util.concurrent.ExecutorService saveExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
                saveExecutor.execute(new SaveOrderTask(this,
                    currentReordered, finalKey, songsCopy, totalSongs, finalFirstSongId, saveExecutor));
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // While selecting, the home arrow only leaves selection mode instead of finishing the
            // activity.
            if (adapter.isSelectionMode()) {
                exitSelectionMode();
            } else {
                finish();
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
            return true;
        }
        if (id == R.id.item_edit) {
            updateSelectionMode();
            return true;
        }

        if (id == R.id.itemSorted) {
            ThemeColors themeColors = ThemeColors.getInstance(this);
            String prefKey = PlaylistNames.getSortKey(mode);
            String reverseKey = "reverse_" + prefKey;
            // The reverse flag is stored under "reverse_" followed by the sort key of this mode.
            boolean isReverse = themeColors.prefs.getBoolean(reverseKey, false);

            PopupMenuBuilder builder = new PopupMenuBuilder(this);
            builder.title = getString(R.string.sorted_by);
            
            // The last argument is 1 for the entry that matches the current sortMode and 2 for the
            // others. For example, with sortMode 3 only "duration" gets 1.
            builder.addItem(0, mode == 6 ? R.string.most_played : R.string.custom, 0, sortMode == 0 ? 1 : 2);
            builder.addItem(1, R.string.name, 0, sortMode == 1 ? 1 : 2);
            builder.addItem(2, R.string.artist, 0, sortMode == 2 ? 1 : 2);
            builder.addItem(3, R.string.duration, 0, sortMode == 3 ? 1 : 2);
            builder.addItem(4, R.string.date_added, 0, sortMode == 4 ? 1 : 2);
            // Reversing is offered only for the named sorts 1 to 4, not for the custom or
            // most-played order.
            if (sortMode != 0) {
                builder.addLine();
                builder.addItem(5, R.string.reverse_position, 0, isReverse ? 1 : 2);
            }

            builder.listener = new PlaylistCallback(this);
            builder.show();
        }
        // Returns true for every item, including ids this method does not handle.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Mini-player syncing is skipped while selecting.
        if (!adapter.isSelectionMode()) MiniControlFragment.syncWithPlaylist(this, false);
        boolean needsRefresh = false;
        // lastFolderUpdate holds the last FolderFragment.lastUpdated value seen. When the stamp
        // has moved since the last load, the list is reloaded instead of only rebound.
        long currentMediaChanged = FolderFragment.lastUpdated;
        if (lastFolderUpdate != currentMediaChanged) {
            needsRefresh = true;
        }
        lastFolderUpdate = currentMediaChanged;
        // hasMediaChanged() is on the left of ||, so it runs on every resume, even when the stamp
        // has already moved.
        if (hasMediaChanged() || needsRefresh) {
            loadSongs(null, false, false);
        } else if (recyclerView != null) {
            // Without a reload, the existing rows are only rebound.
            adapter.refresh();
        }
    }

    @Override
    public final void onActionReceived(String action) {
        // "action_update_media" also reaches the switch below, so it both syncs the mini player
        // and rebinds the rows.
        if (action.equals("action_load_playlist_play_complete") || action.equals("action_update_media")) {
            if (!adapter.isSelectionMode())
                MiniControlFragment.syncWithPlaylist(this, true);        }

        switch (action) {
            // All four of these actions discard the list and load it again from scratch.
            case "action_notify_changer":
            case "action_notify_changer_playlists":
            case "action_media_store_changed":
            case "action_edit_tag":
                loadSongs(null, false, false);
                break;
            case "action_update_media":
                adapter.refresh();
                break;
            case "action_menu_selected_all":
                // Select-all is keyed by the song id, so entries sharing a song id collapse into one.
                // LinkedHashMap keeps them in list order.
                if (adapter != null && !adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    LinkedHashMap<Long, QueueEntry> selected = new LinkedHashMap<>();
                    for (Object songEntry : adapter.data.items) {
                        selected.put(((QueueEntry) songEntry).id, (QueueEntry) songEntry);
                    }
                    adapter.data.selected = selected;
                    adapter.refresh();
                    updateSelectionMode();
                }
                break;

            // The map is cleared but left in place, so the check menu updates to zero selected.
            // exitSelectionMode, by contrast, sets the map to null.
            case "action_menu_unselected_all":
                if (adapter != null && !adapter.data.items.isEmpty() && adapter.isSelectionMode()) {
                    if (adapter.data.selected != null) adapter.data.selected.clear();
                    adapter.refresh();
                    updateSelectionMode();
                }
                break;

            case "action_menu_play_random":
                if (adapter.isSelectionMode()) {
                    // The selection is copied because exitSelectionMode clears the shared map
                    // right afterwards, which would otherwise empty the map passed to play.
                    // Selection mode is left even when it was not active.
                    LinkedHashMap<Long, QueueEntry> selectedMap = new LinkedHashMap<>(adapter.data.selected);
                    MediaActions.play(this, selectedMap, true);
                }
                exitSelectionMode();
                break;
            case "action_menu_play":
                if (adapter.isSelectionMode()) {
                    LinkedHashMap<Long, QueueEntry> selectedMap = new LinkedHashMap<>(adapter.data.selected);
                    MediaActions.play(this, selectedMap, false);
                }
                exitSelectionMode();
                break;
            case "action_menu_add":
                if (adapter.isSelectionMode()) {
                    LinkedHashMap<Long, QueueEntry> selectedMap = new LinkedHashMap<>(adapter.data.selected);
                    AddToPlaylistDialogFragment.showWithType(this, selectedMap, "next_queue_favorite");
                }
                exitSelectionMode();
                break;

            case "action_menu_share":
                if (adapter.data.selected != null) {
                    List<QueueEntry> selectedSongs = new ArrayList<>(adapter.data.selected.values());
                    // Above 500 songs a toast is shown and the selection is kept, so the user can
                    // narrow it down and try again.
                    if (selectedSongs.size() > 500) {
                        Toast.makeText(this, getString(R.string.you_can_share_500_files), Toast.LENGTH_LONG).show();
                    } else {
                        MediaActions.shareItems(this, selectedSongs);
                        exitSelectionMode();
                    }
                } else {
                    exitSelectionMode();
                }
                break;

            case "action_menu_delete":
                LinkedHashMap<Long, QueueEntry> deleteMap = adapter.data.selected;
                String deletePlaylistKey = playlistKey;
                // needsSave makes onDestroy rewrite the playlist as well. The selection is not
                // cleared here; the "action_result_delete" case clears it and removes the check
                // menu.
                needsSave = true;
                List<QueueEntry> deleteList = new ArrayList<>(deleteMap.values());
                final java.util.concurrent.ExecutorService exec = java.util.concurrent.Executors.newCachedThreadPool();
                exec.execute(new TaskRunnable3(this, deletePlaylistKey, deleteList,14));
                // shutdown lets the queued task finish and then lets the pool's threads end.
                exec.shutdown();
                break;

            case "action_result_delete":
                SongDataHolder songListData = adapter.data;
                LinkedHashMap<Long, QueueEntry> selectedMap = songListData.selected;
                if (selectedMap != null) {
                    selectedMap.clear();
                    songListData.selected = null;
                }
                CheckMenuFragment.removeMenu(this);
                break;
        }
    }

    public final void setEditMenuVisible(boolean visible) {
        Menu menu = toolbar.getMenu();
        // The toolbar menu may not be inflated yet when this is called.
        if (menu == null) return;
        MenuItem editItem = menu.findItem(R.id.item_edit);
        if (editItem != null) {
            editItem.setVisible(visible);
        }
    }

    /**
     * Enters or refreshes selection mode. The map is created on first entry, then the check menu
     * shows the counts, the play bar is hidden and the edit item too. For example, 3 of 20 rows
     * selected calls show(this, 3, 20, 1).
     */
    public final void updateSelectionMode() {
        // Make sure a selection map exists
        if (adapter.data.selected == null) {
            adapter.data.selected = new LinkedHashMap<>();
            adapter.refresh();
        }
        int selectedCount = adapter.data.selected.size();
        int totalCount = adapter.data.items.size();
        CheckMenuFragment.show(this, selectedCount, totalCount, 1);
        findViewById(R.id.content_play_view).setVisibility(View.GONE);
        setEditMenuVisible(false);
    }

    /**
     * Undoes updateSelectionMode: the map is cleared and set to null, the rows are rebound, and
     * the play bar and edit item are shown again.
     */
    public final void exitSelectionMode() {
        SongDataHolder songsData = adapter.data;
        LinkedHashMap<Long, QueueEntry> selectedMap = songsData.selected;
        if (selectedMap != null) {
            selectedMap.clear();
            songsData.selected = null;
        }

        adapter.refresh();
        CheckMenuFragment.removeMenu(this);
        findViewById(R.id.content_play_view).setVisibility(View.VISIBLE);

        // This is the same view as menuContainer. It is animated back in as the check menu goes
        // away.
        View contentMenu = findViewById(R.id.content_menu);
        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.anim_show_tablayout);
        contentMenu.startAnimation(animationShow);
        setEditMenuVisible(true);
    }

    @Override
    public final void onItemClick(int position) {
        // The queue gets a copy, so later edits to this list do not change what is playing. The
        // player screen then opens.
        List<MediaItem> playlist = new ArrayList<>(adapter.data.items);
        QueueManager queueManager = QueueManager.getInstance(this);
        queueManager.play(position, playlist);
        MediaViewActivity.start(this);
    }

    @Override
    public final void onSelectionChanged(int selectedCount) {
        updateSelectionMode();
    }

    @Override
    public final void showItemMenu(View itemView, final int position) {
        // In selection mode this callback removes the row from the selection and from the playlist
        // itself, instead of opening the item menu.
        if (adapter.isSelectionMode()) {
            SongAdapter songAdapter = adapter;
            QueueEntry songEntry = (QueueEntry) songAdapter.data.items.get(position);
            LinkedHashMap<Long, QueueEntry> selectedMap = songAdapter.data.selected;
            if (selectedMap != null) {
                selectedMap.remove(songEntry.id);
            }
            removeSong(position);
            updateSelectionMode();
            return;
        }

        PopupMenuBuilder builder = new PopupMenuBuilder((Context) this);
        builder.mediaItem = adapter.data.items.get(position);
        builder.listener = new ActionHandler(position, 13, this);
        // The first argument is the id passed to ActionHandler, together with the row position.
        // Items show in call order, not id order: play has id 9 but is added first, and delete (6)
        // comes after hide (7).
        builder.addItem(9, R.string.play, R.drawable.ic_item_play);
        builder.addItem(8, R.string.play_shuffle, R.drawable.ic_play_random);
        builder.addItem(0, R.string.add, R.drawable.ic_item_add);
        builder.addItem(1, R.string.share, R.drawable.ic_item_share);
        builder.addItem(2, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
        builder.addItem(3, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
        builder.addItem(4, R.string.edit_tags, R.drawable.ic_item_edit_tag);
        builder.addItem(5, R.string.details, R.drawable.ic_item_detail);
        builder.addItem(7, R.string.hide, R.drawable.ic_item_hidden);
        builder.addItem(6, R.string.delete, R.drawable.ic_item_remove_playlist);
        builder.show();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions outside the list, which can happen after a concurrent reload shrinks it, are
        // ignored.
        if (fromPosition < 0 || toPosition < 0 ||
                fromPosition >= adapter.data.items.size() ||
                toPosition >= adapter.data.items.size()) {
            return;
        }

        // A swap equals a one-step move only for adjacent positions. For example, 0 to 1 on [A, B,
        // C] gives [B, A, C].
        Collections.swap(adapter.data.items, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        // firstSongId follows the song (MediaStore id) at the head of the list and is 0 when the
        // list is empty. It is saved together with the order as the playlist's cover.
        firstSongId = adapter.data.items.isEmpty() ? 0L : ((QueueEntry) adapter.data.items.get(0)).id;
        needsSave = true;
        reordered = true;
    }

    /**
     * Removes one row locally, then updates the count label and cover id, persists the removal in
     * the background and bumps the folder stamp.
     */
    public final void removeSong(int position) {
        if (position < 0 || position >= adapter.data.items.size()) return;

        // The removal task deletes the table row by its row id; firstSongId is a song's
        // MediaStore id (the cover).
        long rowId = ((QueueEntry) adapter.data.items.get(position)).rowId;
        // rowId is read before the entry is removed, because afterwards the position points at the
        // next song.
        adapter.data.items.remove(position);
        adapter.notifyItemRemoved(position);
        needsSave = true;

        String countText = MediaActions.formatSongCount(this, adapter.data.items.size());
        songCountText.setText(countText);
        firstSongId = adapter.data.items.isEmpty() ? 0L : ((QueueEntry) adapter.data.items.get(0)).id;
        // totalSong is the count after removal; for example, removing one song from 10 passes 9.
        int totalSong = adapter.data.items.size();
        String key = playlistKey;
        java.util.concurrent.ExecutorService executorService = java.util.concurrent.Executors.newSingleThreadExecutor();
        executorService.execute(new RemoveSongTask(this,
                key, rowId, totalSong, firstSongId, executorService));

        FolderFragment.notifyUpdated();
    }

    public final void loadSongs(List<QueueEntry> songs, boolean forceReload, boolean forceRescan) {
        // Dragging is allowed only in custom order and never in mode 6, since a sorted or
        // most-played order would not keep a manual arrangement.
        adapter.reorderable = mode != 6 && sortMode == 0;
        // The stamp is recorded at load time, so the next onResume does not reload again for the
        // same change.
        lastFolderUpdate = FolderFragment.lastUpdated;
        hasMediaChanged();

        // The spinner is shown before the background load starts.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        final ExecutorService loader = java.util.concurrent.Executors.newCachedThreadPool();
        loader.execute(new LoadSongsTask(this, songs, forceReload, forceRescan, 0));
        loader.shutdown();
    }

    /**
     * The ringtone is set only when the app may write system settings. Otherwise a permission
     * dialog is shown and ringtonePosition is kept for a later retry.
     */
    public final void setAsRingtone() {
        if (ringtonePosition < 0 || ringtonePosition >= adapter.data.items.size()) return;
        boolean canWriteSettings = Settings.System.canWrite(this);
        if (!canWriteSettings) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setContent(getResources().getString(R.string.change_system_settings), null, false);
            ((TextView) dialog.messageView).setText(getResources().getString(R.string.to_set_song_ringtone));
            dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
            dialog.setPositiveButton(R.drawable.ic_buttom_permission, getResources().getString(R.string.allow), new PermissionListener(2, this, this));
            dialog.show();
        }

        // canWriteSettings is read once, so a call that had to show the dialog never sets the
        // ringtone in the same pass.
        if (canWriteSettings) {
            MediaItem songEntry = (MediaItem) adapter.data.items.get(ringtonePosition);
            MediaActions.setRingtone(this, songEntry.id, songEntry.title);
            ringtonePosition = -1;
        }
    }
}
