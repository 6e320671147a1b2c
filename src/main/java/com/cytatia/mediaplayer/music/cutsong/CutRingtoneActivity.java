package com.cytatia.mediaplayer.music.cutsong;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytatia.mediaplayer.music.R;

import java.io.File;
import java.util.Locale;

import unnamed.CutSongLoader;
import unnamed.LocaleHelper;
import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.RingtoneSaveThread;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;

/**
 * The ringtone cutter: shows the song's waveform, lets the user drag the start and end markers,
 * scroll, zoom and play the selection, and saves the selection under a name as an MP3 file in
 * Ringtones/Music Player (RingtoneSaveThread), optionally setting it as the phone's ringtone.
 * The song must be an MP3 file: its frames are read by CutSongLoader and copied by the cutter.
 */
public class CutRingtoneActivity extends AppCompatActivity implements MediaScannerConnection.OnScanCompletedListener,
        View.OnClickListener, View.OnTouchListener {
    public static final String KEY_SONG = "key_song";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaItem song;
    public Uri songUri;
    public SoundFile soundFile;
    public AudioCutter audioCutter;
    public WaveformView waveformView;
    public TextView startText;
    public TextView endText;
    public Button playButton;
    public View progressBar;
    public float density;
    /** Pixel positions in the whole waveform at the current zoom level. */
    public int maxPos;
    public int startPos;
    public int endPos;
    public int lastDisplayedStartPos = -1;
    public int lastDisplayedEndPos = -1;
    /** The first pixel shown, the pixel the view scrolls towards, and the fling speed (px/s). */
    public int offset;
    public int offsetGoal;
    public int flingVelocity;
    /** A finger scrolls the waveform (not a marker). */
    public boolean touchDragging;
    /** A save is running; back is ignored meanwhile (ActivityTaskDispatcher). */
    public volatile boolean isSaving;
    /** The name dialog's second button: set the saved cut as the ringtone. */
    public boolean secondaryAction;
    public String ringtoneName;
    public MediaPlayer player;
    public int playEndMs;
    /** The marker a finger drags: 1 start, 2 end, 0 none. */
    private int dragMarker;
    private float touchStartX;
    private int touchStartOffset;
    private GestureDetector gestureDetector;
    private final Runnable displayTicker = this::updateDisplay;

    /** Opens the cutter for a song (from the song menus, the player menu and the cut list). */
    public static void start(Activity activity, MediaItem item) {
        Intent intent = new Intent(activity, CutRingtoneActivity.class);
        intent.putExtra(KEY_SONG, item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LocaleHelper.apply(this);
        ThemeColors colors = ThemeColors.getInstance(this);
        setTheme(colors.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_ringtone);
        song = getIntent().getParcelableExtra(KEY_SONG);
        if (song == null) {
            finish();
            return;
        }
        songUri = MediaActions.getSongUri(song.id);
        density = getResources().getDisplayMetrics().density;

        Toolbar toolbar = findViewById(R.id.toolbarCut);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(song.title);
        toolbar.setTitleTextColor(colors.getTextColor());
        getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(1, this));

        waveformView = findViewById(R.id.waveform);
        startText = findViewById(R.id.textStart);
        endText = findViewById(R.id.textEnd);
        playButton = findViewById(R.id.buttonPlay);
        progressBar = findViewById(R.id.progressBar);
        startText.setTextColor(colors.getTextColor());
        endText.setTextColor(colors.getTextColor());
        playButton.setOnClickListener(this);
        findViewById(R.id.buttonZoomIn).setOnClickListener(this);
        findViewById(R.id.buttonZoomOut).setOnClickListener(this);
        findViewById(R.id.buttonSave).setOnClickListener(this);
        waveformView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (dragMarker == 0) {
                    flingVelocity = (int) -velocityX;
                }
                return true;
            }
        });

        // The frames are read off the main thread; WaveformLoadTask shows the result.
        new Thread(new CutSongLoader(this)).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (soundFile == null || isSaving) {
            return;
        }
        int id = view.getId();
        if (id == R.id.buttonPlay) {
            if (player != null && player.isPlaying()) {
                stopPlayback();
            } else {
                startPlayback();
            }
        } else if (id == R.id.buttonZoomIn) {
            zoom(1);
        } else if (id == R.id.buttonZoomOut) {
            zoom(-1);
        } else if (id == R.id.buttonSave) {
            stopPlayback();
            new RingtoneNameDialog(this).show();
        }
    }

    /** Zooms in (+1) or out (-1), keeping the markers on their times and the centre in view. */
    private void zoom(int step) {
        if (step > 0 ? !waveformView.canZoomIn() : !waveformView.canZoomOut()) {
            return;
        }
        int half = waveformView.getWidth() / 2;
        int startMs = waveformView.pixelsToMillisecs(startPos);
        int endMs = waveformView.pixelsToMillisecs(endPos);
        int centerMs = waveformView.pixelsToMillisecs(offset + half);
        waveformView.zoom(step);
        maxPos = waveformView.zoomLengths[waveformView.zoomLevel];
        startPos = waveformView.millisecsToPixels(startMs);
        endPos = Math.min(maxPos, waveformView.millisecsToPixels(endMs));
        offset = clampOffset(waveformView.millisecsToPixels(centerMs) - half);
        offsetGoal = offset;
        flingVelocity = 0;
        updateDisplay();
    }

    private int clampOffset(int value) {
        int max = Math.max(0, maxPos - waveformView.getWidth() / 2);
        return Math.max(0, Math.min(max, value));
    }

    /** Plays the selection from the start marker; playback stops at the end marker. */
    private void startPlayback() {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                player.setDataSource(this, songUri);
                player.setOnCompletionListener(mp -> {
                    stopPlayback();
                    updateDisplay();
                });
                player.prepare();
            }
            playEndMs = waveformView.pixelsToMillisecs(endPos);
            player.seekTo(waveformView.pixelsToMillisecs(startPos));
            player.start();
            playButton.setText(R.string.pause);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.cant_play_this_song), Toast.LENGTH_SHORT).show();
            if (player != null) {
                player.release();
                player = null;
            }
        }
        updateDisplay();
    }

    private void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        waveformView.playbackPos = -1;
        playButton.setText(R.string.play);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (soundFile == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        int pos = offset + (int) x;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch near a marker drags it (the nearer one when both are close); anywhere
                // else it scrolls the waveform.
                int slop = (int) (24 * density);
                int toStart = Math.abs(pos - startPos);
                int toEnd = Math.abs(pos - endPos);
                dragMarker = toStart <= slop && toStart <= toEnd ? 1 : toEnd <= slop ? 2 : 0;
                touchDragging = dragMarker == 0;
                flingVelocity = 0;
                touchStartX = x;
                touchStartOffset = offset;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragMarker == 1) {
                    startPos = Math.max(0, Math.min(endPos, pos));
                } else if (dragMarker == 2) {
                    endPos = Math.max(startPos, Math.min(maxPos, pos));
                } else {
                    offset = clampOffset(touchStartOffset + (int) (touchStartX - x));
                    offsetGoal = offset;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDragging = false;
                dragMarker = 0;
                break;
        }
        updateDisplay();
        return true;
    }

    /**
     * Moves the view (fling, scroll towards offsetGoal, following playback), hands the positions
     * to the waveform and the time texts, and keeps ticking while something moves.
     */
    public final void updateDisplay() {
        handler.removeCallbacks(displayTicker);
        if (soundFile == null || isFinishing()) {
            return;
        }
        int width = waveformView.getWidth();
        boolean playing = player != null && player.isPlaying();
        if (playing) {
            int now = player.getCurrentPosition();
            if (now >= playEndMs) {
                stopPlayback();
                playing = false;
            } else {
                int pos = waveformView.millisecsToPixels(now);
                waveformView.playbackPos = pos;
                if (!touchDragging && (pos < offset || pos > offset + width)) {
                    offsetGoal = clampOffset(pos - width / 2);
                }
            }
        }
        if (!touchDragging) {
            if (flingVelocity != 0) {
                // About 60 steps a second; the fling slows down by a fifth each step.
                offset = clampOffset(offset + flingVelocity / 60);
                flingVelocity = flingVelocity * 4 / 5;
                if (Math.abs(flingVelocity) < 60 || offset == 0 || offset == clampOffset(Integer.MAX_VALUE)) {
                    flingVelocity = 0;
                }
                offsetGoal = offset;
            } else if (offset != offsetGoal) {
                int step = (offsetGoal - offset) / 8;
                offset += step != 0 ? step : Integer.signum(offsetGoal - offset);
            }
        }
        waveformView.setParameters(startPos, endPos, offset);
        if (startPos != lastDisplayedStartPos) {
            startText.setText(formatTime(waveformView.pixelsToMillisecs(startPos)));
            lastDisplayedStartPos = startPos;
        }
        if (endPos != lastDisplayedEndPos) {
            endText.setText(formatTime(waveformView.pixelsToMillisecs(endPos)));
            lastDisplayedEndPos = endPos;
        }
        progressBar.setVisibility(isSaving ? View.VISIBLE : View.GONE);
        if (playing || flingVelocity != 0 || offset != offsetGoal) {
            handler.postDelayed(displayTicker, 16);
        }
    }

    private static String formatTime(int ms) {
        return String.format(Locale.US, "%d:%05.2f", ms / 60000, (ms % 60000) / 1000.0);
    }

    /** The folder the cuts are saved in: Ringtones/Music Player on the shared storage. */
    public static File ringtonesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Music Player");
    }

    public final boolean fileExists(String fileName) {
        return new File(ringtonesFolder(), fileName).exists();
    }

    /** name with the first free number appended: "name 2", "name 3", ... */
    public final String uniqueName(String name) {
        int number = 2;
        while (fileExists(name + " " + number + ".mp3")) {
            number++;
        }
        return name + " " + number;
    }

    /** Saves the selection under the name typed in the name dialog. */
    public static void applyName(CutRingtoneActivity activity, String name) {
        // A file name may not hold path or reserved characters; an empty name takes the song's.
        String fileName = name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        if (fileName.isEmpty()) {
            fileName = activity.song.title.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
        activity.stopPlayback();
        activity.progressBar.setVisibility(View.VISIBLE);
        new RingtoneSaveThread(activity, fileName,
                activity.waveformView.pixelsToMillisecs(activity.startPos),
                activity.waveformView.pixelsToMillisecs(activity.endPos)).start();
    }

    /** The media scanner has indexed the saved cut: set it as ringtone when asked, and close. */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        handler.post(() -> {
            if (uri != null && secondaryAction) {
                if (Settings.System.canWrite(this)) {
                    MediaActions.setRingtone(this, ContentUris.parseId(uri), ringtoneName);
                } else {
                    // The grant screen; the cut is saved and can be set from the cut list.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                }
            }
            if (uri != null) {
                Toast.makeText(this, getString(R.string.ringtone_saved), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(displayTicker);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
