package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.cytatia.mediaplayer.music.activity.MyApplication;

/**
 * Watches the audio collection. A burst of changes schedules one rescan (the app's TaskRunner(9)),
 * 5 s after the last change.
 */
public final class MediaObserver extends ContentObserver {
    public final MyApplication app;
    public final Handler handler;

    public MediaObserver(MyApplication app, Handler handler) {
        super(handler);
        this.app = app;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.removeCallbacks(app.rescanRunnable);
        handler.postDelayed(app.rescanRunnable, 5000);
    }
}
