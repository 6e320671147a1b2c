/*
 * Pairs an activity with its presenter and a dialog slot that callers may fill later; the result
 * launcher argument is accepted but not kept.
 */
package unnamed;

import android.app.Activity;

public final class ActivityPresenterBinder {
    public final Activity activity;
    public final ActivityPresenter presenter;
    public AttachedDialog dialog;
    public ActivityPresenterBinder(Activity activity, ResultLauncher activityResultLauncher, ActivityPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }
}
