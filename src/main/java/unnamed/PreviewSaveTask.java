package unnamed;

import android.net.Uri;

/** Runs PreviewSaver.save off the main thread with the values read when the icon was tapped. */
public final class PreviewSaveTask implements Runnable {
    public final PreviewSaver saver;
    public final Uri uri;
    public final long position;
    public final long duration;

    public PreviewSaveTask(PreviewSaver saver, Uri uri, long position, long duration) {
        this.saver = saver;
        this.uri = uri;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            saver.save(uri, position, duration);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }
}
