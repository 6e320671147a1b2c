package unnamed;

import android.os.Binder;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

/** The local binder ServiceMediaPlayer returns for "my.action.connect.SERVICE": the service itself. */
public final class PlayerBinder extends Binder {
    public final ServiceMediaPlayer service;

    public PlayerBinder(ServiceMediaPlayer service) {
        this.service = service;
    }
}
