package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

/**
 * The screens' handle on ServiceMediaPlayer: a media3 MediaController connected to the service's
 * session. Actions (PlayerActionTask, PlayerSettingTask) posted while it is not connected wait in
 * pendingActions; the first post connects, which also creates the service, and PlayerActionTask 8
 * runs them once the controller is there. Everything runs on the main thread.
 */
public final class PlaybackManager {
    public static PlaybackManager instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    public MediaController controller;
    public ListenableFuture<MediaController> controllerFuture;
    public boolean connecting;

    private PlaybackManager(Context context) {
        this.context = context;
    }

    public static synchronized PlaybackManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PlaybackManager(app != null ? app : context);
        }
        return instance;
    }

    public final boolean isConnected() {
        return controller != null && controller.isConnected();
    }

    /** Builds the controller on the service's session token; PlayerActionTask 8 takes it up. */
    public final void connect() {
        if (connecting || isConnected()) return;
        if (controller != null) {
            controller.release();
            controller = null;
        }
        connecting = true;
        SessionToken token = new SessionToken(context, new ComponentName(context, ServiceMediaPlayer.class));
        controllerFuture = new MediaController.Builder(context, token).buildAsync();
        controllerFuture.addListener(new PlayerActionTask(this, 8), handler::post);
    }

    /** Runs the action on the main thread now when connected, else after connecting. */
    public final void post(Runnable action) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> post(action));
            return;
        }
        if (isConnected()) {
            action.run();
            return;
        }
        pendingActions.add(action);
        connect();
    }

    /**
     * Gives an empty player the queue's window (previous, current, next song, the current one at
     * the saved position), as ServiceMediaPlayer.preparePlaylist builds it, and prepares an idle
     * player. Called on the main thread with a connected controller.
     */
    public final void preparePlayer() {
        if (controller.getMediaItemCount() == 0) {
            QueueManager queue = QueueManager.getInstance(context);
            if (queue.getCurrentEntry() == null) return;
            controller.setMediaItems(window(queue), 1, queue.position);
        }
        if (controller.getPlaybackState() == Player.STATE_IDLE) {
            controller.prepare();
        }
    }

    /** Plays the queue's current song from positionMs. */
    public final void playFrom(long positionMs) {
        QueueManager queue = QueueManager.getInstance(context);
        if (queue.getCurrentEntry() == null) return;
        controller.setMediaItems(window(queue), 1, positionMs);
        controller.prepare();
        controller.play();
    }

    private static ArrayList<MediaItem> window(QueueManager queue) {
        ArrayList<MediaItem> items = new ArrayList<>(3);
        items.add(ServiceMediaPlayer.buildMediaItem(queue.getPreviousItem()));
        items.add(ServiceMediaPlayer.buildMediaItem(queue.getCurrentEntry()));
        items.add(ServiceMediaPlayer.buildMediaItem(queue.getNextItem()));
        return items;
    }

    /** Starts playback (the service is created if it does not run). */
    public final void play() {
        QueueManager.getInstance(context).autoPlay = true;
        post(new PlayerActionTask(this, 0));
    }

    /** Pauses while playing, else plays. */
    public final void togglePlayback() {
        if (isConnected() && controller.getPlayWhenReady()) {
            controller.pause();
        } else {
            play();
        }
    }
}
