package unnamed;

import android.content.Intent;

/**
 * Implementations start the given Intent together with a request code.
 */
public interface IntentLauncher {
    void launch(Intent intent, int requestCode);
}
