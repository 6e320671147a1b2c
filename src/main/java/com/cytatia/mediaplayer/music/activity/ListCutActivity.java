/*
 * Lists songs in the adapter's cut-list mode. Each row's popup offers add, share, ringtone, cut,
 * tag edit, details and delete (ids 0–6), all handled by ActionHandler mode 8 with the row
 * position. The list reloads on a background TaskRunner when hasMediaChanged reports a change on
 * resume, or when a media-store or tag-edit broadcast arrives. Setting a ringtone needs
 * system-settings write access; without it a dialog asks for it instead.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionHandler;
import unnamed.ActivityUtils;
import unnamed.AppStateHolder;
import unnamed.ListCutCallback;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.PermissionDialog;
import unnamed.PopupMenuBuilder;
import unnamed.SongAdapter;
import unnamed.SongDataHolder;
import unnamed.SongItemListener;
import unnamed.TaskRunner;
import unnamed.ThemeColors;

public class ListCutActivity extends MyActivity implements SongItemListener {

    public static final int DEFAULT_MODE = 0;
    public int selectedPosition = -1;
    public SongAdapter songAdapter;
    public boolean fromAction = false;
    public ImageView emptyView;

    public final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListCutCallback(28, this));

    /**
     * Both launchers are registered during construction, before the activity starts, as
     * registerForActivityResult requires. Their results go to ListCutCallback modes 28 and 9.
     */
    public final ActivityResultLauncher<IntentSenderRequest> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ListCutCallback(9, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        // In landscape the list may reach into a display cutout at the short edges.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Build.VERSION.SDK_INT >= 28) {
            // Set before setContentView; the short-edges constant only exists from API 28, hence
            // the version check.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_list_cut);

        ImageView imageBackground = findViewById(R.id.imageBackground);
        new AppStateHolder(this, imageBackground).applyBackground();

        Toolbar toolbar = findViewById(R.id.toolbarListCut);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, themeColors.getTextColor());
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle(getString(R.string.cut_list));
        toolbar.setTitleTextColor(themeColors.getTextColor());

        songAdapter = new SongAdapter(this, this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(songAdapter);
        recyclerView.setHasFixedSize(true);
        songAdapter.cutListMode = true;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // fromAction stays false when the intent has no extras or no action_key.
            fromAction = bundle.getBoolean("action_key", false);
        }

        // The result is ignored here. The first load runs only when the adapter has no items yet.
        hasMediaChanged();
        if (((SongDataHolder) songAdapter.data).items.isEmpty()) {
            reloadSongs();
        }
        // Enabled after the first load is queued, so later broadcasts reach onActionReceived.
        receiverEnabled = true;
    }

    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent(this, AudioPreviewVM.class);
        intent.putExtra("key_hide_icon", true);
        intent.setData(MediaActions.getSongUri(((MediaItem) ((SongDataHolder) songAdapter.data).items.get(position)).id));
        startActivity(intent);
    }

    @Override
    public final void onSelectionChanged(int position) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on resume only when a change is reported, which avoids a fresh query on every
        // return to the screen.
        if (hasMediaChanged()) {
            reloadSongs();
        }
    }

    @Override
    public final void onActionReceived(String action) {
        if (action.equals("action_media_store_changed") || action.equals("action_edit_tag")) {
            reloadSongs();
        }
    }

    @Override
    public final void showItemMenu(View anchor, int position) {
        // The popup holds the row's MediaItem, and its listener keeps the position, so the chosen
        // action applies to that row.
        PopupMenuBuilder builder = new PopupMenuBuilder((Context) this);
        builder.mediaItem = (MediaItem) ((SongDataHolder) songAdapter.data).items.get(position);
        builder.listener = new ActionHandler(position, 8, this);

        builder.addItem(0, R.string.add, R.drawable.ic_item_add);
        builder.addItem(1, R.string.share, R.drawable.ic_item_share);
        builder.addItem(2, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
        builder.addItem(3, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
        builder.addItem(4, R.string.edit_tags, R.drawable.ic_item_edit_tag);
        builder.addItem(5, R.string.details, R.drawable.ic_item_detail);
        builder.addItem(6, R.string.delete, R.drawable.ic_item_delete);

        builder.show();
    }

    //-------------------
    // HELPER METHODS
    //-------------------
    public final void reloadSongs() {
        // Called again right before the reload, with its result ignored, so that check runs each
        // time the list is refreshed.
        hasMediaChanged();

        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new TaskRunner(3, this));
        executor.shutdown();
    }

    public final void setAsRingtone() {
        // Returns when selectedPosition is outside the current list, including the -1 meaning no
        // selection.
        if (selectedPosition < 0 || selectedPosition >= ((SongDataHolder) songAdapter.data).items.size())
            return;

        // Without write access the dialog's Allow button goes to ListCutCallback mode 10, and the
        // method returns with selectedPosition left as it was.
        boolean canWrite = Settings.System.canWrite(this);
        if (!canWrite) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setContent(
                    getResources().getString(R.string.change_system_settings),
                    null,
                    false
            );

            ((TextView) dialog.messageView).setText(
                    getResources().getString(R.string.to_set_song_ringtone)
            );
            dialog.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    null
            );
            dialog.setPositiveButton(
                    R.drawable.ic_buttom_permission,
                    getResources().getString(R.string.allow),
                    new ListCutCallback(10, this)
            );
            dialog.show();
        }
        if (!canWrite) return;

        MediaItem track = (MediaItem) ((SongDataHolder) songAdapter.data).items.get(selectedPosition);
        MediaActions.setRingtone(this, track.id, track.title);

        // Cleared only after the ringtone call, so a refused permission keeps the choice.
        selectedPosition = -1;
    }
}
