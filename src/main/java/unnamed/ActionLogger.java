package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's open screens about a change: broadcasts "my.action.ACTIVITY" inside this app,
 * with the change named in the "action_key" extra (read by MyActivity's receiver).
 */
public final class ActionLogger {
    public static void send(Context context, String action) {
        Intent intent = new Intent("my.action.ACTIVITY");
        intent.setPackage(context.getPackageName());
        intent.putExtra("action_key", action);
        context.sendBroadcast(intent);
    }
}
