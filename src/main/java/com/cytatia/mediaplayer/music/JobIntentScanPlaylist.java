/*
 * Reconciles the saved playlist with the device's media store in the background. onHandleWork
 * collects every song ID the MediaStoreQuery cursors return and stores their total count in
 * settings when it differs. Holding the PlaylistManager lock, it then removes items whose song is
 * gone and corrects the saved current index. If the current item was removed and the media player
 * service is running, playback restarts at the item that moved into its place, and the playlist is
 * saved when its changed flag is set.
 */
package com.cytatia.mediaplayer.music;

import util.MediaStoreQuery;
import util.PlaybackLauncher;
import util.PlaylistManager;
import util.ServiceRunningChecker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.JobIntentService;

import java.util.HashSet;

import data.SettingsManager;

public class JobIntentScanPlaylist extends JobIntentService {
    public static void enqueue(Context context) {
        // A null context returns without scheduling anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JobIntentScanPlaylist.class);
        if (Build.VERSION.SDK_INT >= 26) {
            JobIntentService.enqueueWork(context, JobIntentScanPlaylist.class, 39802, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        int newCountSongMediaStore = 0;
        HashSet<Long> keepSongIds = new HashSet<>();
        // Several cursors may come back and any may be null; only _id is read, and each non-null
        // cursor is closed once its rows are counted.
        Cursor[] cursors = MediaStoreQuery.query(this, new String[]{"_id"}, null, null, null);
        for (Cursor cursor : cursors) {
            if (cursor != null) {
                int id_id = cursor.getColumnIndex("_id");
                if (cursor.moveToFirst()) {
                    newCountSongMediaStore += cursor.getCount();
                    do {
                        keepSongIds.add(Long.valueOf(cursor.getLong(id_id)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        // A missing key reads as -1, which differs from every count including zero, so the first
        // run always stores the value.
        if (newCountSongMediaStore != SettingsManager.getInstance(this).prefs.getInt("count_song_media_store", -1)) {
            SharedPreferences.Editor editor = SettingsManager.getInstance(this).prefs.edit();
            editor.putInt("count_song_media_store", newCountSongMediaStore);
            editor.commit();
        }
        PlaylistManager playlistManager = PlaylistManager.getInstance(this);
        synchronized (playlistManager.lock) {
            SettingsManager settings = SettingsManager.getInstance(playlistManager.context);
            int position = settings.getCurrentIndex();
            boolean currentRemoved = false;
            int index = 0;
            // Drop items whose songs are no longer in the media store, keeping the current position in step
            while (index < playlistManager.playlist.size()) {
                if (!keepSongIds.contains(playlistManager.playlist.get(index).song.id)) {
                    playlistManager.changed = true;
                    playlistManager.playlist.remove(index);
                    // Example: with position 3, removing index 1 shifts the current item to index
                    // 2, so position becomes 2; index is not advanced because the next item now
                    // sits at the same index.
                    if (index < position) {
                        position--;
                        continue;
                    }
                    // The current item was removed, so position stays put and now points at the
                    // item that slid into its slot.
                    if (index == position) {
                        currentRemoved = true;
                    }
                    continue;
                }
                index++;
            }
            // If the list emptied or the removed current item was the last one, position is out of
            // range and the stored index is left unchanged.
            if (position >= 0 && position < playlistManager.playlist.size()) {
                settings.setCurrentIndex(position);
                if (currentRemoved && ServiceRunningChecker.isRunning(playlistManager.context, ServiceMediaPlayer.class)) {
                    PlaybackLauncher.launch(playlistManager.context, playlistManager.playlist.get(position).song, position, "action_play_position");
                }
            }
        }
        if (playlistManager.changed) {
            playlistManager.save();
        }
    }
}
