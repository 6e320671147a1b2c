/*
 * Plays one audio Uri, taken from the launching intent, on a small preview screen. onCreate builds
 * the MediaPlayer and requests transient audio focus. The data source is set and async preparation
 * begins at once on a grant, or later in onAudioFocusChange on a delayed gain; sourceSet keeps
 * that from happening twice. onPrepared starts playback, applies any saved position and starts a
 * one-second ProgressTask timer. Completion or a permanent focus loss finishes the activity, and
 * onDestroy cancels the timers, abandons focus and releases the player. returnToLauncher opens
 * SplashActivity in a fresh task and passes the current position and duration to a PreviewSaveTask
 * on a background thread.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.MediaActions;
import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.PreviewSeekListener;
import unnamed.PreviewSaveTask;
import unnamed.PreviewSaver;
import unnamed.ArtworkLoader;
import unnamed.CrashlyticsWrapper;
import unnamed.PreviewClickListener;
import unnamed.ProgressTask;

/**
 * The activity is its own listener, so prepare, completion, error and focus callbacks all arrive
 * on this one object.
 */
public class AudioPreviewVM extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    public static final int NO_FLAGS = 0;
    /**
     * Null until onCreate runs with an intent, and null again after onDestroy releases it; the
     * callbacks check for null before use.
     */
    public MediaPlayer mediaPlayer;
    public ImageView launcherIcon;
    public CustomSeekBarHorizontal seekBar;
    public TextView startDurationView;
    public TextView durationView;
    public ImageButton playButton;
    public TextView titleView;
    public TextView artistView;
    public Uri audioUri;
    public boolean prepared;
    /**
     * Set in onDestroy just before the player is released.
     */
    public boolean destroyed;
    public ProgressTask progressTask;
    public String songName;
    public String songDisplayName;
    public Timer progressTimer;
    /**
     * Playback position in milliseconds, restored from the saved state; 0 means play from the
     * start.
     */
    public int startPosition;
    /**
     * Holds this activity twice: first serves as the Context for the AudioManager, second as the
     * focus listener. onDestroy sets it to null after abandoning focus.
     */
    public Pair<AudioPreviewVM, AudioPreviewVM> focusController;
    /** The player has its data source (set once audio focus is granted). */
    public boolean sourceSet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_preview_vm);

        launcherIcon = findViewById(R.id.imageViewLauncher);
        seekBar = findViewById(R.id.seekBar);
        startDurationView = findViewById(R.id.textStartDuration);
        durationView = findViewById(R.id.textDuration);
        playButton = findViewById(R.id.imageButtonPlay);
        titleView = findViewById(R.id.textViewTitle);
        artistView = findViewById(R.id.textViewArtist);
        ThemeColors colors = ThemeColors.getInstance(this);
        startDurationView.setTextColor(colors.getTextColor());
        durationView.setTextColor(colors.getTextColor());
        titleView.setTextColor(colors.getTextColor());
        artistView.setTextColor(colors.getNeutralColor());
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes; a missing key falls back to 0.
            startPosition = savedInstanceState.getInt("key_current_position", 0);
        }
        Intent intent = getIntent();
        // With a null intent no player is built and no listeners are attached.
        if (intent != null) {
            boolean hideIcon = intent.getBooleanExtra("key_hide_icon", false);
            if (hideIcon) {
                // INVISIBLE hides the icon but keeps its layout space.
                launcherIcon.setVisibility(View.INVISIBLE);
            }
            audioUri = intent.getData();
            focusController = new Pair<>(this, this);
            mediaPlayer = new MediaPlayer();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Playback only starts when transient audio focus is granted
            boolean grant = false;
            try {
                // Any exception while requesting focus is recorded and grant stays false, so the
                // player gets no data source here.
                AudioManager audioManager = (AudioManager) ((AudioPreviewVM) focusController.first).getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    AudioAttributes focusAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    // The request asks for transient focus and accepts a delayed gain. A DELAYED
                    // result is not GRANTED: the data source is then set when the gain arrives
                    // (onAudioFocusChange).
                    AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(focusAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener((AudioPreviewVM) focusController.second)
                            .build();
                    grant = audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                }
            } catch (Exception e) {
                CrashlyticsWrapper crashlytics = CrashlyticsWrapper.getInstance();
                crashlytics.recordException(e);
            }
            if (grant) {
                // On failure preparePlayer has already shown a toast and posted its delayed
                // runnable; returning skips the click listeners and the artwork load.
                if (!preparePlayer(audioAttributes)) {
                    return;
                }
            }
            // The icon and the play button share one listener class, told apart by the integer
            // argument.
            launcherIcon.setOnClickListener(new PreviewClickListener(this, 0));
            playButton.setOnClickListener(new PreviewClickListener(this, 1));
            seekBar.setOnChangeListener(new PreviewSeekListener(4, this));
            // A single task runs on the pool; shutdown lets it finish and accepts no more tasks.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(new ArtworkLoader(this, 1));
            executor.shutdown();
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // A transient loss only pauses; the player keeps its state, and a later AUDIOFOCUS_GAIN
        // resumes it if it is prepared.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // A delayed grant: the player gets its source now and starts once prepared. A
            // prepared player resumes.
            if (mediaPlayer != null && !sourceSet) {
                // When the source is set but preparation is still running, neither branch acts,
                // because onPrepared starts playback itself.
                preparePlayer(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
            } else if (mediaPlayer != null && prepared) {
                mediaPlayer.start();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // A permanent loss closes the preview, and onDestroy then releases the player.
            finish();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The end of the track closes the preview.
        finish();
    }

    @Override
    public final void onDestroy() {
        // The timers are cancelled before focus is abandoned and the player is released.
        cancelTimers();
        if (focusController != null) {
            try {
                AudioManager audioManager = (AudioManager) ((AudioPreviewVM) focusController.first).getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    AudioAttributes focusAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    // Focus is abandoned with a request built the same way as in onCreate:
                    // transient gain, the same attributes and the same listener.
                    audioManager.abandonAudioFocusRequest(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(focusAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener((AudioPreviewVM) focusController.second)
                            .build());
                }
            } catch (Exception e) {
                CrashlyticsWrapper crashlytics = CrashlyticsWrapper.getInstance();
                crashlytics.recordException(e);
            }
            focusController = null;
        }
        destroyed = true;
        if (mediaPlayer != null) {
            // stop is called only while playing; release runs either way, and setting the field to
            // null marks the player gone for the callbacks and for onSaveInstanceState.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which finishes the preview.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Playback starts, then jumps to the restored position; after a rotation at 45 s, it seeks
        // to 45000 ms.
        prepared = true;
        mp.start();
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        int duration = mp.getDuration();
        // The seek bar range is the duration in milliseconds, so the progress values from the
        // timer and the seek listener share that unit.
        seekBar.setMax(duration);
        durationView.setText(MediaActions.formatDuration(duration));
        if (prepared) {
            playButton.setImageResource(R.drawable.ic_pause_preview);
        } else {
            playButton.setImageResource(R.drawable.ic_play_preview);
        }
        // A second call does nothing while a timer already exists.
        startProgressTimer();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            if (mediaPlayer != null) {
                // Any exception is recorded and the key is left out, so the next onCreate starts
                // from 0.
                outState.putInt("key_current_position", mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {
            CrashlyticsWrapper crashlytics = CrashlyticsWrapper.getInstance();
            crashlytics.recordException(e);
        }
        super.onSaveInstanceState(outState);
    }

    /** Sets the data source and prepares; on failure says so and closes the preview. */
    public final boolean preparePlayer(AudioAttributes audioAttributes) {
        try {
            mediaPlayer.setDataSource(this, audioUri);
            // sourceSet becomes true only after setDataSource succeeds, so a throw here leaves it
            // false.
            sourceSet = true;
            mediaPlayer.setAudioAttributes(audioAttributes);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // prepareAsync returns at once; onPrepared is called when the player is ready.
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.cant_play_this_song), Toast.LENGTH_SHORT).show();
            // The runnable runs on the main thread 500 ms after the toast is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new ArtworkLoader(this, 0), 500);
            return false;
        }
    }

    /**
     * Both references are cancelled and set to null, so startProgressTimer can build a new pair
     * and a repeat call does nothing.
     */
    public final void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public final String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme() == null) {
            return "Unknown";
        }
        if (uri.getScheme().equals("file")) {
            result = uri.getLastPathSegment();
        } else if (uri.getScheme().equals("content")) {
            String[] proj = {OpenableColumns.DISPLAY_NAME};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                result = cursor.getString(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static void returnToLauncher(AudioPreviewVM audioPreviewVM) {
        // Disabling the icon keeps further taps from launching more copies while this one runs.
        audioPreviewVM.launcherIcon.setEnabled(false);
        Intent intent = new Intent(audioPreviewVM, SplashActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task that replaces the
        // existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        audioPreviewVM.startActivity(intent);
        // The position is saved only while the activity is still valid; finish runs in either
        // case.
        if (ActivityUtils.isActivityValid(audioPreviewVM)) {
            try {
                if (audioPreviewVM.mediaPlayer != null) {
                    PreviewSaver previewManager = new PreviewSaver(audioPreviewVM);
                    Uri previewUri = audioPreviewVM.audioUri;
                    // Duration and position are read now on the main thread, because the player is
                    // released in onDestroy once finish takes effect.
                    long duration = audioPreviewVM.mediaPlayer.getDuration();
                    long mPosition = audioPreviewVM.mediaPlayer.getCurrentPosition();
                    if (previewUri != null) {
                        ExecutorService executorService = Executors.newCachedThreadPool();
                        executorService.execute(new PreviewSaveTask(previewManager, previewUri, mPosition, duration));
                        executorService.shutdown();
                    }
                }
            } catch (Exception e) {
                CrashlyticsWrapper crashlytics = CrashlyticsWrapper.getInstance();
                crashlytics.recordException(e);
            }
        }
        audioPreviewVM.finish();
    }

    public final void startProgressTimer() {
        // No timer starts once the activity is finishing or destroyed. A new timer needs both
        // fields to be null, which keeps duplicates out. The first tick runs at once, then every
        // 1000 ms.
        if (isDestroyed() || isFinishing()) return;
        if (progressTask == null && progressTimer == null) {
            progressTask = new ProgressTask(this, 0);
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, 0, 1000);
        }
    }

    @Override
    public final void finish() {
        // Every close path, including completion, focus loss and returnToLauncher, goes through
        // here, so the task is also removed from recents.
        super.finishAndRemoveTask();
    }
}
