package unnamed;

import android.content.Context;

/**
 * Opens the artwork disk cache off the main thread (ImageDiskCache.tryInitialize).
 */
public final class BackgroundTask implements Runnable {
    public final Context context;

    // kind: the task kind of the shrunk dispatcher; 1 (open the disk cache) is the only one built.
    public BackgroundTask(Context context, int kind) {
        this.context = context;
    }

    @Override
    public void run() {
        ImageDiskCache.getInstance(context);
        ImageDiskCache.initializing = false;
    }
}
