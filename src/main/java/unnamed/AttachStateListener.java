/*
 * Relays a view's attach and detach callbacks to one of several objects, choosing the work by the
 * kind code fixed at construction and casting target to the type that code expects. On detach,
 * kind 0 and any kind outside 0 to 4 remove a global layout listener. Kinds 1, 3 and 4 remove a
 * touch exploration listener on detach. Kind 1 also adds its listener again on attach, and kind 2
 * uses attach once to request window insets. A target whose type does not match its kind fails
 * with a ClassCastException the first time a callback casts it.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch in both callbacks and must agree with the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void releaseA(View view) {}

    private final void releaseB(View view) {}

    private final void releaseC(View view) {}

    private final void releaseD(View view) {}

    private final void releaseE(View view) {}

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                TouchExplorationView touchExplorationView = (TouchExplorationView) this.target;
                AccessibilityManager accessibilityManager = touchExplorationView.accessibilityManager;
                // The listener is added only when the listener and the manager are both set and
                // the view reports itself attached; otherwise nothing is registered until the next
                // attach.
                if (touchExplorationView.touchExplorationListener != null && accessibilityManager != null && touchExplorationView.isAttachedToWindow()) {
                    accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationView.touchExplorationListener);
                }
                return;
            case 2:
                View view2 = (View) this.target;
                // The listener unregisters itself before asking for insets, so the request is made
                // on one attach only.
                view2.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewSupport.viewMap;
                view2.requestApplyInsets();
                return;
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                ViewTreeHolder viewTreeHolder = (ViewTreeHolder) this.target;
                ViewTreeObserver viewTreeObserver = viewTreeHolder.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws when used, so a dead one
                    // is replaced by the view's current observer before the layout listener is
                    // removed.
                    if (!viewTreeObserver.isAlive()) {
                        viewTreeHolder.treeObserver = view.getViewTreeObserver();
                    }
                    viewTreeHolder.treeObserver.removeGlobalOnLayoutListener(viewTreeHolder.layoutListener);
                }
                // Removing itself makes this a one-time cleanup for each registration.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                TouchExplorationView touchExplorationView = (TouchExplorationView) this.target;
                AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener = touchExplorationView.touchExplorationListener;
                if (touchExplorationStateChangeListener != null) {
                    AccessibilityManager accessibilityManager = touchExplorationView.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                return;
            case 3:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                // The behavior's listener and manager fields are read directly; when either is
                // null there is nothing to remove.
                HideOnScrollTouchListener hideOnScrollTouchListener = hideBottomViewOnScrollBehavior.A;
                if (hideOnScrollTouchListener != null) {
                    AccessibilityManager accessibilityManager2 = hideBottomViewOnScrollBehavior.z;
                    if (accessibilityManager2 != null) {
                        accessibilityManager2.removeTouchExplorationStateChangeListener(hideOnScrollTouchListener);
                        // Clearing the field records that no listener is registered, so a second
                        // detach finds null and returns.
                        hideBottomViewOnScrollBehavior.A = null;
                        return;
                    }
                    return;
                }
                return;
            case 4:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
                HideOnScrollTouchListener hideOnScrollTouchListener2 = hideViewOnScrollBehavior.v;
                if (hideOnScrollTouchListener2 != null) {
                    AccessibilityManager accessibilityManager3 = hideViewOnScrollBehavior.u;
                    if (accessibilityManager3 != null) {
                        accessibilityManager3.removeTouchExplorationStateChangeListener(hideOnScrollTouchListener2);
                        // Same clearing as kind 3, for the other behavior type's fields.
                        hideViewOnScrollBehavior.v = null;
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same cleanup as kind 0, applied to a LayoutObserverHolder target.
                LayoutObserverHolder layoutObserverHolder = (LayoutObserverHolder) this.target;
                ViewTreeObserver viewTreeObserver2 = layoutObserverHolder.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        layoutObserverHolder.treeObserver = view.getViewTreeObserver();
                    }
                    layoutObserverHolder.treeObserver.removeGlobalOnLayoutListener(layoutObserverHolder.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
