package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Kind 12: the review request made by the now-playing screen finished. On success the review
 * info is kept in the shared ReviewPrompter and marked pending, so the main screen shows the
 * review flow on its next resume; a failure keeps nothing.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final int kind;
    public final ReviewPrompter prompter;

    public ReviewCompleteListener(int kind, ReviewPrompter prompter) {
        this.kind = kind;
        this.prompter = prompter;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            prompter.reviewToken = task.getResult();
            prompter.pending = true;
        }
    }
}
