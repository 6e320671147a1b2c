/*
 * Full-screen player screen that mirrors the shared queue state from the QueueManager singleton:
 * title, artist, position, duration, playing flag and queue contents. It fills one of four layouts
 * chosen by a stored player theme, and it pages through a snapshot of the queue in a ViewPager2.
 * updateMediaInfo is the central refresh, run from onResume and from action strings passed to
 * onActionReceived. It reloads the pager when the playlist id changes, starts or stops a
 * one-second progress timer, and starts a background metadata load when the current item id
 * changes. Clicks, seeks, menu choices and page changes go to listener objects that hold this
 * activity. The player service is bound only while the equalizer flag is set.
 */
package com.cytatia.mediaplayer.music.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.customview.ButtonImage;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;
import com.cytatia.mediaplayer.music.customview.TimerAndPlaybackSpeedView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.AnimationUpdateListener;
import unnamed.ImageFactory;
import unnamed.InsetsListener;
import unnamed.LayoutListener;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaMenuListener;
import unnamed.MediaPageFragment;
import unnamed.MediaServiceConnection;
import unnamed.MediaViewClickListener;
import unnamed.MetadataLoadTask;
import unnamed.PageChangeListener;
import unnamed.PermissionDialog;
import unnamed.PermissionListener;
import unnamed.PopupMenuBuilder;
import unnamed.ReviewPrompter;
import unnamed.QueueManager;
import unnamed.QueuePagerAdapter;
import unnamed.ProgressTicker;
import unnamed.ReviewCompleteListener;
import unnamed.SeekChangeListener;
import unnamed.TaskRunner;
import unnamed.ThemeColors;
import unnamed.TransitionPageTransformer;

public class MediaViewActivity extends MyActivity {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Holds the pager's item list and baseId. loadQueue rewrites both, and refreshCurrentPage
     * rebuilds fragment tags from baseId.
     */
    public QueuePagerAdapter pagerAdapter;
    public final MediaServiceConnection serviceConnection;
    public ServiceMediaPlayer mediaService;
    /**
     * Read once by the next in-range page move in updateMediaInfo, then reset to false, so only
     * that one move is animated.
     */
    public boolean smoothScroll = false;
    public boolean showEqualizer;
    public boolean isSeeking;
    /**
     * progressTimer and progressTask exist as a pair. updateMediaInfo creates them only when both
     * are null, and stopProgressTimer cancels and clears both.
     */
    public Timer progressTimer;
    public ProgressTicker progressTask;

    public Toolbar toolbar;
    public ViewPager2 viewPager;
    public ImageSwitcher imageSwitcher;
    public CustomSeekBarHorizontal seekBar;
    public TextView textViewDuration, textViewStartDuration, textViewTitle, textViewArtist;
    public ImageButton buttonPlayPause, buttonRandom, buttonRepeat, buttonFavorite;
    public ButtonImage buttonAdd, buttonSkipPrevious10, buttonSkipNext10;
    /**
     * playerTheme is the stored "player_theme" value. onCreate maps 1, 2 and 3 to their own
     * layouts and any other value to the default layout.
     */
    public int themeColor, playerTheme;
    public TimerAndPlaybackSpeedView timerView;
    public boolean isFavorite;
    /**
     * These ids detect changes between refreshes. A differing playlist id reloads the pager, and a
     * differing queue id reloads metadata.
     */
    public long lastPlaylistId, lastQueueId;
    /**
     * Starts as true, so a first updatePlayingState(true) finds no change and plays no animation.
     */
    public boolean isPlaying = true;
    public boolean hasGuideline;
    public LayoutListener layoutListener;
    /**
     * True only until the first updatePlayingState call. It is passed as animateCover's onlyOne
     * flag, so the first state change is applied with zero duration instead of a 500 ms animation.
     */
    public boolean needsAnimation = true;
    /**
     * Set only by the theme 2 and default layouts. When it is null, updatePlayingState falls back
     * to view animations on the pager.
     */
    public View rootView;
    public final ActivityResultLauncher<IntentSenderRequest> permissionLauncher;
    public final ActivityResultLauncher<Intent> writeSettingsLauncher;
    /**
     * True only after bindService has returned true. onDestroy relies on it so it never unbinds a
     * connection that was not registered.
     */
    private boolean serviceBound;

    public MediaViewActivity() {
        this.serviceConnection = new MediaServiceConnection(0, this);
        // Result launchers are registered in the constructor because registration must happen
        // before the activity reaches STARTED.
        writeSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaMenuListener(this));
        // The system's delete confirmation needs no answer here: the MediaStore observer sees the
        // deletion and the queue drops the song.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { });
    }

    /**
     * overridePendingTransition has to follow startActivity to apply the custom enter and exit
     * animations to this launch.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * Records the playlist id first, so updateMediaInfo will not call this again for the same
     * playlist. It then copies the queue under its lock into the adapter's list, giving the pager
     * a stable snapshot while the queue may change on other threads.
     */
    public final void loadQueue() {
        QueueManager container = QueueManager.getInstance(this);
        lastPlaylistId = container.playlistId;

        // copy the playing list while holding its lock
        ArrayList playlist;
        synchronized (container.lock) {
            playlist = new ArrayList<>(container.playlist);
        }

        // replace the adapter's list and give its pages new ids
        ArrayList items = pagerAdapter.items;
        // The adapter's own list is cleared and refilled in place rather than replaced.
        items.clear();
        items.addAll(playlist);
        // A fresh nanoTime base makes every page id differ from the previous load, so fragments
        // tagged with old ids are not matched to the new list.
        pagerAdapter.baseId = System.nanoTime();
        pagerAdapter.notifyDataSetChanged();

        // move to the current track
        int currentIndex = QueueManager.getInstance(this).getCurrentPosition();
        // Jumps without animation. requestTransform then reapplies the page transformer at the new
        // position.
        viewPager.setCurrentItem(currentIndex, false);

        viewPager.requestTransform();
    }

    /**
     * Finds the fragment of the visible page and asks it to refresh its playback view. If the
     * fragment has not been created yet, or is of another type, nothing happens.
     */
    public final void refreshCurrentPage() {

        if (playerTheme != 2) return; // only for player theme 2

        if (pagerAdapter == null || viewPager == null) return;
        int index = viewPager.getCurrentItem();
        // pager fragments are tagged "f" + item id
        String tag = "f" + (pagerAdapter.baseId + index);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment instanceof MediaPageFragment) {
            ((MediaPageFragment) fragment).refreshPlayback();
        }
    }

    /**
     * Acts only when the state actually changes. Layouts with rootView scale the cover against the
     * root's height, and other layouts run a play or pause animation on the pager.
     */
    public final void updatePlayingState(boolean isPlaying) {
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying;
            boolean needsAnimation = this.needsAnimation;
            if (rootView != null) {
                int rootHeight = rootView.getHeight();
                // A height of 0 means the root has not been laid out yet. The animation is then
                // deferred to a one-shot global layout listener, and only one listener is
                // registered while layoutListener is non-null.
                if (rootHeight > 0) {
                    this.animateCover(needsAnimation, (float) rootHeight, isPlaying);
                } else if (layoutListener == null) {
                    layoutListener = new LayoutListener(this, needsAnimation, isPlaying);
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            } else {
                ViewPager2 target = viewPager;
                if (isPlaying) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_play_media);
                    target.startAnimation(animation);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_pause_media);
                    target.startAnimation(animation);
                }
            }

        }
        // Cleared on every call, even when nothing changed, so only the very first call can
        // request an instant transition.
        this.needsAnimation = false;
    }

    /**
     * The favorite icon keeps its own colors, so its filter is cleared; the non-favorite icon is
     * tinted with the theme text color.
     */
    public final void updateFavoriteIcon() {
        if (this.isFavorite) {
            this.buttonFavorite.setImageResource(R.drawable.ic_favorite_media);
            this.buttonFavorite.clearColorFilter();
        } else {
            this.buttonFavorite.setImageResource(R.drawable.ic_disfavorite_media);
            this.buttonFavorite.setColorFilter(this.themeColor);
        }
    }

    /**
     * Maps repeat modes 0, 1 and 2 to their icons. Any other value leaves the current icon
     * unchanged.
     */
    public final void updateRepeatIcon(int repeatType) {
        switch (repeatType) {
            case 0: {
                this.buttonRepeat.setImageResource(R.drawable.ic_disable_repeat_media);
                return;
            }
            case 1: {
                this.buttonRepeat.setImageResource(R.drawable.ic_media_repeat);
                return;
            }
            case 2: {
                this.buttonRepeat.setImageResource(R.drawable.ic_media_repeat_one);
                return;
            }
        }
    }

    /**
     * Returns whether the app may write system settings. When it may not, the method shows a
     * permission dialog and returns false at once without waiting for the user, so callers must
     * stop there.
     */
    public final boolean checkWriteSettings(Context context) {
        boolean canWrite = Settings.System.canWrite(context);
        if (!canWrite) {
            PermissionDialog dialog = new PermissionDialog(context);
            dialog.setContent(context.getResources().getString(R.string.change_system_settings), null, false);
            ((TextView) dialog.messageView).setText(context.getResources().getString(R.string.to_set_song_ringtone));
            dialog.setNegativeButton(context.getResources().getString(R.string.cancel), null);
            dialog.setPositiveButton(R.drawable.ic_buttom_permission, context.getResources().getString(R.string.allow),
                    new PermissionListener(0, this, context));
            dialog.show();
        }
        return canWrite;
    }

    /**
     * Animates a scale value between 0.75 and 1.0. animIn grows it from 0.75 to 1.0, and otherwise
     * it shrinks from 1.0 to 0.75. onlyOne sets the duration to 0, so the end value is applied on
     * the first frame. size is the root height handed to the update listener.
     */
    public final void animateCover(boolean onlyOne, float size, boolean animIn) {
        float to = 0.75f;
        float from = 1.0f;
        if (animIn) {
            from = 0.75f;
            to = 1.0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(onlyOne ? 0 : 500);
        animator.addUpdateListener(new AnimationUpdateListener(this, size));
        animator.start();
    }

    /**
     * Pushes the queue's current state into every view. An empty queue closes the screen
     * immediately, so no later step reads a song from an empty list.
     */
    public final void updateMediaInfo() {
        QueueManager container = QueueManager.getInstance(this);

        if (container.playlist.isEmpty()) {
            finish();
            return;
        }

        textViewTitle.setText(container.getTitle());
        textViewArtist.setText(container.getArtist());

        // ===== Play / Pause =====
        if (container.playing) {
            buttonPlayPause.setImageResource(R.drawable.ic_media_pause);
            updatePlayingState(true);
            // The timer ticks immediately and then every 1000 ms. It is not started while the
            // activity is finishing or destroyed, or while a tick pair already exists, which
            // prevents duplicate timers on repeated refreshes.
            if (!isDestroyed() && !isFinishing() && progressTimer == null && progressTask == null) {
                progressTimer = new Timer();
                progressTask = new ProgressTicker(this, 2);
                progressTimer.schedule(progressTask, 0, 1000);
            }
        } else {
            buttonPlayPause.setImageResource(R.drawable.ic_media_play);
            updatePlayingState(false);
            // Pausing also stops the one-second progress updates.
            stopProgressTimer();
        }

        // ===== SeekBar / Time =====
        long duration = container.player.currentSong.duration;
        seekBar.setMax(duration);
        textViewDuration.setText(MediaActions.formatDuration(duration));

        long currentPos = container.getPosition();
        seekBar.setProgress(currentPos);
        textViewStartDuration.setText(MediaActions.formatDuration(currentPos));

        // ===== Playlist / Page =====
        if (container.playlistId != lastPlaylistId) {
            loadQueue();
        } else {
            int index = QueueManager.getInstance(this).getCurrentPosition();
            // The bounds check guards against a queue index that is past the end of the adapter's
            // snapshot, and against a missing adapter.
            if (index != viewPager.getCurrentItem() && index >= 0 && pagerAdapter != null &&
                    index < pagerAdapter.items.size()) {
                viewPager.setCurrentItem(index, smoothScroll);
                smoothScroll = false;
            }
        }

        refreshCurrentPage();

        // ===== Metadata =====
        long queueId = container.getCurrentId();
        // lastQueueId is updated before the load starts, so repeated refreshes for the same item
        // do not start more loads.
        if (lastQueueId != queueId) {
            lastQueueId = queueId;

            // A new pool is made for each load. shutdown lets the submitted task finish and then
            // lets the pool's threads end.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(new MetadataLoadTask(this, 0));
            executor.shutdown();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Locale and theme are applied before super.onCreate; setTheme must precede view inflation
        // to take effect.
        LocaleHelper.apply(this);

        ThemeColors themeColors = ThemeColors.getInstance(this);

        setTheme(themeColors.getThemeResId());

        super.onCreate(savedInstanceState);

        ActivityUtils.setupWindow(this);

        themeColor = themeColors.getTextColor();
        playerTheme = themeColors.prefs.getInt("player_theme", 0);

        // Only themes 1 and 2 have the skip-10 buttons. Other themes leave those fields null,
        // which the null checks further down rely on.
        switch (playerTheme) {

            case 1:
                setContentView(R.layout.activity_play_media_1);
                buttonSkipNext10 = findViewById(R.id.button_skip_next_10);
                buttonSkipPrevious10 = findViewById(R.id.button_skip_previous_10);
                break;

            case 2:
                setContentView(R.layout.activity_play_media_2);
                rootView = findViewById(R.id.content_view_pager);
                buttonSkipNext10 = findViewById(R.id.button_skip_next_10);
                buttonSkipPrevious10 = findViewById(R.id.button_skip_previous_10);
                break;

            case 3:
                setContentView(R.layout.activity_play_media_3);
                hasGuideline = findViewById(R.id.guideLine1) != null;

                int styleTheme = themeColors.prefs.getInt("style_themes", 0);
                boolean dark = themeColors.prefs.getBoolean("dark_mode", false);

                // For example, style 7 with dark mode off picks the light gradient; style 7 with
                // dark mode on, or any style below 6, picks the dark one.
                int background = (styleTheme >= 6 && !dark)
                        ? R.drawable.bg_gardient_viewpager_2_light
                        : R.drawable.bg_gardient_viewpager_2;

                findViewById(R.id.view_gardient).setBackgroundResource(background);
                break;


            default:
                setContentView(R.layout.activity_play_media);
                rootView = findViewById(R.id.content_view_pager);
                break;
        }


        // Restoring the equalizer flag lets onResume rebind the service after the activity is
        // recreated.
        if (savedInstanceState != null) {
            this.showEqualizer = savedInstanceState.getBoolean("key_show_equalizer", false);
        }


        timerView = findViewById(R.id.timer_view);
        timerView.setOnClickListener(new MediaViewClickListener(this, 0));

        this.toolbar = this.findViewById(R.id.toolBarMedia);
        this.setSupportActionBar(this.toolbar);
        // Fails fast if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setHomeAsUpIndicator(
                ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, themeColor));
        Drawable overflowIcon = ActivityUtils.getTintedDrawable(this, R.drawable.ic_overflow_icon, themeColor);
        if (overflowIcon != null) {
            this.toolbar.setOverflowIcon(overflowIcon);
        }

        viewPager = findViewById(R.id.viewPagerCustom);
        // Theme 3 keeps the pager's default page movement.
        if (playerTheme != 3) {
            viewPager.setPageTransformer(new TransitionPageTransformer(0));
        }
        viewPager.registerOnPageChangeCallback(new PageChangeListener(3, this));

        imageSwitcher = findViewById(R.id.imageViewBG);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.anim_out_media);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.anim_in_media);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        imageSwitcher.setFactory(new ImageFactory(this, 1));
        seekBar = findViewById(R.id.seekBar);
        textViewStartDuration = findViewById(R.id.textViewStartDuration);
        textViewDuration = findViewById(R.id.textViewDuration);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewArtist = findViewById(R.id.textViewArtist);
        this.buttonFavorite = this.findViewById(R.id.buttonFovarite);
        ImageButton skipNextButton = findViewById(R.id.buttonNext);
        ImageButton skipPreviousButton = findViewById(R.id.buttonPrevious);
        this.buttonAdd = this.findViewById(R.id.buttonAdd);
        ImageButton buttonPlayList = findViewById(R.id.buttonPlayList);
        this.buttonRandom = this.findViewById(R.id.buttonRandom);
        this.buttonPlayPause = this.findViewById(R.id.buttonPlayPause);
        this.buttonRepeat = this.findViewById(R.id.buttonRepeat);
        buttonAdd.setOnClickListener(new MediaViewClickListener(this, 8));
        buttonRepeat.setOnClickListener(new MediaViewClickListener(this, 9));
        buttonRandom.setOnClickListener(new MediaViewClickListener(this, 10));
        buttonPlayList.setOnClickListener(new MediaViewClickListener(this, 1));
        buttonPlayPause.setOnClickListener(new MediaViewClickListener(this, 2));
        skipNextButton.setOnClickListener(new MediaViewClickListener(this, 3));
        skipPreviousButton.setOnClickListener(new MediaViewClickListener(this, 4));
        seekBar.setOnChangeListener(new SeekChangeListener(12, this));
        this.buttonFavorite.setOnClickListener(new MediaViewClickListener(this, 5));

        if (buttonSkipPrevious10 != null)
            buttonSkipPrevious10.setOnClickListener(new MediaViewClickListener(this, 6));

        if (buttonSkipNext10 != null)
            buttonSkipNext10.setOnClickListener(new MediaViewClickListener(this, 7));

        // Selected text views let a marquee ellipsize from the layout scroll.
        textViewTitle.setSelected(true);
        textViewStartDuration.setTextColor(themeColor);
        textViewDuration.setTextColor(themeColor);
        textViewTitle.setTextColor(themeColor);
        textViewArtist.setTextColor(themeColor);
        textViewArtist.setSelected(true);
        // The adapter must be attached before loadQueue, which writes into pagerAdapter.items.
        pagerAdapter = new QueuePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        loadQueue();

        this.receiverEnabled = true;

        // Only theme 3 handles window insets on its main content view.
        if (playerTheme == 3) {

            View rootView = findViewById(R.id.main_content);
            InsetsListener insetsListener = new InsetsListener(13, this);

            ViewCompat.setOnApplyWindowInsetsListener(
                    rootView,
                    insetsListener
            );
        }

        // in-app review: wait a day after the first visit, stop after five counted prompts
        if (ReviewPrompter.instance == null) {
            // The prompter is created lazily with this activity as its context and then reused.
            ReviewPrompter.instance = new ReviewPrompter(this);
        }
        ReviewPrompter reviewHelper = ReviewPrompter.instance;
        Context reviewContext = (Context) reviewHelper.context;
        if (reviewHelper.enabled) {
            ThemeColors reviewPrefs = ThemeColors.getInstance(reviewContext);
            // The stored show count is read into the helper. At 5 or more the prompt is disabled
            // for the rest of the session.
            if ((reviewHelper.showCount = reviewPrefs.prefs
                    .getInt("key_review_rate_count_show_v2", 0)) >= 5) {
                reviewHelper.enabled = false;
                // Each return in this block leaves onCreate, so any setup added after the block
                // would be skipped.
                return;
            }
            long showTime = reviewPrefs.getLong("key_review_rate_time_delay_show_v2");
            if (showTime == 0L) {
                // The first visit only stores a time 86,400,000 ms (24 hours) ahead. For example,
                // a first visit at T stores T + 86,400,000, and a later visit after that time can
                // request a review.
                reviewPrefs.putLong("key_review_rate_time_delay_show_v2", System.currentTimeMillis() + 86400000L);
                return;
            }
            // A non-null reviewToken means a flow was already obtained, so no second request is
            // made.
            if (showTime < System.currentTimeMillis() && reviewHelper.reviewToken == null) {
                Context applicationContext = reviewContext.getApplicationContext();
                Context context = applicationContext != null ? applicationContext : reviewContext;
                // The application context is preferred when there is one, so the review manager
                // does not hold on to an activity.
                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                reviewHelper.reviewClient = reviewManager;
                // A failed request (e.g. no Play Store) only leaves reviewToken empty.
                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(12, reviewHelper));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play_media, menu);
        // The menu is tinted to the theme color before the superclass sees it.
        ActivityUtils.tintMenu(this, menu);
        return (super.onCreateOptionsMenu(menu));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinds whenever a bind was registered, even if it never connected; unbindService throws
        // for a connection that is not bound.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The service reference is dropped so nothing keeps using it after this screen ends.
        mediaService = null;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled items still return the superclass result rather than true.
        if (id == R.id.search_music) {
            Intent intent = new Intent(this, SearchActivity.class);
            // mode 0 is passed to SearchActivity as its "mode" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mode", 0);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        } else if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        } else if (id == R.id.item_timer_music) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
                // volume.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            }
        } else if (id == R.id.item_lyrics) {
            this.startActivity(new Intent(this, LyricsActivity.class));
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        } else if (id == R.id.item_other) {
            // Menu ids are not in display order; MediaMenuListener receives the id, not the
            // position.
            PopupMenuBuilder popupMenu = new PopupMenuBuilder(this);
            popupMenu.title = this.getString(R.string.other);
            popupMenu.addItem(0, R.string.player_theme, R.drawable.ic_menu_theme_media);
            popupMenu.addItem(1, R.string.equalizer, R.drawable.ic_menu_aqualizer);
            popupMenu.addItem(8, R.string.sleep_timer, R.drawable.ic_sleep_timer);
            popupMenu.addItem(9, R.string.playback_speed, R.drawable.ic_playback_speed);
            popupMenu.addItem(2, R.string.share, R.drawable.ic_item_share);
            popupMenu.addItem(3, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
            popupMenu.addItem(4, R.string.cut_ringtone, R.drawable.ic_item_cut_song);
            popupMenu.addItem(5, R.string.edit_tags, R.drawable.ic_item_edit_tag);
            popupMenu.addItem(6, R.string.details, R.drawable.ic_item_detail);
            popupMenu.addItem(10, R.string.hide, R.drawable.ic_item_hidden);
            popupMenu.addItem(7, R.string.delete, R.drawable.ic_item_delete);
            popupMenu.listener = new MediaMenuListener(this);
            popupMenu.show();
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The progress timer stops while the screen is hidden. onResume calls updateMediaInfo,
        // which restarts it if the queue is still playing.
        stopProgressTimer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every visible element is refreshed here, because changes made while the screen was
        // paused were not shown.
        updateMediaInfo();
        updateTimerView();
        ThemeColors themeColors = ThemeColors.getInstance(this);
        this.updateRepeatIcon(themeColors.getRepeatStyle());
        if (themeColors.isRandom()) {
            buttonRandom.setImageResource(R.drawable.ic_media_random);
        } else {
            buttonRandom.setImageResource(R.drawable.ic_disable_random_media);
        }
        // The service is bound only when the equalizer is needed and no service is held yet, which
        // avoids binding twice.
        if (showEqualizer && this.mediaService == null) {
            this.bindPlayerService();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("key_show_equalizer", this.showEqualizer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActionReceived(String intentAction) {

        // Actions that arrive after finishing are ignored, so no views are touched on a closing
        // screen.
        if (isFinishing() || isDestroyed()) return;

        switch (intentAction) {

            case "action_changed_playlist_play":
            case "action_load_playlist_play_complete": {
                // Resetting lastQueueId forces a metadata reload even when the current item id did
                // not change, as long as that id is not 0.
                lastQueueId = 0;
                updateMediaInfo();
                break;
            }

            case "action_update_media": {
                updateMediaInfo();

                if (showEqualizer && mediaService == null) {
                    bindPlayerService();
                }
                break;
            }

            case "action_set_timer":
            case "action_cancel_timer": {
                updateTimerView();
                break;
            }

            case "action_finish_media": {
                finish();
                // Closes with the media in and out animations instead of the launch transition.
                overridePendingTransition(R.anim.anim_in_media, R.anim.anim_out_media);
                break;
            }
        }
    }

    /**
     * Cancels the task and its Timer, then nulls both, so updateMediaInfo's null check can create
     * a fresh pair later.
     */
    public final void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * A playback speed other than 1.0 takes priority and shows a speed label. Otherwise a running
     * sleep timer shows a countdown, and with neither the view is hidden.
     */
    public final void updateTimerView() {
        refreshCurrentPage();
        float currentSpeed = QueueManager.getInstance(this).playbackSpeed;
        if (currentSpeed != 1.0f) {
            timerView.setVisibility(View.VISIBLE);
            timerView.setType(1);

            // "#.#" keeps at most one decimal with half-even rounding: 1.5 gives "1.5" and 1.25
            // gives "1.2", so the label reads the speed string followed by " 1.2x".
            NumberFormat myFormatter = new DecimalFormat("#.#");
            String output = myFormatter.format(currentSpeed);
            String value = timerView.getResources().getString(R.string.playback_speed);
            value += " " + output + "x";
            timerView.setText(value);
            Drawable iconSpeed = ActivityUtils.getTintedDrawable(timerView.getContext(),
                    R.drawable.ic_playback_speed_next, timerView.textColor);
            timerView.setCompoundDrawablesRelative(iconSpeed, null, null, null);

            // The speed label replaces the countdown, so a pending countdown tick is removed.
            if (timerView.countdownTask != null) {
                timerView.handler.removeCallbacks(timerView.countdownTask);
                timerView.countdownTask = null;
            }
        } else {
            long endTime = ThemeColors.getInstance(this).getLong("key_timer_end_stop");
            long remain = endTime - System.currentTimeMillis();
            if (remain > 0L) {
                timerView.setType(0);
                timerView.setVisibility(View.VISIBLE);
                timerView.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(
                        timerView.getContext(), R.drawable.ic_sleep_timer, timerView.textColor),
                        null, null, null);
                timerView.endTime = endTime;
                // A tick is posted one second ahead only when the view is attached and none is
                // pending. updateCountdown then draws the current remaining time at once, without
                // waiting for that tick.
                if (!timerView.detached && timerView.countdownTask == null) {
                    timerView.countdownTask = new TaskRunner(25, timerView);
                    timerView.handler.postDelayed(timerView.countdownTask, 1000L);
                }
                timerView.updateCountdown();
            } else {
                // An end time in the past stops any pending tick and hides the view.
                if (timerView.countdownTask != null) {
                    timerView.handler.removeCallbacks(timerView.countdownTask);
                    timerView.countdownTask = null;
                }
                timerView.setVisibility(View.GONE);
            }
        }
    }

    public final void bindPlayerService() {
        Intent intent = new Intent(this, ServiceMediaPlayer.class);
        intent.setAction("my.action.connect.SERVICE");
        // BIND_ADJUST_WITH_ACTIVITY ties the service's priority to this activity's visibility.
        // Without BIND_AUTO_CREATE, the bind does not create the service, so the connection is
        // made only once the service exists.
        if (this.bindService(intent, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY)) {
            serviceBound = true;
        }
    }
}
