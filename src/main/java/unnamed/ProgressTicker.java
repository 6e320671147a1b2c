package unnamed;

import android.app.Activity;

import java.util.TimerTask;

/**
 * The once-a-second tick of a screen's seek bar and time text, scheduled on a Timer. Each tick
 * posts the update to the main thread: kind 1 for LyricsActivity (TaskRunner 4), kind 2 for
 * MediaViewActivity (TaskRunner 8).
 */
public final class ProgressTicker extends TimerTask {
    public final Activity host;
    public final int kind;

    public ProgressTicker(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        host.runOnUiThread(new TaskRunner(kind == 1 ? 4 : 8, this));
    }
}
