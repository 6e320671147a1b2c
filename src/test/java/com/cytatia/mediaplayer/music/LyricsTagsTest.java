/*
 * Works on one tagged WAV song that is the current queue entry without being played. The setup
 * registers the song with the media provider, rebuilds the queue singleton from the library, and
 * records the current song's id. It also gives the metadata retriever a 1000 ms length for that
 * song. The tests cover lyrics (edited, read from a text file, or copied from a web search), the
 * tag editor writing a new title that the songs tab then lists, and the details dialog. The
 * helpers move the main looper, and waitFor also gives background work real time.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.LyricsActivity;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.EditLyricsDialog;
import unnamed.EditTagFragment;
import unnamed.MediaActions;
import unnamed.QueueManager;

/** Lyrics of the playing song, the tag editor and the song details, on one tagged WAV song. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTagsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The provider returned by registration, which later confirms the write request and rescans
     * the file.
     */
    private MediaProvider media;
    private File song;
    /**
     * Current song id, used for the retriever's metadata key and the tag editor's copy name.
     */
    private long id;

    @Before
    public void playOneSong() {
        File music = TestMedia.folder();
        song = TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album A", "Rock");
        media = TestMedia.register(music);
        // the queue as the last session left it (no playback needed here)
        QueueManager.instance = null;
        QueueManager queue = QueueManager.getInstance(app);
        // Entries start at position 0 of all songs, so the current song is the only one written.
        queue.playlist = QueueManager.createEntries(0, MediaActions.querySongs(app, null, null, null));
        queue.updateCurrentSong();
        id = queue.getCurrentId();
        // the host's retriever reports the song's length (Robolectric has no decoder of its own)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, MediaActions.getSongUri(id)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    @Test
    public void savedLyricsShowAgainNextTime() {
        LyricsActivity screen = Robolectric.buildActivity(LyricsActivity.class).setup().get();
        idle(100);
        // The edit item shows an EditLyricsDialog, which is read back as the latest dialog.
        shadowOf(screen).clickMenuItem(R.id.item_edit);
        EditLyricsDialog editor = (EditLyricsDialog) ShadowDialog.getLatestDialog();
        editor.lyricsView.setText("First line\nSecond line");
        editor.findViewById(R.id.button_save).performClick();
        // Finishing the first screen ensures the second one reads the lyrics from storage and not
        // from a live view.
        screen.finish();

        LyricsActivity again = Robolectric.buildActivity(LyricsActivity.class).setup().get();
        TextView body = again.findViewById(R.id.text_body);
        waitFor(() -> "First line\nSecond line".contentEquals(body.getText()));
        // With lyrics present, the online search button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.button_search_online).getVisibility());
    }

    @Test
    public void lyricsLoadFromATextFile() throws Exception {
        File text = new File(app.getCacheDir(), "lyrics.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});  // UTF-8 byte order mark
            out.write("Hello lyrics\n".getBytes(StandardCharsets.UTF_8));
        }
        LyricsActivity screen = Robolectric.buildActivity(LyricsActivity.class).setup().get();
        idle(100);
        screen.findViewById(R.id.button_select_text_file).performClick();
        // The picker is recorded as a started-for-result intent, and its action must be
        // ACTION_OPEN_DOCUMENT.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        TextView body = screen.findViewById(R.id.text_body);
        // The exact match requires that both the byte order mark and the trailing newline are
        // removed.
        waitFor(() -> "Hello lyrics".contentEquals(body.getText()));
    }

    @Test
    public void webSearchOpensTheSongsPageAndCopiedTextBecomesItsLyrics() {
        LyricsActivity screen = Robolectric.buildActivity(LyricsActivity.class).setup().get();
        idle(100);
        screen.findViewById(R.id.button_search_online).performClick();
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        WebSearchLyricsActivity web = Robolectric.buildActivity(WebSearchLyricsActivity.class, search).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The search query starts with the title and then the artist, with spaces encoded as %20.
        assertTrue(url, url.startsWith("https://www.google.com/search?q=Song%20A%20Artist%20A"));

        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying text while the web screen is open is what opens the lyrics editor, prefilled
        // with the copied text. The idle below lets the clipboard listener run.
        clipboard.setPrimaryClip(ClipData.newPlainText("lyrics", "Copied words"));
        idle(100);
        EditLyricsDialog editor = (EditLyricsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Copied words", editor.lyricsView.getText().toString());
        editor.findViewById(R.id.button_save).performClick();
        // Saving in the editor finishes the web screen with a result.
        assertTrue(web.isFinishing());
        // The web screen's result code and intent are delivered to the lyrics screen as its
        // activity result.
        shadowOf(screen).receiveResult(search, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("Copied words", ((TextView) screen.findViewById(R.id.text_body)).getText().toString());
    }

    @Test
    public void tagEditorChangesTheTitleInTheFileAndTheSongsTab() throws Exception {
        MediaViewActivity screen = Robolectric.buildActivity(MediaViewActivity.class).setup().visible().get();
        otherMenu(screen, screen.getString(R.string.edit_tags));
        EditTagFragment editor = (EditTagFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_edit_tag");
        // Waits until the editor has read the title from the song.
        waitFor(() -> "Song A".contentEquals(editor.titleEdit.getText()));
        // the edited copy must have the song's length too
        File copy = new File(EditTagFragment.getEditCacheDir(app), "edit_" + id + ".wav");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

        editor.titleEdit.setText("New Title");
        // Saving needs write consent, which the system asks for through an IntentSender request
        // recorded by the shadow.
        editor.saveButton.performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        assertNotNull(request);                 // the system asks to let the app change the song
        assertEquals(1, media.confirmRequest());
        // Dispatching RESULT_OK under the request's code lets the editor go on as if the user had
        // approved.
        screen.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        // Each poll re-reads the tag from the file on disk.
        waitFor(() -> "New Title".equals(titleInFile()));

        // The file is rescanned so the library shows the new title.
        media.scanFile(song);                   // the media scanner the editor asked for
        // Granted so the main screen can read the library.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "New Title") != null);
    }

    @Test
    public void detailsShowTheLengthAndPath() {
        MediaViewActivity screen = Robolectric.buildActivity(MediaViewActivity.class).setup().visible().get();
        otherMenu(screen, screen.getString(R.string.details));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView length = details.findViewById(R.id.textViewSongLength);
        // The 1000 ms length is formatted to end in "0:01".
        waitFor(() -> length.getText().toString().endsWith("0:01"));
        assertTrue(((TextView) details.findViewById(R.id.textViewPath)).getText().toString().endsWith(song.getAbsolutePath()));
    }

    /**
     * Returns null while the file cannot be read, for example during the write, so waitFor keeps
     * polling.
     */
    private String titleInFile() {
        try {
            return AudioFileIO.read(song).getTag().getFirst(FieldKey.TITLE);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the now-playing "other" sheet and taps the entry. */
    private static void otherMenu(Activity screen, String entry) {
        // The idles let the screen load before the menu and let the sheet and the tapped entry
        // settle afterwards.
        idle(100);
        shadowOf(screen).clickMenuItem(R.id.item_other);
        idle(100);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        idle(200);
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // The entry text is the failure message, so a missing entry is named in the failure.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background work and the player run meanwhile). */
    static void waitFor(BooleanSupplier condition) {
        // Runs up to 1000 rounds of 10 ms looper time and a 5 ms sleep, so at most 10 s of looper
        // time, then asserts the condition.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
