package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Back from the system page that grants changing system settings: the songs tab sets the
 * pending ringtone (setAsRingtone does nothing while the right is still missing).
 */
public final class TrackFragmentListener implements ActivityResultCallback<ActivityResult> {
    public final TrackListFragment2 fragment;

    public TrackFragmentListener(TrackListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        fragment.setAsRingtone();
    }
}
