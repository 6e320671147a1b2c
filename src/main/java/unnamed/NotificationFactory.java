package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaStyleNotificationHelper;

import com.cytatia.mediaplayer.music.R;

/** The playback notification's tap target and the first notification the service shows. */
public final class NotificationFactory {
    /** Opens the app as the launcher does. */
    public static PendingIntent contentIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A silent media notification on channel service_musicplayer until media3 posts its own. */
    public static Notification build(Context context, String title, String text, MediaSession session) {
        return new NotificationCompat.Builder(context, "service_musicplayer")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent(context))
                .setSilent(true)
                .setStyle(new MediaStyleNotificationHelper.MediaStyle(session))
                .build();
    }
}
