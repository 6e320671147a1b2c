/*
 * Routes a click on a lyrics screen button by the kind fixed at construction: play or pause, open
 * the web lyrics search, or open the system picker for text files. The launched screens send their
 * results back through the activity's launchers, not through this class.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cytatia.mediaplayer.music.activity.LyricsActivity;
import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

/**
 * Buttons of the lyrics screen. Kind 0: play/pause. Kind 1: search the web for the song's lyrics
 * (WebSearchLyricsActivity, the result comes back to LyricsListener 3). Kind 2: pick a text file
 * (LyricsListener 2).
 */
public final class LyricsClickListener implements View.OnClickListener {
    public final LyricsActivity activity;
    public final int kind;

    public LyricsClickListener(LyricsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PlaybackManager.getInstance(activity).togglePlayback();
                return;
            case 1: {
                Intent intent = new Intent(activity, WebSearchLyricsActivity.class);
                // For example, title "Yesterday" and artist "The Beatles" give "Yesterday The
                // Beatles lyrics", which Uri.encode turns into
                // "Yesterday%20The%20Beatles%20lyrics".
                String query = activity.currentTitle + " " + activity.currentArtist + " lyrics";
                intent.putExtra("key_url", "https://www.google.com/search?q=" + Uri.encode(query));
                // The song id travels with the search, so the returned lyrics are saved for the
                // song that was on screen when the search began, even if playback has moved on.
                intent.putExtra("key_id_song", activity.lastAudioId);
                activity.searchLauncher.launch(intent);
                return;
            }
            // Every kind other than 0 and 1 lands here, not only 2.
            default: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/*");
                activity.fileSelectLauncher.launch(intent);
            }
        }
    }
}
