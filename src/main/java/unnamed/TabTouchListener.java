package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging a shown tab of the Themes tab editor as soon as it is touched.
 */
public final class TabTouchListener implements View.OnTouchListener {
    public final ThemeTabsAdapter adapter;
    public final TabHolder holder;

    public TabTouchListener(ThemeTabsAdapter adapter, TabHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && adapter.dragHelper != null) {
            adapter.dragHelper.startDrag(holder);
        }
        return false;
    }
}
