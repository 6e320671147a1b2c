package unnamed;

import android.content.DialogInterface;

import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

/**
 * The lyrics editor over the web search was cancelled: the user stays on the page, and copying the
 * same text again opens the editor again.
 */
public final class LyricsDialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebSearchLyricsActivity activity;

    public LyricsDialogCancelListener(WebSearchLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.lyricsDialog = null;
        activity.lastClipText = null;
    }
}
