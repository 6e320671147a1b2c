/*
 * A callback contract with three methods: hide, reset, and attach a given view.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {
    void hide();

    void reset();

    void attachView(View view);
}
