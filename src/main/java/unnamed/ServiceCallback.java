/*
 * Every controller that connects is accepted and given the default session commands plus eight
 * custom ones. onCustomCommand matches the incoming action string against those same
 * SessionCommand constants and acts on the service's player, timer task and handler. Unknown
 * actions are answered as not supported. Every recognised action returns success at once, even
 * when nothing ran because the player was null. Added media items get their playable uri rebuilt
 * from the song id when it is missing.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * The session callback of ServiceMediaPlayer: lets every controller (the app's PlaybackManager,
 * the notification) send the service's custom commands, and runs them.
 */
public final class ServiceCallback implements MediaSession.Callback {
    public final ServiceMediaPlayer service;

    public ServiceCallback(ServiceMediaPlayer service) {
        this.service = service;
    }

    @Override
    public final MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        // buildUpon keeps the default player and session commands; a custom command left out of
        // this set is not available to controllers and does not reach onCustomCommand.
        SessionCommands commands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                .add(ServiceMediaPlayer.actionPlayRandom)
                .add(ServiceMediaPlayer.actionStopService)
                .add(ServiceMediaPlayer.actionBecoming)
                .add(ServiceMediaPlayer.actionSetTimer)
                .add(ServiceMediaPlayer.actionCancelTimer)
                .add(ServiceMediaPlayer.actionLoadPlaylistComplete)
                .add(ServiceMediaPlayer.actionPause)
                .add(ServiceMediaPlayer.actionPlay)
                .build();
        return new MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(commands)
                .build();
    }

    /** Items that come without their uri get it back from their media id (the song id). */
    @Override
    public final ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession session,
            MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
        // Items that already carry a localConfiguration pass through unchanged; the result keeps
        // the input's order and size.
        ArrayList<MediaItem> items = new ArrayList<>(mediaItems.size());
        for (MediaItem item : mediaItems) {
            if (item.localConfiguration == null) {
                // The media id is read as a long song id, so an item with id "42" gets the uri of
                // song 42.
                item = item.buildUpon().setUri(MediaActions.getSongUri(Long.parseLong(item.mediaId))).build();
            }
            items.add(item);
        }
        return Futures.immediateFuture(items);
    }

    @Override
    public final ListenableFuture<SessionResult> onCustomCommand(MediaSession session,
            MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        String action = customCommand.customAction;
        if (ServiceMediaPlayer.actionPlayRandom.customAction.equals(action)) {
            // the whole queue in random order, played from its first song
            QueueManager.getInstance(service).shuffle();
            service.preparePlaylist(0);
        } else if (ServiceMediaPlayer.actionStopService.customAction.equals(action)) {
            // Stopping runs as a later message on the service's handler, after this callback has
            // returned.
            service.handler.post(new TaskRunner(18, this));
        } else if (ServiceMediaPlayer.actionSetTimer.customAction.equals(action)) {
            service.scheduleStopTimer();
        } else if (ServiceMediaPlayer.actionCancelTimer.customAction.equals(action)) {
            // The pending timer task is removed and the field cleared, so a second cancel finds
            // null and does nothing.
            if (service.mSetTimerTask != null) {
                service.handler.removeCallbacks(service.mSetTimerTask);
                service.mSetTimerTask = null;
            }
        } else if (ServiceMediaPlayer.actionLoadPlaylistComplete.customAction.equals(action)) {
            // the queue was loaded or changed: the window follows its current song
            if (service.mPlayer != null) {
                service.isCurrentItemValid();
            }
        } else if (ServiceMediaPlayer.actionPlay.customAction.equals(action)) {
            // Playback starts only when isCurrentItemValid reports true.
            if (service.mPlayer != null && service.isCurrentItemValid()) {
                service.mPlayer.play();
            }
        } else if (ServiceMediaPlayer.actionPause.customAction.equals(action)
                || ServiceMediaPlayer.actionBecoming.customAction.equals(action)) {
            // The becoming action shares the pause branch.
            if (service.mPlayer != null) {
                service.mPlayer.pause();
            }
        } else {
            return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
        }
        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
    }
}
