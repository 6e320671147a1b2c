/*
 * Plays one song through the service and opens the equalizer sheet from the now-playing screen's
 * "other" menu. The tests then drive the sheet's switch, band view and preset list, and check the
 * service's EqualizerController and the saved preferences. The setup fills the service and sheet
 * fields, and both tests need them. It waits until the sheet uses the service's own controller and
 * lists 14 presets, so no test starts before the sheet is bound and filled. Each wait goes through
 * waitFor, which runs the main looper and also gives the player's threads real time.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.equalizer.EqualizerView;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.EqualizerController;
import unnamed.MediaActions;
import unnamed.QueueManager;
import unnamed.ThemeColors;

/**
 * The equalizer sheet opened from the now-playing screen while a song plays. Robolectric (SDK 35)
 * lists no audio effects and keeps no effect's session (its native_setup shadow stops at SDK 29),
 * so the effect is read from the service's EqualizerController, whose session is the player's.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    /**
     * The rule's static service reference is what the setup polls to learn that the service has
     * started.
     */
    @Rule
    public TestPlayback playback = new TestPlayback();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set once the player reports that it is playing; both tests read its controller and player
     * from here.
     */
    private ServiceMediaPlayer service;
    /**
     * Assigned inside the setup's wait lambda, so it is non-null only after the sheet has been
     * attached.
     */
    private FragmentEqualizer sheet;

    /**
     * Runs up to 1000 rounds, each moving the looper 10 ms on and sleeping 5 ms. That gives at
     * most 10 s of looper time and about 5 s of wall time. It asserts the condition at the end, so
     * a timeout fails the test here.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);   // the player's threads run in real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly. contentEquals also matches styled text. It returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Before
    public void openSheetWhileASongPlays() {
        ThemeColors prefs = ThemeColors.getInstance(app);
        prefs.putBoolean("mode_equalizer_5_band", true);   // the classic effects (DynamicsProcessing is the 10-band mode)
        prefs.setInt(2, "repeat_style");   // the song repeats: with repeat off it ends at once here and the service stops
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album", "Rock", 20000);
        TestMedia.register(music);
        // Queues every song sorted by title and starts position 0, which is the only song written
        // above.
        QueueManager.getInstance(app).play(0, MediaActions.querySongs(app, null, null, "title"));
        // Both checks are needed: the static reference is null until the service is created, and
        // the player starts later on its own thread.
        waitFor(() -> TestPlayback.service != null && TestPlayback.service.get().mPlayer.isPlaying());
        service = TestPlayback.service.get();
        // The now-playing screen's own bind gets the service's local binder, as on a device.
        Intent local = new Intent(app, ServiceMediaPlayer.class).setAction("my.action.connect.SERVICE");
        // This makes the activity's bindService return this same service instance, so the sheet
        // and the test share one controller.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local,
                new ComponentName(app, ServiceMediaPlayer.class), service.onBind(local));

        // setup() runs create, start and resume, so the toolbar menu exists before it is clicked.
        MediaViewActivity screen = Robolectric.buildActivity(MediaViewActivity.class).setup().visible().get();
        shadowOf(screen).clickMenuItem(R.id.item_other);
        // The label is a TextView inside the clickable row, so the next line climbs parents until
        // it reaches the view with the click listener.
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Equalizer");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The condition also requires that the sheet's engine is the service's controller (an
        // identity check) and that the preset list has reached 14 items, the count the deletion
        // test expects to return to.
        waitFor(() -> (sheet = (FragmentEqualizer) screen.getSupportFragmentManager().findFragmentByTag("fragment_equalizer")) != null
                && sheet.audioEngine == service.getAudioEffects() && sheet.bandAdapter.items.size() == 14);
    }

    /**
     * Sends a full gesture at the first band's left edge. It presses at mid-height, moves 50 ms
     * later to one pixel below the top padding, then lifts at 100 ms. This pulls the band to near
     * its top level.
     */
    private void dragFirstBandUp() {
        EqualizerView bands = sheet.equalizerView;
        long now = SystemClock.uptimeMillis();
        float x = bands.bandRects[0].left;
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bands.getHeight() / 2f, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, bands.topPadding + 1, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bands.topPadding + 1, 0));
    }

    @Test
    public void enablingAndMovingABandChangesTheSessionEqualizer() {
        EqualizerController effects = service.getAudioEffects();
        // Turning the switch on has the controller create and enable its equalizer asynchronously,
        // so the next line waits rather than asserting at once.
        sheet.enableSwitch.performClick();
        waitFor(() -> effects.equalizer != null && effects.equalizer.getEnabled());
        // The controller's selectedIndex must equal the player's session id, which shows the
        // effect is attached to the playing session.
        assertEquals(service.mPlayer.getAudioSessionId(), effects.selectedIndex);
        assertTrue(ThemeColors.getInstance(app).prefs.getBoolean("key_equalizer_on_off", false));

        dragFirstBandUp();

        // Band 0's level is read from the session equalizer itself, so a positive value proves the
        // drag reached the effect and not only the view.
        assertTrue(effects.equalizer.getBandLevel((short) 0) > 0);
        // Moving a band makes the save button visible.
        assertTrue(sheet.saveButton.isShown());
    }

    @Test
    public void savedPresetIsListedFirstAndCanBeDeleted() {
        sheet.enableSwitch.performClick();
        dragFirstBandUp();

        // The save button opens a naming dialog, which becomes the latest shown dialog.
        sheet.saveButton.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.editText)).setText("Mine");
        nameDialog.findViewById(R.id.buttonOk).performClick();
        // The new preset is expected at index 0 of the list, ahead of the 14 others.
        waitFor(() -> "Mine".equals(sheet.bandAdapter.items.get(0).name));
        // Saving also selects the new preset.
        assertEquals(sheet.bandAdapter.items.get(0).id, sheet.bandAdapter.selectedId);

        RecyclerView presets = sheet.bandRecyclerView;
        // Scrolling first ensures row 0 has a bound view holder before the long click.
        presets.scrollToPosition(0);
        waitFor(() -> presets.findViewHolderForAdapterPosition(0) != null);
        presets.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A different dialog proves that the long click opened the delete confirmation and did not
        // leave the naming dialog on top.
        assertNotEquals(nameDialog, confirm);
        confirm.findViewById(R.id.dialog_positive).performClick();
        // Runs the deletion's posted work before the list and preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(14, sheet.bandAdapter.items.size());
        // The stored JSON of the 5-band presets must no longer hold the quoted name, so the
        // deletion is persisted and not only removed from the list.
        assertFalse(ThemeColors.getInstance(app).prefs.getString("key_json_5_bands", "").contains("\"Mine\""));
    }
}
