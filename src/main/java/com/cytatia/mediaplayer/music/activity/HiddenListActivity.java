/*
 * Shows the songs held in the exclusion store and lets the user bring them back. onCreate starts
 * HiddenListTask on a background thread to load hiddenSongs. The item-menu action removes the song
 * from the store on another thread and updates the list, the empty image and the title at once.
 * Tapping a row opens AudioPreviewVM for that song.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.AppStateHolder;
import unnamed.ExclusionStore;
import unnamed.ExclusionTask;
import unnamed.HiddenListTask;
import unnamed.HiddenSongAdapter;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.SongItemListener;
import unnamed.ThemeColors;

public class HiddenListActivity extends MyActivity implements SongItemListener {

    public static final int DEFAULT_MODE = 0;

    public ArrayList<MediaItem> hiddenSongs;
    public HiddenSongAdapter adapter;
    public ImageView emptyView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);

        setContentView(R.layout.activity_hide_song);
        ImageView imageBackground = findViewById(R.id.imageBackground);
        new AppStateHolder(this, imageBackground).applyBackground();

        Toolbar toolbar = findViewById(R.id.toolbarListCut);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, themeColors.getTextColor());
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle(getString(R.string.hidden_list));
        toolbar.setTitleTextColor(themeColors.getTextColor());

        hiddenSongs = new ArrayList<>();
        adapter = new HiddenSongAdapter(this, this);
        // The executor is shut down right after the task is queued, so the task still runs and its
        // thread ends afterwards; no further tasks are accepted.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new HiddenListTask(this,0));
        executor.shutdown();
    }

    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent(this, AudioPreviewVM.class);
        // The preview gets a content URI built from the song id, and key_hide_icon is set to true.
        intent.putExtra("key_hide_icon", true);
        intent.setData(MediaActions.getSongUri(hiddenSongs.get(position).id));
        startActivity(intent);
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
    public final void onSelectionChanged(int position) {
    }

    @Override
    public final void showItemMenu(View v, int position) {
        // Positions past the end are ignored, which guards against a row that has already been
        // removed.
        if (position >= hiddenSongs.size()) return;

        ExclusionStore helper = ExclusionStore.getInstance(this);
        long id = hiddenSongs.get(position).id;
        ExecutorService executor = Executors.newCachedThreadPool();
        // The store entry is deleted on a background thread while the row is removed at once, so
        // the list does not wait for the store.
        executor.execute(new ExclusionTask(helper,id,0));
        executor.shutdown();

        // The removal uses the position before the list shrinks, so notifyItemRemoved gets the
        // same index.
        hiddenSongs.remove(position);
        adapter.notifyItemRemoved(position);

        if (hiddenSongs.isEmpty()) {
            setEmptyViewVisible(true);
        }
        updateTitle(hiddenSongs.size());
    }

    public final void setEmptyViewVisible(boolean visible) {
        if (visible) {
            // Created only once, so repeated calls with true do not stack images. Constraining all
            // four sides to the parent (id 0) centres a square of 90 dp, which is 180 px at
            // density 2.
            if (emptyView == null) {
                emptyView = new ImageView(this);
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, getResources().getDisplayMetrics());
                ConstraintLayout.LayoutParams lp =
                        new ConstraintLayout.LayoutParams(size, size);
                lp.topToTop = 0;
                lp.startToStart = 0;
                lp.endToEnd = 0;
                lp.bottomToBottom = 0;
                emptyView.setImageResource(R.drawable.ic_no_music);
                emptyView.setLayoutParams(lp);
                ((ConstraintLayout) findViewById(R.id.content_view)).addView(emptyView);
            }
        } else {
            if (emptyView != null) {
                ((ConstraintLayout) findViewById(R.id.content_view)).removeView(emptyView);
                emptyView = null;
            }
        }
    }

    public final void updateTitle(int size) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            String title;
            title = getString(R.string.hidden_list);
            // The count is shown only when above zero, for example "  ( 3 )"; with 0 the plain
            // title stays.
            if (size > 0) {
                title = title + "  ( " + MediaActions.formatNumber(this, size) + " )";
            }
            supportActionBar.setTitle(title);
        }
    }
}
