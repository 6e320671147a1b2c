/*
 * Runs the main tabbed library screen: a ViewPager2 of tab pages tied to a TabLayout, plus a
 * toolbar whose items open the timer, search, selection mode and popup menus. Broadcast actions
 * received while resumed, and the Select item, reach only the visible page through dispatchAction.
 * Menu picks, the intent-sender result and the step after an ad go to DefaultActivityListener,
 * built with a different mode number for each (0, 5, 1, 3). The selected tab survives recreation
 * through the saved instance state. editEnabled holds the Select item's visibility until the menu
 * exists.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.ItemTab;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AdCallback;
import unnamed.AppStateHolder;
import unnamed.DefaultActivityListener;
import unnamed.InterstitialManager;
import unnamed.MultiTypeWrapper;
import unnamed.LocaleHelper;
import unnamed.MainPagerAdapter;
import unnamed.MediaActions;
import unnamed.MenuItem2;
import unnamed.MiniControlFragment;
import unnamed.PopupMenuBuilder;
import unnamed.ReviewCompleteListener;
import unnamed.ReviewPrompter;
import unnamed.TabFragment;
import unnamed.ThemeColors;
import unnamed.TimerDialogs;
import unnamed.ToolbarMenuListener;

public class DefaultActivity extends MyActivity {

    public static final int DEFAULT_MODE = 0;

    public TabLayout tabLayout;

    public boolean isDarkMode;

    /**
     * Stays -1 until showInterstitialAd runs; selectedIndex, selectedId and selectedKey are always
     * written together there.
     */
    public int selectedIndex = -1;
    public long selectedId;
    public String selectedKey = "";

    /**
     * Kept apart from the menu because setEditVisible can run before the options menu is inflated;
     * onCreateOptionsMenu applies it again.
     */
    public boolean editEnabled = true;

    public ViewPager2 viewPager;
    public MainPagerAdapter pagerAdapter;
    public int savedTabIndex, savedPosition;

    public FrameLayout frameContainer;
    public Toolbar toolbar;

    /**
     * Registered with the back-press dispatcher at the end of onCreate, so it only gets back
     * presses while this activity is at least started.
     */
    public final ToolbarMenuListener listener = new ToolbarMenuListener(2, this);

//    ──────────────────────────
//     Activity Result API
//    ──────────────────────────
    public final ActivityResultLauncher<IntentSenderRequest> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new DefaultActivityListener(this, 1));

    /**
     * Both launchers are registered in field initialisers, which run during construction;
     * registerForActivityResult must be called before the activity reaches STARTED. Intent-sender
     * results go to DefaultActivityListener mode 1, and plain activity results go to
     * MultiTypeWrapper mode 8.
     */
    public final ActivityResultLauncher<Intent> secondResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiTypeWrapper(8, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The locale and theme are applied before super.onCreate and setContentView, so the window
        // and every inflated view use them.
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // In-app broadcasts (my.action.ACTIVITY) reach the current tab while this screen is resumed.
        receiverEnabled = true;
        isDarkMode = themeColors.isDarkMode();
        frameContainer = findViewById(R.id.frame_container);
        ImageView imageBackground = findViewById(R.id.imageBackground);
        new AppStateHolder(this, imageBackground).applyBackground();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Each tab shows its type's icon above its title; the selected one takes the accent colour.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // The page type, not the position, indexes TAB_ICONS and TAB_TITLES; for example, a
            // page of type 2 gets the albums icon and title.
            int type = pagerAdapter.getPageType(position);
            ItemTab itemTab = new ItemTab(this);
            itemTab.setItem(TAB_ICONS[type], getString(TAB_TITLES[type]));
            itemTab.setSelectedItem(position == viewPager.getCurrentItem());
            tab.setCustomView(itemTab);
        }).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ItemTab) tab.getCustomView()).setSelectedItem(true);
                // The Folders tab has no selection mode, so it shows no Select item.
                setEditVisible(pagerAdapter.getPageType(tab.getPosition()) != 5);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((ItemTab) tab.getCustomView()).setSelectedItem(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation this jumps without animation to the page stored by onSaveInstanceState; if
        // the key is missing it falls back to page 0.
        if (savedInstanceState != null) {
            savedTabIndex = savedInstanceState.getInt("key_tab_index", 0);
            viewPager.setCurrentItem(savedTabIndex, false);
        }
        // Worked out after any restore, so the first onCreateOptionsMenu hides Select when the
        // current page is of type 5.
        editEnabled = pagerAdapter.getPageType(viewPager.getCurrentItem()) != 5;
        getOnBackPressedDispatcher().addCallback(this, listener);
    }

    // Indexed by tab type: 0 songs, 1 artists, 2 albums, 3 playlists, 4 genres, 5 folders.
    public static final int[] TAB_TITLES = {R.string.songs, R.string.artists, R.string.albums,
            R.string.playlists, R.string.genres, R.string.folder};
    /**
     * Must keep the same length and order as TAB_TITLES, because both are read with the same page
     * type.
     */
    public static final int[] TAB_ICONS = {R.drawable.ic_tab_music, R.drawable.ic_tab_singer,
            R.drawable.ic_tab_album, R.drawable.ic_tab_list, R.drawable.ic_tab_genres, R.drawable.ic_tab_file};

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_tab_index", viewPager.getCurrentItem());
    }

//    ---------------------
//    HELPER METHODS
//    ---------------------

    public final void showSortMenu(
            boolean showArtist,
            boolean showAlbum,
            boolean showDuration,
            boolean showSongCount,
            boolean showDateAdded,
            int sortType,
            boolean reverseOrder
    ) {
        // Name (id 0) is always shown, ids 1–5 only when their flag is set, then a separator and
        // Reverse (id 6). The last argument is 1 for the entry equal to sortType and 2 for the
        // others. For example, sortType 3 with showDuration true marks Duration; with showDuration
        // false no criterion is marked.
        PopupMenuBuilder builder = new PopupMenuBuilder(this);
        builder.title = getString(R.string.sorted_by);

        builder.addItem( 0, R.string.name, 0, sortType == 0 ? 1 : 2);
        if (showArtist) {
            builder.addItem( 1, R.string.artist, 0, sortType == 1 ? 1 : 2);
        }
        if (showAlbum) {
            builder.addItem( 2, R.string.album, 0, sortType == 2 ? 1 : 2);
        }
        if (showDuration) {
            builder.addItem( 3, R.string.duration, 0, sortType == 3 ? 1 : 2);
        }
        if (showSongCount) {
            builder.addItem( 4, R.string.number_of_song, 0, sortType == 4 ? 1 : 2);
        }
        if (showDateAdded) {
            builder.addItem( 5, R.string.date_added, 0, sortType == 5 ? 1 : 2);
        }
        builder.addLine();
        int reverseIconState = reverseOrder ? 1 : 2;
        builder.addItem(6, R.string.reverse_position, 0, reverseIconState);
        builder.listener = new DefaultActivityListener(this, 5);
        builder.show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbal, menu);
        setEditVisible(editEnabled);
        ActivityUtils.tintMenu(this, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_timer_music) {
            TimerDialogs.showTimerDialog(this);

        } else if (id == R.id.item_search_music) {
            SearchActivity.start(this, pagerAdapter.getPageType(viewPager.getCurrentItem()));

        } else if (id == R.id.item_edit) {
            dispatchAction("action_enable_check");

        } else if (id == R.id.item_other) {
            // Ids 5 and 7 appear only when ads are on, so an id can differ from its position: with
            // ads off, Settings (id 6) is the sixth entry.
            int isSelectedOfDarkMode = isDarkMode ? 1 : 2;
            PopupMenuBuilder builder = new PopupMenuBuilder(this);
            builder.title = getString(R.string.other);
            builder.addItem(0, R.string.sorted_by, R.drawable.ic_menu_sorted);
            builder.addItem(1, R.string.dark_mode, R.drawable.ic_dark_mode, isSelectedOfDarkMode);

            builder.addItem(2, R.string.themes, R.drawable.ic_shirt);
            builder.addItem(3, R.string.cut_list, R.drawable.ic_menu_list_cut_df);
            // The count is appended only when it is positive, so 12 gives the label plus " ( 12
            // )". The item is added as a MenuItem2 because its text is built at run time.
            int songHide = ThemeColors.getInstance(this).prefs.getInt("count_song_hide", 0);
            CharSequence lable = getString(R.string.hidden_list);
            if (songHide > 0) {
                lable = new StringBuilder(lable).append(" ( ");
                lable = new StringBuilder(lable).append(MediaActions.formatNumber(this, songHide));
                lable = new StringBuilder(lable).append(" )");
            }
            ((ArrayList) builder.items).add(new MenuItem2(false, 4, R.drawable.ic_item_hidden, lable.toString(), 0));
            boolean adsEnabled = ThemeColors.getInstance(this).isAdsEnabled();
            if (adsEnabled) {
                builder.addItem(5, R.string.remove_ads, R.drawable.ic_remove_ad);
            }
            builder.addItem(6, R.string.setting, R.drawable.ic_menu_setting);
            if (adsEnabled) {
                builder.addItem(7, R.string.other_developer_apps, R.drawable.ic_app_developer);
            }
            builder.listener = new DefaultActivityListener(this, 0);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        MiniControlFragment.syncWithPlaylist(this, false);

        // The shared prompter is created lazily. The flow starts only when it is pending and both
        // the review client and the token are present.
        if (ReviewPrompter.instance == null) {
            ReviewPrompter.instance = new ReviewPrompter(this);
        }

        ReviewPrompter m = ReviewPrompter.instance;
        if (m.pending && m.reviewClient != null && m.reviewToken != null) {
            // pending is cleared before launching so a later resume does not start the flow again.
            // The stored count becomes showCount + 1, so 2 becomes 3.
            m.pending = false;
            ThemeColors.getInstance((Context) m.context).setInt(m.showCount + 1, "key_review_rate_count_show_v2");
            ReviewManager client = m.reviewClient;
            ReviewInfo token = m.reviewToken;
            // launches the in-app review flow (Play shows it through its dialog wrapper activity)
            Task<Void> task = client.launchReviewFlow(this, token);
            task.addOnCompleteListener(new ReviewCompleteListener(9, m));
        }
    }

    //-------------------
    // HELPER LIFECYCLE
    //-------------------

    @Override
    public final void onActionReceived(String action) {
        // These two actions also resync the mini player with true; every action, these included,
        // then goes on to the current page.
        if (action.equals("action_load_playlist_play_complete")
                || action.equals("action_update_media")) {
            MiniControlFragment.syncWithPlaylist(this, true);
        }
        dispatchAction(action);
    }

    /**
     * Looks up the fragment tagged "f" plus the current page index, such as "f2" for the third
     * page. Returns null when there is no such fragment or it is not a TabFragment.
     */
    public final TabFragment getCurrentFragment() {
        String tag = "f" + viewPager.getCurrentItem();
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        return (f instanceof TabFragment) ? (TabFragment) f : null;
    }

    /**
     * Drops the action while the activity is finishing or destroyed, or when the current page has
     * no fragment, so callers need no checks.
     */
    public final void dispatchAction(String action) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        TabFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onAction(action);
        }
    }

    /**
     * The flag is stored first so it survives until onCreateOptionsMenu; if the menu or the item
     * does not exist yet, nothing else changes.
     */
    public final void setEditVisible(boolean visible) {
        this.editEnabled = visible;
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.item_edit);
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    //---------------------------
    // MANAGE ITEM LIST
    //---------------------------

    public final void showInterstitialAd(int pos, long id, String key) {
        this.selectedIndex = pos;
        this.selectedId = id;
        this.selectedKey = key;

        InterstitialManager ether = InterstitialManager.getInstance(this);
        DefaultActivityListener handler = new DefaultActivityListener(this, 3);

        // Goes straight to the mode 3 handler when ads are off, no interstitial is loaded, or the
        // loaded one has reached expiryTime.
        if (!ThemeColors.getInstance(ether.context).isAdsEnabled() || ether.interstitial == null
                || ether.expiryTime <= System.currentTimeMillis()) {
            handler.onDone();
            return;
        }

        // skipCount lets that many eligible calls through without an ad: with 2, the next two
        // calls continue directly and the third shows the ad.
        if (ether.skipCount > 0) {
            ether.skipCount--;
            handler.onDone();
            return;
        }

        InterstitialAd ad = ether.interstitial;
        // The handler is passed to the full-screen callback, so continuing after the ad is left to
        // AdCallback; isShowing is set before show.
        AdCallback callback = new AdCallback(1, ether, handler);
        ad.setFullScreenContentCallback(callback);
        ether.isShowing = true;
        InterstitialAd immersiveAd = ether.interstitial;
        immersiveAd.setImmersiveMode(true);
        ether.interstitial.show(this);
        // Sets nextShowTime to 5 × 60 × 1000 = 300000 ms after now.
        ether.nextShowTime = System.currentTimeMillis() + 5 * 60 * 1000L;
    }

}
