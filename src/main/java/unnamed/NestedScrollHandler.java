/*
 * Declares callbacks for nested scrolling: a start check and acceptance, pre-scroll deltas with a
 * consumed array, post-scroll leftovers, and stop, each tagged with an input type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollHandler {

    void handleScroll(View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    boolean shouldStartScroll(View view, View directTargetChild, int nestedScrollAxes, int type);

    void acceptScroll(View view, View directTargetChild, int axes, int type);

    void stopScroll(View view, int type);

    void handlePreScroll(View view, int dx, int dy, int[] consumed, int type);
}
