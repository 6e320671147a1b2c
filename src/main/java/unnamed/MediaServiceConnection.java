package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * The now-playing screen's binding to the running ServiceMediaPlayer ("my.action.connect.SERVICE"),
 * made for the equalizer: once connected the screen holds the service, and an open equalizer
 * sheet switches to the service's audio effects.
 */
public final class MediaServiceConnection implements ServiceConnection {
    public final int kind;
    public final MediaViewActivity activity;

    public MediaServiceConnection(int kind, MediaViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof PlayerBinder)) return;
        activity.mediaService = ((PlayerBinder) binder).service;
        Fragment equalizer = activity.getSupportFragmentManager().findFragmentByTag("fragment_equalizer");
        if (equalizer instanceof FragmentEqualizer && equalizer.isAdded()) {
            ((FragmentEqualizer) equalizer).refreshBandButton();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.mediaService = null;
    }
}
