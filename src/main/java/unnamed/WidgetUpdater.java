/*
 * Draws both home-screen widget kinds from QueueManager's current song: title, artist, play state
 * and artwork. It also turns their button taps into playback calls. update finds the placed
 * widgets of each kind and queues one WidgetUpdateTask per kind that has any; each task calls back
 * into buildViews. The buttons fire explicit broadcasts carrying the three action strings.
 * isWidgetAction recognises such an intent, and handleIntent maps it to a PlaybackManager call.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.cytatia.mediaplayer.music.NewAppWidget;
import com.cytatia.mediaplayer.music.NewAppWidgetLarge;
import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Draws the home-screen widgets (kind 0 NewAppWidget, kind 1 NewAppWidgetLarge) from the queue's
 * current song, and runs their buttons: play/pause, next, previous through PlaybackManager.
 */
public final class WidgetUpdater {
    /**
     * These strings are both the actions the buttons broadcast and what isWidgetAction and
     * handleIntent compare against, so both sides must change together.
     */
    public static final String ACTION_PLAY_PAUSE = "com.cytatia.mediaplayer.music.widget.PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.cytatia.mediaplayer.music.widget.NEXT";
    public static final String ACTION_PREVIOUS = "com.cytatia.mediaplayer.music.widget.PREVIOUS";

    public final Context context;

    public WidgetUpdater(Context context) {
        // Only the application context is kept, and RemoteViews, ComponentNames and PendingIntents
        // are all built from it.
        this.context = context.getApplicationContext();
    }

    public static boolean isWidgetAction(Intent intent) {
        // A null intent or an intent with no action gives false, because equals on a constant with
        // null is false.
        String action = intent != null ? intent.getAction() : null;
        return ACTION_PLAY_PAUSE.equals(action) || ACTION_NEXT.equals(action) || ACTION_PREVIOUS.equals(action);
    }

    /**
     * An action other than the three does nothing. Play/pause calls togglePlayback directly, while
     * next (1) and previous (2) are posted to the manager as PlayerActionTask.
     */
    public final void handleIntent(Intent intent) {
        PlaybackManager manager = PlaybackManager.getInstance(context);
        String action = intent.getAction();
        if (ACTION_PLAY_PAUSE.equals(action)) {
            manager.togglePlayback();
        } else if (ACTION_NEXT.equals(action)) {
            manager.post(new PlayerActionTask(manager, 1));
        } else if (ACTION_PREVIOUS.equals(action)) {
            manager.post(new PlayerActionTask(manager, 2));
        }
    }

    /** Redraws every placed widget of both kinds, off the main thread (the artwork is read from the file). */
    public final void update() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Returns without drawing when the system gives no widget manager.
        if (manager == null) return;
        int[] mini = manager.getAppWidgetIds(new ComponentName(context, NewAppWidget.class));
        int[] large = manager.getAppWidgetIds(new ComponentName(context, NewAppWidgetLarge.class));
        // With no widget of either kind placed, no thread is created at all.
        if (mini.length == 0 && large.length == 0) return;
        // Each call gets its own single-thread executor, so the mini and large tasks run one after
        // the other. shutdown still lets the queued tasks finish, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        if (mini.length > 0) executor.execute(new WidgetUpdateTask(this, manager, mini, 0));
        if (large.length > 0) executor.execute(new WidgetUpdateTask(this, manager, large, 1));
        executor.shutdown();
    }

    /** The widget's views: song, play state, artwork and the buttons' broadcasts to its provider. */
    public final RemoteViews buildViews(int kind) {
        // Any kind other than 0 is drawn as the large widget.
        Class<?> provider = kind == 0 ? NewAppWidget.class : NewAppWidgetLarge.class;
        RemoteViews views = new RemoteViews(context.getPackageName(), kind == 0 ? R.layout.widget_mini : R.layout.widget_large);
        QueueManager queue = QueueManager.getInstance(context);
        views.setTextViewText(R.id.widget_title, queue.getTitle());
        views.setTextViewText(R.id.widget_artist, queue.getArtist());
        views.setImageViewResource(R.id.widget_play, queue.playing ? R.drawable.ic_pause : R.drawable.ic_play);
        // The artwork is looked up only for a positive current id. With no id, or when loading
        // returns null, the default track image is shown.
        Bitmap artwork = queue.getCurrentId() > 0 ? MediaActions.loadTrackBitmap(context, queue.getCurrentId()) : null;
        if (artwork != null) {
            views.setImageViewBitmap(R.id.widget_art, artwork);
        } else {
            views.setImageViewResource(R.id.widget_art, R.drawable.image_track_2);
        }
        views.setOnClickPendingIntent(R.id.widget_root, NotificationFactory.contentIntent(context));
        // Each button uses its own request code (1 play, 2 next, 3 previous). FLAG_UPDATE_CURRENT
        // reuses a matching PendingIntent, and FLAG_IMMUTABLE is the mutability flag that newer
        // Android versions require.
        views.setOnClickPendingIntent(R.id.widget_play, broadcast(provider, ACTION_PLAY_PAUSE, 1));
        views.setOnClickPendingIntent(R.id.widget_next, broadcast(provider, ACTION_NEXT, 2));
        // Only the large layout gets a previous button wired.
        if (kind == 1) {
            views.setOnClickPendingIntent(R.id.widget_previous, broadcast(provider, ACTION_PREVIOUS, 3));
        }
        return views;
    }

    private PendingIntent broadcast(Class<?> provider, String action, int requestCode) {
        // The explicit provider class means the broadcast goes to that widget's own receiver
        // rather than to any app listening for the action.
        Intent intent = new Intent(action).setClass(context, provider);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
