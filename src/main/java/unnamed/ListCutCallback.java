package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.ListCutActivity;

/**
 * The cut list's callbacks, by kind:
 * 10 - the permission dialog's "allow": opens the system screen that lets the app write settings;
 * 28 - back from that screen: the chosen song becomes the ringtone once the grant is there;
 * 9  - the answer to a delete request: the list is reloaded when the files were deleted.
 */
public final class ListCutCallback implements ActivityResultCallback<ActivityResult>, CacheCleaner {
    public final int kind;
    public final ListCutActivity activity;

    public ListCutCallback(int kind, ListCutActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void runCleanup() {
        if (kind == 10) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.activityLauncher.launch(intent);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 28) {
            // Without the grant the selection is kept; the dialog comes back on the next try.
            if (Settings.System.canWrite(activity)) {
                activity.setAsRingtone();
            }
        } else if (kind == 9 && result.getResultCode() == ListCutActivity.RESULT_OK) {
            activity.reloadSongs();
        }
    }
}
