package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Puts the playback service in the foreground as a media playback service (API 29+). */
public final class NotificationHelper {
    public static void startInForeground(Service service, Notification notification) {
        service.startForeground(10292, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
