package com.cytatia.mediaplayer.music.activity;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CrashlyticsWrapper;
import unnamed.LyricsResultRunnable;
import unnamed.PositionTextRunnable;

/**
 * A {@link Runnable} that reads lyrics text from a URI and posts the outcome
 * back to a {@link LyricsActivity} via {@link LyricsActivity#runOnUiThread(Runnable)}.
 */
public final class LyricsLoadTask implements Runnable {

    // ------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------

    /** The activity that owns this task and will receive the result. */
    public final LyricsActivity activity;

    /** URI of the document to read. */
    public final Uri uri;

    /** Position handed to the activity together with the loaded text. */
    public final long position;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    /**
     * @param activity  The owning activity.
     * @param uri       URI of the document to read.
     * @param position  Position handed back with the loaded text.
     */
    public LyricsLoadTask(LyricsActivity activity, Uri uri, long position) {
        this.activity = activity;
        this.uri      = uri;
        this.position = position;
    }

    // ------------------------------------------------------------------
    // Runnable
    // ------------------------------------------------------------------

    /**
     * Reads the text on the calling thread and posts the result, or the
     * kind of failure, to the UI thread.
     */
    @Override
    public final void run() {
        try {
            // The read runs on whatever thread runs this task; only the outcomes are handed to the
            // UI thread.
            final String text = activity.readTextFromUri(uri);

            // Null and empty text both count as no lyrics and are posted as code 0.
            if (TextUtils.isEmpty(text)) {
                activity.runOnUiThread(new LyricsResultRunnable(activity, 0));
                // Without this return the success runnable would also be posted for empty text.
                return;
            }
            activity.runOnUiThread(new PositionTextRunnable(activity, position, text, 1));

        } catch (LyricsActivity.FileTooLargeException e) {
            // Caught ahead of the general handler so an oversized file gets code 1 and is not
            // recorded as a crash.
            activity.runOnUiThread(new LyricsResultRunnable(activity, 1));

        } catch (Exception e) {
            // report the exception
            CrashlyticsWrapper.getInstance().recordException(e);
            // Any other failure is recorded first, then posted as code 2.
            activity.runOnUiThread(new LyricsResultRunnable(activity, 2));
        }
    }
}
