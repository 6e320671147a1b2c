/*
 * Creates a hidden overlay view for a host ViewGroup and wires it to an insets listener and an
 * animation callback, with current and target InsetValues both starting at EMPTY. The overlay is
 * added to the host at once, unless a child's attach state differs from the host's; then an
 * AttachListener built from the host and overlay is registered on that child instead.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class InsetsOverlayHost {
    public final OverlayView overlay;
    public final ArrayList views;
    public int backgroundColor;
    public InsetValues currentInsets;
    public InsetValues targetInsets;

    public InsetsOverlayHost(ViewGroup hostView) {
        Drawable drawable = hostView.getBackground();
        View child = null;
        // Only a ColorDrawable background yields a color; any other drawable, or none, gives 0.
        this.backgroundColor = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
        this.views = new ArrayList();
        InsetValues insets = InsetValues.EMPTY;
        this.currentInsets = insets;
        this.targetInsets = insets;
        OverlayView overlay = new OverlayView(this, hostView.getContext(), hostView);
        this.overlay = overlay;
        // 8 is View.GONE, so the overlay takes no space; setWillNotDraw(true) marks it as not
        // drawing its own content.
        overlay.setVisibility(8);
        this.overlay.setWillNotDraw(true);
        InsetsListener listener = new InsetsListener(17, this);
        WeakHashMap propertyMap = ViewSupport.propertyMap;
        ViewInsetsSupport.setApplyInsetsListener(this.overlay, listener);
        ViewSupport.setAnimationCallback(this.overlay, new OverlayAnimationCallback(this));
        // Find the last child whose attach state differs from the host's
        int childCount = hostView.getChildCount() - 1;
        while (true) {
            // The scan runs from the highest index downward and stops at the first mismatch; with
            // no children the start value is -1, the loop ends at once and child stays null.
            if (childCount >= 0) {
                View candidate = hostView.getChildAt(childCount);
                if (candidate.isAttachedToWindow() != hostView.isAttachedToWindow()) {
                    child = candidate;
                    break;
                }
                childCount--;
            } else {
                break;
            }
        }
        if (child == null) {
            // Index 0 puts the overlay first among the children, below the others in drawing
            // order.
            hostView.addView(this.overlay, 0);
            return;
        }
        child.addOnAttachStateChangeListener(new AttachListener(hostView, this.overlay));
    }
}
