package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** The whole app's foreground and background, from the process lifecycle's start and stop. */
public interface AppLifecycleObserver extends DefaultLifecycleObserver {
    void onAppForeground(LifecycleOwner lifecycleOwner);

    void onAppBackground(LifecycleOwner lifecycleOwner);

    @Override
    default void onStart(LifecycleOwner owner) {
        onAppForeground(owner);
    }

    @Override
    default void onStop(LifecycleOwner owner) {
        onAppBackground(owner);
    }
}
