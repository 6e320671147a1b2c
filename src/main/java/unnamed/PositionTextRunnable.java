package unnamed;

import com.cytatia.mediaplayer.music.activity.LyricsActivity;

/**
 * Kind 1: lyrics read from a text file for songId. While that song is still the one on screen they
 * are shown and saved as its lyrics; otherwise they are dropped.
 */
public final class PositionTextRunnable implements Runnable {
    public final LyricsActivity activity;
    public final long songId;
    public final String text;
    public final int kind;

    public PositionTextRunnable(LyricsActivity activity, long songId, String text, int kind) {
        this.activity = activity;
        this.songId = songId;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed() || songId != activity.lastAudioId) return;
        activity.lyricsDatabase.saveLyrics(text, songId);
        activity.setLyricsText(text);
    }
}
