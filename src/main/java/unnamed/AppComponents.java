package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/** App-wide components: the process lifecycle that tells foreground from background. */
public final class AppComponents {
    public static final AppComponents INSTANCE = new AppComponents();

    public final Lifecycle lifecycleHelper = ProcessLifecycleOwner.get().getLifecycle();
}
