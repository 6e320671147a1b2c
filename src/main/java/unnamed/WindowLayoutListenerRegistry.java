/*
 * Bridges WindowLayoutComponent to per-consumer callbacks by registering at most one
 * MulticastLayoutConsumer per Activity. listenersByActivity maps each activity to its multicast
 * listener, and activityByConsumer maps each consumer back to its activity for removal. Both maps
 * are changed only while holding lock. The component listener is added when the first consumer for
 * an activity arrives and removed when the last one leaves.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutListenerRegistry implements WindowLayoutBackend {
    public final WindowLayoutComponent windowComponent;
    public final ReentrantLock lock;
    public final LinkedHashMap<Activity, MulticastLayoutConsumer> listenersByActivity;
    public final LinkedHashMap<LayoutInfoConsumer, Activity> activityByConsumer;

    public WindowLayoutListenerRegistry(WindowLayoutComponent windowComponent) {
        this.windowComponent = windowComponent;
        this.lock = new ReentrantLock();
        this.listenersByActivity = new LinkedHashMap();
        this.activityByConsumer = new LinkedHashMap();
    }
    
    @Override 
    public final void addListener(Activity activity, CallbackExecutor readFence, LayoutInfoConsumer consumer) {
        LinkedHashMap<Activity, MulticastLayoutConsumer> listenersByActivity = this.listenersByActivity;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            MulticastLayoutConsumer activityListener = listenersByActivity.get(activity);
            Map<LayoutInfoConsumer, Activity> activityByConsumer = this.activityByConsumer;
            // An activity already registered only gains another consumer, with no new registration
            // on the component.
            if (activityListener != null) {
                activityListener.addConsumer(consumer);
                activityByConsumer.put(consumer, activity);
            } else {
                // The first consumer for an activity gets a new multicast listener, which is
                // stored and given the consumer before it is registered with the component.
                MulticastLayoutConsumer created = new MulticastLayoutConsumer(activity);
                listenersByActivity.put(activity, created);
                activityByConsumer.put(consumer, activity);
                created.addConsumer(consumer);
                this.windowComponent.addWindowLayoutInfoListener(activity, created);
            }
        } finally {
            lock.unlock();
        }
    }
    
    @Override 
    public final void removeListener(ConsumerHandle consumer) {
        // getClass is called only so that a null consumer throws NullPointerException before the
        // lock is taken.
        consumer.getClass();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            Activity activity = (Activity) this.activityByConsumer.get(consumer);
            // An unknown consumer, or one whose activity has no listener, is ignored.
            if (activity == null) {
                return;
            }
            MulticastLayoutConsumer windowLayoutChangeListener = (MulticastLayoutConsumer) this.listenersByActivity.get(activity);
            if (windowLayoutChangeListener == null) {
                return;
            }
            Set<LayoutInfoConsumer> consumers = windowLayoutChangeListener.consumers;
            ReentrantLock reentrantLock2 = windowLayoutChangeListener.lock;
            // The consumer set belongs to the multicast listener and is guarded by that listener's
            // own lock, taken inside the registry lock.
            reentrantLock2.lock();
            try {
                consumers.remove(consumer);
                this.activityByConsumer.remove(consumer);
            } finally {
                reentrantLock2.unlock();                
            }
            // Once no consumers remain, the component listener is unregistered and the activity
            // entry dropped, so a later addListener registers afresh.
            if (consumers.isEmpty()) {
                this.windowComponent.removeWindowLayoutInfoListener(windowLayoutChangeListener);
                this.listenersByActivity.remove(activity);
            }
        } finally {
            lock.unlock();            
        }
    }
}
