/*
 * Robolectric tests of the main screen's lists and of playlists. Before each test, two WAV songs
 * by two artists are registered and DefaultActivity is opened, and setUp waits until its songs tab
 * shows them. newPlaylist selects both songs in edit mode, names a new playlist "Road" and calls
 * openPlaylist. openPlaylist switches to the type-3 page, taps the playlist's row and builds the
 * PlayListActivity from the intent that tap started. Tests then change a playlist, delete and
 * restore it, play songs or remove a song from the device, and check the lists through the
 * ListsTest and ActionsTest helpers.
 */
package com.cytatia.mediaplayer.music;

import static com.cytatia.mediaplayer.music.ActionsTest.texts;
import static com.cytatia.mediaplayer.music.ListsTest.find;
import static com.cytatia.mediaplayer.music.ListsTest.tab;
import static com.cytatia.mediaplayer.music.ListsTest.tap;
import static com.cytatia.mediaplayer.music.ListsTest.tapMenu;
import static com.cytatia.mediaplayer.music.ListsTest.waitLong;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import unnamed.LibraryLoader;
import unnamed.ListCache;
import unnamed.MediaStoreSync;
import unnamed.QueueManager;
import unnamed.ThemeColors;

/** Song lists and playlists: a new playlist, its order, backup and restore; an artist's songs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    DefaultActivity main;
    @Rule
    public TestPlayback playback = new TestPlayback();

    @Before
    public void setUp() {
        // Empties the static ListCache, so lists left by an earlier test are not shown here.
        ListCache.clear();
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Alpha", "Artist One", "Album A", "Rock");
        TestMedia.writeWav(music, "b.wav", "Beta", "Artist Two", "Album B", "Jazz");
        TestMedia.register(music);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        // setUp returns only once the songs tab shows the songs.
        waitLong(() -> tab(main).contains("Beta"));
    }

    /** Selects both songs, adds them to a new playlist "Road" and opens it from the Playlists tab. */
    private ActivityController<PlayListActivity> newPlaylist() {
        shadowOf(main).clickMenuItem(R.id.item_edit);
        // Edit mode adds its select-all button asynchronously.
        waitLong(() -> main.findViewById(R.id.button_selected_all) != null);
        main.findViewById(R.id.button_selected_all).performClick();
        main.findViewById(R.id.item_3).performClick();
        // After the item_3 click, the test waits for the dialog that holds buttonNewList.
        waitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonNewList) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNewList).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Road");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Both songs were selected, so the playlist must show a count of 2.
        return openPlaylist("Road", 2);
    }

    private ActivityController<PlayListActivity> openPlaylist(String title, int songs) {
        // types.indexOf(3) picks the page whose type is 3, and false switches to it without
        // scrolling.
        main.viewPager.setCurrentItem(main.pagerAdapter.types.indexOf(3), false);
        // The expected count is built from the same plurals resource, so it matches the tab's text
        // in any locale.
        String count = main.getResources().getQuantityString(R.plurals.count_songs, songs, "" + songs);
        waitLong(() -> tab(main).contains(title + "|" + count));
        tap(main.getCurrentFragment().requireView(), title);
        // Robolectric records the started intent rather than launching the activity, so the test
        // builds the activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PlayListActivity> list = Robolectric.buildActivity(PlayListActivity.class, intent).setup().visible();
        waitLong(() -> texts(list.get()).contains("Alpha") && texts(list.get()).contains(count));
        return list;
    }

    @Test
    public void addedSongsShowInTheNewPlaylistNewestFirst() {
        Activity list = newPlaylist().get();
        // Beta is listed above Alpha although both were added in one step.
        assertTrue(texts(list).indexOf("Beta") < texts(list).indexOf("Alpha"));
    }

    @Test
    public void aDraggedOrderIsKept() {
        ActivityController<PlayListActivity> controller = newPlaylist();
        PlayListActivity list = controller.get();
        // Moves the top row down one: Beta, Alpha becomes Alpha, Beta.
        list.onItemMove(0, 1);
        controller.pause().stop().destroy();
        // Waits for the stored order, read by "position DESC", to put Alpha first after the screen
        // is destroyed.
        waitLong(() -> "Alpha".equals(LibraryLoader.songsOfPlaylist(list, list.playlistId, "position DESC").get(0).title));
        // The same intent reopens the playlist, which must show the dragged order.
        Activity again = Robolectric.buildActivity(PlayListActivity.class, list.getIntent()).setup().visible().get();
        waitLong(() -> texts(again).contains("Beta"));
        assertTrue(texts(again).indexOf("Alpha") < texts(again).indexOf("Beta"));
    }

    @Test
    public void aDeletedPlaylistComesBackFromTheBackup() {
        newPlaylist();
        // The test runs ActionRunnable 12 on this thread with its own single-thread executor
        // before the delete.
        new ActionRunnable(12, main, Executors.newSingleThreadExecutor()).run();

        // Two parents up from the title text is the row that holds row_menu.
        View row = (View) find(main.getCurrentFragment().requireView(), "Road").getParent().getParent();
        row.findViewById(R.id.row_menu).performClick();
        tapMenu(main.getString(R.string.delete));
        // delete is tapped twice: once in the row's menu, then the same label again.
        tapMenu(main.getString(R.string.delete));
        waitLong(() -> !tab(main).contains("Road"));

        main.findViewById(R.id.button_restore).performClick();
        // The restore dialog's OK button is not enabled at first, so the test waits for it.
        waitLong(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitLong(() -> tab(main).contains("Road"));
        // The restored playlist must list both songs again.
        openPlaylist("Road", 2);
    }

    @Test
    public void playedSongsCountInMostPlayedWithoutAResync() throws Exception {
        // Alpha plays for half a second (five tenths of its length), then Beta is tapped
        ThemeColors.getInstance(main).setInt(2, "repeat_style");   // a song repeats (samples play fast here)
        tap(main.getCurrentFragment().requireView(), "Alpha");
        QueueManager queue = QueueManager.getInstance(main);
        waitLong(() -> queue.playing && "Alpha".equals(queue.getTitle()));
        long start = System.currentTimeMillis();
        // Waits on the real clock, not on looper time, so Alpha plays for more than 500 ms.
        waitLong(() -> System.currentTimeMillis() - start > 500);
        tap(main.getCurrentFragment().requireView(), "Beta");
        main.viewPager.setCurrentItem(main.pagerAdapter.types.indexOf(3), false);
        String count = main.getResources().getQuantityString(R.plurals.count_songs, 1, "1");
        // Most played shows one song, with no resync requested.
        waitLong(() -> tab(main).contains(main.getString(R.string.most_played) + "|" + count));
    }

    @Test
    public void anArtistScreenListsOnlyThatArtistsSongs() {
        // The type-1 page lists the artists.
        main.viewPager.setCurrentItem(main.pagerAdapter.types.indexOf(1), false);
        waitLong(() -> tab(main).contains("Artist One"));
        tap(main.getCurrentFragment().requireView(), "Artist One");
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity songs = Robolectric.buildActivity(SongOfListActivity.class, intent).setup().visible().get();
        waitLong(() -> texts(songs).contains("Alpha"));
        // The screen opened from "Artist One" lists Alpha and not Beta.
        assertFalse(texts(songs).contains("Beta"));
    }

    @Test
    public void aSongGoneFromTheDeviceLeavesItsPlaylistOnResync() {
        PlayListActivity list = newPlaylist().get();
        assertTrue(texts(list).contains("Beta"));
        // Removes Beta from the media store's audio table by title.
        main.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[]{"Beta"});
        MediaStoreSync.getInstance(main).requestSync(true);
        // After the resync, the playlist holds only the song that remains.
        waitLong(() -> LibraryLoader.songsOfPlaylist(main, list.playlistId, null).size() == 1);
        openPlaylist("Road", 1);
    }
}
