package unnamed;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

/**
 * Delayed work of ServiceMediaPlayer: kind 0 the sleep timer ran out (the timer is cleared and the
 * service stops), kind 1 one step of the fade-in after a pause, kind 2 stop after the songs failed
 * one after another.
 */
public final class ServiceTask implements Runnable {
    public final ServiceMediaPlayer service;
    public final int kind;

    public ServiceTask(ServiceMediaPlayer service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                service.mSetTimerTask = null;
                ThemeColors.getInstance(service).putLong("key_timer_end_stop", 0L);
                service.releaseResources();
                service.stopSelf();
                break;
            case 1:
                if (service.mPlayer == null || !service.isActive) return;
                // Each step raises the volume by a tenth until the active volume is reached.
                float volume = Math.min(service.mActiveVolume, service.mPlayer.getVolume() + 0.1f);
                service.mPlayer.setVolume(volume);
                if (volume < service.mActiveVolume) {
                    service.scheduleFade();
                } else {
                    service.mFadingVolumeTask = null;
                }
                break;
            default:
                service.releaseResources();
                service.stopSelf();
                break;
        }
    }
}
