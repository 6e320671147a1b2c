/*
 * Dismiss callback that marks the shared DropdownState as dismissed, stamps the time of the
 * dismissal and sets the state to collapsed.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

/**
 * Records the dismissal of the AutoCompleteTextView's dropdown in its DropdownState.
 */
public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownState state;

    public DropdownDismissListener(final DropdownState state) {
        this.state = state;
    }

    @Override
    public void onDismiss() {
        state.dropdownDismissed = true;
        // The uptime clock is used, so the stamp is unaffected by wall-clock changes.
        state.dismissTime = SystemClock.uptimeMillis();
        state.setExpanded(false);
    }
}
