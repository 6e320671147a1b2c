/*
 * Routes ChangeBackgroundActivity button clicks: action 0 finishes with a result, and any other
 * action posts worker message 2 at most once.
 */
package unnamed;

import android.view.View;

import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;

/**
 * ChangeBackgroundActivity's buttons: 0 cancel, 1 save (once; the worker closes the screen).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final ChangeBackgroundActivity activity;
    public final int action;

    public ActionClickListener(ChangeBackgroundActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.finishWithResult();
        } else if (!activity.saving && activity.workerHandler != null) {
            // The flag is set before posting, so further clicks do nothing while it stays set;
            // with no workerHandler the click is ignored.
            activity.saving = true;
            activity.postWorkerMessage(2);
        }
    }
}
