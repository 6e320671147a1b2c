package unnamed;

import android.app.Activity;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.SearchActivity;

/**
 * The search screen's results: 1 the system's delete request (allowed: "action_result_delete"
 * ends selection mode; the lists reload when the MediaStore change is seen); 2 the
 * write-settings page (granted: the waiting song becomes the ringtone).
 */
public final class LauncherResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SearchActivity activity;
    public final int kind;

    public LauncherResultCallback(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.onActionReceived("action_result_delete");
                }
                break;
            case 2:
                if (Settings.System.canWrite(activity)) {
                    activity.applyRingtone();
                }
                break;
        }
    }
}
