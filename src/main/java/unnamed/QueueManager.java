package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The play queue of the process, shared by the screens and ServiceMediaPlayer: the list of queued
 * songs, the index of the current one, and the playback state the service reports (playing, the
 * position at startTime, the speed). The list is saved in my_data_playlist_v1.sql, table
 * table_play (through ActionRunnable 11), the index and position in the preferences; both are read
 * back the first time the queue is used after a start.
 */
public final class QueueManager {
    /** Queue writes run one after the other, off the main thread. */
    public static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
    public static QueueManager instance;

    /** Holds the song being played; its duration is the one the player reported. */
    public static final class NowPlaying {
        public MediaItem currentSong = new MediaItem(0L, 0L, "", "");
    }

    public final Context context;
    public final Object lock = new Object();
    public ArrayList<QueueItem> playlist = new ArrayList<>();
    public final NowPlaying player = new NowPlaying();
    /** Changes whenever the order or content of the list is changed here. */
    public long playlistId;
    /** True once the saved queue was read back. */
    public boolean ready;
    public boolean playing;
    /** A play request is waiting for the player's next state report. */
    public boolean autoPlay;
    public float playbackSpeed = 1.0f;
    /** Playback position in ms at startTime; startTime is 0 while paused. */
    public long position;
    public long startTime;
    public int currentPosition;

    private QueueManager(Context context) {
        this.context = context;
    }

    public static synchronized QueueManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new QueueManager(app != null ? app : context);
            instance.prepare();
        }
        return instance;
    }

    /** Entries for the songs, numbered on from firstPosition in list order. */
    public static ArrayList<QueueItem> createEntries(int firstPosition, List<? extends MediaItem> songs) {
        ArrayList<QueueItem> entries = new ArrayList<>(songs.size());
        for (int i = 0; i < songs.size(); i++) {
            entries.add(new QueueItem(songs.get(i), firstPosition + i));
        }
        return entries;
    }

    /** Reads the saved queue, index and position back, once. */
    public final void prepare() {
        synchronized (lock) {
            if (ready) return;
            ready = true;
            ArrayList<QueueItem> saved = new ArrayList<>();
            SongDatabaseHelper helper = new SongDatabaseHelper(context, "my_data_playlist_v1.sql");
            try {
                Cursor cursor = helper.queryTable("table_play", "id");
                if (cursor != null) {
                    int id = cursor.getColumnIndex("id_song");
                    int title = cursor.getColumnIndex("title");
                    int artist = cursor.getColumnIndex("artist");
                    int duration = cursor.getColumnIndex("duration");
                    int pos = cursor.getColumnIndex("position");
                    while (cursor.moveToNext()) {
                        MediaItem song = new MediaItem(cursor.getLong(id), cursor.getLong(duration),
                                cursor.getString(title), cursor.getString(artist));
                        saved.add(new QueueItem(song, cursor.getInt(pos)));
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            } finally {
                helper.close();
            }
            playlist = saved;
            ThemeColors prefs = ThemeColors.getInstance(context);
            currentPosition = prefs.prefs.getInt("play_current_index", 0);
            position = prefs.getLong("play_curren_position_track");
            if (currentPosition < 0 || currentPosition >= playlist.size()) {
                currentPosition = 0;
                position = 0;
            }
            updateCurrentSong();
        }
    }

    /** Saves the index and position now and the list in the background (ActionRunnable 11). */
    public final void save() {
        ArrayList<QueueItem> snapshot;
        synchronized (lock) {
            snapshot = new ArrayList<>(playlist);
        }
        onActivityPause();
        saveExecutor.execute(new ActionRunnable(11, this, snapshot));
    }

    /** Keeps the index and the playback position, so a restart resumes where it was. */
    public final void onActivityPause() {
        ThemeColors prefs = ThemeColors.getInstance(context);
        prefs.setInt(currentPosition, "play_current_index");
        prefs.putLong("play_curren_position_track", getPosition());
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final void setCurrentPosition(int index) {
        currentPosition = index;
    }

    /** Points the now-playing holder at the entry of the current index. */
    public final void updateCurrentSong() {
        synchronized (lock) {
            QueueItem entry = getCurrentEntry();
            if (entry != null) {
                player.currentSong = entry.song;
            }
        }
    }

    /** The entry at the current index, or null for an empty queue. */
    public final QueueItem getCurrentEntry() {
        synchronized (lock) {
            if (playlist.isEmpty()) return null;
            return playlist.get(Math.max(0, Math.min(currentPosition, playlist.size() - 1)));
        }
    }

    /** The entry before the current one; the first one's previous is the last. */
    public final QueueItem getPreviousItem() {
        synchronized (lock) {
            if (playlist.isEmpty()) return null;
            int index = currentPosition - 1;
            return playlist.get(index < 0 || index >= playlist.size() ? playlist.size() - 1 : index);
        }
    }

    /** The entry after the current one; the last one's next is the first. */
    public final QueueItem getNextItem() {
        synchronized (lock) {
            if (playlist.isEmpty()) return null;
            int index = currentPosition + 1;
            return playlist.get(index >= playlist.size() || index < 0 ? 0 : index);
        }
    }

    /** Steps to the next entry, wrapping to the first. */
    public final void next() {
        synchronized (lock) {
            if (playlist.isEmpty()) return;
            currentPosition = currentPosition + 1 >= playlist.size() ? 0 : currentPosition + 1;
            updateCurrentSong();
        }
        position = 0;
    }

    /** Steps to the previous entry, wrapping to the last. */
    public final void previous() {
        synchronized (lock) {
            if (playlist.isEmpty()) return;
            currentPosition = currentPosition - 1 < 0 ? playlist.size() - 1 : currentPosition - 1;
            updateCurrentSong();
        }
        position = 0;
    }

    public final MediaItem getCurrentSong() {
        return player.currentSong;
    }

    public final long getCurrentId() {
        return player.currentSong.id;
    }

    public final String getTitle() {
        return player.currentSong.title;
    }

    public final String getArtist() {
        return player.currentSong.artist;
    }

    /** The playback position now: while playing, the time since startTime is added at the speed. */
    public final long getPosition() {
        if (startTime == 0) return position;
        long now = position + (long) ((System.currentTimeMillis() - startTime) * playbackSpeed);
        long duration = player.currentSong.duration;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    /** The player took up its state: a waiting play request is done. */
    public final void reset() {
        autoPlay = false;
    }

    /**
     * Makes the songs the queue and plays the one at index; with shuffle on ("random_track") that
     * song comes first and the others follow in random order.
     */
    public final void play(int index, List<? extends MediaItem> songs) {
        if (songs == null || songs.isEmpty()) return;
        synchronized (lock) {
            playlist = createEntries(0, songs);
            currentPosition = Math.max(0, Math.min(index, playlist.size() - 1));
            if (ThemeColors.getInstance(context).isRandom()) {
                shuffleLocked(true);
            }
        }
        startFromCurrent();
    }

    /** "Play shuffle" of a song menu: turns shuffle on and plays as play does. */
    public final void playShuffled(int index, List<? extends MediaItem> songs) {
        ThemeColors.getInstance(context).putBoolean("random_track", true);
        play(index, songs);
    }

    /** Random order of the whole queue from its first song (the "random" shortcut, the notification's shuffle). */
    public final void shuffle() {
        ThemeColors.getInstance(context).putBoolean("random_track", true);
        synchronized (lock) {
            shuffleLocked(false);
        }
        notifyQueueChanged();
    }

    /** Shuffle on (the current song first, then the rest at random) or off (the queued order back). */
    public final void setShuffled(boolean shuffled) {
        synchronized (lock) {
            if (shuffled) {
                shuffleLocked(true);
            } else {
                QueueItem current = getCurrentEntry();
                Collections.sort(playlist, new ItemComparator());
                currentPosition = Math.max(0, playlist.indexOf(current));
            }
        }
        notifyQueueChanged();
    }

    /** The queued order: by each entry's position. */
    public static final class ItemComparator implements Comparator<QueueItem> {
        @Override
        public int compare(QueueItem a, QueueItem b) {
            return Integer.compare(a.position, b.position);
        }
    }

    private void shuffleLocked(boolean keepCurrent) {
        QueueItem current = keepCurrent && !playlist.isEmpty() ? playlist.remove(getCurrentIndexInRange()) : null;
        Collections.shuffle(playlist);
        if (current != null) {
            playlist.add(0, current);
        }
        currentPosition = 0;
        updateCurrentSong();
    }

    private int getCurrentIndexInRange() {
        return Math.max(0, Math.min(currentPosition, playlist.size() - 1));
    }

    /**
     * Plays the queued song at index (a tap in the queue sheet, a swipe of the now-playing covers).
     * The list stays as it is, so the screens only move to the new current song.
     */
    public final void playAt(int index) {
        synchronized (lock) {
            if (index < 0 || index >= playlist.size()) return;
            currentPosition = index;
            updateCurrentSong();
        }
        position = 0;
        startTime = 0;
        save();
        ActionLogger.send(context, "action_update_media");
        PlaybackManager manager = PlaybackManager.getInstance(context);
        manager.post(new PlayerSettingTask(0L, 1, manager));
    }

    /**
     * Takes the entry at index out of the queue (a swipe in the queue sheet). The current song
     * stays current; when it is the one removed, the song after it (or the new last one) becomes
     * current and plays if the removed one was playing.
     */
    public final void removeAt(int index) {
        boolean removedCurrent;
        synchronized (lock) {
            if (index < 0 || index >= playlist.size()) return;
            playlist.remove(index);
            removedCurrent = index == currentPosition;
            if (index < currentPosition) {
                currentPosition--;
            } else if (currentPosition >= playlist.size()) {
                currentPosition = Math.max(0, playlist.size() - 1);
            }
        }
        if (removedCurrent) {
            position = 0;
            startTime = 0;
        }
        notifyQueueChanged();
        if (!ServiceMediaPlayer.serviceRunning) return;
        PlaybackManager manager = PlaybackManager.getInstance(context);
        if (playlist.isEmpty()) {
            manager.post(new PlayerActionTask(manager, 10));
        } else if (removedCurrent && playing) {
            manager.post(new PlayerSettingTask(0L, 1, manager));
        }
    }

    /** After the list was edited: saves it, tells the screens and the running player. */
    public final void notifyQueueChanged() {
        playlistId++;
        updateCurrentSong();
        save();
        ActionLogger.send(context, "action_changed_playlist_play");
        // An empty queue has no neighbours to refresh; removeAt stops the player instead.
        if (ServiceMediaPlayer.serviceRunning && !playlist.isEmpty()) {
            PlaybackManager manager = PlaybackManager.getInstance(context);
            manager.post(new PlayerActionTask(manager, 6));
        }
    }

    /** The new list starts over: saved, shown, and played from its current song. */
    private void startFromCurrent() {
        playlistId++;
        updateCurrentSong();
        position = 0;
        startTime = 0;
        save();
        ActionLogger.send(context, "action_changed_playlist_play");
        PlaybackManager manager = PlaybackManager.getInstance(context);
        manager.post(new PlayerSettingTask(0L, 1, manager));
    }
}
