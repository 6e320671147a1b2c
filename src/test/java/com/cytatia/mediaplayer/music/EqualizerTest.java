package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cytatia.mediaplayer.music.equalizer.EqualizerView;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ThemeColors;

/** The equalizer sheet on a player session, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private static final int SESSION = 123;
    private final Context context = RuntimeEnvironment.getApplication();
    private FragmentEqualizer sheet;

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void openSheet() {
        // The classic 5-band effects (DynamicsProcessing is for the 10-band mode).
        ThemeColors.getInstance(context).putBoolean("mode_equalizer_5_band", true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        sheet = new FragmentEqualizer();
        sheet.show(host.getSupportFragmentManager(), "fragment_equalizer");
        shadowOf(Looper.getMainLooper()).idle();
        // What the player service does when its audio session starts.
        sheet.audioEngine.selectedIndex = SESSION;
        RecyclerView presets = sheet.bandRecyclerView;
        waitFor(() -> presets.getAdapter().getItemCount() == 14);
    }

    private Equalizer sessionEqualizer() {
        for (AudioEffect effect : ShadowAudioEffect.getAudioEffects()) {
            if (effect instanceof Equalizer && ((ShadowAudioEffect) org.robolectric.shadow.api.Shadow.extract(effect)).getAudioSession() == SESSION) {
                return (Equalizer) effect;
            }
        }
        return null;
    }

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
        sheet.enableSwitch.performClick();
        waitFor(() -> sessionEqualizer() != null && sessionEqualizer().getEnabled());
        assertTrue(ThemeColors.getInstance(context).prefs.getBoolean("key_equalizer_on_off", false));

        dragFirstBandUp();

        assertTrue(sessionEqualizer().getBandLevel((short) 0) > 0);
        assertTrue(sheet.saveButton.isShown());
    }

    @Test
    public void savedPresetIsListedFirstAndCanBeDeleted() {
        sheet.enableSwitch.performClick();
        waitFor(() -> sessionEqualizer() != null);
        dragFirstBandUp();

        sheet.saveButton.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.editText)).setText("Mine");
        nameDialog.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> "Mine".equals(sheet.bandAdapter.items.get(0).name));
        long id = sheet.bandAdapter.items.get(0).id;
        assertEquals(id, sheet.bandAdapter.selectedId);

        RecyclerView presets = sheet.bandRecyclerView;
        presets.scrollToPosition(0);
        waitFor(() -> presets.findViewHolderForAdapterPosition(0) != null);
        presets.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotEquals(nameDialog, confirm);
        confirm.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(14, sheet.bandAdapter.items.size());
        assertFalse(ThemeColors.getInstance(context).prefs.getString("key_json_5_bands", "").contains("\"Mine\""));
    }
}
