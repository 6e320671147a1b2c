package unnamed;

import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * The in-app review prompt's shared state. The now-playing screen asks Play for a review once the
 * app has been used for a day (MediaViewActivity), at most 5 times (pref
 * key_review_rate_count_show_v2); the main screen then shows the pending review flow on its next
 * resume (DefaultActivity.onResume).
 */
public final class ReviewPrompter {
    public static ReviewPrompter instance;
    public final Context context;
    /** False once 5 prompts have been counted. */
    public boolean enabled = true;
    /** Prompts counted so far (read from the pref). */
    public int showCount;
    public ReviewManager reviewClient;
    /** The review info Play handed out; cleared once its flow has run. */
    public ReviewInfo reviewToken;
    /** A review info waits to be shown. */
    public boolean pending;

    public ReviewPrompter(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }
}
