package com.cytatia.mediaplayer.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.PlaybackManager;
import unnamed.QueueManager;

/**
 * Test rule for anything that plays: Android creates ServiceMediaPlayer when the app's
 * MediaController binds to it, Robolectric does not. With {@code @Rule public TestPlayback playback
 * = new TestPlayback();} the first call through the bind creates the service (as Android would) and
 * hands the call on; the queue and controller of an earlier test are forgotten before, the service
 * is destroyed after the test.
 */
public final class TestPlayback extends ExternalResource {
    /** The service the bind created, or null while nothing bound. */
    public static ServiceController<ServiceMediaPlayer> service;
    /** Added to the player of each service created, when set. */
    public static Player.Listener listener;

    @Override
    protected void before() {
        service = null;
        listener = null;
        QueueManager.instance = null;
        PlaybackManager.instance = null;
        ServiceMediaPlayer.serviceRunning = false;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ServiceMediaPlayer.class), new OnDemand());
    }

    @Override
    protected void after() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    private static final class OnDemand extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // a bind after the service stopped gets a new one, as on a device
            if (service == null || service.get().isReleased) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService(ServiceMediaPlayer.class);
                service.get().onCreate();
                if (listener != null) {
                    service.get().mPlayer.addListener(listener);
                }
            }
            return service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE))
                    .transact(code, data, reply, flags);
        }
    }
}
