package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's sheets (equalizer, queue, add to playlist, delete) and of the mini player,
 * which is added into a container and so shows no dialog of its own.
 */
public class BaseFragment extends BottomSheetDialogFragment {
    /** The context of the host, or null once detached. */
    public final Context getHostContext() {
        return getContext();
    }

    /** The host activity, or null once detached. */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }
}
