/*
 * Checks the main screen's tabs against a library of two songs, each in its own folder with its
 * own artist, album and genre. Each test builds DefaultActivity, switches pages or uses menus, and
 * waits with waitLong for the current tab's flattened text. The helpers are static and
 * package-visible: tab reads the shown fragment's text, and tap and tapMenu click the row holding
 * a label. Text is flattened by ActionsTest.texts.
 */
package com.cytatia.mediaplayer.music;

import static com.cytatia.mediaplayer.music.ActionsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.ListCache;

/** The main screen's tabs: each lists the library its own way; selection mode; the sort menu. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() {
        // Without clearing, rows cached by an earlier test could satisfy the waits before this
        // library is read.
        ListCache.clear();
        File music = TestMedia.folder();
        // Separate subfolders give the Folders tab two entries, "rock" and "jazz", and the genres
        // tab "Rock" and "Jazz".
        TestMedia.writeWav(new File(music, "rock"), "a.wav", "Alpha", "Artist One", "Album A", "Rock");
        TestMedia.writeWav(new File(music, "jazz"), "b.wav", "Beta", "Artist Two", "Album B", "Jazz");
        TestMedia.register(music);
        // Granted here so every test's main screen can read the library.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Like ActionsTest.waitFor, giving background tasks real time (up to 10 s) for their database work. */
    static void waitLong(java.util.function.BooleanSupplier condition) {
        // 200 rounds of 20 ms looper time plus a 50 ms sleep give about 4 s of looper time and 10
        // s of wall time. The final assert fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ActionsTest.idle(20);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static String tab(DefaultActivity main) {
        // Returns an empty string while no fragment is current, so the callers' contains checks
        // keep waiting instead of throwing.
        return main.getCurrentFragment() == null ? "" : texts(main.getCurrentFragment().requireView());
    }

    /** Taps the row of the shown bottom-sheet menu that has this text. */
    static void tapMenu(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the clickable view holding the text under root. */
    static void tap(View root, String text) {
        // The text sits inside the row, so the loop below climbs to the first ancestor with a
        // click listener.
        View row = find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachTabListsTheLibraryItsWay() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        // Rows are indexed by page type, not position, so the check holds whatever order the pager
        // uses. For example, type 4 expects Rock and Jazz, and type 5 expects the folder names.
        String[][] expected = {{"Alpha", "Beta"}, {"Artist One", "Artist Two"}, {"Album A", "Album B"},
                {"Favourites", "Recently added"}, {"Rock", "Jazz"}, {"rock", "jazz"}};
        for (int page = 0; page < 6; page++) {
            // false switches pages without the scroll animation, so the page is current at once.
            main.viewPager.setCurrentItem(page, false);
            String[] names = expected[main.pagerAdapter.getPageType(page)];
            waitLong(() -> tab(main).contains(names[0]) && tab(main).contains(names[1]));
            // Every tab but Folders (no selection mode) offers Select.
            assertEquals(main.pagerAdapter.getPageType(page) != 5, main.toolbar.getMenu().findItem(R.id.item_edit).isVisible());
        }
        // The Folders tab opens a folder, shows its path and goes back up on back.
        main.viewPager.setCurrentItem(5, false);
        // Opening the "rock" folder must list its song and drop the sibling folder "jazz".
        tap(main.getCurrentFragment().requireView(), "rock");
        waitLong(() -> tab(main).contains("Alpha") && !tab(main).contains("jazz"));
        // Back first returns to the folder list, and the activity stays open.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitLong(() -> tab(main).contains("jazz"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void selectionModeSelectsAllAndBackLeavesItFirst() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        waitLong(() -> tab(main).contains("Beta"));
        // The Select item enters selection mode, which adds the selected-count bar.
        shadowOf(main).clickMenuItem(R.id.item_edit);
        waitLong(() -> main.findViewById(R.id.textViewSelected) != null);
        main.findViewById(R.id.button_selected_all).performClick();
        // "2 / 2" means both songs are selected out of the two in the list.
        waitLong(() -> "2 / 2".equals(((TextView) main.findViewById(R.id.textViewSelected)).getText().toString()));

        // The first back only leaves selection mode; the second one finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitLong(() -> main.findViewById(R.id.textViewSelected) == null);
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSortMenuReordersTheSongs() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        waitLong(() -> tab(main).contains("Beta"));
        // The default order puts Alpha before Beta.
        assertTrue(tab(main).indexOf("Alpha") < tab(main).indexOf("Beta"));
        shadowOf(main).clickMenuItem(R.id.item_other);
        // The sort entry opens a second sheet, and tapMenu always reads the latest shown dialog.
        tapMenu(main.getString(R.string.sorted_by));
        tapMenu(main.getString(R.string.reverse_position));
        // indexOf("Beta") >= 0 keeps a missing Beta (index -1) from passing the order check.
        waitLong(() -> tab(main).indexOf("Beta") >= 0 && tab(main).indexOf("Beta") < tab(main).indexOf("Alpha"));

        // The reversed order is kept for the next start.
        DefaultActivity again = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        waitLong(() -> tab(again).contains("Alpha"));
        assertTrue(tab(again).indexOf("Beta") < tab(again).indexOf("Alpha"));
    }

    @Test
    public void aGenreOpensItsSongsUnderItsName() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        // types.indexOf(4) turns page type 4 into its pager position.
        main.viewPager.setCurrentItem(main.pagerAdapter.types.indexOf(4), false);
        waitLong(() -> tab(main).contains("Rock"));
        tap(main.getCurrentFragment().requireView(), "Rock");
        // Tapping a genre starts SongOfListActivity, which the shadow records instead of
        // launching.
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        // The genre's name travels as "title" and the list kind as mode 4.
        assertTrue("Rock".equals(intent.getStringExtra("title")) && intent.getIntExtra("mode", 0) == 4);
        android.app.Activity songs = Robolectric.buildActivity(SongOfListActivity.class, intent).setup().visible().get();
        waitLong(() -> texts(songs).contains("Alpha"));
        // Only the Rock genre's song may be listed.
        assertFalse(texts(songs).contains("Beta"));
    }
}
