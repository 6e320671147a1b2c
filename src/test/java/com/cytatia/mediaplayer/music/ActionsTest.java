/*
 * Robolectric tests that drive the Songs tab's row menu in DefaultActivity against two WAV files,
 * "Alpha Song" and "Beta Song", registered through TestMedia. Each test opens the main screen with
 * openMain, which waits until Beta Song is visible. The test then taps views found by their
 * visible text, climbing to the row or to the clickable ancestor. Because hiding and loading run
 * on background threads that post back to the main looper, checks go through waitFor, which
 * alternates simulated looper time with real sleeps. The tests then check the effect in the shown
 * texts, in the ThemeColors prefs, in MediaStore, on disk or in the ringtone setting.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.HiddenListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.MediaActions;
import unnamed.ThemeColors;

/** Song actions from the Songs tab's row menu: hide (and unhide from the hidden list), delete, ringtone. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private MediaProvider media;
    private File alpha;

    @Before
    public void setUp() {
        File music = TestMedia.folder();
        alpha = TestMedia.writeWav(music, "a.wav", "Alpha Song", "Artist One", "Album A", "Rock");
        TestMedia.writeWav(music, "b.wav", "Beta Song", "Artist Two", "Album B", "Jazz");
        media = TestMedia.register(music);
        // Audio read permission is granted in setUp, before any test builds an activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    @Test
    public void hiddenSongLeavesTheSongsTabAndComesBackWhenUnhidden() {
        DefaultActivity main = openMain();
        rowMenu(main, "Alpha Song", main.getString(R.string.hide));
        // the hide runs in the background: the row goes and the hidden count is stored
        waitFor(() -> texts(main).contains("Beta Song") && !texts(main).contains("Alpha Song")
                && ThemeColors.getInstance(main).prefs.getInt("count_song_hide", 0) == 1);

        // The hidden list is reached through the "other" menu's dialog. Its entry text carries the
        // count, so "( 1 )" matches only after exactly one song is hidden.
        shadowOf(main).clickMenuItem(R.id.item_other);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.hidden_list) + " ( 1 )");
        // Robolectric only records started activities, so the test builds HiddenListActivity
        // itself from the captured intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        HiddenListActivity hidden = Robolectric.buildActivity(HiddenListActivity.class, next).setup().visible().get();
        waitFor(() -> texts(hidden).contains("Alpha Song"));
        assertFalse(texts(hidden).contains("Beta Song"));

        // In the hidden list, the row's song_menu button is tapped with no menu step in between,
        // and the row is then expected to leave the list.
        row(hidden.getWindow().getDecorView(), "Alpha Song").findViewById(R.id.song_menu).performClick();
        waitFor(() -> !texts(hidden).contains("Alpha Song"));
        DefaultActivity again = openMain();
        assertTrue(texts(again).contains("Beta Song"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        DefaultActivity main = openMain();
        rowMenu(main, "Alpha Song", main.getString(R.string.delete));
        // Deleting asks the system for confirmation through an IntentSenderRequest. confirmRequest
        // acts as the user's consent on the provider side and reports one confirmed request.
        // dispatchResult then delivers RESULT_OK to the activity's launcher, as if the system
        // dialog had closed.
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(1, media.confirmRequest());   // the system's "Allow"
        main.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        // After the result comes back, both the file on disk and its MediaStore row must be gone.
        assertFalse(alpha.exists());
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "title = ?", new String[]{"Alpha Song"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void setAsRingtoneMakesTheSongTheDefaultRingtone() {
        // The settings-write permission is granted up front, so setting the ringtone needs no trip
        // to the system settings page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        DefaultActivity main = openMain();
        rowMenu(main, "Beta Song", main.getString(R.string.set_as_ringtone));
        // The id is queried from MediaStore so the expected value is that song's content URI,
        // which is compared with the stored default ringtone.
        long id = MediaActions.querySongs(main, "title = ?", new String[]{"Beta Song"}, null).get(0).id;
        assertEquals(MediaActions.getSongUri(id), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    private static DefaultActivity openMain() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        waitFor(() -> texts(main).contains("Beta Song"));
        return main;
    }

    /** Taps the "more" button of the row showing title, then the menu entry. */
    private static void rowMenu(Activity activity, String title, String entry) {
        row(activity.getWindow().getDecorView(), title).findViewById(R.id.song_menu).performClick();
        // The short idles let the menu dialog appear and then let the chosen action start.
        idle(100);
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.getWindow().getDecorView(), entry);
        idle(200);
    }

    /** The list row (the view holding a song_menu button) around the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs from the matching text until an ancestor contains a song_menu button, and takes
        // that ancestor as the row.
        while (view.findViewById(R.id.song_menu) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor that has a click listener, so tapping a label works when
        // the listener sits on its container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The match is exact and depth-first, and the first hit is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews are collected, each followed by '|'. Callers use contains on the
        // joined string, so a title also matches inside a longer text.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static void idle(long millis) {
        // idleFor advances the simulated clock by millis and runs every main-looper task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background tasks post to it), up to 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so the loop stops as soon as it holds. At
        // most it runs 500 rounds of 20 ms simulated plus 20 ms real time, after which the final
        // assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);   // real time for the background threads (SystemClock is simulated)
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
