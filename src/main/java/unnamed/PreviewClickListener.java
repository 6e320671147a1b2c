/*
 * Acts on a tap in the audio preview by kind. Kind 0 hands off to AudioPreviewVM.returnToLauncher.
 * Any other kind toggles the activity's MediaPlayer and sets the button icon to match.
 */
package unnamed;

import android.view.View;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;

/** The preview's buttons: 0 the launcher icon (open the app with this song), 1 play/pause. */
public final class PreviewClickListener implements View.OnClickListener {
    public final AudioPreviewVM activity;
    public final int kind;

    public PreviewClickListener(AudioPreviewVM activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AudioPreviewVM.returnToLauncher(activity);
            return;
        }
        // Play/pause acts only once the player is prepared.
        if (activity.mediaPlayer == null || !activity.prepared) {
            return;
        }
        // The icon always shows what the next tap will do: play after pausing, pause after
        // starting.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.playButton.setImageResource(R.drawable.ic_play_preview);
        } else {
            activity.mediaPlayer.start();
            activity.playButton.setImageResource(R.drawable.ic_pause_preview);
            // The progress timer is started again on every resume from this button.
            activity.startProgressTimer();
        }
    }
}
