package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The memory card's folder picked for the delete sheet: the app keeps the right to write it and
 * the sheet deletes the files it had to keep; without a folder the sheet closes.
 */
public final class ResultCallback4 implements ActivityResultCallback<ActivityResult> {
    public final DeleteActionDialogFragment fragment;

    public ResultCallback4(DeleteActionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        Uri tree = data == null ? null : data.getData();
        if (result.getResultCode() != Activity.RESULT_OK || tree == null || fragment.activity == null) {
            fragment.dismissAllowingStateLoss();
            return;
        }
        fragment.activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new DeleteTask(fragment, 0));
        executor.shutdown();
    }
}
