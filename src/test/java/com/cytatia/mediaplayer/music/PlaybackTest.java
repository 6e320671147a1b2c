/*
 * Robolectric tests of playback through the ServiceMediaPlayer service, started the ways the app
 * starts it: the songs tab, QueueManager.play, a media button, a shortcut and the sleep timer.
 * setUp installs a Player.Listener on TestPlayback that records each song the player actually
 * plays, and tests wait on that list through playing(). Three WAV files are registered and read
 * back in title order. Queue state lives in the static QueueManager.instance and is saved on
 * QueueManager.saveExecutor. The restart tests wait for that executor, then clear the instance to
 * force a reload.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.ShortcutActivity;
import com.cytatia.mediaplayer.music.customview.DiscView;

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
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.MediaActions;
import unnamed.MediaItem;
import unnamed.QueueManager;
import unnamed.ThemeColors;

/** Playback through ServiceMediaPlayer, driven as the app drives it (QueueManager, PlaybackManager). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Set in setUp, so each test gets Robolectric's application for that run.
     */
    private Application app;
    /**
     * Songs A, B and C in title order, as querySongs returns them.
     */
    private ArrayList<MediaItem> songs;
    @Rule
    public TestPlayback playback = new TestPlayback();

    /** The songs the service's player played, in order (its samples play faster than real time here). */
    private final ArrayList<String> played = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before any test starts playback, so the first song played is recorded too.
        TestPlayback.listener = new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                String title = QueueManager.getInstance(app).getTitle();
                // A title is added only while the player is playing and the queue says it is
                // playing, and only if it differs from the last entry. A song that repeats
                // therefore counts once: events for B, B, then C give [B, C].
                if (player.isPlaying() && QueueManager.getInstance(app).playing
                        && (played.isEmpty() || !played.get(played.size() - 1).equals(title))) {
                    played.add(title);
                }
            }
        };
        ThemeColors.getInstance(app).putBoolean("random_track", false);   // the store outlives a test
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album", "Rock", 20000);
        TestMedia.writeWav(music, "b.wav", "Song B", "Artist B", "Album", "Rock", 20000);
        TestMedia.writeWav(music, "c.wav", "Song C", "Artist C", "Album", "Rock", 20000);
        TestMedia.register(music);
        // Sorted by "title", so index 0 is Song A and index 2 is Song C.
        songs = MediaActions.querySongs(app, null, null, "title");
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 1000 rounds of 10 ms looper time and 5 ms real sleep. Unlike
        // NowPlayingTest.waitFor it passes InterruptedException up to the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the service's player played the song (it was ready and playing). */
    private void playing(String title) throws Exception {
        waitFor(() -> played.contains(title));
    }

    private ArrayList<String> notificationTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" instead of throwing.
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    /** The text view showing this text under view, or null. */
    private static View row(View view, String text) {
        // A depth-first search that returns the first TextView, in child order, whose text equals
        // the given text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void songTappedInTheSongsTabPlaysAndTheMiniPlayerPausesIt() throws Exception {
        ThemeColors.getInstance(app).setInt(2, "repeat_style");
        // Lets the songs tab read the registered songs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<DefaultActivity> screen = Robolectric.buildActivity(DefaultActivity.class).setup().visible();
        DefaultActivity main = screen.get();
        // The tab fills its list asynchronously, so the test waits for the row to exist before
        // looking it up.
        waitFor(() -> row(main.getWindow().getDecorView(), "Song B") != null);
        View row = row(main.getWindow().getDecorView(), "Song B");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        playing("Song B");
        waitFor(() -> main.findViewById(R.id.textViewTitleMusic) != null
                && "Song B".equals(((TextView) main.findViewById(R.id.textViewTitleMusic)).getText().toString()));
        // back from the background, the mini player's disc turns again
        screen.pause().stop().restart().start().resume();
        DiscView disc = main.findViewById(R.id.image_disc);
        waitFor(() -> disc.rotationAnimator != null && disc.rotationAnimator.isRunning());
        main.findViewById(R.id.imageViewPlayMusic).performClick();
        // Pause from the mini player shows up as the player's playWhenReady turning false.
        waitFor(() -> !TestPlayback.service.get().mPlayer.getPlayWhenReady());
    }

    @Test
    public void tappedSongPlaysThenTheNextOne() throws Exception {
        ThemeColors.getInstance(app).setInt(0, "repeat_style");   // stop after the last song
        QueueManager.getInstance(app).play(1, songs);
        playing("Song B");
        // at its end the next song of the queue plays; after the last one (repeat off) the service stops
        waitFor(() -> !ServiceMediaPlayer.serviceRunning);
        // Song A is never played, because playback started at position 1.
        assertEquals(List.of("Song B", "Song C"), played);
    }

    @Test
    public void notificationAndWidgetShowTheSong() throws Exception {
        ThemeColors.getInstance(app).setInt(2, "repeat_style");   // the song repeats
        // createWidgets returns the new ids; here there is one widget with the widget_mini layout.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(NewAppWidget.class, R.layout.widget_mini, 1)[0];
        QueueManager.getInstance(app).play(0, songs);
        playing("Song A");
        waitFor(() -> notificationTitles().contains("Song A"));
        // The widget's RemoteViews are inflated by the shadow so its title text can be read.
        waitFor(() -> "Song A".equals(((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
                .findViewById(R.id.widget_title)).getText().toString()));
    }

    @Test
    public void unplayableSongIsSkipped() throws Exception {
        ThemeColors.getInstance(app).setInt(2, "repeat_style");
        ArrayList<MediaItem> list = new ArrayList<>();
        // Only the second entry can play, so reaching Song A shows the first was skipped.
        list.add(new MediaItem(999L, 1000L, "Gone", "Nobody"));   // its file is no longer there
        list.add(songs.get(0));
        QueueManager.getInstance(app).play(0, list);
        playing("Song A");
        // Position 1 confirms that the queue, not only the player, moved past the entry that
        // cannot play.
        assertEquals(1, QueueManager.getInstance(app).getCurrentPosition());
    }

    @Test
    public void shuffleOffGivesTheQueuedOrderBack() {
        QueueManager queue = QueueManager.getInstance(app);
        queue.play(1, songs);
        queue.setShuffled(true);
        assertEquals("Song B", queue.playlist.get(0).song.title);   // the playing song comes first
        // Turning shuffle back off restores the A, B, C order and keeps Song B current at position
        // 1.
        queue.setShuffled(false);
        assertEquals(List.of("Song A", "Song B", "Song C"), List.of(queue.playlist.get(0).song.title,
                queue.playlist.get(1).song.title, queue.playlist.get(2).song.title));
        assertEquals("Song B", queue.getTitle());
        assertEquals(1, queue.getCurrentPosition());
    }

    @Test
    public void queueSurvivesARestart() throws Exception {
        QueueManager.getInstance(app).play(2, songs);
        // The test submits an empty task to the save executor and waits up to 5 s for it, before
        // the singleton is dropped.
        QueueManager.saveExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        QueueManager.instance = null;   // the process starts again
        // The new instance has to rebuild the queue from what was saved: three songs with Song C
        // at position 2.
        QueueManager queue = QueueManager.getInstance(app);
        assertEquals(3, queue.playlist.size());
        assertEquals(2, queue.getCurrentPosition());
        assertEquals("Song C", queue.getTitle());
        assertEquals("Song A", queue.playlist.get(0).song.title);
    }

    @Test
    public void mediaButtonStartsPlayback() throws Exception {
        ThemeColors.getInstance(app).setInt(2, "repeat_style");
        // The queue is set without calling play, so nothing starts, and save() stores it for the
        // reload below.
        QueueManager.getInstance(app).playlist = QueueManager.createEntries(0, songs);   // queued earlier
        QueueManager.getInstance(app).save();
        QueueManager.saveExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        QueueManager.instance = null;   // a new start: nothing plays, the service does not run
        // A play key-down delivered straight to the receiver's onReceive, with no activity and no
        // running service.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        new MyMediaButtonReceiver().onReceive(app, button);
        playing("Song A");
    }

    @Test
    public void randomShortcutShufflesAndPlays() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        QueueManager.getInstance(app).playlist = QueueManager.createEntries(0, songs);   // queued earlier
        // The shortcut is started with "random" under "key_extra".
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class,
                new Intent().putExtra("key_extra", "random")).setup().get();
        waitFor(() -> !played.isEmpty());
        // The shortcut also switches the store's random setting on.
        assertTrue(ThemeColors.getInstance(app).isRandom());
        waitFor(shortcut::isFinishing);   // it closes once the player reports
    }

    @Test
    public void artworkProviderServesAPictureForEveryAlbum() throws Exception {
        Uri uri = Uri.parse("content://com.cytatia.mediaplayer.music.artworkprovider/artwork/42");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // A 32-pixel-wide bitmap is served even for an album with no art.
            assertEquals(32, picture.getWidth());   // no album art: the grey placeholder
        }
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        ThemeColors.getInstance(app).setInt(2, "repeat_style");
        QueueManager.getInstance(app).play(0, songs);
        playing("Song A");
        // the main screen's sleep timer: stop the music after 5 minutes
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        // Opens the sleep-timer dialog from the main screen's options menu.
        shadowOf(main).clickMenuItem(R.id.item_timer_music);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        // Four of the five simulated minutes pass: the service still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(ServiceMediaPlayer.serviceRunning);
        // The fifth minute brings the timer's end: the service has stopped and the queue no longer
        // counts as playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(ServiceMediaPlayer.serviceRunning);
        assertFalse(QueueManager.getInstance(app).playing);
    }
}
