/*
 * Reorders the play queue in the background, either shuffling it or sorting it with QueueManager's
 * ItemComparator, as chosen by the action_key extra that enqueue sets. Both branches hold the
 * queue lock while reordering, move the current position to follow the playing song, and schedule
 * JobIntentBackupPlaylist to save the result. With play_random set, the shuffle does not keep the
 * current song in front and a PlayerSettingTask is posted to PlaybackManager afterwards. Every run
 * ends by refreshing the current song and redrawing the widgets.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.PlaybackManager;
import unnamed.PlayerSettingTask;
import unnamed.QueueItem;
import unnamed.QueueManager;
import unnamed.WidgetUpdater;

public class JobIntentShufflePlaylist extends JobIntentService {
    public static void enqueue(Context context, boolean value, boolean play) {
        Intent intent = new Intent(context, JobIntentShufflePlaylist.class);
        intent.putExtra("action_key", value);
        intent.putExtra("play_random", play);
        if (Build.VERSION.SDK_INT >= 26) {
            // Job ID 39803 keeps this work apart from the backup (39801) and scan (39802) jobs.
            JobIntentService.enqueueWork(context, JobIntentShufflePlaylist.class, 39803, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        QueueItem item = null;
        boolean value = intent.getBooleanExtra("action_key", false);
        QueueManager playlistManager = QueueManager.getInstance(this);
        if (value) {
            boolean mPlayRandom = intent.getBooleanExtra("play_random", false);
            synchronized (playlistManager.lock) {
                if (playlistManager.playlist.size() != 0) {
                    int position = playlistManager.getCurrentPosition();
                    // Unless a random song is to be played, the current song stays on top
                    if (!mPlayRandom && position >= 0 && position < playlistManager.playlist.size()) {
                        item = playlistManager.playlist.get(position);
                        // Taking the current item out before shuffling lets it be reinserted at
                        // index 0, so position 0 still points at the same song.
                        playlistManager.playlist.remove(position);
                    }
                    Collections.shuffle(playlistManager.playlist);
                    if (item != null) {
                        playlistManager.playlist.add(0, item);
                    }
                    // Position 0 is set even when no item was kept, so with play_random the first
                    // shuffled item becomes current.
                    playlistManager.setCurrentPosition(0);
                    JobIntentBackupPlaylist.enqueue(playlistManager.context);
                }
            }
            if (mPlayRandom) {
                ArrayList<QueueItem> playlistItems = playlistManager.playlist;
                // This check runs outside the lock and only posts the task when the queue holds at
                // least one item.
                if (playlistItems != null && playlistItems.size() > 0) {
                    PlaybackManager manager = PlaybackManager.getInstance(this);
                    manager.post(new PlayerSettingTask(0L, 1, manager));
                }
            }
        } else {
            synchronized (playlistManager.lock) {
                if (playlistManager.playlist.size() != 0) {
                    int position = playlistManager.getCurrentPosition();
                    // An out-of-range position yields ID 0, which can only match a song whose ID
                    // is 0; if no ID matches after sorting, the old position is kept.
                    long currentId = position >= 0 && position < playlistManager.playlist.size() ? playlistManager.playlist.get(position).song.id : 0L;
                    Collections.sort(playlistManager.playlist, new QueueManager.ItemComparator());
                    // Find the current item again after sorting
                    for (int index = 0; index < playlistManager.playlist.size(); index++) {
                        if (currentId == playlistManager.playlist.get(index).song.id) {
                            position = index;
                            break;
                        }
                    }
                    playlistManager.setCurrentPosition(position);
                    // The backup is scheduled while the lock is still held, once per reorder of a
                    // non-empty queue.
                    JobIntentBackupPlaylist.enqueue(playlistManager.context);
                }
            }
        }
        // The widgets show the queue's current song.
        playlistManager.updateCurrentSong();
        new WidgetUpdater(this).update();
    }
}
