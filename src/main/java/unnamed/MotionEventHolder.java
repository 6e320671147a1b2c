/*
 * Keeps one MotionEvent in a volatile field, so writes are visible across threads.
 */
package unnamed;

import android.view.MotionEvent;

public final class MotionEventHolder {
    public volatile MotionEvent event;

}
