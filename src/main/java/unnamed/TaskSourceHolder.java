/*
 * Holds a TaskResult for its r6 base: h() returns the result's toString, or an empty string when
 * none is set, and g() clears it.
 */
package unnamed;

import com.google.android.gms.internal.ads.r6;

public final class TaskSourceHolder extends r6 {
    public TaskResult value;

    @Override
    public final String h() {
        TaskResult result = this.value;
        return result == null ? "" : result.toString();
    }

    @Override
    public final void g() {
        this.value = null;
    }
}
