/*
 * Handles the mini player's clicks. Each of its views gets its own listener, whose fixed kind
 * picks the action. Every click fetches the fragment's activity and the shared PlaybackManager,
 * and is dropped while the fragment is detached.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

/**
 * Clicks of the mini player: 0 the bar opens the playing screen, 1 play/pause, 2 the queue sheet,
 * 3 next song, 4 previous song.
 */
public final class MiniControlClickListener implements View.OnClickListener {
    public final MiniControlFragment fragment;
    public final int kind;

    public MiniControlClickListener(MiniControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        PlaybackManager manager = PlaybackManager.getInstance(activity);
        switch (kind) {
            case 0:
                MediaViewActivity.start(activity);
                break;
            case 1:
                manager.togglePlayback();
                break;
            case 2: {
                FragmentManager host = activity.getSupportFragmentManager();
                // Showing a dialog after the activity saved its state would throw
                // IllegalStateException, so the queue sheet is simply not opened then.
                if (!host.isStateSaved()) {
                    new PlayQueueDialogFragment().show(host, "fragment_play");
                }
                break;
            }
            case 3:
                // Skipping is posted to the manager as PlayerActionTask 1 (next) or 2 (previous)
                // rather than run directly.
                manager.post(new PlayerActionTask(manager, 1));
                break;
            // Kind 4 and any unexpected kind go to the previous song.
            default:
                manager.post(new PlayerActionTask(manager, 2));
                break;
        }
    }
}
