/*
 * Keeps the app's own song data in step with the Android media store: a scan reads every audio
 * row, prunes songs that disappeared from saved playlists and the play queue, refreshes details of
 * songs modified since the previous scan, and evicts their cached artwork. Started through
 * requestSync on the single instance, at most one scan runs at a time on a short-lived background
 * executor. Requests that arrive during a scan fold into one pending rerun, with their force flags
 * OR-ed together. SyncTask calls syncMediaStore and then runPendingSync, which either starts that
 * rerun or clears the running flag. Between scans, shared preferences keep the scan time, media
 * store generation and song count, and these decide what the next scan treats as changed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaStoreSync {

    /**
     * Lazily created by getInstance while holding the class lock.
     */
    public static MediaStoreSync sInstance;

    /**
     * Application context, so the long-lived singleton holds no activity.
     */
    public final Context context;
    /**
     * Reloaded from preferences at the start of each sync. It holds the end time, in seconds, of
     * the last scan, and rows whose DATE_MODIFIED is later count as modified.
     */
    public long lastDateAdded;
    /**
     * pending marks that a request came in while a scan was running. forceScan accumulates the
     * force flags of those requests until runPendingSync hands them to the rerun.
     */
    public boolean pending = false, forceScan = false;
    /**
     * Number of non-excluded songs found by the last scan; a different count on the next scan
     * forces the playlist and queue pass.
     */
    public int songCount = 0;
    /**
     * Wall-clock millis of the last sync that ran the playlist and queue pass; static, so shared
     * by all instances.
     */
    public static long lastSyncTime;
    /**
     * True from the moment requestSync starts a task until runPendingSync finds nothing pending;
     * it stays true across chained reruns.
     */
    public boolean running;

    public MediaStoreSync(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot create two instances; the context passed on later
     * calls is ignored.
     */
    public static synchronized MediaStoreSync getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaStoreSync(context);
        }
        return sInstance;
    }

    /**
     * Synchronized with runPendingSync, so a request either starts a new task or is queued as
     * pending. Example: during a scan, a request with forceScan true arrives, then one with false.
     * pending becomes true and the field stays true, so a single forced rerun follows.
     */
    public final synchronized void requestSync(boolean forceScan) {
        if (running) {
            pending = true;
            this.forceScan = this.forceScan || forceScan;
        } else {
            pending = false;
            running = true;
            this.forceScan = forceScan;

            boolean scan = forceScan;
            // A fresh single-thread executor for each request. shutdown lets the already submitted
            // task finish and then lets the thread end, so no executor outlives its task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new SyncTask(this, scan));
            executor.shutdown();
        }
    }

    /**
     * Chạy lại sync pending bằng executor riêng biệt
     * Được gọi từ finally block của SyncTask
     */
    public final void runPendingSync() {
        // The decision is made under the lock, and the next task is started after the lock is
        // released. running is left true when a rerun is chained, so requestSync keeps queuing
        // instead of starting a second scan.
        boolean shouldSync = false;
        boolean scanPending = false;
        synchronized (this) {
            if (pending) {
                pending = false;
                scanPending = forceScan;
                forceScan = false;
                shouldSync = true;
            } else {
                // Only here does running go back to false, which lets the next requestSync start a
                // task.
                running = false;
                forceScan = false;
            }
        }
        if (shouldSync) {
            ExecutorService pendingExecutor = Executors.newSingleThreadExecutor();
            pendingExecutor.execute(new SyncTask(this, scanPending));
            pendingExecutor.shutdown();
        }
    }

    /**
     * The forceScan parameter shadows the field, and the method later sets it to true itself. From
     * that point it means songs were added, removed or modified, so the playlist and queue pass
     * must run. Nothing happens when media cannot be read.
     */
    public final void syncMediaStore(boolean forceScan) {
        if (!ActivityUtils.canReadMedia(context)) return;

        ThemeColors appPrefs = ThemeColors.getInstance(context);
        lastDateAdded = appPrefs.getLong("date_add_media_store");
        songCount = appPrefs.prefs.getInt("count_song_media_store", 0);
        long versionMedia = appPrefs.getLong("media_store_changed");

        // On Android 11+ the media store is only scanned when its version changed or a scan was requested
        boolean scan;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // The generation changes when the primary external volume changes. The value just
                // read is written back to preferences only after the scan. On failure, the
                // caller's force flag decides alone.
                long volume = MediaStore.getGeneration(context, MediaStore.VOLUME_EXTERNAL_PRIMARY);
                if (versionMedia != volume) {
                    versionMedia = volume;
                    scan = true;
                } else {
                    scan = forceScan;
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
                scan = forceScan;
            }
        } else {
            // Below Android 11 there is no generation to compare, so every sync scans.
            scan = true;
        }

        if (scan) {
            // Start of the "recently added" window (14 days), in seconds
            long recentSince = (System.currentTimeMillis() - 14L * 24 * 60 * 60 * 1000) / 1000;
            // ids holds every non-excluded audio id now in the media store. albumIdUpdate holds,
            // by id, fresh details of every row modified since the last scan, whether excluded or
            // not.
            Set<Long> ids = new HashSet<>();
            Map<Long, MediaItem> albumIdUpdate = new HashMap<>();

            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DURATION
            };

            ExclusionStore reSongManager = ExclusionStore.getInstance(context);
            // Counts non-excluded songs added inside the window. The window is 14 days = 1,209,600
            // s, so with now at 2,000,000,000 s it starts at 1,998,790,400 s.
            int latestRecent = 0;
            Cursor cursor = MediaActions.query(context, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int iId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int iTitle = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int iArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int iDateAdded = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                    int iDateUpdate = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                    int iDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    do {
                        long id = cursor.getLong(iId);
                        long dateAdded = cursor.getLong(iDateAdded);
                        long dateUpdate = cursor.getLong(iDateUpdate);
                        // Both values are in seconds; a row edited after the previous scan ended
                        // is treated as modified. The modified check comes before the exclusion
                        // check, so excluded songs still get refreshed details and evicted
                        // artwork.
                        if (dateUpdate > lastDateAdded) {
                            String artist = cursor.getString(iArtist);
                            long duration = cursor.getLong(iDuration);
                            String title = cursor.getString(iTitle);
                            albumIdUpdate.put(id, new MediaItem(id, duration, title, artist));
                        }
                        if (!reSongManager.isExcluded(id)) {
                            ids.add(id);
                            if (dateAdded > recentSince) {
                                latestRecent++;
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // A changed count catches additions, deletions and exclusion changes that modified
            // times cannot show, such as a deleted file, and forces the playlist and queue pass.
            if (songCount != ids.size()) {
                songCount = ids.size();
                forceScan = true;
            }

            if (!albumIdUpdate.isEmpty()) {
                List<MediaItem> list = new ArrayList<>(albumIdUpdate.values());
                for (MediaItem item : list) {
                    long id = item.id;
                    // Each modified song's artwork key is cleared from both the memory and the
                    // disk cache.
                    String keySong = KeyFormatter.join("s_", id);
                    ActivityHolder.getInstance().removeBitmap(keySong);
                    ImageDiskCache.getInstance(context).remove(keySong);

                    String keyAlbum = null;
                    String keyArtist = null;
                    String keyGenre = null;

                    // Looks up the song's album, artist and, on Android 11 and later, genre ids,
                    // which the main projection does not carry; each becomes a prefixed artwork
                    // cache key.
                    Cursor cSong = MediaActions.query(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.GENRE_ID}
                            : new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID}, MediaStore.Audio.Media._ID + " =?", new String[]{"" + id}, null);

                    if (cSong != null) {
                        if (cSong.moveToFirst()) {
                            int iIdAlbum = cSong.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                            int iIdArtist = cSong.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                            keyAlbum = "al_" + cSong.getLong(iIdAlbum);
                            keyArtist = "ar_" + cSong.getLong(iIdArtist);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                int iIdGenre = cSong.getColumnIndex(MediaStore.Audio.Media.GENRE_ID);
                                keyGenre = "ge_" + cSong.getLong(iIdGenre);
                            }
                        }
                        cSong.close();
                    }
                    // Keys stay null when the lookup returns no row, so nothing more is evicted
                    // for that song.
                    if (keyAlbum != null) {
                        ActivityHolder.getInstance().removeBitmap(keyAlbum);
                        ImageDiskCache.getInstance(context).remove(keyAlbum);
                    }
                    if (keyArtist != null) {
                        ActivityHolder.getInstance().removeBitmap(keyArtist);
                        ImageDiskCache.getInstance(context).remove(keyArtist);
                    }
                    if (keyGenre != null) {
                        ActivityHolder.getInstance().removeBitmap(keyGenre);
                        ImageDiskCache.getInstance(context).remove(keyGenre);
                    }
                }
                // Any modified song forces the playlist and queue pass, even when the count is
                // unchanged.
                forceScan = true;
            }

            if (forceScan) {
                List<Long> playlists = new ArrayList<>();
                PlaylistDatabase playlistQueue = new PlaylistDatabase(context);
                // The count of recently added songs is stored under list id -1, with 0 passed as
                // its first-song id.
                playlistQueue.updateSongCount(latestRecent, -1, 0);
                // When the scan found no songs and no modified rows, playlist tables are left as
                // they are; only the queue below is checked.
                if (!ids.isEmpty() || !albumIdUpdate.isEmpty()) {
                    Cursor cursor1 = playlistQueue.queryPlaylists(null);
                    if (cursor1 != null) {
                        if (cursor1.moveToFirst()) {
                            int iId = cursor1.getColumnIndex("id_list");
                            do {
                                playlists.add(cursor1.getLong(iId));
                            } while (cursor1.moveToNext());
                        }
                        cursor1.close();
                    }
                    SongDatabaseHelper playlistDatabase = SongDatabaseHelper.open(context);
                    String tablePlayLists;
                    String namePlayList;
                    for (Long item : playlists) {
                        tablePlayLists = null;
                        namePlayList = null;
                        // Ids -2 and -3 map to fixed tables and ids from 0 up map to per-playlist
                        // tables. Any other id, such as -1, gets no table and is skipped.
                        if (item == -2) {
                            tablePlayLists = "table_most_played";
                            namePlayList = PlaylistNames.getSortOrder(context, 6, 0);
                        } else if (item == -3) {
                            tablePlayLists = "table_favorite";
                            namePlayList = PlaylistNames.getSortOrder(context, 8, 0);
                        } else if (item >= 0) {
                            tablePlayLists = SongDatabaseHelper.tableNameFor(item);
                            namePlayList = PlaylistNames.getSortOrder(context, 3, 0);
                        }
                        String nameTable = tablePlayLists;
                        if (nameTable != null) {
                            playlistDatabase.createTableIfMissing(nameTable);
                            long idSongFirst = 0L;
                            // Reading the rows and deleting or rewriting them happen under
                            // SongDatabaseHelper.LOCK, so other holders of that lock see the table
                            // either before or after the whole change.
                            synchronized (SongDatabaseHelper.LOCK) {
                                Set<Long> songsDeleted = new HashSet<>();
                                Set<MediaItem> songsUpdate = new HashSet<>();
                                Cursor cursor2 = playlistDatabase.queryTable(nameTable, namePlayList);
                                if (cursor2 != null) {
                                    if (cursor2.moveToFirst()) {
                                        int iIdSong = cursor2.getColumnIndex("id_song");
                                        do {
                                            long songId = cursor2.getLong(iIdSong);
                                            // idSongFirst is the first row's song id in the list's
                                            // sort order, taken before deletions, and is stored
                                            // with the new row count.
                                            if (idSongFirst == 0) {
                                                idSongFirst = songId;
                                            }
                                            if (!ids.contains(songId)) {
                                                songsDeleted.add(songId);
                                            }
                                            if (albumIdUpdate.containsKey(songId)) {
                                                songsUpdate.add(albumIdUpdate.get(songId));
                                            }
                                        } while (cursor2.moveToNext());
                                    }
                                    cursor2.close();
                                }
                                if (!songsDeleted.isEmpty()) {
                                    playlistDatabase.deleteSongs(nameTable, new ArrayList<>(songsDeleted));
                                }
                                if (!songsUpdate.isEmpty()) {
                                    playlistDatabase.updateInfoSong(nameTable, new ArrayList<>(songsUpdate));
                                }
                            }
                            // The row count is read after the deletions, so it reflects only the
                            // songs that remain.
                            playlistQueue.updateSongCount(playlistDatabase.countRows(nameTable), item, idSongFirst);
                        }
                    }
                    playlistDatabase.close();
                }
                playlistQueue.close();

                QueueManager playbackQueue = QueueManager.getInstance(context);
                boolean playlistChanged = false;
                boolean idSongChanged = false;
                boolean needRetryCurrentSong = false;
                boolean updateMediaListener = false;
                boolean scheduleIfNeed = false;
                boolean queueEmptied = false;
                // The queue is scanned from its end, so removing an entry never shifts the indexes
                // still to be visited.
                synchronized (playbackQueue.lock) {
                    for (int i = playbackQueue.playlist.size() - 1; i >= 0; i--) {
                        QueueItem item = playbackQueue.playlist.get(i);
                        long id = item.song.id;
                        if (!ids.contains(id)) {
                            playbackQueue.playlist.remove(i);
                            // Example with five entries and current position 2: removing index 1
                            // moves current to 1. Removing index 2 leaves 2, which now points at
                            // the former index 3. With current 4, removing index 4 leaves four
                            // entries, so 4 is no longer valid and the position wraps to 0.
                            int posNext = playbackQueue.getCurrentPosition();
                            if (i < posNext) {
                                playbackQueue.setCurrentPosition(Math.max(posNext - 1, 0));
                            } else if (i == posNext && posNext < playbackQueue.playlist.size()) {
                                playbackQueue.setCurrentPosition(posNext);
                                playbackQueue.updateCurrentSong();
                                // idSongChanged is raised only while the player service runs; it
                                // later decides which player task is posted.
                                if (ServiceMediaPlayer.serviceRunning) {
                                    idSongChanged = true;
                                }
                            } else if (i == posNext) {
                                // the removed song was the last one: wrap to the start of the queue
                                playbackQueue.setCurrentPosition(0);
                                playbackQueue.updateCurrentSong();
                                if (ServiceMediaPlayer.serviceRunning) {
                                    idSongChanged = true;
                                }
                            }
                            playlistChanged = true;
                        } else if (albumIdUpdate.containsKey(id)) {
                            // A modified song keeps its place in the queue but gets the fresh
                            // details. If it is the current one, the mini controller is flagged
                            // for a refresh once the lock is released.
                            item.song = albumIdUpdate.get(id);
                            playlistChanged = true;
                            if (i == playbackQueue.getCurrentPosition()) {
                                playlistChanged = true;
                                needRetryCurrentSong = true;
                            }
                        }
                    }

                    // updateCurrentSong and save run once for all removals and replacements. An
                    // emptied queue is tracked separately, so a different player task is posted
                    // below.
                    if (playlistChanged) {
                        playbackQueue.updateCurrentSong();
                        playbackQueue.save();
                        if (!playbackQueue.playlist.isEmpty()) {
                            scheduleIfNeed = true;
                            playlistChanged = true;
                            updateMediaListener = true;
                        } else {
                            queueEmptied = true;
                        }
                    }
                }

                // Broadcasts and player tasks are issued only after the queue lock is released.
                if (needRetryCurrentSong) {
                    MiniControlFragment.forceRefresh = true;
                }
                if (playlistChanged) {
                    ActionLogger.send(playbackQueue.context, "action_changed_playlist_play");
                }
                if (updateMediaListener) {
                    ActionLogger.send(playbackQueue.context, "action_update_media");
                }
                // At most one player task is posted, chosen in this order: emptied queue, then
                // changed current song, then any other queue change. Nothing is posted unless the
                // app is in the foreground and the service runs.
                if (MyApplication.isAppForeground && ServiceMediaPlayer.serviceRunning) {
                    if (queueEmptied) {
                        PlaybackManager bg = PlaybackManager.getInstance(playbackQueue.context);
                        if (ServiceMediaPlayer.serviceRunning) {
                            bg.post(new PlayerActionTask(bg, 7));
                        }
                    } else if (idSongChanged) {
                        PlaybackManager bg = PlaybackManager.getInstance(playbackQueue.context);
                        if (bg.isConnected()) {
                            bg.post(new PlayerSettingTask(0L, 1, bg));
                        }
                    } else if (scheduleIfNeed) {
                        PlaybackManager bg = PlaybackManager.getInstance(playbackQueue.context);
                        if (ServiceMediaPlayer.serviceRunning) {
                            bg.post(new PlayerActionTask(bg, 6));
                        }
                    }
                }
                lastSyncTime = System.currentTimeMillis();
                // The main tabs' cached rows are out of date now.
                ListCache.clear();
                ActionLogger.send(context, "action_media_store_changed");
            }
            // Saved whenever a scan ran, changes or not. The next scan then compares modified
            // times against this scan's end and its generation against the one just read.
            SharedPreferences.Editor editor = appPrefs.prefs.edit();
            editor.putLong("date_add_media_store", System.currentTimeMillis() / 1000);
            editor.putLong("media_store_changed", versionMedia);
            editor.putInt("count_song_media_store", songCount);
            editor.apply();
        }
    }

    /**
     * Runs one sync pass off the calling thread. The finally block calls runPendingSync even when
     * the sync throws; without it, running would stay true and every later request would only be
     * marked pending.
     */
    private static final class SyncTask implements Runnable {
        private final MediaStoreSync syncer;
        private final boolean forceScan;

        SyncTask(MediaStoreSync syncer, boolean forceScan) {
            this.syncer = syncer;
            this.forceScan = forceScan;
        }

        @Override
        public void run() {
            try {
                syncer.syncMediaStore(forceScan);
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            } finally {
                syncer.runPendingSync();
            }
        }
    }
}
