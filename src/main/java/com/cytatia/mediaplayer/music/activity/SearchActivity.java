/*
 * Shows a searchable media list in one of four layouts chosen by the integer mode passed to start.
 * Mode 2 is a grid of SongItem entries, modes 4 and 1 are linear lists of AlbumItem and ArtistItem
 * entries, and any other value is a list of MediaItem songs. onCreate restores mode and the query,
 * setupList builds only the adapter for that mode, and reloadList empties that adapter and queues
 * a SearchTask on a single-thread executor whenever the query is non-empty. For multi-selection,
 * updateSelectionState makes sure a LinkedHashMap of selected entries exists in the adapter's data
 * holder and shows CheckMenuFragment with the counts, while restoreMainViews clears that map, sets
 * it to null and brings the title back. Menu and broadcast actions arrive as strings in
 * onActionReceived and are routed by mode to MediaActions, AddToPlaylistDialogFragment or the
 * delete launcher.
 */
package com.cytatia.mediaplayer.music.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.ButtonImage;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.SearchClickListener;
import unnamed.CheckMenuFragment;
import unnamed.MultiTypeWrapper;
import unnamed.MediaActions;
import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.ActionHandler;
import unnamed.PermissionDialog;
import unnamed.SongItem;
import unnamed.ArtistItem;
import unnamed.SongDataHolder;
import unnamed.AlbumItem;
import unnamed.AddToPlaylistDialogFragment;
import unnamed.QueueManager;
import unnamed.PopupMenuBuilder;
import unnamed.ResultCallback3;
import unnamed.MediaItem;
import unnamed.ToolbarMenuListener;
import unnamed.SongItemData;
import unnamed.PermissionListener;
import unnamed.SongItemListener;
import unnamed.SongAdapter;
import unnamed.SongItemAdapter;
import unnamed.SearchTask;
import unnamed.ArtistGenreAdapter;
import unnamed.ScreenViewModel;
import unnamed.LocaleHelper;
import unnamed.AppStateHolder;
import unnamed.LauncherResultCallback;

/**
 * Adapters are built with this activity as their SongItemListener, so item taps, selection toggles
 * and item menus all come back to the methods below.
 */
@SuppressLint("NotifyDataSetChanged")
public class SearchActivity extends MyActivity implements SongItemListener {
    /**
     * Fallback when neither the saved state nor the launch intent carries "mode"; it lands in the
     * default song branch of every switch.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * One RecyclerView serves every mode; setupList picks its layout manager and adapter.
     */
    public RecyclerView recyclerView;
    public FrameLayout menuContainer;
    public SearchView searchView;
    public TextView titleText;
    public ButtonImage editButton;

    /**
     * Only the adapter that matches mode is created, in setupList; the other three stay null, so
     * each mode switch must touch only its own adapter.
     */
    public SongAdapter songAdapter;
    public ArtistGenreAdapter secondaryAdapter;
    public ArtistGenreAdapter listAdapter;
    public SongItemAdapter albumAdapter;

    // 1, 2 and 4 show the grouped lists, any other value shows songs
    public int mode;
    /**
     * Current query, saved and restored under "text_search"; reloadList skips the search when it
     * is null or empty.
     */
    public String searchText;

    // Vị trí bài hát đang chờ đặt làm nhạc chuông
    public int pendingRingtonePosition = -1;
    /**
     * Created lazily by reloadList and shut down in onDestroy; being single-threaded, it runs
     * searches one at a time in the order they were queued.
     */
    public ExecutorService executor;

    /**
     * Handed to MediaActions.delete in every mode, so the delete confirmation result comes back
     * through this launcher.
     */
    public final ActivityResultLauncher<IntentSenderRequest> deleteLauncher;
    public final ActivityResultLauncher<Intent> settingsLauncher;

    /**
     * Both launchers are registered in the constructor, before the activity is created, which
     * androidx requires; they share LauncherResultCallback and are told apart by its second
     * argument, 1 for delete and 2 for settings.
     */
    public SearchActivity() {
        ActivityResultContracts.StartIntentSenderForResult deleteContract = new ActivityResultContracts.StartIntentSenderForResult();
        deleteLauncher = registerForActivityResult(
                deleteContract,
                new LauncherResultCallback(this, 1)
        );
        ActivityResultContracts.StartActivityForResult settingsContract = new ActivityResultContracts.StartActivityForResult();
        settingsLauncher = registerForActivityResult(
                settingsContract,
                new LauncherResultCallback(this, 2)
        );
    }

    /**
     * Puts the requested mode into the "mode" extra that onCreate reads back, adds NEW_TASK, and
     * replaces the calling activity's default transition with the enter and exit animations.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Locale and theme are applied before super.onCreate and setContentView so the inflated
        // layout picks them up.
        LocaleHelper.apply(this);
        ThemeColors themeColor = ThemeColors.getInstance(this);
        setTheme(themeColor.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_search);

        // Without media read access the activity closes before any view or adapter field is set;
        // onDestroy still runs and copes because executor is still null.
        if (!ActivityUtils.canReadMedia(this)) {
            finish();
            return;
        }

        // setup toolbar
        ActionBar actionBar = getSupportActionBar();
        // The action bar title stays empty; the count title is drawn in titleText through
        // updateTitle.
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((ButtonImage) findViewById(R.id.button_backperssed)).setOnClickListener(new SearchClickListener(this, 0));
        recyclerView = findViewById(R.id.recyclerView);
        menuContainer = findViewById(R.id.content_menu);
        searchView = findViewById(R.id.searchView);
        titleText = findViewById(R.id.textTitle);
        titleText.setTextColor(themeColor.getTextColor());
        editButton = findViewById(R.id.imageButtonEdit);
        View buttonMenu = findViewById(R.id.button_other);

        // Saved state takes priority over the launch extras, so a recreated activity keeps its
        // mode and query; when neither exists, mode keeps its field default 0 and searchText stays
        // null.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            mode = bundle.getInt("mode", DEFAULT_MODE);
            searchText = bundle.getString("text_search", null);
        }

        buttonMenu.setOnClickListener(new SearchClickListener(this, 1));

        // Background setup
        ImageView imageBackground = findViewById(R.id.imageBackground);
        new AppStateHolder(this, imageBackground).applyBackground();

        // setup list view
        setupList();

        // setup search input control
        searchView.setQueryHint(getString(R.string.search));
        // The query listener is attached before the saved text is put back, so the restored query
        // reaches it.
        searchView.setOnQueryTextListener(new MultiTypeWrapper(17, this));

        // setQuery with submit true both fills the field and submits it, so the last search runs
        // again after recreation; a null or empty query is skipped.
        if (!TextUtils.isEmpty(searchText)) {
            SearchView view = searchView;
            String query = searchText;
            view.setQuery(query, true);
        }

        searchView.requestFocus();

        editButton.setOnClickListener(new SearchClickListener(this, 2));

        // Runs after setupList, so the adapter for the current mode exists; if it already reports
        // selection mode, the selection menu and counts are shown again.
        switch (mode) {
            case 2:
                if (albumAdapter.isSelectionMode()) {
                    updateSelectionState();
                }
                break;

            case 4:
                if (secondaryAdapter.isSelectionMode()) {
                    updateSelectionState();
                }
                break;

            case 1:
                if (listAdapter.isSelectionMode()) {
                    updateSelectionState();
                }
                break;

            default:
                if (songAdapter.isSelectionMode()) {
                    updateSelectionState();
                }
        }

        // Back presses go to ToolbarMenuListener, tied to this activity's lifecycle so the
        // callback is dropped when the activity is destroyed.
        ToolbarMenuListener eventControlNormal = new ToolbarMenuListener(8, this);
        getOnBackPressedDispatcher().addCallback(this, eventControlNormal);

        // receiver start
        receiverEnabled = true;
        View content = findViewById(R.id.main_content);
        // Reads the "dark_mode" preference straight from ThemeColors' prefs, treating a missing
        // value as light mode, to pick the menu container colour.
        boolean isDarkMode = ThemeColors.getInstance(this).prefs.getBoolean("dark_mode", false);
        if (isDarkMode) {
            menuContainer.setBackgroundColor(getColor(R.color.colorDarkModePopup));
        } else {
            menuContainer.setBackgroundColor(getColor(R.color.colorBackgoundTablayout));
        }
        ViewCompat.setOnApplyWindowInsetsListener(content, new ResultCallback3(18, this));
    }

    // hide the keyboard when the user touches outside the search view
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so moves and lifts outside the field never clear focus on
        // their own.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            // getGlobalVisibleRect yields screen coordinates, the same space as getRawX and
            // getRawY, so the hit test holds wherever the search view sits.
            searchView.getGlobalVisibleRect(rect);
            // Focus is cleared only when the touch misses the search view and the view had focus;
            // touches inside it leave the keyboard up.
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY()) && searchView.hasFocus()) {
                searchView.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still gets the tap that closed the
        // keyboard.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onDestroy() {
        // shutdown lets a running search finish but accepts no new work; the field is nulled so a
        // later reloadList builds a new executor.
        super.onDestroy();
        if (executor != null) {
            if (!executor.isShutdown()) executor.shutdown();
            executor = null;
        }
    }

    /**
     * Empties the current mode's list, resets the title to a zero count and, if searchText is
     * non-empty, queues a SearchTask to fill the list again; with an empty query the list simply
     * stays empty.
     */
    public final void reloadList() {
        hasMediaChanged();
        switch (mode) {
            case 2:
                ArrayList<SongItem> albumList = albumAdapter.data.items;
                // The null or empty check skips a needless redraw when there is nothing to clear.
                if (albumList != null && !albumList.isEmpty()) {
                    albumAdapter.data.items.clear();
                    albumAdapter.notifyDataSetChanged();
                }
                break;

            case 4:
                ArrayList<AlbumItem> artistOrGenreList = secondaryAdapter.data.items;
                if (artistOrGenreList != null && !artistOrGenreList.isEmpty()) {
                    secondaryAdapter.data.items.clear();
                    secondaryAdapter.notifyDataSetChanged();
                }
                break;

            case 1:
                ArrayList<ArtistItem> playlistList = listAdapter.data.items;
                if (playlistList != null && !playlistList.isEmpty()) {
                    listAdapter.data.items.clear();
                    listAdapter.notifyDataSetChanged();
                }
                break;

            default:
                List<MediaItem> songList = ((SongDataHolder) songAdapter.data).items;
                if (songList != null && !songList.isEmpty()) {
                    ((SongDataHolder) songAdapter.data).items.clear();
                    songAdapter.notifyDataSetChanged();
                }
                break;
        }
        // The title drops to a zero count while the list is empty.
        updateTitle(0);

        if (searchText != null && !searchText.isEmpty()) {
            // A new executor is made when it was never created or onDestroy has shut it down.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new SearchTask(this, 0));
        }
    }

    /**
     * Chooses the layout manager and adapter by mode; adapters are created only when null, so a
     * repeat call reuses the existing adapter and its data.
     */
    public final void setupList() {
        RecyclerView.LayoutManager layoutManager;
        if (mode == 2) {
            float columnWidth = 200.00f;
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float density = getResources().getDisplayMetrics().density;
            // Pixel width divided by density gives dp, divided again by 200 dp per column and
            // rounded, never below 1: 1080 px at density 2.75 is about 393 dp, 1.96 columns, so 2;
            // 1600 px at density 2 is 800 dp, so 4.
            int spanCount = (int) Math.max(1, Math.round(screenWidth / density / columnWidth));
            layoutManager = new GridLayoutManager(this, spanCount);
        } else {
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        FastScroller fastScroller = findViewById(R.id.fast_scroller);
        // The fast scroller is bound to the same RecyclerView in every mode.
        fastScroller.setRecyclerView(recyclerView);
        switch (mode) {
            case 4:
                if (secondaryAdapter == null) {
                    // Modes 4 and 1 both use ArtistGenreAdapter; the last argument, 1 here and 0
                    // for mode 1, is what sets the two instances apart.
                    secondaryAdapter = new ArtistGenreAdapter(this, this, this, 1);
                }

                recyclerView.setAdapter(secondaryAdapter);
                break;

            case 2:
                if (albumAdapter == null) {
                    albumAdapter = new SongItemAdapter(this, this, this);
                }
                recyclerView.setAdapter(albumAdapter);
                break;

            case 1:
                if (listAdapter == null) {
                    listAdapter = new ArtistGenreAdapter(this, this, this, 0);
                }
                recyclerView.setAdapter(listAdapter);
                break;

            default:
                if (songAdapter == null) {
                    songAdapter = new SongAdapter(this, this, this);
                }
                recyclerView.setAdapter(songAdapter);
                break;
        }

        // The title starts at a zero count.
        updateTitle(0);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Same keys that onCreate reads back, so mode and query survive recreation.
        outState.putString("text_search", searchText);
        outState.putInt("mode", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the media store changed while away, reloadList reruns the whole search and the
        // lighter refresh below is skipped.
        boolean mediaChanged = hasMediaChanged();
        if (mediaChanged) {
            reloadList();
            return;
        }
        // Otherwise only the song list is redrawn; songAdapter is null outside song mode, hence
        // the check.
        if (songAdapter != null) songAdapter.notifyDataSetChanged();
    }

    /**
     * Action strings come from the inherited receiver; apart from the two refresh cases, every
     * branch acts only on the adapter for the current mode.
     */
    @Override
    public final void onActionReceived(String action) {
        switch (action) {
            case "action_edit_tag":
            case "action_media_store_changed": // create/delete/update media
                // Tag edits and media store changes rerun the search, since entries may have been
                // added, removed or changed.
                reloadList();
                break;

            case "action_update_media": // update adapter for media info
                // Only song rows are redrawn in place; grouped lists are left as they are.
                if (songAdapter != null) songAdapter.notifyDataSetChanged();
                break;

            case "action_menu_selected_all": {
                switch (mode) {
                    case 2:
                        // After selectAll the selection menu is refreshed so it shows the new
                        // count, for example 12 of 12.
                        albumAdapter.selectAll();
                        break;

                    case 4:
                        secondaryAdapter.selectAll();
                        break;

                    case 1:
                        listAdapter.selectAll();
                        break;

                    default:
                        songAdapter.selectAll();
                }
                updateSelectionState();
                break;
            }
            // Grouped modes empty the map but keep it non-null, so selection stays open with 0
            // selected; the song adapter clears through its own unselectAll.
            case "action_menu_unselected_all": {
                switch (mode) {
                    case 2: {
                        SongItemAdapter adapter = albumAdapter;
                        SongItemData holder = adapter.data;
                        LinkedHashMap<String, SongItem> linkedMap = holder.selected;
                        if (linkedMap != null) linkedMap.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case 4: {
                        ArtistGenreAdapter adapter = secondaryAdapter;
                        ScreenViewModel holder = adapter.data;
                        LinkedHashMap<String, AlbumItem> linkedMap = holder.selected;
                        if (linkedMap != null) linkedMap.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case 1: {
                        ArtistGenreAdapter adapter = listAdapter;
                        ScreenViewModel holder = adapter.data;
                        LinkedHashMap<String, ArtistItem> linkedMap = holder.selected;
                        if (linkedMap != null) linkedMap.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    default: {
                        songAdapter.unselectAll();
                    }
                }
                updateSelectionState();
                break;
            }
            case "action_menu_play": {
                switch (mode) {
                    case 2: {
                        SongItemData holder = albumAdapter.data;
                        MediaActions.play(this, holder.selected, false);
                        break;
                    }
                    case 4: {
                        ScreenViewModel holder = secondaryAdapter.data;
                        MediaActions.play(this, holder.selected, false);
                        break;
                    }
                    case 1: {
                        ScreenViewModel holder = listAdapter.data;
                        MediaActions.play(this, holder.selected, false);
                        break;
                    }
                    default: {
                        SongDataHolder holder = (SongDataHolder) songAdapter.data;
                        MediaActions.play(this, holder.selected, false);
                    }
                }
                // After playing, the selection ends and the normal title and edit button return.
                restoreMainViews();
                break;
            }
            // Same routing as play, with the shuffle flag set to true.
            case "action_menu_play_random": {
                switch (mode) {
                    case 2: {
                        SongItemData holder = albumAdapter.data;
                        MediaActions.play(this, holder.selected, true);
                        break;
                    }
                    case 4: {
                        ScreenViewModel holder = secondaryAdapter.data;
                        MediaActions.play(this, holder.selected, true);
                        break;
                    }
                    case 1: {
                        ScreenViewModel holder = listAdapter.data;
                        MediaActions.play(this, holder.selected, true);
                        break;
                    }
                    default: {
                        SongDataHolder holder = (SongDataHolder) songAdapter.data;
                        MediaActions.play(this, holder.selected, true);
                    }
                }
                restoreMainViews();
                break;
            }
            // Each mode opens AddToPlaylistDialogFragment through a different entry point with its
            // own selection map; the song list also passes the type "next_queue_favorite".
            case "action_menu_add": {
                switch (mode) {
                    case 2: {
                        SongItemData holder = albumAdapter.data;
                        AddToPlaylistDialogFragment.showFromFavorites(this, holder.selected);
                        break;
                    }
                    case 4: {
                        ScreenViewModel holder = secondaryAdapter.data;
                        AddToPlaylistDialogFragment.showForSelection(this, holder.selected);
                        break;
                    }
                    case 1: {
                        ScreenViewModel holder = listAdapter.data;
                        AddToPlaylistDialogFragment.showForQueue(this, holder.selected);
                        break;
                    }
                    default: {
                        SongDataHolder holder = (SongDataHolder) songAdapter.data;
                        AddToPlaylistDialogFragment.showWithType(this, holder.selected, "next_queue_favorite");
                    }
                }
                restoreMainViews();
                break;
            }
            case "action_menu_share": {
                switch (mode) {
                    case 2: {
                        int countSong = 0;
                        SongItemData holder = albumAdapter.data;
                        LinkedHashMap<String, SongItem> map = holder.selected;
                        if (map != null) {
                            Iterator<SongItem> iterator = map.values().iterator();
                            // Sums each selected entry's count and stops as soon as the total
                            // passes 500: with counts 200, 250 and 100 it reaches 550 on the
                            // third, so SearchTask with tag 1 is posted on the UI thread instead
                            // of sharing, while a total of exactly 500 is still shared.
                            while (iterator.hasNext() && countSong <= 500) {
                                SongItem song = iterator.next();
                                countSong += song.count;
                            }
                            if (countSong > 500) {
                                runOnUiThread(new SearchTask(this, 1));
                            } else {
                                SongItemData holders = albumAdapter.data;
                                MediaActions.share(this, holders.selected);
                            }
                        }
                        break;
                    }
                    case 4: {
                        int countSong = 0;
                        ScreenViewModel holder = secondaryAdapter.data;
                        LinkedHashMap<String, AlbumItem> map = holder.selected;
                        if (map != null) {
                            Iterator<AlbumItem> iterator = map.values().iterator();
                            while (iterator.hasNext() && countSong <= 500) {
                                AlbumItem album = iterator.next();
                                countSong += album.count;
                            }
                            if (countSong > 500) {
                                runOnUiThread(new SearchTask(this, 1));
                            } else {
                                ScreenViewModel holders = secondaryAdapter.data;
                                MediaActions.share(this, holders.selected);
                            }
                        }
                        break;
                    }
                    case 1: {
                        int countSong = 0;
                        ScreenViewModel holder = listAdapter.data;
                        LinkedHashMap<String, ArtistItem> map = holder.selected;
                        if (map != null) {
                            Iterator<ArtistItem> iterator = map.values().iterator();
                            while (iterator.hasNext() && countSong <= 500) {
                                ArtistItem album = iterator.next();
                                countSong += album.count;
                            }
                            if (countSong > 500) {
                                runOnUiThread(new SearchTask(this, 1));
                            } else {
                                ScreenViewModel holders = listAdapter.data;
                                MediaActions.share(this, holders.selected);
                            }
                        }
                        break;
                    }
                    default: {
                        SongDataHolder holders = (SongDataHolder) songAdapter.data;
                        if (holders.selected != null) {
                            // Song mode compares the number of selected songs instead of a summed
                            // count: 501 goes to SearchTask tag 1, while 500 are shared as a list
                            // built from the map values.
                            if (holders.selected.size() > 500) {
                                runOnUiThread(new SearchTask(this, 1));
                            } else {
                                SongDataHolder holderss = (SongDataHolder) songAdapter.data;
                                MediaActions.shareItems(this, new ArrayList<>(holderss.selected.values()));
                            }
                        }
                    }
                }
                // Selection is closed whether the share went ahead, was refused or had no map to
                // work on.
                restoreMainViews();
                break;
            }
            case "action_menu_delete": {
                switch (mode) {
                    case 2: {
                        SongItemData holder = albumAdapter.data;
                        MediaActions.delete(this, deleteLauncher, holder.selected);
                        break;
                    }
                    case 4: {
                        ScreenViewModel holder = secondaryAdapter.data;
                        MediaActions.delete(this, deleteLauncher, holder.selected);
                        break;
                    }
                    case 1: {
                        ScreenViewModel holder = listAdapter.data;
                        MediaActions.delete(this, deleteLauncher, holder.selected);
                        break;
                    }
                    default: {
                        SongDataHolder holder = (SongDataHolder) songAdapter.data;
                        MediaActions.delete(this, deleteLauncher, holder.selected);
                    }
                }
                // Delete leaves the selection open; the views are only restored when
                // "action_result_delete" arrives later.
                break;
            }
            case "action_result_delete": {
                restoreMainViews();
                break;
            }
        }
    }

    /**
     * Makes sure the selection map exists, reads the selected and total counts for the current
     * mode, hides the title and edit button, and shows CheckMenuFragment with those counts; with 3
     * of 12 selected it calls show(this, 3, 12, 0).
     */
    public final void updateSelectionState() {
        int size = 0;
        int selectedCount = 0;
        switch (mode) {
            case 2: {
                SongItemAdapter adapter = albumAdapter;
                SongItemData holder = adapter.data;
                LinkedHashMap<String, SongItem> linkedHashMap = holder.selected;
                // restoreMainViews leaves the map null, so it is recreated empty here and the rows
                // are redrawn in their selection state.
                if (linkedHashMap == null) {
                    holder.selected = new LinkedHashMap<String, SongItem>();
                    adapter.notifyDataSetChanged();
                }

                selectedCount = albumAdapter.data.selected.size();
                size = albumAdapter.data.items.size();
                break;
            }
            case 4: {
                ArtistGenreAdapter adapter = secondaryAdapter;
                ScreenViewModel holder = adapter.data;
                LinkedHashMap<String, AlbumItem> linkedHashMap = holder.selected;
                if (linkedHashMap == null) {
                    holder.selected = new LinkedHashMap<String, AlbumItem>();
                    adapter.notifyDataSetChanged();
                }

                ScreenViewModel holders = secondaryAdapter.data;
                selectedCount = holders.selected.size();
                ScreenViewModel holderss = secondaryAdapter.data;
                size = holderss.items.size();
                break;
            }
            case 1: {
                ArtistGenreAdapter adapter = listAdapter;
                ScreenViewModel holder = adapter.data;
                LinkedHashMap<String, ArtistItem> linkedHashMap = holder.selected;
                if (linkedHashMap == null) {
                    holder.selected = new LinkedHashMap<String, ArtistItem>();
                    adapter.notifyDataSetChanged();
                }

                ScreenViewModel holders = listAdapter.data;
                selectedCount = holders.selected.size();
                ScreenViewModel holderss = listAdapter.data;
                size = holderss.items.size();
                break;
            }
            default: {
                // The song adapter sets up its own selection state in enableSelection, after which
                // its selected map is read directly.
                songAdapter.enableSelection();
                SongDataHolder holder = (SongDataHolder) songAdapter.data;
                selectedCount = holder.selected.size();
                SongDataHolder holders = (SongDataHolder) songAdapter.data;
                size = holders.items.size();
            }
        }

        titleText.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);

        CheckMenuFragment.show(this, selectedCount, size, 0);
    }

    /**
     * Grouped modes open SongOfListActivity with the mode and the tapped entry's id and title;
     * song mode hands QueueManager the whole current result list with the tapped index, then opens
     * MediaViewActivity.
     */
    @Override
    public final void onItemClick(int position) {
        switch (mode) {
            case 2: {
                SongItem item = (SongItem) albumAdapter.data.items.get(position);
                SongOfListActivity.launch(this, 2, item.id, item.title);
                break;
            }
            case 4: {
                AlbumItem item = (AlbumItem) secondaryAdapter.data.items.get(position);
                SongOfListActivity.launch(this, 4, item.id, item.title);
                break;
            }
            case 1: {
                ArtistItem item = (ArtistItem) listAdapter.data.items.get(position);
                SongOfListActivity.launch(this, 1, item.id, item.title);
                break;
            }
            default: {
                QueueManager.getInstance(this).play(position, ((SongDataHolder) songAdapter.data).items);
                MediaViewActivity.start(this);
            }
        }
    }

    /**
     * Every selection toggle in an adapter refreshes the counts shown in the selection menu.
     */
    @Override
    public final void onSelectionChanged(int pos) {
        updateSelectionState();
    }

    /**
     * The item field matching the mode is set only when position is inside the list, so an
     * out-of-range position still shows the menu but with no item attached; ActionHandler is given
     * the position.
     */
    @Override
    public final void showItemMenu(View view, int position) {
        PopupMenuBuilder menu = new PopupMenuBuilder((Context) this);
        switch (mode) {
            case 2:
                if (position < albumAdapter.data.items.size()) {
                    menu.songItem = (SongItem) albumAdapter.data.items.get(position);
                }
                break;

            case 4:
                if (position < secondaryAdapter.data.items.size()) {
                    menu.albumItem = (AlbumItem) secondaryAdapter.data.items.get(position);
                }
                break;

            case 1:
                if (position < listAdapter.data.items.size()) {
                    menu.artistItem = (ArtistItem) listAdapter.data.items.get(position);
                }
                break;

            default:
                if (position < ((SongDataHolder) songAdapter.data).items.size()) {
                    menu.mediaItem = (MediaItem) ((SongDataHolder) songAdapter.data).items.get(position);
                }
        }
        menu.listener = new ActionHandler(position, 14, this);
        // grouped lists only get the common actions
        boolean isGroup = mode == 1 || mode == 2 || mode == 4;
        // Ids are fixed rather than positional: grouped lists get five entries, ids 0 to 3 and 9,
        // while song mode adds 4 to 8 for ten in all.
        menu.addItem(0, R.string.play, R.drawable.ic_item_play);
        menu.addItem(1, R.string.play_shuffle, R.drawable.ic_play_random);
        menu.addItem(2, R.string.add, R.drawable.ic_item_add);
        menu.addItem(3, R.string.share, R.drawable.ic_item_share);
        if (!isGroup) {
            menu.addItem(4, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
            menu.addItem(5, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
            menu.addItem(6, R.string.edit_tags, R.drawable.ic_item_edit_tag);
            menu.addItem(7, R.string.details, R.drawable.ic_item_detail);
            menu.addItem(8, R.string.hide, R.drawable.ic_item_hidden);
        }
        menu.addItem(9, R.string.delete, R.drawable.ic_item_delete);
        menu.show();
    }

    /**
     * Ends selection by removing the check menu, bringing the title and edit button back with the
     * enter animation, clearing and nulling the mode's selection map, and resetting the title to
     * the current item count.
     */
    public final void restoreMainViews() {
        CheckMenuFragment.removeMenu(this);
        titleText.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        titleText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_enter));
        editButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_enter));
        switch (mode) {
            case 2:
                SongItemData holder1 = albumAdapter.data;
                LinkedHashMap<String, SongItem> linkedHashMap1 = holder1.selected;
                if (linkedHashMap1 != null) {
                    // The map is emptied and then set to null, and updateSelectionState later
                    // creates a new one when it finds null.
                    linkedHashMap1.clear();
                    holder1.selected = null;
                }
                updateTitle(albumAdapter.data.items.size());
                albumAdapter.notifyDataSetChanged();
                break;

            case 4:
                ScreenViewModel holder2 = secondaryAdapter.data;
                LinkedHashMap<String, AlbumItem> linkedHashMap2 = holder2.selected;
                if (linkedHashMap2 != null) {
                    linkedHashMap2.clear();
                    holder2.selected = null;
                }
                ScreenViewModel holder3 = secondaryAdapter.data;
                updateTitle(holder3.items.size());
                secondaryAdapter.notifyDataSetChanged();
                break;

            case 1:
                ScreenViewModel holder4 = listAdapter.data;
                LinkedHashMap<String, ArtistItem> linkedHashMap3 = holder4.selected;
                if (linkedHashMap3 != null) {
                    linkedHashMap3.clear();
                    holder4.selected = null;
                }
                ScreenViewModel holder5 = listAdapter.data;
                updateTitle(holder5.items.size());
                listAdapter.notifyDataSetChanged();
                break;

            default:
                // Song mode leaves the selection reset to the adapter.
                songAdapter.clearSelection();
                SongDataHolder holder6 = (SongDataHolder) songAdapter.data;
                updateTitle(holder6.items.size());
                songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * newItemSize is the count shown: reloadList and setupList pass 0, and restoreMainViews passes
     * the current list size.
     */
    public final void updateTitle(int newItemSize) {
        String title;
        switch (mode) {
            // The title follows the mode: albums, artists, genres, or songs for any other value.
            case 2:
                title = MediaActions.getTitle(this, 2, newItemSize);
                break;
            case 1:
                title = MediaActions.getTitle(this, 1, newItemSize);
                break;
            case 4:
                title = MediaActions.getTitle(this, 4, newItemSize);
                break;
            default:
                // Song mode uses its own count formatter instead of getTitle.
                title = MediaActions.formatSongCount(this, newItemSize);
        }
        titleText.setText(title);
    }

    /**
     * Acts only when pendingRingtonePosition lies inside the song list, 0 up to size minus 1; it
     * reads songAdapter directly, which setupList creates only in song mode.
     */
    public final void applyRingtone() {
        if (pendingRingtonePosition >= 0
                && ((SongDataHolder) songAdapter.data).items != null
                && pendingRingtonePosition < ((SongDataHolder) songAdapter.data).items.size()) {
            // Kiểm tra quyền WRITE_SETTINGS (Cho Ringtone)
            boolean hasWriteSettings = Settings.System.canWrite(this);
            // Without WRITE_SETTINGS a permission dialog is shown and pendingRingtonePosition is
            // kept, so a later call can finish once access is granted.
            if (!hasWriteSettings) {
                PermissionDialog dialog = new PermissionDialog(this);
                dialog.setContent(getResources().getString(R.string.change_system_settings), null, false);
                ((TextView) dialog.messageView).setText(getResources().getString(R.string.to_set_song_ringtone));
                dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                dialog.setPositiveButton(R.drawable.ic_buttom_permission,
                        getResources().getString(R.string.allow),
                        new PermissionListener(4, this, this));
                dialog.show();
            }
            // Uses the result read above instead of checking again, so access granted from the
            // dialog only counts on the next call.
            if (hasWriteSettings) {
                MediaItem song = (MediaItem) ((SongDataHolder) songAdapter.data).items.get(pendingRingtonePosition);
                MediaActions.setRingtone(this, song.id, song.title);
                // Reset to -1 so a repeat call does nothing: with position 3 in a 10-song list,
                // the fourth song becomes the ringtone and the position is cleared.
                pendingRingtonePosition = -1;
            }
        }
    }
}
