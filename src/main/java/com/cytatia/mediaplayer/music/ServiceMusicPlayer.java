/*
 * Runs music playback as a foreground Android service around one MediaPlayer, publishing state to
 * a MediaSessionCompat and reacting to start intents, media buttons, audio focus, headphone
 * unplugging and screen on/off. Most playback work is posted as integer codes to a PlayerHandler
 * on a background HandlerThread. sendPlayerMessage sets skipPending before each post, and the fade
 * loops and skip waits poll skipPending, playRequested and stopRequested so that a newer command
 * can abort them. Track changes go through PlayQueue and saved preferences: playNext and
 * playPrevious pick an index, loadCurrentSong reads the song back and refreshes metadata, widget
 * and broadcasts, and prepareTrack loads asynchronously so that onPrepared starts the sound.
 * setupService must finish before any message is sent, because it creates the handler; onDestroy
 * posts STOP_SERVICE, the one code still handled after destroyed is set.
 */
package com.cytatia.mediaplayer.music;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.media.session.MediaButtonReceiver;

import prefs.BooleanPrefWriter;

import model.Song;

import library.MostPlayedUpdates;

import java.util.ArrayList;

import errors.PlaybackErrorRunnable;

import crash.CrashReporter;

import utils.AlbumArtLoader;
import utils.AppSettings;
import utils.IntPrefWriter;
import utils.NotificationHelper;

import playback.ActionBroadcaster;
import playback.PlayQueue;
import playback.SongUriResolver;

import effects.AudioEffects;

import database.DatabaseHelper;

import session.MediaInfoRunnable;

public class ServiceMusicPlayer extends Service
        implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Codes carried in Message.arg1 and dispatched by PlayerHandler.handleMessage; the only
     * requirement is that they are distinct.
     */
    static private final int PLAY_PAUSE_POSITION = 1;
    static private final int NEXT_SONG_BY_FADE_OUT = 5;
    static private final int NEXT_SONG_BY_SHOW_PHOTO = 6;
    static private final int NEXT_SONG_BY_BUTTON_FORWARD_AFTER_PAUSE = 7;
    static private final int NEXT_SONG_BY_BUTTON_BACKWARD_AFTER_PAUSE = 9;
    static private final int NEXT_SONG_BY_BUTTON_FORWARD = 8;
    static private final int NEXT_SONG_BY_BUTTON_BACKWARD = 10;
    static private final int LIKE_TRACK_SONG = 11;
    static private final int DISLIKE_TRACK_SONG = 12;
    static private final int NEXT_SONG_BY_COMPLETION = 13;
    static private final int LOAD_PHOTO_AND_MEDIA_SESSION = 15;
    static private final int STOP_SERVICE = 16;

    /**
     * Static and shared by every instance: loadCurrentSong writes it from the play_ID_song
     * preference, and prepareTrack and the STOP_SERVICE handler read it.
     */
    static public long currentSongId;
    /**
     * The intended play state, not the player's actual state: it is set true before a track is
     * prepared, and onPrepared starts the sound only while it is still true.
     */
    static public boolean playing;
    /**
     * Set only at the end of a setupService run that throws nothing, and cleared in onDestroy.
     */
    static public boolean serviceRunning;
    /**
     * Direction of the last skip; when a track fails to load, prepareTrack uses it to keep
     * skipping the same way.
     */
    public boolean forward = true;

    /**
     * Written by every sendPlayerMessage call with its second argument, so a skip-type post (true)
     * makes a running fade or 300 ms skip wait return early, while posts with false do not
     * interrupt them.
     */
    public boolean skipPending = false;
    // cancels a running fade-in
    public boolean stopRequested = false;
    // cancels a running fade-out
    public boolean playRequested = false;
    /**
     * Tracked by intentReceiver; a wake lock is held only while this is false and music plays.
     */
    public boolean screenOn = true;
    /**
     * Millisecond offset applied once by onPrepared and then reset to 0; a positive value also
     * makes onPrepared start silent and fade in.
     */
    public int resumePosition;
    /**
     * Current fade level from 0 to 1, shared by the fade-out loop, the fade-in loop and
     * onPrepared; ducking changes only the player's volume, not this field.
     */
    public float volume;
    /**
     * Wall-clock milliseconds when sound last started; 0 means there is nothing to credit, and
     * saveListeningStats resets it to 0 after every call.
     */
    public long playStartTime = 0L;
    public boolean audioFocusHeld = false;
    /**
     * Consecutive load or play failures; onPrepared resets it, and reaching 100 stops the
     * automatic skipping and pauses instead.
     */
    public int errorCount;
    public boolean destroyed = false;
    public boolean stopAfterTrack = false;
    /**
     * One tenth of the track duration in milliseconds, set in onPrepared; saveListeningStats
     * credits one play for each full interval listened.
     */
    public int updateInterval;

    public MediaPlayer mediaPlayer;
    public AudioEffects audioEffects;
    public Toast toast = null;
    public HandlerThread handlerThread;
    public PlayerHandler playerHandler;
    public final IBinder mBinder = new LocalBinder();
    /**
     * Guards every MediaPlayer call that needs a prepared player; it is cleared at the start of
     * prepareTrack, in pauseSilently, onCompletion and onError, and set only in onPrepared.
     */
    public boolean mediaPlayerPrepared = false;
    public PowerManager.WakeLock wakeLock;

    public int duration = 0;
    public Song currentSong = null;
    public MediaSessionCompat mediaSession;
    public PlaybackStateCompat.Builder stateBuilder;
    /**
     * True only after setupService runs to its end without an exception; while it is false,
     * onStartCommand retries the setup.
     */
    public boolean foregroundStarted = false;

    /**
     * Empty binder returned from onBind; it exposes no methods.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Registered in setupService and unregistered in onDestroy.
     */
    public final BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    // Unplugging headphones pauses at once, with no fade, unless the
                    // key_headphone_pause preference is false; the preference defaults to true.
                    if (AppSettings.getInstance(ServiceMusicPlayer.this).prefs.getBoolean("key_headphone_pause", true))
                        pause();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    // Keeps the CPU awake with no timeout while the screen is off and music plays.
                    // The lock is released when the screen comes on or playback pauses or ends.
                    if (playing) acquireWakeLock(0);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    screenOn = true;
                    // releaseWakeLock does nothing if no lock is held, so repeated screen-on
                    // events are harmless.
                    releaseWakeLock();
                    break;
            }
        }
    };

    /**
     * Transport controls sent to the session: pause fades out, play resumes, and both skips are
     * queued as skip messages with skipPending set to true.
     */
    public final MediaSessionCompat.Callback callback =
            new MediaSessionCompat.Callback() {
                @Override
                public void onPause() {
                    fadeOutAndPause();
                }

                @Override
                public void onPlay() {
                    resume();
                }

                @Override
                public void onSeekTo(long pos) {
                    // The session gives a long; it is cast to int milliseconds for
                    // MediaPlayer.seekTo.
                    seekTo((int) pos);
                }

                @Override
                public void onSkipToNext() {
                    sendPlayerMessage(NEXT_SONG_BY_BUTTON_FORWARD, true);
                }

                @Override
                public void onSkipToPrevious() {
                    sendPlayerMessage(NEXT_SONG_BY_BUTTON_BACKWARD, true);
                }
            };


    /**
     * Posts runnables such as PlaybackErrorRunnable and MediaInfoRunnable to the main looper,
     * because much of this code runs on the background handler thread.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupService();

    }

    /**
     * Everything runs inside one try block: if any step throws, the rest is skipped,
     * foregroundStarted stays false and the next onStartCommand calls this again.
     */
    public final void setupService() {
        try {
            // Notification channels exist only from API 26; the channel is created once and reused
            // if it is already registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Context context = getApplicationContext();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager.getNotificationChannel("service_musicplayer");
                if (channel == null) {
                    channel = new NotificationChannel("service_musicplayer",
                            "Service MusicPlayer",
                            NotificationManager.IMPORTANCE_LOW);
                    // Without sound, so each update to the playback notification stays silent.
                    channel.setSound(null, null);
                    channel.setDescription("channel_description");
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // Naming the media button receiver component routes hardware media buttons to this
            // session.
            ComponentName component = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
            mediaSession = new MediaSessionCompat(getApplicationContext(), "TAG_Music_PLayer", component, null);
            mediaSession.setCallback(callback);
            mediaSession.setFlags(3);
            stateBuilder =
                    new PlaybackStateCompat.Builder();

            // The first notification shows the title and artist last saved in preferences, before
            // any track is loaded.
            AppSettings settings = AppSettings.getInstance(this);
            String title = settings.prefs.getString("play_title_song", "Unknown");
            String artist = settings.prefs.getString("play_artist_song", "Unknown");

            // Duration 0 and no art at startup; loadCurrentSong later publishes the real values.
            updateMetadata(title, artist, 0, null);
            Notification notification = NotificationHelper.buildNotification(getApplicationContext(), mediaSession.getSessionToken(), playing, title, artist, null);

            // From API 29 the overload that takes a service type declares this as media playback;
            // both branches use the same notification id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(10292, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(10292, notification);
            }
            // All PlayerHandler work, including fades, waits and database writes, runs serially on
            // this background-priority thread, so a long fade delays every later message until it
            // returns.
            handlerThread = new HandlerThread("thread_background_service", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            playerHandler = new PlayerHandler(handlerThread.getLooper());

            IntentFilter audioFilter = new IntentFilter();
            audioFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            audioFilter.addAction(Intent.ACTION_SCREEN_OFF);
            audioFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(intentReceiver, audioFilter);
            foregroundStarted = true;
            serviceRunning = true;
        } catch (Exception ex) {
            CrashReporter.getInstance().recordException(ex);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command can arrive after a failed setup; setup is retried first so the handler
        // and session exist before any message is posted.
        if (!foregroundStarted) setupService();
        // START_NOT_STICKY on every path means the system will not recreate the service with a
        // null intent after killing it.
        if (intent == null) return Service.START_NOT_STICKY;
        String action = intent.getStringExtra("action_key");
        if (action == null) return Service.START_NOT_STICKY;
        switch (action) {
            case "action_edit_tag":
                // Keeps the current position so that PLAY_PAUSE_POSITION, which prepares the track
                // again, continues from the same spot; if the player is not prepared,
                // resumePosition keeps its previous value.
                if (mediaPlayerPrepared && mediaPlayer != null)
                    resumePosition = mediaPlayer.getCurrentPosition();
                forward = true;
                sendPlayerMessage(PLAY_PAUSE_POSITION, true);
                break;
            case "action_stop_service":
                stopSelf();
                break;
            case "action_play_pause":
                if (playing) fadeOutAndPause();
                else resume();
                break;
            case "action_like":
                sendPlayerMessage(LIKE_TRACK_SONG, false);
                break;
            case "action_play_position":
                // Starts the song that preferences now hold, from resumePosition, through the same
                // load path as any other start.
                startPlayback();
                break;
            case "action_skip_next":
                sendPlayerMessage(NEXT_SONG_BY_BUTTON_FORWARD, true);
                break;
            case "action_dislike":
                sendPlayerMessage(DISLIKE_TRACK_SONG, false);
                break;
            case "action_skip_previous":
                sendPlayerMessage(NEXT_SONG_BY_BUTTON_BACKWARD, true);
                break;
            case "action_timer_stop":
                // Checked in onCompletion: when the current track ends, the service stops instead
                // of moving on.
                stopAfterTrack = true;
                break;
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // With all three flags true, any running fade or skip wait returns at its next check, and
        // destroyed makes PlayerHandler drop every queued message except STOP_SERVICE.
        destroyed = true;
        serviceRunning = false;
        playing = false;
        skipPending = true;
        playRequested = true;
        stopRequested = true;
        abandonAudioFocus();
        unregisterReceiver(intentReceiver);

        // The session is released and nulled here; updateMetadata and updatePlaybackState check
        // for null and return afterwards.
        mediaSession.release();
        mediaSession = null;
        ActionBroadcaster.send(this, "action_stop_service");

        // Pausing first clears mediaPlayerPrepared, so other calls leave the player alone until
        // STOP_SERVICE releases it on the handler thread.
        pauseSilently();
        // The player, the effects and the thread are freed on the handler thread once the message
        // currently running there returns.
        sendPlayerMessage(STOP_SERVICE, true);
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * skipPending changes at once on the calling thread while the message waits in the queue.
     * Example: a second skip while playNext waits its 300 ms sets the flag, the first playNext
     * returns without preparing, and the second message advances again and prepares.
     */
    public final void sendPlayerMessage(int key, boolean function) {
        skipPending = function;
        Message msg = playerHandler.obtainMessage();
        msg.arg1 = key;
        playerHandler.sendMessage(msg);
    }

    /**
     * Pauses without touching playing or the session state, and always clears mediaPlayerPrepared,
     * even if pause throws, so the player counts as unusable until the next onPrepared.
     */
    public final void pauseSilently() {
        try {
            if (mediaPlayerPrepared && mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        mediaPlayerPrepared = false;
    }

    public class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // After onDestroy only STOP_SERVICE runs, so queued skips or fades cannot reopen a
            // player.
            if (destroyed && message.arg1 != STOP_SERVICE) {
                return;
            }
            switch (message.arg1) {
                // Credits listening time to the old song, reloads the song details from
                // preferences and prepares the track; the sound starts in onPrepared only if
                // playing is true.
                case PLAY_PAUSE_POSITION:
                    pauseSilently();
                    saveListeningStats();
                    loadCurrentSong();
                    prepareTrack();
                    break;
                // The AFTER_PAUSE variants pass fade=false, so there is no 300 ms wait; the
                // forward one wraps to the first entry at the end of the queue. Error recovery and
                // one repeat mode use them.
                case NEXT_SONG_BY_BUTTON_FORWARD_AFTER_PAUSE:
                    pauseSilently();
                    playNext(ServiceMusicPlayer.this, false, true);
                    break;
                case NEXT_SONG_BY_BUTTON_BACKWARD_AFTER_PAUSE:
                    pauseSilently();
                    playPrevious(ServiceMusicPlayer.this, false);
                    break;
                case NEXT_SONG_BY_BUTTON_FORWARD:
                    pauseSilently();
                    playNext(ServiceMusicPlayer.this, true, true);
                    break;
                case NEXT_SONG_BY_BUTTON_BACKWARD:
                    pauseSilently();
                    playPrevious(ServiceMusicPlayer.this, true);
                    break;
                // Used when a track ends: it waits 300 ms and does not wrap, so at the end of the
                // queue playback stops in the paused state.
                case NEXT_SONG_BY_COMPLETION:
                    pauseSilently();
                    playNext(ServiceMusicPlayer.this, true, false);
                    break;
                // Despite its name, this code performs the fading pause posted by fadeOutAndPause.
                case NEXT_SONG_BY_FADE_OUT:
                    saveListeningStats();
                    loadCurrentSong();

                    // Cleared here so that only a skip posted after this point, or playRequested
                    // set by resume, cancels the fade.
                    skipPending = false;
                    boolean fade = AppSettings.getInstance(ServiceMusicPlayer.this).prefs.getBoolean("key_volume_pause_play", true);
                    if (fade) {
                        try {
                            if (mediaPlayerPrepared && mediaPlayer != null) {
                                // lower the volume step by step, waiting 50 ms between steps
                                while (volume > 0.0f) {
                                    // Each step removes 20% of the current volume, but at least
                                    // 0.01. Example: from 1.0 the level goes 0.8, 0.64, 0.512 and
                                    // so on, dropping below 0.05 after 14 steps; after that the
                                    // 0.01 floor reaches 0 in about 5 more steps, so about 19
                                    // steps, roughly one second at 50 ms each.
                                    float delta = volume * 0.2F;
                                    if (delta < 0.01f) delta = 0.01f;
                                    volume -= delta;
                                    if (volume <= 0.0f) volume = 0.0f;
                                    // Returning early skips the pause below and leaves the player
                                    // at the level the fade reached; resume's fade-in then climbs
                                    // from the volume field.
                                    if (skipPending || playRequested) return;
                                    if (mediaPlayerPrepared && mediaPlayer != null)
                                        mediaPlayer.setVolume(volume, volume);
                                    // The wait spins on the clock instead of sleeping, so the
                                    // cancel flags are checked throughout the 50 ms.
                                    long future = System.currentTimeMillis() + 50;
                                    while (future > System.currentTimeMillis()) {
                                        if (skipPending || playRequested) return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                    // Only the field is zeroed here, so the next fade-in starts from silence even
                    // when fading is turned off and the player was never turned down.
                    volume = 0.0f;
                    try {
                        // The flags are checked again because resume may have run on another
                        // thread during the fade.
                        if (!skipPending && !playRequested && mediaPlayerPrepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                        }
                    } catch (Exception e) {
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                // Despite its name, this code is the fade-in, posted by resume and by onPrepared
                // after seeking to a saved position.
                case NEXT_SONG_BY_SHOW_PHOTO:
                    loadCurrentSong();
                    skipPending = false;
                    boolean fadeIn = AppSettings.getInstance(ServiceMusicPlayer.this).prefs.getBoolean("key_volume_pause_play", true);
                    if (fadeIn) {
                        try {
                            // raise the volume step by step, waiting 70 ms between steps
                            while (volume < 1.0f) {
                                // Each step adds 10% of the current volume, but at least 0.003.
                                // Example: from 0 it takes 10 floor steps to reach 0.03, then
                                // about 37 steps growing by 10% to reach 1.0, so about 47 steps,
                                // roughly 3.3 s at 70 ms each.
                                float delta = volume * 0.1f;
                                if (delta < 0.003f) delta = 0.003f;
                                volume += delta;

                                if (volume >= 1.0f) volume = 1.0f;
                                // stopRequested is set by fadeOutAndPause and by pause, so either
                                // one halts the climb at once.
                                if (skipPending || stopRequested) return;
                                if (mediaPlayerPrepared && mediaPlayer != null)
                                    mediaPlayer.setVolume(volume, volume);
                                long future = System.currentTimeMillis() + 70;
                                while (future > System.currentTimeMillis()) {
                                    if (skipPending || stopRequested) return;
                                }
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                    // With fading turned off, this jumps straight to full volume.
                    volume = 1.0f;
                    try {
                        if (!skipPending && !stopRequested && mediaPlayerPrepared && mediaPlayer != null)
                            mediaPlayer.setVolume(1.0f, 1.0f);
                    } catch (Exception e) {
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                // Builds a Song from the saved title, artist, id and duration and adds it to
                // table_favorite; loadCurrentSong then rewrites the play_favorite_song flag and
                // refreshes the outputs.
                case LIKE_TRACK_SONG:
                    DatabaseHelper stored = DatabaseHelper.getInstance(ServiceMusicPlayer.this);
                    ArrayList<Song> favorite = new ArrayList<>();
                    AppSettings settings = AppSettings.getInstance(ServiceMusicPlayer.this);
                    Song item = new Song(settings.prefs.getString("play_title_song", "Unknown"),
                            settings.prefs.getString("play_artist_song", "Unknown"),
                            settings.prefs.getLong("play_ID_song", 0L),
                            settings.prefs.getInt("play_duration_track", 0));
                    favorite.add(item);
                    stored.addSongs("table_favorite", favorite);
                    loadCurrentSong();
                    break;
                case DISLIKE_TRACK_SONG:
                    DatabaseHelper stored1 = DatabaseHelper.getInstance(ServiceMusicPlayer.this);
                    long id1 = AppSettings.getInstance(ServiceMusicPlayer.this).prefs.getLong("play_ID_song", 0L);
                    // Removes every favorite row with the saved id; if no row matches, nothing is
                    // deleted.
                    stored1.getWritableDatabase().delete("table_favorite", "id_song =?", new String[]{id1 + ""});
                    loadCurrentSong();
                    break;
                case LOAD_PHOTO_AND_MEDIA_SESSION:
                    loadCurrentSong();
                    break;
                // Saves the position to play_curren_position_track; after a restart, resume finds
                // no player and continues from this value.
                case STOP_SERVICE:
                    Context appContext = getApplicationContext();

                    if (mediaPlayer != null) {
                        int position = 0;
                        try {
                            // If the player cannot report a position, the value stays 0.
                            position = mediaPlayer.getCurrentPosition();
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                        }

                        IntPrefWriter.write(AppSettings.getInstance(appContext).prefs, "play_curren_position_track", position);
                        try {
                            mediaPlayer.release();
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                        mediaPlayer = null;
                    }
                    if (audioEffects != null) {
                        audioEffects.release();
                        audioEffects = null;
                    }
                    // Refreshes the widget with the current song's art as the service shuts down.
                    Bitmap bitmap = AlbumArtLoader.load(appContext, currentSongId);
                    NewAppWidget.updateWidget(appContext, bitmap);

                    // Quitting ends the looper, so messages posted afterwards are not delivered.
                    if (handlerThread != null) {
                        handlerThread.quit();
                        handlerThread = null;
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the handler thread and moves to the entry after the saved current index. Example:
     * with 5 entries and index 4, the new index 5 is out of range; when newTrackFromPicker is
     * true, entry 0 plays, and otherwise playback stops paused. With fade true, it waits 300 ms
     * before preparing.
     */
    public static void playNext(ServiceMusicPlayer context, boolean fade, boolean newTrackFromPicker) {
        context.skipPending = false;
        context.forward = true;
        // Credits listening time first, while currentSong still refers to the old song.
        context.saveListeningStats();
        PlayQueue mediaLoader = PlayQueue.getInstance(context);
        boolean haveSong;
        // The size check, the lookup and play run as one step with respect to other code that
        // takes the same lock.
        synchronized (mediaLoader.lock) {
            if (mediaLoader.entries.size() == 0) {
                haveSong = false;
            } else {
                Song newSong = null;
                int newPos = AppSettings.getInstance(mediaLoader.context).getCurrentIndex() + 1;
                if (newPos < mediaLoader.entries.size()) {
                    newSong = mediaLoader.entries.get(newPos).song;
                }
                if (newSong == null && newTrackFromPicker) {
                    newPos = 0;
                    newSong = mediaLoader.entries.get(newPos).song;
                }
                if (newSong != null) {
                    mediaLoader.play(newSong, newPos);
                    haveSong = true;
                } else {
                    haveSong = false;
                }
            }
        }

        if (haveSong) {
            // loadCurrentSong reloads the current song's details from preferences after play has
            // run, so the id that prepareTrack loads comes from there.
            context.loadCurrentSong();
            if (fade) {
                try {
                    // wait up to 300 ms so a quick second skip can take over
                    long stop = System.currentTimeMillis() + 300;
                    while (stop > System.currentTimeMillis()) {
                        if (context.skipPending) return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            context.prepareTrack();
        } else {
            // No next song: playback is marked stopped and the session shows paused; the handler
            // has already paused the player.
            playing = false;
            if (!context.screenOn) context.releaseWakeLock();
            context.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            context.loadCurrentSong();
        }
    }

    /**
     * Moves to the entry before the saved index, and always wraps when that index is out of range.
     * Example: index 0 with 5 entries becomes -1, so entry 4 plays. The fade flag adds the same
     * 300 ms wait as in playNext.
     */
    public static void playPrevious(ServiceMusicPlayer context, boolean fade) {
        context.skipPending = false;
        context.forward = false;
        context.saveListeningStats();
        PlayQueue mediaLoader = PlayQueue.getInstance(context);
        boolean haveSong;
        synchronized (mediaLoader.lock) {
            if (mediaLoader.entries.size() == 0) {
                haveSong = false;
            } else {
                int nextIndex = AppSettings.getInstance(mediaLoader.context).getCurrentIndex() - 1;
                Song nextSong = null;
                if (nextIndex >= 0 && nextIndex < mediaLoader.entries.size()) {
                    nextSong = mediaLoader.entries.get(nextIndex).song;
                }


                if (nextSong == null) {
                    nextIndex = mediaLoader.entries.size() - 1;
                    nextSong = mediaLoader.entries.get(nextIndex).song;
                }

                if (nextSong != null) {
                    mediaLoader.play(nextSong, nextIndex);
                    haveSong = true;
                } else {
                    haveSong = false;
                }
            }
        }
        if (haveSong) {
            context.loadCurrentSong();
            if (fade) {
                try {
                    // wait up to 300 ms so a quick second skip can take over
                    long stop = System.currentTimeMillis() + 300;
                    while (stop > System.currentTimeMillis()) {
                        if (context.skipPending) return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            context.prepareTrack();
        } else {
            playing = false;
            context.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            context.loadCurrentSong();
        }
    }

    /**
     * playing is set before the post, so onPrepared starts the sound once the asynchronous prepare
     * finishes.
     */
    public final void startPlayback() {
        forward = true;
        playing = true;
        sendPlayerMessage(PLAY_PAUSE_POSITION, true);
    }

    /**
     * Credits whole intervals of one tenth of the track since playStartTime. Example: a 200000 ms
     * track has a 20000 ms interval, so 65000 ms of listening adds 3 to the position column; the
     * other 5 s are not carried over, because playStartTime is reset.
     */
    public final void saveListeningStats() {
        long now = System.currentTimeMillis();
        long delta = now - playStartTime;
        // Credits nothing when there is no start time, when the clock went backwards, or when
        // there is no interval (before the first onPrepared, or for a track shorter than 10 ms).
        if (playStartTime > 0 && delta > 0 && updateInterval > 0) {
            int newTimes = (int) (delta / updateInterval);
            if (newTimes > 0 && currentSong != null) {
                SQLiteOpenHelper helper = DatabaseHelper.getInstance(this);
                Song song = currentSong;
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The stored count is read from the position column, and 0 is used when the song
                // has no row yet.
                Cursor cursor = helper.getReadableDatabase().query("table_most_played", null,
                        "id_song =?", new String[]{song.id + ""}, null, null, null);
                int played = cursor != null && cursor.moveToFirst()
                        ? cursor.getInt(cursor.getColumnIndex("position")) : 0;
                if (cursor != null) {
                    cursor.close();
                }
                values.put("id_song", song.id);
                values.put("title", song.title);
                values.put("artist", song.artist);
                values.put("duration", song.duration);
                values.put("position", played + newTimes);
                values.put("date_added", System.currentTimeMillis());
                // Updates the row first and inserts one only when no row matched, so each song
                // keeps a single most-played row.
                if (writableDatabase.update("table_most_played", values, "id_song =?",
                        new String[]{song.id + ""}) == 0) {
                    writableDatabase.insert("table_most_played", null, values);
                }
                MostPlayedUpdates.notifyChanged();
            }
        }
        // Reset on every path, so each stretch of playback is counted at most once.
        playStartTime = 0;
    }

    /**
     * Creates AudioEffects once for the current player's audio session; createMediaPlayer discards
     * it, because a new player has a new session. It then enables the shared effect instances and
     * applies the saved settings again.
     */
    public void enableAudioEffects() {
        if (audioEffects == null && mediaPlayer != null) {
            audioEffects = new AudioEffects(this, mediaPlayer.getAudioSessionId());
        }
        if (audioEffects != null) {
            try {
                // The effects are static fields of AudioEffects, so this reads whichever instances
                // AudioEffects last created.
                Equalizer equalizer = AudioEffects.equalizer;
                if (equalizer != null) equalizer.setEnabled(true);
                BassBoost bassBoost = AudioEffects.bassBoost;
                if (bassBoost != null) bassBoost.setEnabled(true);
                Virtualizer virtualizer = AudioEffects.virtualizer;
                if (virtualizer != null) virtualizer.setEnabled(true);
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
            }
            audioEffects.applyEqualizer();
            audioEffects.applyBassBoost();
            audioEffects.applyVirtualizer();
        }
    }

    /**
     * Returns -1 when the player is not prepared or cannot report a position; updatePlaybackState
     * passes the value straight to the session.
     */
    public int getPlayerPosition() {
        try {
            if (mediaPlayerPrepared && mediaPlayer != null)
                return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        return -1;
    }

    /**
     * Adds album art only when a bitmap is given and key_show_photo_lockscreen allows it; the
     * track number and track count are always 1.
     */
    public final void updateMetadata(String title, String artist, long duration, Bitmap albumArt) {
        if (destroyed) return;

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        AppSettings appearance = AppSettings.getInstance(this);

        if (appearance.prefs.getBoolean("key_show_photo_lockscreen", true) && albumArt != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        }
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1);
        builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);

        if (mediaSession != null) {
            MediaMetadataCompat meta = builder.build();
            mediaSession.setMetadata(meta);
        }
    }

    /**
     * Gives up focus and the wake lock at once, sets stopRequested to stop any fade-in, and clears
     * playRequested so the fade-out can finish; the actual pause, the listening credit and the
     * paused state all happen later on the handler thread.
     */
    public final void fadeOutAndPause() {
        if (!screenOn) releaseWakeLock();
        playing = false;
        abandonAudioFocus();
        playRequested = false;
        stopRequested = true;
        sendPlayerMessage(NEXT_SONG_BY_FADE_OUT, false);
    }

    /**
     * Pauses at once on the caller's thread; setting both flags cancels a fade in either
     * direction. Audio focus is kept, so a later AUDIOFOCUS_GAIN after a transient loss restarts
     * playback.
     */
    public final void pause() {
        if (!screenOn) releaseWakeLock();
        playing = false;
        saveListeningStats();
        playRequested = true;
        stopRequested = true;
        sendPlayerMessage(LOAD_PHOTO_AND_MEDIA_SESSION, false);
        try {
            if (mediaPlayerPrepared && mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Handles three cases: with no player, the saved position is restored and the track is fully
     * loaded; with an unprepared player, the track is loaded again from resumePosition; with a
     * prepared player, the sound starts silent and a fade-in is posted. If starting throws, it
     * falls back to a full load.
     */
    public final void resume() {
        if (!screenOn) acquireWakeLock(0);
        requestAudioFocus();
        playing = true;
        stopRequested = false;
        playRequested = true;
        if (mediaPlayer == null) {
            resumePosition = AppSettings.getInstance(this).prefs.getInt("play_curren_position_track", 0);
            startPlayback();
        } else if (!mediaPlayerPrepared) {
            startPlayback();
        } else {
            try {
                if (mediaPlayerPrepared && !mediaPlayer.isPlaying()) {
                    // The fade-in then raises the level from the volume field, which a finished
                    // fade-out leaves at 0.
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    mediaPlayer.start();
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
                playStartTime = System.currentTimeMillis();
                sendPlayerMessage(NEXT_SONG_BY_SHOW_PHOTO, false);
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
                startPlayback();
            }
        }
    }

    /**
     * Always drops the reference, so the next acquireWakeLock creates a new lock.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * Seeking is ignored while the player is not prepared; the state is still published again so
     * the session's position stays current.
     */
    public void seekTo(int millis) {
        try {
            if (mediaPlayerPrepared && mediaPlayer != null)
                mediaPlayer.seekTo(millis);
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        if (playing) updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        else updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Reuses the player through reset, and creates a new one if reset throws or no player exists.
     * The source comes from currentSongId, so loadCurrentSong must run first. prepareAsync then
     * leads to onPrepared or onError.
     */
    public final void prepareTrack() {
        if (destroyed) return;
        mediaPlayerPrepared = false;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception ex) {
                createMediaPlayer();
            }
        } else {
            createMediaPlayer();
        }
        if (mediaPlayer == null) {
            createMediaPlayer();
        }

        try {
            Context appContext = getApplicationContext();
            Uri uri = SongUriResolver.getSongUri(this, currentSongId);
            mediaPlayer.setDataSource(appContext, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            // If the source cannot be set or the prepare cannot start, an error runnable is
            // posted, and while playing the code keeps skipping in the same direction for up to
            // 100 failures in a row. Example: going backward posts BACKWARD_AFTER_PAUSE, which
            // wraps to the last entry.
            mMainHandler.post(new PlaybackErrorRunnable(this));

            errorCount++;
            if (playing && errorCount < 100) {
                if (forward)
                    sendPlayerMessage(NEXT_SONG_BY_BUTTON_FORWARD_AFTER_PAUSE, true);
                else
                    sendPlayerMessage(NEXT_SONG_BY_BUTTON_BACKWARD_AFTER_PAUSE, true);
            } else {
                fadeOutAndPause();
                errorCount = 0;
            }
        }
        // Only when the equalizer preference is on: effects are created the first time, and
        // otherwise any effect found disabled gets its settings applied again. This runs whether
        // or not the prepare started.
        boolean on = AppSettings.getInstance(this).prefs.getBoolean("key_equalizer_on_off", false);
        if (on) {
            if (audioEffects == null) {
                enableAudioEffects();
            } else {
                try {
                    Equalizer equalizer = AudioEffects.equalizer;
                    if (equalizer != null && !equalizer.getEnabled())
                        audioEffects.applyEqualizer();
                    BassBoost bassBoost = AudioEffects.bassBoost;
                    if (bassBoost != null && !bassBoost.getEnabled())
                        audioEffects.applyBassBoost();
                    Virtualizer virtualizer = AudioEffects.virtualizer;
                    if (virtualizer != null && !virtualizer.getEnabled())
                        audioEffects.applyVirtualizer();
                } catch (Exception e) {
                    CrashReporter.getInstance().recordException(e);
                }

            }
        }
    }

    /**
     * Any state other than STATE_PLAYING is published as paused with speed 0; the session is made
     * active on first use.
     */
    public final void updatePlaybackState(int state) {
        boolean status = true;
        if (state != PlaybackStateCompat.STATE_PLAYING)
            status = false;
        // The session is released and nulled in onDestroy, so nothing is published after that.
        if (destroyed || mediaSession == null) return;
        if (!mediaSession.isActive()) mediaSession.setActive(true);
        // 822: play, pause, play/pause, skip next/previous and seek
        if (status)
            stateBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING, getPlayerPosition(), 1.0f, SystemClock.elapsedRealtime())
                    .setActions(822L);
        else
            stateBuilder.setState(
                    PlaybackStateCompat.STATE_PAUSED, getPlayerPosition(), 0.0f, SystemClock.elapsedRealtime())
                    .setActions(822L);
        try {
            mediaSession.setPlaybackState(stateBuilder.build());
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * On gain, the sound restarts at full volume only if a player exists and is not playing; both
     * flags are set true to cancel pending fades. This restart follows a transient loss, because
     * pause keeps the focus request.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        if (!screenOn) acquireWakeLock(0);
                        playing = true;
                        stopRequested = true;
                        playRequested = true;
                        try {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            mediaPlayer.start();
                            playStartTime = System.currentTimeMillis();
                            sendPlayerMessage(LOAD_PHOTO_AND_MEDIA_SESSION, false);
                        } catch (Exception ex) {
                            CrashReporter.getInstance().recordException(ex);
                            startPlayback();
                        }
                        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    } else {
                        // Restores full volume after ducking.
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Clearing the flag makes onPrepared request focus again before the next start.
                audioFocusHeld = false;
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks the player to 30%; the volume field is left unchanged.
                if (mediaPlayer != null) mediaPlayer.setVolume(0.3f, 0.3f);
                break;
        }
    }

    /**
     * The stop timer is checked first. Repeat mode 0 posts COMPLETION (waits 300 ms and stops at
     * the end of the queue), mode 1 posts FORWARD_AFTER_PAUSE (no wait, wraps to the first entry),
     * and mode 2 reloads the same song from its start. Any other value leaves the player stopped.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        mediaPlayerPrepared = false;
        if (stopAfterTrack) {
            stopSelf();
            return;
        }

        int mode = AppSettings.getInstance(this).getRepeatMode();
        switch (mode) {
            case 0:
                sendPlayerMessage(NEXT_SONG_BY_COMPLETION, true);
                break;
            case 1:
                sendPlayerMessage(NEXT_SONG_BY_BUTTON_FORWARD_AFTER_PAUSE, true);
                break;
            case 2:
                startPlayback();
                break;
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The recovery always skips forward, whatever the forward field says.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        mediaPlayerPrepared = false;
        errorCount++;
        if (errorCount < 100) {
            sendPlayerMessage(NEXT_SONG_BY_BUTTON_FORWARD_AFTER_PAUSE, true);
        } else {
            fadeOutAndPause();
            errorCount = 0;
        }
        return true;
    }

    /**
     * Saves the duration to preferences, sets the listening interval and seeks once to
     * resumePosition. The sound starts only while playing is true: after a seek it starts silent
     * and fades in, and otherwise it starts at full volume.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayerPrepared = true;
        duration = mediaPlayer.getDuration();
        AppSettings settings = AppSettings.getInstance(this);
        errorCount = 0;
        IntPrefWriter.write(settings.prefs, "play_duration_track", duration);
        // Example: a 180000 ms track gives an 18000 ms interval, so every 18 s of listening adds
        // one play.
        updateInterval = duration / 10;
        int startPosition = resumePosition;
        boolean restored = false;
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
            restored = true;
        }
        resumePosition = 0;

        if (playing) {
            // Focus is requested here too, because a skip or a track completion can start playback
            // without calling resume.
            if (!audioFocusHeld) requestAudioFocus();
            if (restored) volume = 0.0f;
            else volume = 1.0f;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.start();
            playStartTime = System.currentTimeMillis();
            if (restored) {
                playRequested = true;
                stopRequested = false;
                sendPlayerMessage(NEXT_SONG_BY_SHOW_PHOTO, false);
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    /**
     * Releases any old player, makes this service the listener for prepared, completion and error
     * events, and drops AudioEffects, whose audio session belonged to the old player.
     */
    public final void createMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = new MediaPlayer();

        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        mediaPlayer.setAudioAttributes(attrs);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (audioEffects != null) {
            audioEffects.release();
            audioEffects = null;
        }
    }

    /**
     * Always replaces any existing lock; a duration of 0 or less acquires with no timeout. The
     * lock is not reference counted, so a single release frees it however many times it was
     * acquired.
     */
    @SuppressLint("WakelockTimeout")
    public final void acquireWakeLock(long durationMs) {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) wakeLock.release();
            wakeLock = null;
        }
        Context appContext = getApplicationContext();
        PowerManager power = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (power != null) {
            int level = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;

            wakeLock = power.newWakeLock(level, getClass().getName());
            wakeLock.setReferenceCounted(false);
        }
        if (wakeLock != null) {
            if (durationMs > 0) wakeLock.acquire(durationMs);
            else wakeLock.acquire();
        }
    }

    /**
     * From API 26 this uses an AudioFocusRequest that accepts a delayed gain, and earlier versions
     * use the stream-based call; audioFocusHeld is set true whatever the request returns.
     */
    public final void requestAudioFocus() {
        try {
            AudioManager audioManager = (AudioManager) ServiceMusicPlayer.this.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                AudioFocusRequest req = new AudioFocusRequest.Builder(
                        AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attrs)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this)
                        .build();
                audioManager.requestAudioFocus(req);
            } else {
                audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
            audioFocusHeld = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is rebuilt with the same settings as in requestAudioFocus before it is
     * abandoned; audioFocusHeld is cleared unless an exception occurs.
     */
    public final void abandonAudioFocus() {
        try {
            AudioManager am =
                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes attrs = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();

                    AudioFocusRequest request = new AudioFocusRequest.Builder(
                            AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(attrs)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(this)
                            .build();
                    am.abandonAudioFocusRequest(request);
                } else {
                    am.abandonAudioFocus(this);
                }
            }
            audioFocusHeld = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single refresh point: it reads the song id from preferences, records whether that id is
     * a favorite, loads the art and updates currentSong in place, and then, unless destroyed,
     * pushes metadata, the widget, a broadcast and a main-thread runnable.
     */
    public final void loadCurrentSong() {

        AppSettings settings = AppSettings.getInstance(this);
        currentSongId = settings.prefs.getLong("play_ID_song", 0L);

        DatabaseHelper stored = DatabaseHelper.getInstance(this);
        Cursor cursor = stored.getReadableDatabase().query("table_favorite", null,
                "id_song =?", new String[]{currentSongId + ""}, null, null, null);
        boolean isFav = false;
        if (cursor != null && cursor.moveToFirst()) {
            isFav = true;
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
        }
        BooleanPrefWriter.write(settings.prefs, "play_favorite_song", isFav);

        Bitmap currentBitmap = AlbumArtLoader.load(this, currentSongId);
        String title = settings.prefs.getString("play_title_song", "Unknown");
        String artist = settings.prefs.getString("play_artist_song", "Unknown");
        int duration = settings.prefs.getInt("play_duration_track", 0);

        // currentSong is created once and reused, so saveListeningStats must run before this
        // overwrites it; every switch path calls it first.
        if (currentSong == null) {
            currentSong = new Song("", "", 0L, 0);
        }

        currentSong.title = title;
        currentSong.artist = artist;
        currentSong.id = currentSongId;
        currentSong.duration = duration;

        // Preferences and currentSong are still updated after onDestroy; only the outside updates
        // are skipped.
        if (destroyed) return;
        updateMetadata(title, artist, duration, currentBitmap);
        NewAppWidget.updateWidget(this, currentBitmap);
        ActionBroadcaster.send(this, "action_update_media");
        mMainHandler.post(new MediaInfoRunnable(this, title, artist, currentBitmap));
    }
}
