/*
 * Drives three screens as a user would and checks what they store and return. In the themes
 * screen, a background and a colour are picked, and the stored colours and the next main screen's
 * background are checked. The crop screen loads a 300×600 picture, a frame corner is dragged, and
 * the returned bitmap's size is checked. The settings rows flip two preferences, which a new
 * settings screen must show again. Native graphics mode gives real bitmap decoding, so pixels and
 * sizes can be compared.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.ImageCropActivity;
import com.cytatia.mediaplayer.music.activity.SettingActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.cropImage.OverlayCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ThemeColors;

/** Themes, image crop and settings, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LooksTest {
    /**
     * The application context, which is also where ThemeColors keeps its preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (background tasks post to it). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time, with each round moving the looper 20 ms and sleeping
        // 10 ms for background tasks.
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

    /**
     * Scrolling binds the row, and the wait lets the layout pass create its view holder before the
     * click.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void backgroundAndColourChosenInThemesShowOnTheNextScreen() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().visible().get();
        RecyclerView backgrounds = themes.findViewById(R.id.recyclerViewThemeBG);
        // More than 20 items means the background list has been filled.
        waitFor(() -> backgrounds.getAdapter() != null && backgrounds.getAdapter().getItemCount() > 20);
        int position = 0;
        // The background's position is searched for by its drawable, so the test does not depend
        // on the list's order.
        while (themes.wallpaperItems.get(position).drawableRes != R.drawable.bg_r_2) {
            position++;
        }
        tap(backgrounds, position);
        // Colour position 3 corresponds to the color_accent_3 and color_theme_3 resources checked
        // below.
        tap(themes.findViewById(R.id.menu_color), 3);
        themes.getOnBackPressedDispatcher().onBackPressed();

        // Back from the themes screen sets RESULT_OK and finishes it, which makes the main screen
        // restart.
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
        ThemeColors colors = ThemeColors.getInstance(context);
        assertEquals(context.getColor(R.color.color_accent_3), colors.getAccentColor());
        assertEquals(context.getColor(R.color.color_theme_3), colors.getTextColor());
        // The main screen restarts on RESULT_OK and shows the chosen background.
        DefaultActivity next = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        ImageView background = next.findViewById(R.id.imageBackground);
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_r_2);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // Comparing the top-left pixel with the decoded resource shows that the chosen image is
        // the one shown.
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
    }

    @Test
    public void cropReturnsTheChosenFrame() throws Exception {
        // A plain red 300×600 source, so the result's size is what matters, not its content.
        Bitmap source = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The "key_spuare" extra asks for a square frame, which the size checks below rely on.
        Intent intent = new Intent(context, ImageCropActivity.class).setData(Uri.fromFile(file)).putExtra("key_spuare", "spuare");
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().visible().get();
        // Waits until loading is done and the overlay has a laid-out frame to drag.
        waitFor(() -> !crop.isLoading && crop.cropView.overlayCrop.getFrame().width > 0);

        // Drag the bottom-right corner of the square frame up and left.
        OverlayCrop overlay = crop.cropView.overlayCrop;
        int startRight = overlay.getFrame().right;
        int startBottom = overlay.getFrame().bottom;
        int startWidth = overlay.getFrame().width;
        long now = SystemClock.uptimeMillis();
        // The press lands exactly on the frame's bottom-right corner and moves 60 px up and left,
        // which shrinks the frame.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, startRight, startBottom, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, startRight - 60, startBottom - 60, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, startRight - 60, startBottom - 60, 0));
        int frameWidth = overlay.getFrame().width;
        assertTrue(frameWidth < startWidth);
        // A later layout pass (the spinner hiding) keeps the user's frame.
        overlay.requestLayout();
        // Running the looper lets the requested layout pass happen before the width is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frameWidth, overlay.getFrame().width);

        crop.findViewById(R.id.buttonSave).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] bytes = shadowOf(crop).getResultIntent().getByteArrayExtra("key_byte_bitmap");
        assertNotNull(bytes);
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The expected width scales the frame's share of the layout width to the 300 px source.
        // For example, a 540 px frame in a 1080 px layout gives 150 px. The assertion allows 1 px
        // for rounding.
        int expected = (int) (frameWidth / (float) overlay.getWidthLayout() * 300);
        assertEquals(expected, result.getWidth(), 1);
        // The result must stay square within one pixel.
        assertEquals(result.getWidth(), result.getHeight(), 1);
    }

    @Test
    public void settingsRowsSaveWhatThePlayerReads() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPreferences prefs = ThemeColors.getInstance(context).prefs;
        SwitchCompat volume = settings.findViewById(R.id.switchVolume);
        // The volume switch starts off in a fresh process.
        assertFalse(volume.isChecked());

        // Tapping the whole row flips its switch and saves the preference. Volume becomes on and
        // headphone becomes off.
        settings.findViewById(R.id.item_volume).performClick();
        settings.findViewById(R.id.item_headphone).performClick();

        assertTrue(volume.isChecked());
        assertTrue(prefs.getBoolean("key_volume_pause_play", false));
        // The default is true, so a false here can only come from a saved false.
        assertFalse(prefs.getBoolean("key_headphone_pause", true));
        // Reopened, the switches show what was saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchVolume)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchHeadphone)).isChecked());
    }
}
