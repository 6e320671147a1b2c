package unnamed;

import android.text.Editable;

import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

/**
 * Kind 22: the lyrics editor opened over the web search was saved; the search screen closes and
 * returns the text as the song's lyrics.
 */
public final class MultiActionListener implements ActivityResultListener {
    public final int kind;
    public final WebSearchLyricsActivity activity;

    public MultiActionListener(int kind, WebSearchLyricsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(long songId, Editable text) {
        activity.finishWithLyrics(text == null ? null : text.toString().trim());
    }
}
