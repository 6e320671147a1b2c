/*
 * Places an action view that implements CollapsibleActionView inside a FrameLayout and forwards
 * the collapse and expand callbacks to it.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements CollapsibleView {
    public final CollapsibleActionView actionView;

    public CollapsibleActionViewWrapper(View wrappedView) {
        super(wrappedView.getContext());
        // The cast throws ClassCastException for a view without that interface, before the view is
        // added.
        this.actionView = (CollapsibleActionView)wrappedView;
        this.addView(wrappedView);
    }

    @Override
    public final void onActionViewCollapsed() {
        this.actionView.onActionViewCollapsed();
    }

    @Override
    public final void onActionViewExpanded() {
        this.actionView.onActionViewExpanded();
    }
}
