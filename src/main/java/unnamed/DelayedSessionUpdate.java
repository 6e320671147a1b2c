package unnamed;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

/** Moves the audio effects to the player's audio session a moment after a song started. */
public final class DelayedSessionUpdate implements Runnable {
    public final int sessionId;
    public final ServiceMediaPlayer service;

    public DelayedSessionUpdate(int sessionId, ServiceMediaPlayer service) {
        this.sessionId = sessionId;
        this.service = service;
    }

    @Override
    public final void run() {
        EqualizerController controller = service.getAudioEffects();
        if (controller != null) {
            controller.selectedIndex = sessionId;
            if (controller.enabled) {
                controller.setEnabledAsync(true, null);
            }
        }
    }
}
