/*
 * Robolectric tests of the ringtone cutter, the list of saved cuts and the audio preview screen.
 * Each test copies or writes audio under Robolectric's external storage and registers it with
 * TestMedia.register. It then looks the song up with MediaActions.querySongs, so each screen
 * receives the MediaItem that the query returns. Helpers act as a user would: openCutter and
 * openCutList wait until loading has finished, drag sends a touch gesture, saveAs fills in and
 * confirms the save dialog, and pickMenuItem taps a row menu entry by its text. Every wait goes
 * through waitFor, which idles the main looper between polls so that results posted to it reach
 * the screens.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;
import com.cytatia.mediaplayer.music.activity.ListCutActivity;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.cutsong.SoundFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.SongDataHolder;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    /**
     * The application Robolectric creates for each test; it serves as the context for intents,
     * queries and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Copies the 5 s MP3 tone to folder/name and serves the storage through the MediaStore stand-in. */
    private MediaItem mp3(File folder, String name) throws Exception {
        // Public folders (Ringtones/) under the storage root, as on a device.
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        folder.mkdirs();
        File file = new File(folder, name);
        // The tone is read from the test classpath; a missing resource gives a null stream, and
        // Files.copy then throws.
        try (InputStream in = getClass().getResourceAsStream("/ringtones/tone.mp3")) {
            // No copy option is given, so the copy throws if the file already exists; a second
            // call with the same folder and name in one test fails here.
            Files.copy(in, file.toPath());
        }
        // Registration comes after the copy because TestMedia scans the folder when it registers,
        // so the new file is included.
        TestMedia.register(root);
        // Looks the file up by its absolute path in the _data column; get(0) throws if the scan
        // did not list it, which fails the test at this point.
        return MediaActions.querySongs(app, "_data=?", new String[]{file.getAbsolutePath()}, null).get(0);
    }

    /** A cut already in Ringtones/Music Player. */
    private MediaItem ringtone() throws Exception {
        // Used by the list and preview tests, which need a file named Ring.mp3 inside a Ringtones
        // subfolder.
        return mp3(new File(Environment.getExternalStorageDirectory(), "Ringtones/Music Player"), "Ring.mp3");
    }

    /**
     * Polls at most 500 times with a 10 ms sleep each time, so it gives up after about 5 s of real
     * time; each pass idles the main looper so that callbacks posted from other threads run. The
     * final assertion fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the first sleep, so a condition that is already true
        // returns at once without idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private CutRingtoneActivity openCutter(MediaItem item) throws InterruptedException {
        // The song travels as the KEY_SONG extra; setup() takes the activity through create, start
        // and resume.
        Intent intent = new Intent(app, CutRingtoneActivity.class).putExtra(CutRingtoneActivity.KEY_SONG, item);
        CutRingtoneActivity cutter = Robolectric.buildActivity(CutRingtoneActivity.class, intent).setup().visible().get();
        // Loading ends either with soundFile set or with a dialog, as for a song that cannot be
        // cut, so waiting on either one lets both kinds of test use this helper.
        waitFor(() -> cutter.soundFile != null || ShadowDialog.getLatestDialog() != null);
        return cutter;
    }

    /**
     * Sends down at fromX, then move and up at toX, all at y 50, with event times 0, 500 and 1000
     * ms after now. Callers pass cutter.endPos as the start x, so marker positions are used here
     * as pixel x values.
     */
    private static void drag(View view, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    /**
     * The file argument is the name the app is expected to write into ringtonesFolder(). If the
     * app writes under another name, waitFor gives up after about 5 s and fails the test.
     */
    private static File saveAs(CutRingtoneActivity cutter, String name, String file) throws InterruptedException {
        cutter.findViewById(R.id.buttonSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editRingtoneName)).setText(name);
        dialog.findViewById(R.id.buttonSaveRingtone).performClick();
        File saved = new File(CutRingtoneActivity.ringtonesFolder(), file);
        // Both conditions are needed: a non-empty file alone could still be in the middle of
        // writing, and the progress bar leaves only when the save has finished.
        waitFor(() -> saved.length() > 0 && cutter.progressBar.getVisibility() == View.GONE);
        return saved;
    }

    @Test
    public void cutOfSecondsOneToThreeIsSavedAsTwoSecondsOfFrames() throws Exception {
        CutRingtoneActivity cutter = openCutter(mp3(TestMedia.folder(), "tone.mp3"));
        // The whole 5 s song is selected at first (the first selection is up to 30 s).
        assertEquals(0, cutter.startPos);
        assertEquals(cutter.maxPos, cutter.endPos);
        // Played whole, the song ends before the end marker's time and Play comes back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, cutter.songUri), new ShadowMediaPlayer.MediaInfo(5184, 0));
        cutter.findViewById(R.id.buttonPlay).performClick();
        // 6000 ms of looper time goes past the 5184 ms the shadow player was told the source
        // lasts, so playback completes and the button text goes back to Play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(cutter.getString(R.string.play), ((TextView) cutter.findViewById(R.id.buttonPlay)).getText().toString());
        // Moves the start marker from x 0 to the x for 1000 ms, then moves the end marker from its
        // place to the x for 3000 ms. This gives the 1 s to 3 s selection that the two text views
        // show as 0:01.00 and 0:03.00.
        drag(cutter.waveformView, 0, cutter.waveformView.millisecsToPixels(1000));
        drag(cutter.waveformView, cutter.endPos, cutter.waveformView.millisecsToPixels(3000));
        assertEquals("0:01.00", ((TextView) cutter.findViewById(R.id.textStart)).getText().toString());
        assertEquals("0:03.00", ((TextView) cutter.findViewById(R.id.textEnd)).getText().toString());
        // Play plays the selection only: it stops at the end marker.
        cutter.findViewById(R.id.buttonPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cutter.player.isPlaying());
        // Playing a selection starts at the start marker, which is 1000 ms here.
        assertEquals(1000, cutter.player.getCurrentPosition());
        // 2500 ms is longer than the 2000 ms selection, so the player must have stopped at 3000
        // ms, well before the song ends at 5184 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(cutter.player.isPlaying());

        File cut = saveAs(cutter, "My cut", "My cut.mp3");
        SoundFile frames = SoundFile.read(new FileInputStream(cut));
        // The saved file's length in seconds is its frame count times the seconds per frame. It is
        // expected to be 3000 − 1000 = 2000 ms, that is 2.0 s, within 0.08 s.
        assertEquals(2.0, frames.numFrames * frames.frameSeconds(), 0.08);
        // The same name again never overwrites the first cut.
        long size = cut.length();
        // A second save under "My cut" has to land in "My cut 2.mp3"; the first file's unchanged
        // length shows that it was not rewritten.
        assertTrue(saveAs(cutter, "My cut", "My cut 2.mp3").exists());
        assertEquals(size, cut.length());

        // The cut list lists both cuts.
        ListCutActivity list = openCutList(new Intent(app, ListCutActivity.class));
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).contains("My cut"));
        // A row's "cut ringtone" opens the cutter on that cut.
        pickMenuItem(list, R.string.cut_ringtone);
        // The cut list only records the start, so the test reads the recorded intent instead of a
        // running cutter.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CutRingtoneActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Reads titles straight from the adapter's data, cast to SongDataHolder with MediaItem
     * elements; a ClassCastException here means the adapter holds something else.
     */
    private static List<String> rows(ListCutActivity list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((SongDataHolder) list.songAdapter.data).items) {
            titles.add(((MediaItem) item).title);
        }
        return titles;
    }

    private ListCutActivity openCutList(Intent intent) throws InterruptedException {
        ListCutActivity list = Robolectric.buildActivity(ListCutActivity.class, intent).setup().get();
        // Waits until the adapter has at least one item. With no cut on storage, this fails after
        // about 5 s, so callers must create a cut first.
        waitFor(() -> !((SongDataHolder) list.songAdapter.data).items.isEmpty());
        return list;
    }

    /** Picks a row menu item by its text, as a tap in the menu sheet. */
    private static void pickMenuItem(ListCutActivity list, int textRes) {
        // Opens the menu for row 0 without a tapped view; the menu sheet then becomes the latest
        // dialog.
        list.showItemMenu(null, 0);
        ArrayList<View> found = new ArrayList<>();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // This search can match more than one view; the first match is used, and get(0) throws
        // when nothing matches.
        sheet.findViewsWithText(found, list.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The matched text view usually has no listener of its own, so the loop climbs to the
        // clickable row. It ends in an exception if no ancestor has a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void cutListOpenedToPickReturnsTheSongInsteadOfCutting() throws Exception {
        MediaItem cut = ringtone();
        // With action_key set to true, the list is opened to pick a song. The cut_ringtone entry
        // then returns the song as the result instead of starting the cutter.
        ListCutActivity list = openCutList(new Intent(app, ListCutActivity.class).putExtra("action_key", true));
        pickMenuItem(list, R.string.cut_ringtone);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(cut.id, shadowOf(list).getResultIntent().getLongExtra("key_id", -1));
        // The title expected is the one the registered tone file reports, not its file name.
        assertEquals("Test Tone", shadowOf(list).getResultIntent().getStringExtra("key_title"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void allowInTheWriteSettingsDialogOpensTheSystemScreen() throws Exception {
        ringtone();
        // Refuses the write-settings app op for this app. Choosing "set as ringtone" then shows
        // the dialog whose positive button is clicked below.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ListCutActivity list = openCutList(new Intent(app, ListCutActivity.class));
        pickMenuItem(list, R.string.set_as_ringtone);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The settings screen has to be started for a result; getNextStartedActivityForResult only
        // sees starts of that kind.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        // The tapped row stays recorded as position 0 while the settings screen is open.
        assertEquals(0, list.selectedPosition);
    }

    private AudioPreviewVM openPreview(MediaItem item) {
        Uri uri = MediaActions.getSongUri(item.id);
        // Tells the shadow player that the song's content URI lasts 5184 ms, so it can prepare and
        // report a duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(5184, 0));
        // Opened the way an outside app would view the URI, with key_hide_icon set to true.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, app, AudioPreviewVM.class).putExtra("key_hide_icon", true);
        AudioPreviewVM preview = Robolectric.buildActivity(AudioPreviewVM.class, intent).setup().get();
        // Runs the prepare and start that were posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void previewPlaysAndPausesTheFile() throws Exception {
        AudioPreviewVM preview = openPreview(ringtone());
        assertTrue(preview.mediaPlayer.isPlaying());
        // 5184 ms is shown in whole seconds, as 0:05.
        assertEquals("0:05", ((TextView) preview.findViewById(R.id.textDuration)).getText().toString());
        // Without a title tag the file's name is shown.
        waitFor(() -> "Ring.mp3".contentEquals(preview.titleView.getText()));
        // The same button toggles between pause and play.
        preview.playButton.performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        preview.playButton.performClick();
        assertTrue(preview.mediaPlayer.isPlaying());
    }

    @Test
    public void previewStartsWhenDelayedAudioFocusIsGranted() throws Exception {
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // The next audio focus request is answered with DELAYED, so the preview must not start
        // playing on open.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        AudioPreviewVM preview = openPreview(ringtone());
        assertFalse(preview.mediaPlayer.isPlaying());
        // Calls the listener the app passed with its last focus request, with GAIN, the same call
        // the system makes when it grants delayed focus.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.mediaPlayer.isPlaying());
    }

    @Test
    public void songThatIsNotMp3CannotBeCut() throws Exception {
        // A WAV file titled Wave with no genre tag; the storage root is registered so the scan
        // finds it in Music.
        TestMedia.writeWav(TestMedia.folder(), "wave.wav", "Wave", "A", "B", null);
        TestMedia.register(Environment.getExternalStorageDirectory());
        CutRingtoneActivity cutter = openCutter(MediaActions.querySongs(app, "title=?", new String[]{"Wave"}, null).get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sorry_cant_cut_this_song),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Dismissing the message closes the cutter as well.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(cutter.isFinishing());
    }
}
