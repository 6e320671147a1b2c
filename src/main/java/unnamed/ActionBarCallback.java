/*
 * Relays view animation callbacks to a stored target, which is built from a Context, an
 * ActionBarContextView or a FloatingActionButton. suppress sets a flag that makes dismiss return
 * early until hide calls ActionBarContextView.a on the target and clears the flag. hide and
 * dismiss cast the target to ActionBarContextView, so they need an instance built from that view.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActionBarCallback implements ViewAnimListener {
    public final Object target;
    public int state;
    public boolean suppressed;

    public ActionBarCallback(Context context) {
        this.target = context;
        this.state = -1;
    }

    /**
     * This constructor leaves state at its default 0, which dismiss later passes to b.
     */
    public ActionBarCallback(ActionBarContextView actionBarContextView) {
        this.target = actionBarContextView;
        this.suppressed = false;
    }

    public ActionBarCallback(FloatingActionButton floatingActionButton) {
        this.suppressed = false;
        this.state = 0;
        this.target = floatingActionButton;
    }

    @Override
    public final void suppress() {
        this.suppressed = true;
    }

    @Override
    public final void hide() {
        ActionBarContextView.a((ActionBarContextView) this.target);
        this.suppressed = false;
    }

    @Override
    public final void dismiss() {
        if (this.suppressed) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.target;
        actionBarContextView.y = null;
        ActionBarContextView.b(actionBarContextView, this.state);
    }
}
