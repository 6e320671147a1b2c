/*
 * Wraps a platform WindowInsets with its root InsetsCompat, handing both unchanged to
 * BaseInsetsImpl.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsWrapper extends BaseInsetsImpl {

    public InsetsWrapper(final InsetsCompat rootWindowInsets,
                final WindowInsets source) {
        super(rootWindowInsets, source);
    }
}
