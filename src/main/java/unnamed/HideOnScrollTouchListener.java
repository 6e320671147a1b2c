/*
 * Responds to accessibility touch-exploration changes for a hide-on-scroll behavior attached to a
 * view. kind decides how the shared behavior field is cast: 0 means HideBottomViewOnScrollBehavior
 * and any other value means HideViewOnScrollBehavior. The listener acts only when exploration
 * turns on and that behavior's C field equals 1; it then calls the behavior's method with the
 * stored view. Turning exploration off does nothing.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class HideOnScrollTouchListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final View view;
    public final CoordinatorBehavior behavior;

    public HideOnScrollTouchListener(CoordinatorBehavior behavior, View view, int kind) {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        int kind = this.kind;
        View view = this.view;
        CoordinatorBehavior behavior = this.behavior;
        // kind must match the behavior's real class, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) behavior;
                if (enabled && hideBottomViewOnScrollBehavior.C == 1) {
                    hideBottomViewOnScrollBehavior.w(view);
                    break;
                }
                break;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) behavior;
                if (enabled && hideViewOnScrollBehavior.C == 1) {
                    hideViewOnScrollBehavior.x(view);
                    break;
                }
                break;
        }
    }
}
