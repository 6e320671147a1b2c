package unnamed;

import androidx.media3.common.Player;

/**
 * A player action that carries a value, run through PlaybackManager.post: kind 1 plays the queue's
 * current song from value ms, kind 2 seeks the current song to value ms, kind 5 applies repeat
 * style value (2 repeats the song, otherwise the window loops; stopping after the last song is the
 * service's own check).
 */
public final class PlayerSettingTask implements Runnable {
    public final long value;
    public final int kind;
    public final PlaybackManager manager;

    public PlayerSettingTask(long value, int kind, PlaybackManager manager) {
        this.value = value;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!manager.isConnected()) return;
        switch (kind) {
            case 1:
                manager.playFrom(value);
                break;
            case 2:
                manager.preparePlayer();
                manager.controller.seekTo(value);
                break;
            case 5:
                manager.controller.setRepeatMode(value == 2 ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_ALL);
                break;
        }
    }
}
