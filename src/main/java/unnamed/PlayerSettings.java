/*
 * Holds player settings built for the media service: the application context, a default
 * CrashLogger in options, and a fixed stroke width of 8. callbackHandler and renderer start null.
 */
package unnamed;

import android.content.Context;

import com.cytatia.mediaplayer.music.ServiceMediaPlayer;

final public class PlayerSettings {
    public final Context context;
    public final float strokeWidth;
    public CallbackHandler callbackHandler;
    public CrashLogger options;
    public ExclusionStore renderer;

    public PlayerSettings(ServiceMediaPlayer context) {
        // The application context is stored, so these settings do not hold a reference to the
        // service itself.
        this.context = context.getApplicationContext();
        this.options = CrashLogger.DEFAULT;
        this.strokeWidth = 8;
    }
}
