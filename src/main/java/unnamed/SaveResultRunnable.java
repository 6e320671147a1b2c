package unnamed;

import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;

/**
 * Posted by RingtoneSaveThread to the main thread: result 0 when the save has ended (the progress
 * goes away), result 1 when it failed (a message says so).
 */
public final class SaveResultRunnable implements Runnable {
    public final RingtoneSaveThread thread;
    public final int result;

    public SaveResultRunnable(RingtoneSaveThread thread, int result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 0) {
            thread.activity.progressBar.setVisibility(android.view.View.GONE);
        } else {
            Toast.makeText(thread.activity, thread.activity.getString(R.string.ringtone_save_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
