/*
 * Runs one action, chosen by a numeric code, against a PlaybackManager and its media controller.
 * Codes 0, 1, 2, 4, 5, 9, 10 and 12 act only when the manager is connected, and all except 12
 * prepare the player before the controller call. Codes 6, 7 and 13 also require a connection but
 * skip preparation. Codes 3, 8 and 11 manage the connection itself: 3 starts it, 8 adopts the
 * controller from the finished future and runs the queued actions, and 11 releases everything. Any
 * code not listed acts like 7 and asks the service to stop.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

import java.util.ArrayList;

public final class PlayerActionTask implements Runnable {
    /**
     * Selects the switch branch; 0 to 13 have their own cases.
     */
    public final int type;
    public final PlaybackManager manager;

    public PlayerActionTask(PlaybackManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // When disconnected, the action is dropped here rather than queued.
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    this.manager.controller.play();
                }
                break;
            case 1:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    this.manager.controller.seekToNextMediaItem();
                }
                break;
            case 2:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    this.manager.controller.seekToPreviousMediaItem();
                }
                break;
            case 3:
                // Unlike the playback codes, this runs without an isConnected check.
                this.manager.connect();
                break;
            case 4:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    // Example: at 65000 ms the target is 75000 ms.
                    final long seekPosition = this.manager.controller.getCurrentPosition() + 10000L;
                    this.manager.controller.seekTo(seekPosition);
                }
                break;
            case 5:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    // Example: at 4000 ms the raw target is -6000, and seekTo receives 0.
                    final long seekPosition = this.manager.controller.getCurrentPosition() - 10000L;
                    //ensure that seek position is not less than 0
                    this.manager.controller.seekTo(Math.max(0L, seekPosition));
                }
                break;
            case 6: {
                final Context context = this.manager.context;
                //refresh the media items around the current one from the queue
                if (this.manager.isConnected()) {
                    // Only acts while the player is ready with the service's window
                    // (previous, current, next): the two neighbours are replaced.
                    if (this.manager.controller.getPlaybackState() == Player.STATE_READY
                            && this.manager.controller.getMediaItemCount() == 3) {
                        // Indices 0 and 2 are replaced while index 1, the playing item, is left
                        // alone, so playback is not interrupted.
                        final QueueManager queue = QueueManager.getInstance(context);
                        this.manager.controller.replaceMediaItem(0, ServiceMediaPlayer.buildMediaItem(queue.getPreviousItem()));
                        this.manager.controller.replaceMediaItem(2, ServiceMediaPlayer.buildMediaItem(queue.getNextItem()));
                    }
                }
                break;
            }
            case 7:
                if (this.manager.isConnected()) {
                    this.manager.controller.sendCustomCommand(ServiceMediaPlayer.actionStopService, Bundle.EMPTY);
                }
                break;
            case 8: {
                //take the controller from the finished future, then run the actions queued meanwhile
                try {
                    // The future may be null if code 11 has already run; the controller is then
                    // left unchanged.
                    if (this.manager.controllerFuture != null) {
                        // get on a failed future throws, and the exception is recorded below.
                        this.manager.controller = this.manager.controllerFuture.get();
                    }
                } catch (Exception ex) {
                    CrashlyticsWrapper.getInstance().recordException(ex);
                } finally {
                    if (this.manager.isConnected()) {
                        // Draining a copy lets the actions run while the live list is cleared.
                        // Anything added during the loop stays queued.
                        final ArrayList<Runnable> pendingActions = new ArrayList<>(this.manager.pendingActions);
                        this.manager.pendingActions.clear();
                        for (final Runnable action : pendingActions) {
                            action.run();
                        }
                    }
                    // Cleared in finally, so even a failed get ends the connecting phase. If still
                    // disconnected, queued actions stay in the list.
                    this.manager.connecting = false;
                }
                break;
            }
            case 9:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    QueueManager.getInstance(this.manager.context).shuffle();
                    // Called after the shuffle, so playback starts from the reordered queue.
                    this.manager.playFrom(0L);
                }
                break;
            case 10:
                if (this.manager.isConnected()) {
                    this.manager.preparePlayer();
                    this.manager.controller.stop();
                }
                break;
            case 11:
                //release the pending connection and the controller
                this.manager.connecting = false;
                this.manager.pendingActions.clear();
                // Each release has its own try, so a failure in one still lets the other run, and
                // both fields end up null either way.
                try {
                    if (this.manager.controllerFuture != null) {
                        MediaController.releaseFuture(this.manager.controllerFuture);
                    }
                } catch (Exception ex) {
                    CrashlyticsWrapper.getInstance().recordException(ex);
                }
                this.manager.controllerFuture = null;
                try {
                    if (this.manager.controller != null) {
                        this.manager.controller.release();
                    }
                } catch (Exception ex) {
                    CrashlyticsWrapper.getInstance().recordException(ex);
                }
                this.manager.controller = null;
                break;
            case 12: {
                if (this.manager.isConnected()) {
                    // In the idle state the player is only prepared. Otherwise the service restores, and
                    // also plays when autoPlay is set.
                    if (this.manager.controller.getPlaybackState() == Player.STATE_IDLE) {
                        this.manager.preparePlayer();
                    } else {
                        final QueueManager queueManager = QueueManager.getInstance(this.manager.context);
                        if (queueManager.autoPlay) {
                            this.manager.controller.sendCustomCommand(ServiceMediaPlayer.actionPlay, Bundle.EMPTY);
                        } else {
                            this.manager.controller.sendCustomCommand(ServiceMediaPlayer.actionLoadPlaylistComplete, Bundle.EMPTY);
                        }
                    }
                }
                break;
            }
            case 13:
                if (this.manager.isConnected()) {
                    this.manager.controller.sendCustomCommand(ServiceMediaPlayer.actionPlayRandom, Bundle.EMPTY);
                }
                break;
            default:
                if (this.manager.isConnected()) {
                    this.manager.controller.sendCustomCommand(ServiceMediaPlayer.actionStopService, Bundle.EMPTY);
                }
                break;
        }
    }
}
