package unnamed;

import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.LyricsActivity;

/**
 * Tells the user why a picked text file gave no lyrics: code 0 the file is empty, 1 it is larger
 * than 256 KiB, 2 it could not be read.
 */
public final class LyricsResultRunnable implements Runnable {
    public final LyricsActivity activity;
    public final int code;

    public LyricsResultRunnable(LyricsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        int message = code == 0 ? R.string.no_lyrics_found : code == 1 ? R.string.lyrics_file_too_large : R.string.lyrics_file_error;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
