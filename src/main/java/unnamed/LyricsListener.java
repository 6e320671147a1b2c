package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.LyricsActivity;
import com.cytatia.mediaplayer.music.activity.LyricsLoadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Results that reach the lyrics screen. Kind 0: the lyrics editor saved a text (saved in the lyrics
 * database, or removed when empty). Kind 2: a text file was picked; it is read off the main thread
 * (LyricsLoadTask). Kind 3: the web search returned copied lyrics for a song, which are saved.
 * Texts are shown when they belong to the song on screen.
 */
public final class LyricsListener implements ActivityResultListener, ActivityResultCallback<ActivityResult> {
    public final LyricsActivity activity;
    public final int kind;

    public LyricsListener(LyricsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTextChanged(long songId, Editable text) {
        String lyrics = text == null ? "" : text.toString().trim();
        saveLyrics(songId, lyrics);
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        if (kind == 2) {
            Uri uri = data.getData();
            if (uri == null) return;
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new LyricsLoadTask(activity, uri, activity.lastAudioId));
            executor.shutdown();
        } else {
            CharSequence lyrics = data.getCharSequenceExtra("key_lyrics");
            if (TextUtils.isEmpty(lyrics)) return;
            saveLyrics(data.getLongExtra("key_id_song", activity.lastAudioId), lyrics.toString().trim());
        }
    }

    /** Stores (or, for an empty text, removes) the song's lyrics and shows them if it is on screen. */
    public final void saveLyrics(long songId, String lyrics) {
        if (lyrics.isEmpty()) {
            activity.lyricsDatabase.deleteLyrics(songId);
        } else {
            activity.lyricsDatabase.saveLyrics(lyrics, songId);
        }
        if (songId == activity.lastAudioId) {
            activity.setLyricsText(lyrics);
        }
    }
}
