package unnamed;

import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;

import java.util.TimerTask;

/**
 * The preview's progress tick (kind 0), run by its Timer each second: the seek bar and the
 * elapsed time are updated on the main thread (TaskRunnable2 kind 5).
 */
public final class ProgressTask extends TimerTask {
    public final AudioPreviewVM owner;
    public final int kind;

    public ProgressTask(AudioPreviewVM owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.runOnUiThread(new TaskRunnable2(5, this));
    }
}
