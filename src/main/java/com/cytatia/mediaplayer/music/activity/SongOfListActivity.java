/*
 * Shows the songs of one list, chosen by the mode, list id and title passed through launch, and
 * lets the user play, sort, share or delete them. Songs are loaded off the UI thread by
 * SongListUpdater into the adapter's SongDataHolder, whose items and selected fields back every
 * action here. The screen switches between a play view and a selection view: exitSelectionMode
 * shows the check menu and hides the play controls, and showPlayView clears the selection and
 * restores them. Broadcast actions and the system delete result all pass through handleAction. The
 * sort popup reads a per-mode sort key and a reverse flag from ThemeColors' preferences.
 */
package com.cytatia.mediaplayer.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.FastScroller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.AddToPlaylistDialogFragment;
import unnamed.AppBarOffsetListener;
import unnamed.AppStateHolder;
import unnamed.ButtonClickListener;
import unnamed.CheckMenuFragment;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.MiniControlFragment;
import unnamed.MultiTypeWrapper;
import unnamed.PermissionDialog;
import unnamed.PermissionListener;
import unnamed.PopupMenuBuilder;
import unnamed.QueueManager;
import unnamed.SongAdapter;
import unnamed.SongDataHolder;
import unnamed.SongItemListener;
import unnamed.SongListUpdater;
import unnamed.SortResultCallback;
import unnamed.ActionHandler;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;
import unnamed.PlaylistNames;

public class SongOfListActivity extends MyActivity implements SongItemListener {
    /**
     * Values are read from the "mode" extra, and mode 7 gets its own default sort.
     */
    public static final int NO_MODE=0;
    public int mode = NO_MODE;
    public RecyclerView recyclerView;
    public TextView songLabel;
    public SongAdapter adapter;
    public FrameLayout menuContainer;
    public long playlistId;
    public ImageView backgroundImage;
    public CardView backgroundCard;
    public Toolbar toolbar;
    /**
     * Set elsewhere before setAsRingtone runs; -1 means no pending ringtone target.
     */
    public int selectedPosition=-1;
    public final ActivityResultLauncher deleteResultLauncher;
    public final ActivityResultLauncher sortResultLauncher;
    /** The list's frame, kept clear of the navigation bar (MultiTypeWrapper kind 18). */
    public View listContainer;

    public SongOfListActivity() {
        // Both launchers are registered in the constructor because result launchers must be
        // registered before the activity reaches the started state.
        sortResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new SortResultCallback(this)
        );
        // The system's delete confirmation: once allowed, selection mode ends as after any delete.
        deleteResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) handleAction("action_result_delete");
                }
        );

    }
    /**
     * The extras written here are exactly the ones onCreate reads back: "mode", "title" and
     * "idList".
     */
    public static void launch(Activity activity, int mode, long list, String title) {
        Intent intent = new Intent(activity, SongOfListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        intent.putExtra("idList", list);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }
    /**
     * Safe to call before the options menu exists: a missing menu or edit item is simply skipped.
     */
    public final void setEditItemVisible(boolean visible) {

        Menu menu = toolbar.getMenu();
        if (menu == null) return;

        MenuItem editItem = menu.findItem(R.id.item_edit);
        if (editItem != null) {
            editItem.setVisible(visible);
        }
    }

    /**
     * Switches the screen into its selection layout. It enables selection, shows the check menu
     * with the selected count out of the total count, hides the play view and hides the edit
     * action. It is called again to refresh those counts.
     */
    public final void exitSelectionMode() {
        adapter.enableSelection();
        CheckMenuFragment.show(this, ((SongDataHolder) adapter.data).selected.size(),
                ((SongDataHolder) adapter.data).items.size(), 0);
        findViewById(R.id.content_play_view).setVisibility(View.GONE);
        setEditItemVisible(false);
    }

    @Override
    public final void onItemClick(int position) {
        QueueManager queueManager = QueueManager.getInstance(this);
        // The whole current list is handed to the queue, so playback starts at the tapped song and
        // continues through the rest of the list.
        queueManager.play(position, ((SongDataHolder) adapter.data).items);
        MediaViewActivity.start(this);
    }

    @Override
    public final void onSelectionChanged(int dataSize) {

        // The check menu is shown again so that its counts follow the new selection.
        exitSelectionMode();
    }

    @Override
    public final void showItemMenu(View anchor, int position) {

        PopupMenuBuilder popupMenu = new PopupMenuBuilder((Context) this);
        // The popup works on the song at the adapter position, and ActionHandler receives both
        // that position and the chosen item id.
        popupMenu.mediaItem = (MediaItem) ((SongDataHolder) adapter.data).items.get(position);
        popupMenu.listener = new ActionHandler(position, 16, this);
        popupMenu.addItem(9, R.string.play, R.drawable.ic_item_play);
        popupMenu.addItem(8, R.string.play_shuffle,
                R.drawable.ic_play_random
        );
        popupMenu.addItem(0, R.string.add, R.drawable.ic_item_add);
        popupMenu.addItem(1, R.string.share,
                R.drawable.ic_item_share
        );
        popupMenu.addItem(2, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
        popupMenu.addItem(3, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
        popupMenu.addItem(4, R.string.edit_tags,
                R.drawable.ic_item_edit_tag
        );
        popupMenu.addItem(5, R.string.details,
                R.drawable.ic_item_detail
        );
        popupMenu.addItem(7, R.string.hide, R.drawable.ic_item_hidden);
        // Items are shown in the order they are added, so delete appears last even though its id
        // is 6 and hide's id is 7.
        popupMenu.addItem(6, R.string.delete, R.drawable.ic_item_delete);
        popupMenu.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_song_list);
        menuContainer = findViewById(R.id.content_menu);
        ImageView imageView = findViewById(R.id.imageBackground);
        new AppStateHolder(this, imageView).applyBackground();
        // Defaults to false when the "dark_mode" preference has never been set.
        boolean darkMode = ThemeColors.getInstance(this).prefs
                .getBoolean("dark_mode", false);
        // Dark mode uses the fixed popup colour; otherwise the tab bar's background colour.
        if (darkMode)
            menuContainer.setBackgroundColor(getColor(R.color.colorDarkModePopup));
        else {
            menuContainer.setBackgroundColor(getColor(R.color.colorBackgoundTablayout));
        }

        toolbar = findViewById(R.id.toolBarDF);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(
                    ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed,
                            themeColors.getTextColor())
            );
        }
        // The activity is passed three times and acts as context, item listener and host for the
        // adapter.
        adapter = new SongAdapter(this, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        FastScroller fastScroller = findViewById(R.id.fastScroller);
        fastScroller.setRecyclerView(recyclerView);
        songLabel = findViewById(R.id.textSong);
        songLabel.setTextColor(themeColors.getTextColor());


        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        backgroundCard = findViewById(R.id.cardViewBG);

        appBarLayout.addOnOffsetChangedListener(
                new AppBarOffsetListener(this, 1)
        );
        Bundle bundle = getIntent().getExtras();



        // Without extras, mode stays NO_MODE, the title is left unset and no load starts here;
        // onResume may still load if the media has changed.
        if (bundle != null) {
            mode = bundle.getInt("mode");
            playlistId = bundle.getLong("idList");
            String title = bundle.getString("title");

            TextView textTitle = findViewById(R.id.textTitle);
            textTitle.setTextColor(themeColors.getTextColor());
            textTitle.setText(title);
            // The adapter's own item list is passed in as the target for the load.
            loadSongs(((SongDataHolder) adapter.data).items, false);
        }
        ImageButton buttonPlay = findViewById(R.id.buttonPlay);
        ImageButton buttonRandom = findViewById(R.id.buttonPlayRandom);
        ImageButton buttonSearch = findViewById(R.id.buttonSearch);

        buttonPlay.setOnClickListener(new ButtonClickListener(this, 0));
        buttonRandom.setOnClickListener(new ButtonClickListener(this, 1));
        buttonSearch.setOnClickListener(new ButtonClickListener(this, 2));
        // Checked here so a screen created while selection is active opens with its selection
        // layout.
        if (adapter.isSelectionMode()) {
            exitSelectionMode();
        }
        getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(9, this));
        View main = findViewById(R.id.main_content);
        MultiTypeWrapper listener = new MultiTypeWrapper(18, this);
        listContainer = findViewById(R.id.content_recyclerview);
        ViewCompat.setOnApplyWindowInsetsListener(main, listener);

        // Turns on delivery of broadcast actions to onActionReceived through the base class.
        receiverEnabled = true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_song_of_artist, menu);
        ActivityUtils.tintMenu(this, menu);
        // The adapter null check covers the menu being created before onCreate has built the
        // adapter.
        if (adapter != null && adapter.isSelectionMode()) {
            setEditItemVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // In selection mode, home only leaves selection and returns to the play view instead
            // of closing the screen.
            if (adapter.isSelectionMode()) {
                showPlayView();
            } else {
                finish();
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
            return true;
        } else if (id == R.id.item_edit) {
            exitSelectionMode();
            return true;
        } else if (id == R.id.itemSorted) {


            int defSort = 0;
            // mode 7 sorts by date added by default
            if (mode == 7) {
                defSort = 3;
            }
            String key = PlaylistNames.getSortKey(mode);
            int sort = ThemeColors.getInstance(this).prefs.getInt(key, defSort);
            // The reverse flag is stored under the same per-mode key, prefixed with "reverse_".
            key = "reverse_".concat(PlaylistNames.getSortKey(mode));
            boolean reverse = ThemeColors.getInstance(this).prefs.getBoolean(key,
                    false
            );
            PopupMenuBuilder sortMenu = new PopupMenuBuilder(this);
            sortMenu.title = getString(R.string.sorted_by);
            sortMenu.addItem(0, R.string.name,
                    0, sort == 0 ? 1 : 2
            );
            sortMenu.addItem(1, R.string.artist,
                    0, sort == 1 ? 1 : 2
            );
            sortMenu.addItem(2, R.string.duration,
                    0, sort == 2 ? 1 : 2
            );
            sortMenu.addItem(3, R.string.date_added,
                    0, sort == 3 ? 1 : 2
            );
            sortMenu.addLine();
            // Item 4 is a toggle that shows the saved reverse flag, kept apart from the four sort
            // fields by a divider line.
            sortMenu.addItem(4, R.string.reverse_position,
                    0, reverse ? 1 : 2
            );
            sortMenu.listener = new SortResultCallback(this);
            sortMenu.show();
        }
        // Every item, handled or not, is reported as consumed, so the superclass handler is never
        // reached.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The mini player is left alone while selecting, because the selection layout has taken
        // over the play view.
        if (!adapter.isSelectionMode())
            MiniControlFragment.syncWithPlaylist(this, false);
        // A full reload is done only when the media has changed; otherwise the current rows are
        // just redrawn.
        if (hasMediaChanged()) {
            loadSongs(null, false);
        } else if (recyclerView != null) adapter.refresh();

    }

    @Override
    public final void onActionReceived(String act) {
        // Only these two actions resync the mini player, and only outside selection mode; every
        // action still goes on to handleAction.
        if ((act.equals("action_load_playlist_play_complete") ||
                act.equals("action_update_media")) && !adapter.isSelectionMode())
            MiniControlFragment.syncWithPlaylist(this, true);
        handleAction(act);
    }


    public final void showPlayView() {
        adapter.clearSelection();
        adapter.refresh();
        CheckMenuFragment.removeMenu(this);
        findViewById(R.id.content_play_view).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_show_tablayout);
        findViewById(R.id.content_menu).startAnimation(animation);
        setEditItemVisible(true);
    }

    /**
     * songList may be null, as it is on reloads from onResume and handleAction, or it may be the
     * adapter's own list, as on the first load. The last SongListUpdater argument, 0, selects its
     * kind of work.
     */
    public final void loadSongs(List<MediaItem> songList, boolean scroll) {
        hasMediaChanged();
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // A new pool is created for each call. Calling shutdown right after execute lets the one
        // task finish and then lets the thread end.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new SongListUpdater(this, songList, scroll, 0));
        executorService.shutdown();
    }

    public final void handleAction(String act) {
        // Actions not listed here are ignored.
        switch (act) {
            case "action_media_store_changed":
            case "action_edit_tag":
                loadSongs(null, false);
                break;
            case "action_result_delete":
                showPlayView();
                break;
            case "action_menu_selected_all":
                // Select all and unselect all only take effect while selection mode is on and the
                // list has songs.
                if (adapter != null && !((SongDataHolder) adapter.data).items.isEmpty()) {
                    if (adapter.isSelectionMode()) {
                        adapter.selectAll();
                        exitSelectionMode();
                    }
                }
                break;
            case "action_menu_unselected_all":
                if (adapter != null && !((SongDataHolder) adapter.data).items.isEmpty()) {
                    if (adapter.isSelectionMode()) {
                        adapter.unselectAll();
                        exitSelectionMode();
                    }
                }
                break;
            case "action_menu_play_random":
                // These menu actions work on the selected map, then return to the play view.
                MediaActions.play(this, ((SongDataHolder) adapter.data).selected, true);
                showPlayView();
                break;
            case "action_menu_play":
                MediaActions.play(this, ((SongDataHolder) adapter.data).selected, false);
                showPlayView();
                break;
            case "action_menu_add":
                AddToPlaylistDialogFragment.showWithType(this,
                        ((SongDataHolder) adapter.data).selected, "next_queue_favorite");
                showPlayView();
                break;
            case "action_menu_share":
                if (((SongDataHolder) adapter.data).selected != null) {
                    List<MediaItem> listShare =
                            new ArrayList<>(((SongDataHolder) adapter.data).selected.values());
                    // Example: with 501 songs selected, a toast is shown and the method returns,
                    // so the selection and the selection layout stay as they are.
                    if (listShare.size() > 500) {
                        Toast.makeText(this, getString(R.string.you_can_share_500_files),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    MediaActions.shareItems(this, listShare);
                    showPlayView();
                } else {
                    showPlayView();
                }
                break;
            case "action_menu_delete":
                // Leaving selection mode happens later, through action_result_delete, once the
                // delete launcher reports RESULT_OK.
                LinkedHashMap listSelect = ((SongDataHolder) adapter.data).selected;
                MediaActions.delete(this, deleteResultLauncher, listSelect);

                break;
            case "action_update_media":
                adapter.refresh();
                break;

        }
    }


    /**
     * Does nothing unless selectedPosition points at a song in the current list; a value of -1 or
     * any out-of-range index falls through.
     */
    public final void setAsRingtone() {
        int song_index = selectedPosition;
        if (song_index >= 0 && song_index < ((SongDataHolder) adapter.data).items.size()) {
            boolean canWriteSettings = Settings.System.canWrite(this);
            // Without WRITE_SETTINGS, a dialog asks the user to grant it, and PermissionListener
            // kind 5 handles the "allow" press. selectedPosition is kept so the same song can be
            // set on a later attempt.
            if (!canWriteSettings) {
                PermissionDialog permissionDialog = new PermissionDialog(this);
                permissionDialog.setContent(getResources().getString(R.string.change_system_settings)
                        , null, false);
                ((TextView) permissionDialog.messageView)
                        .setText(getResources().getString(R.string.to_set_song_ringtone));
                permissionDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                permissionDialog.setPositiveButton(R.drawable.ic_buttom_permission,
                        getResources().getString(R.string.allow),
                        new PermissionListener(5, this, this)
                );
                permissionDialog.show();
            }

            if (canWriteSettings) {
                MediaItem item = (MediaItem) ((SongDataHolder) adapter.data).items.get(selectedPosition);
                MediaActions.setRingtone(this, item.id, item.title);
                // The target is cleared only after the ringtone has actually been set.
                selectedPosition = -1;
                return;
            }

        }

    }
}
