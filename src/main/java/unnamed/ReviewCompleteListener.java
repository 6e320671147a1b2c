package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Kind 12: the review request made by the now-playing screen finished. On success the review
 * info is kept in the shared ReviewPrompter and marked pending, so the main screen shows the
 * review flow on its next resume; a failure keeps nothing. Kind 9: the main screen's review flow
 * finished (shown or not); its review info is used up, so a later visit may ask again.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ReviewCompleteListener implements OnCompleteListener {
    public final int kind;
    public final ReviewPrompter prompter;

    public ReviewCompleteListener(int kind, ReviewPrompter prompter) {
        this.kind = kind;
        this.prompter = prompter;
    }

    @Override
    public final void onComplete(Task task) {
        if (kind == 9) {
            prompter.reviewToken = null;
            return;
        }
        if (task.isSuccessful()) {
            prompter.reviewToken = (ReviewInfo) task.getResult();
            prompter.pending = true;
        }
    }
}
