/*
 * Shows lyrics for the song that QueueManager reports as current, next to its title, artist, a
 * seek bar, elapsed and total time, and a play/pause button. onResume and the
 * "action_update_media" broadcast both run updatePlaybackUi, which refreshes those views. It
 * starts or stops a one-second ProgressTicker depending on whether playback is on. It starts a
 * MetadataLoadTask on a worker thread only when the current audio id has changed. setLyricsText
 * switches between the lyrics view and an empty state that offers online search and picking a text
 * file, and readTextFromUri loads such a file up to 256 KiB. Results from file picking, search and
 * the edit dialog return through LyricsListener instances built with the codes 2, 3 and 0.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.BannerAd;
import unnamed.EditLyricsDialog;
import unnamed.ImageFactory;
import unnamed.LocaleHelper;
import unnamed.LyricsClickListener;
import unnamed.LyricsListener;
import unnamed.MediaActions;
import unnamed.MetadataLoadTask;
import unnamed.QueueManager;
import unnamed.SeekListener;
import unnamed.SongDatabaseHelper;
import unnamed.ThemeColors;
import unnamed.ProgressTicker;

public class LyricsActivity extends MyActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Opened in onCreate on its own database file and closed in onDestroy.
     */
    public SongDatabaseHelper lyricsDatabase;
    public TextView lyricsBodyText;
    public TextView startDurationText;
    public TextView durationText;
    public TextView titleText;
    public TextView artistText;
    public ImageButton playPauseButton;
    public CustomSeekBarHorizontal seekBar;

    /**
     * Both values are refreshed from QueueManager on every updatePlaybackUi call.
     */
    public String currentTitle;
    public String currentArtist;
    public long savedPosition = -1;
    /**
     * The timer and its task are created together and cleared together by cancelUpdateTimer, so
     * updatePlaybackUi uses "both null" to decide whether a ticker must be started.
     */
    public Timer updateTimer;
    public ProgressTicker updateTask;
    public BannerAd bannerAd;

    public Button searchOnlineButton;
    public Button selectTextFileButton;
    public ImageView noLyricsIcon;

    public ImageSwitcher bgImageSwitcher;

    /**
     * Starts at -1, so the first updatePlaybackUi loads metadata unless the queue itself reports
     * -1; the edit dialog also receives it as the song id.
     */
    public long lastAudioId = -1;
    public boolean isSeeking;

    /**
     * Activity-result launchers must be registered before the activity is started, which field
     * initialisers guarantee.
     */
    public final ActivityResultLauncher<Intent> fileSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new LyricsListener(this, 2));

    public final ActivityResultLauncher<Intent> searchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new LyricsListener(this, 3));

    /**
     * Thrown by readTextFromUri when either the reported size or the streamed byte count exceeds
     * 262144 bytes.
     */
    public static class FileTooLargeException extends Exception {
    }

    // Strips a UTF-8 or UTF-16 byte order mark and decodes with the matching charset.
    public static String decodeTextBytes(byte[] raw) {
        // The mark is checked longest first, so EF BB BF is never mistaken for a two-byte mark;
        // bytes FF FE 41 00, for example, take the second branch and decode to "A".
        if (raw.length >= 3 && (raw[0] & 0xFF) == 0xEF && (raw[1] & 0xFF) == 0xBB && (raw[2] & 0xFF) == 0xBF) {
            return new String(raw, 3, raw.length - 3, StandardCharsets.UTF_8);
        }
        if (raw.length >= 2 && (raw[0] & 0xFF) == 0xFF && (raw[1] & 0xFF) == 0xFE) {
            return new String(raw, 2, raw.length - 2, Charset.forName("UTF-16LE"));
        }
        if (raw.length >= 2 && (raw[0] & 0xFF) == 0xFE && (raw[1] & 0xFF) == 0xFF) {
            return new String(raw, 2, raw.length - 2, Charset.forName("UTF-16BE"));
        }
        // Input without a mark, including UTF-16 without one, is decoded as UTF-8, and malformed
        // sequences become replacement characters; an empty array gives "".
        return new String(raw, StandardCharsets.UTF_8);
    }

    /**
     * Needs the views bound in onCreate and a non-null current song in the player, since its
     * duration is read directly.
     */
    public final void updatePlaybackUi() {
        QueueManager queueManager = QueueManager.getInstance(this);

        currentTitle = queueManager.getTitle();
        currentArtist = queueManager.getArtist();

        titleText.setText(currentTitle);
        artistText.setText(currentArtist);

        long total = queueManager.player.currentSong.duration;
        // The max is set before the progress so the position is placed against the new song's
        // length.
        seekBar.setMax(total);
        durationText.setText(MediaActions.formatDuration(total));

        long position = queueManager.getPosition();
        seekBar.setProgress(position);
        startDurationText.setText(MediaActions.formatDuration(position));

        if (queueManager.playing) {
            playPauseButton.setImageResource(R.drawable.ic_media_pause);
            // The null checks stop repeated calls during playback from stacking timers, and the
            // finishing/destroyed check keeps a closing screen from starting one; schedule(task,
            // 0, 1000) fires at once and then every second on the timer's own thread.
            if (!isFinishing() && !isDestroyed() && updateTimer == null && updateTask == null) {
                updateTimer = new Timer();
                updateTask = new ProgressTicker(this, 1);
                updateTimer.schedule(updateTask, 0, 1000);
            }
        } else {
            playPauseButton.setImageResource(R.drawable.ic_media_play);
            // When paused, the ticker is stopped so the elapsed time stays frozen.
            cancelUpdateTimer();
        }

        long currentAudioId = queueManager.getCurrentId();
        // Returning here means play/pause and position updates do not reload metadata; only a
        // change of track does.
        if (currentAudioId == lastAudioId) {
            return;
        }

        lastAudioId = currentAudioId;

        // A fresh pool is made per track change and shut down right after the submit; shutdown
        // still lets the queued task run, and the thread then ends.
        ExecutorService loadExecutor = Executors.newCachedThreadPool();
        loadExecutor.execute(new MetadataLoadTask(this, 3));
        loadExecutor.shutdown();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The locale and theme are applied before super.onCreate and setContentView so that the
        // inflated views use them.
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_lyrics);

        int textColor = themeColors.getTextColor();

        setSupportActionBar(findViewById(R.id.toolBarMedia));
        // setSupportActionBar has just installed the toolbar, so requireNonNull fails only if the
        // layout lacks it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, textColor));

        searchOnlineButton = findViewById(R.id.button_search_online);
        selectTextFileButton = findViewById(R.id.button_select_text_file);
        noLyricsIcon = findViewById(R.id.icon_no_lyrics);

        bgImageSwitcher = findViewById(R.id.imageViewBG);
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_out_media);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_in_media);
        bgImageSwitcher.setInAnimation(fadeIn);
        bgImageSwitcher.setOutAnimation(fadeOut);
        // The switcher needs this factory to build its child views before any background image can
        // be shown.
        bgImageSwitcher.setFactory(new ImageFactory(this, 0));

        ProgressBar progressBar = findViewById(R.id.progressBar);
        seekBar = findViewById(R.id.seekBar);
        startDurationText = findViewById(R.id.textViewStartDuration);
        durationText = findViewById(R.id.textViewDuration);
        titleText = findViewById(R.id.textViewTitle);
        artistText = findViewById(R.id.textViewArtist);
        lyricsBodyText = findViewById(R.id.text_body);
        playPauseButton = findViewById(R.id.buttonPlayPause);

        playPauseButton.setOnClickListener(new LyricsClickListener(this, 0));

        seekBar.setOnChangeListener(new SeekListener(this));

        searchOnlineButton.setOnClickListener(new LyricsClickListener(this, 1));
        selectTextFileButton.setOnClickListener(new LyricsClickListener(this, 2));

        // The selected state lets a marquee-ellipsized TextView scroll; the layout decides whether
        // it does.
        titleText.setSelected(true);
        searchOnlineButton.setTextColor(textColor);
        searchOnlineButton.setCompoundDrawablesRelative(
                ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_search, themeColors.getTextColor()),
                null, null, null);

        selectTextFileButton.setTextColor(textColor);
        selectTextFileButton.setCompoundDrawablesRelative(
                ActivityUtils.getTintedDrawable(this, R.drawable.ic_file, themeColors.getTextColor()),
                null, null, null);

        lyricsBodyText.setTextColor(textColor);
        startDurationText.setTextColor(textColor);
        durationText.setTextColor(textColor);
        titleText.setTextColor(textColor);
        artistText.setTextColor(textColor);

        artistText.setSelected(true);

        lyricsDatabase = new SongDatabaseHelper(this, "com_cytatia_data_lyrics.sql", null, 1);

        bannerAd = new BannerAd(this, findViewById(R.id.content_banner));

        // MyActivity.onResume reads this flag, and onResume always follows onCreate, so the
        // broadcast receiver is registered on every resume.
        receiverEnabled = true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lyrics, menu);
        ActivityUtils.tintMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The custom transition must be set right after finish to replace the default exit
            // animation.
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        } else if (item.getItemId() == R.id.item_edit) {
            EditLyricsDialog editLyricsDialog = new EditLyricsDialog(this);
            // With strings such as "Edit" and "Lyrics" this builds "Edit lyrics".
            String editTitle = getString(R.string.edit) + " " + getString(R.string.lyrics).toLowerCase();
            editLyricsDialog.titleView.setText(editTitle);
            CharSequence lyricsText = lyricsBodyText.getText();
            editLyricsDialog.lyricsView.setText(lyricsText);
            // lastAudioId ties the edited text to the song whose metadata was last loaded.
            editLyricsDialog.songId = lastAudioId;
            editLyricsDialog.listener = new LyricsListener(this, 0);
            editLyricsDialog.show();
        }

        // Both branches still return the superclass result rather than reporting the item as
        // handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The database and banner are released after super.onDestroy, so nothing here may use them
        // afterwards.
        lyricsDatabase.close();
        bannerAd.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // No ticks run in the background; onResume restarts the ticker through updatePlaybackUi if
        // playback is on.
        cancelUpdateTimer();
        bannerAd.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updatePlaybackUi();
        bannerAd.resume();
    }

    @Override
    public final void onActionReceived(String action) {
        // Only the media-update action is handled, and any other action string is ignored.
        switch (action) {
            case "action_update_media":
                updatePlaybackUi();
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call repeatedly; nulling both fields lets the next updatePlaybackUi create a new
     * pair.
     */
    public final void cancelUpdateTimer() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    // Reads a text file of at most 256 KiB, checking the reported size first and the streamed size after.
    public final String readTextFromUri(Uri uri) throws FileTooLargeException, IOException {
        // -1 stands for an unknown size, which skips the early check and leaves the limit to the
        // streaming loop.
        long size = -1;
        // The provider may return no cursor, no row or a null SIZE column; each of these leaves
        // size at -1.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (index >= 0 && !cursor.isNull(index)) {
                    size = cursor.getLong(index);
                }
            }
        }

        // 262144 is 256 × 1024 bytes.
        if (size > 262144L) {
            throw new FileTooLargeException();
        }

        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                Log.w("LyricsActivity", "Cannot open text file");
                // The caller receives null, not an exception, when the provider gives no stream.
                return null;
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int total = 0;
            int read;

            while ((read = inputStream.read(chunk)) != -1) {
                total += read;
                // The count is checked before writing, so the buffer never exceeds 262144 bytes:
                // 64 full reads of 4096 reach exactly 262144 and pass, and any further positive
                // read throws.
                if (total > 262144) {
                    throw new FileTooLargeException();
                }
                buffer.write(chunk, 0, read);
            }

            byte[] data = buffer.toByteArray();
            // Trimming drops leading and trailing whitespace, so a file of only whitespace yields
            // "".
            return decodeTextBytes(data).trim();
        }
    }

    public final void setLyricsText(CharSequence text) {
        // Null and empty text are treated alike: the text is cleared and the icon and both buttons
        // of the empty state are shown.
        if (TextUtils.isEmpty(text)) {
            lyricsBodyText.setText("");
            noLyricsIcon.setVisibility(View.VISIBLE);
            searchOnlineButton.setVisibility(View.VISIBLE);
            selectTextFileButton.setVisibility(View.VISIBLE);
        } else {
            lyricsBodyText.setText(text);
            noLyricsIcon.setVisibility(View.GONE);
            searchOnlineButton.setVisibility(View.GONE);
            selectTextFileButton.setVisibility(View.GONE);
        }
    }

}
