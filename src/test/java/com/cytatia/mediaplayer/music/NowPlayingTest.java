/*
 * Robolectric tests of the now-playing screen (MediaViewActivity) and its queue sheet. Before each
 * test, three WAV files are written and registered, and the QueueManager singleton is told to play
 * the second of them. Each test then opens the screen, taps its controls and waits for the queue,
 * the views or the service's player to change. Waiting goes through waitFor, which alternates
 * simulated main-looper time with short real sleeps so that background work and playback can move
 * on. The preference store and the queue are singletons, so setUp writes the settings the tests
 * depend on.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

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

import unnamed.ItemTouchCallback;
import unnamed.MediaActions;
import unnamed.QueueManager;
import unnamed.SongDatabaseHelper;
import unnamed.ThemeColors;
import unnamed.TimerDialogs;

/** The now-playing screen and its queue sheet, with three WAV songs queued. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    /**
     * Robolectric's application, used for the store, the queue and the favourites database alike.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private QueueManager queue;
    @Rule
    public TestPlayback playback = new TestPlayback();

    @Before
    public void queueThreeSongs() {
        // The titles sort A, B, C, so querySongs ordered by "title" returns them in that order.
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album", "Rock", 20000);
        TestMedia.writeWav(music, "b.wav", "Song B", "Artist B", "Album", "Rock", 20000);
        TestMedia.writeWav(music, "c.wav", "Song C", "Artist C", "Album", "Rock", 20000);
        TestMedia.register(music);
        ThemeColors.getInstance(app).putBoolean("random_track", false);   // the store outlives a test
        ThemeColors.getInstance(app).setInt(2, "repeat_style");   // a song repeats (samples play fast here)
        queue = QueueManager.getInstance(app);
        // Position 1 of the A, B, C list is Song B, the title that nextAndPreviousChangeTheSong
        // checks first.
        queue.play(1, MediaActions.querySongs(app, null, null, "title"));
    }

    private MediaViewActivity open() {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so clicks and layout work.
        MediaViewActivity screen = Robolectric.buildActivity(MediaViewActivity.class).setup().visible().get();
        // Lets posted UI work run before a test reads any view.
        idle(100);
        return screen;
    }

    @Test
    public void nextAndPreviousChangeTheSong() {
        MediaViewActivity screen = open();
        TextView title = screen.findViewById(R.id.textViewTitle);
        assertEquals("Song B", title.getText().toString());
        screen.findViewById(R.id.buttonNext).performClick();
        // The queue changes first and the title view follows on the looper, so the test waits for
        // each in turn.
        waitFor(() -> "Song C".equals(queue.getTitle()));
        waitFor(() -> "Song C".contentEquals(title.getText()));
        // past a song's first 3 s "previous" restarts it (as in media players; the samples play fast
        // here), so the seek bar is first dragged back to the start
        screen.seekBar.changeListener.onStartTracking(0);
        // A start and a stop at 0 stand in for a drag that ends at the very start.
        screen.seekBar.changeListener.onStopTracking(0);
        screen.findViewById(R.id.buttonPrevious).performClick();
        waitFor(() -> "Song B".contentEquals(title.getText()));
    }

    @Test
    public void seekBarPressedWhereItsThumbStandsIsHeldFromTheTick() {
        MediaViewActivity screen = open();
        CustomSeekBarHorizontal bar = screen.seekBar;
        // The x of the middle of the current progress step, past the left inset: e.g. thumbRadius
        // 10, progress 0, trackLength 500, max 100 gives 10 + 0.5 * 5 = 12.5.
        float thumb = bar.thumbRadius + (bar.progress + 0.5f) * bar.trackLength / bar.max;
        // Down at time 0 and y 5, with no meta state.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb, 5, 0));
        // while the finger is down the screen's tick leaves the bar alone
        assertTrue(screen.isSeeking);
        // The matching up event 10 ms later releases the hold.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, thumb, 5, 0));
        assertFalse(screen.isSeeking);
    }

    @Test
    public void favouriteButtonPutsTheSongInFavouritesAndTakesItOut() {
        MediaViewActivity screen = open();
        // The id is read before the click, so both checks are about the song that was playing when
        // the button was pressed.
        long id = queue.getCurrentId();
        screen.findViewById(R.id.buttonFovarite).performClick();
        waitFor(() -> isFavourite(id));
        screen.findViewById(R.id.buttonFovarite).performClick();
        waitFor(() -> !isFavourite(id));
    }

    @Test
    public void queueSheetPlaysTheTappedSongAndSwipeRemovesOne() {
        MediaViewActivity screen = open();
        screen.findViewById(R.id.buttonPlayList).performClick();
        // Gives the sheet time to be added and its dialog to show.
        idle(300);
        PlayQueueDialogFragment sheet = (PlayQueueDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_play");
        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        // Row 0 is Song A, because the sheet lists the queue in title order.
        row(list, 0).performClick();
        waitFor(() -> "Song A".equals(queue.getTitle()));

        // a swipe of the last row ("Song C") takes it out of the queue
        new ItemTouchCallback(sheet, 0).onSwiped(list.getChildViewHolder(row(list, 2)), ItemTouchHelper.RIGHT);
        idle(100);
        // Removing a song that is not playing shortens both the queue and the adapter, and Song A
        // stays current.
        assertEquals(2, queue.playlist.size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(queue.playlist.stream().anyMatch(e -> "Song C".equals(e.song.title)));
        assertEquals("Song A", queue.getTitle());

        // swiping the rest away empties the queue and stops the player
        new ItemTouchCallback(sheet, 0).onSwiped(list.getChildViewHolder(row(list, 1)), ItemTouchHelper.RIGHT);
        idle(100);
        new ItemTouchCallback(sheet, 0).onSwiped(list.getChildViewHolder(row(list, 0)), ItemTouchHelper.RIGHT);
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the last row is gone, the test waits for the service's player to reach STATE_IDLE.
        waitFor(() -> TestPlayback.service.get().mPlayer.getPlaybackState() == Player.STATE_IDLE);
    }

    @Test
    public void timerChipShowsWhileTheSleepTimerRuns() {
        MediaViewActivity screen = open();
        assertEquals(View.GONE, screen.timerView.getVisibility());
        // Other -> Sleep timer -> 10 minutes
        TimerDialogs.showTimerDialog(screen);
        // Item 1 of the dialog's list.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle(100);
        assertEquals(View.VISIBLE, screen.timerView.getVisibility());
        // asked again while it runs: Turn off timer
        TimerDialogs.showTimerDialog(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(View.GONE, screen.timerView.getVisibility());
    }

    /** The row at position, laid out as on a 1000 x 2000 screen. */
    private static View row(RecyclerView list, int position) {
        // Without a measure and a layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean isFavourite(long id) {
        // A helper is opened for each poll and closed in finally, even when containsSong throws.
        SongDatabaseHelper db = SongDatabaseHelper.open(app);
        try {
            return db.containsSong("table_favorite", id);
        } finally {
            db.close();
        }
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background work and the player run meanwhile). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after at most 2000 rounds, about 20 s of looper time and at least 10 s of real
        // sleep; the assertion below then fails if the condition still does not hold.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // BooleanSupplier callers declare no checked exception, so an interrupt is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
