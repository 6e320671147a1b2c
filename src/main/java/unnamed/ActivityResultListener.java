package unnamed;

import android.text.Editable;

/**
 * The result of the lyrics editor (EditLyricsDialog): the text the user saved for the song. An
 * empty text means the lyrics were removed.
 */
public interface ActivityResultListener {
    void onTextChanged(long songId, Editable text);
}
