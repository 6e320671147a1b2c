/*
 * Keeps a single shared DisplayState and refreshes its locked flag from the keyguard service on
 * every getInstance call.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/** Whether the device's screen is locked, read when asked. */
public final class DisplayState {
    private static DisplayState instance;
    public boolean locked;

    public static DisplayState getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayState();
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as unlocked; each call overwrites the flag on the
        // shared instance.
        instance.locked = keyguard != null && keyguard.isKeyguardLocked();
        return instance;
    }
}
