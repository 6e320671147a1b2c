package unnamed;

import android.content.ContentResolver;

import com.cytatia.mediaplayer.music.cutsong.AudioCutter;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.cutsong.SoundFile;

import java.io.InputStream;

/**
 * Reads the MP3 frames of the cutter's song on a worker thread, then posts WaveformLoadTask to the
 * main thread: action 1 shows the waveform, action 0 the "can't cut this song" dialog (a song that
 * is missing or is not an MP3 file).
 */
public final class CutSongLoader implements Runnable {
    public final CutRingtoneActivity activity;

    public CutSongLoader(CutRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int action;
        try {
            ContentResolver resolver = activity.getContentResolver();
            SoundFile soundFile;
            try (InputStream in = resolver.openInputStream(activity.songUri)) {
                soundFile = SoundFile.read(in);
            }
            activity.audioCutter = new AudioCutter(resolver, activity.songUri, soundFile);
            activity.soundFile = soundFile;
            action = 1;
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            action = 0;
        }
        activity.handler.post(new WaveformLoadTask(this, action));
    }
}
