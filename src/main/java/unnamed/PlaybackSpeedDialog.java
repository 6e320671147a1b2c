package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.customview.SeekbarSpeed;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The playback speed sheet: a SeekbarSpeed from 0.2x to 2.0x. A picked speed applies at once to the
 * playing song; on close the now-playing screen's chip shows the speed (or the sleep timer again at
 * 1.0x).
 */
public final class PlaybackSpeedDialog extends BottomSheetDialogFragment implements OnSpeedChangedListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.dialog_playback_speed);
        ThemeColors themeColors = ThemeColors.getInstance(requireContext());
        new AppStateHolder(requireContext(), (ImageView) dialog.findViewById(R.id.imageViewBG), 0).applyBackground();
        ((TextView) dialog.findViewById(R.id.text_title)).setTextColor(themeColors.getTextColor());
        SeekbarSpeed seekbarSpeed = dialog.findViewById(R.id.seekbar_speed);
        seekbarSpeed.setSpeed(QueueManager.getInstance(requireContext()).playbackSpeed);
        seekbarSpeed.setOnChangedListener(this);
        return dialog;
    }

    /** The position so far is kept at the old speed; from now on it advances at the new one. */
    @Override
    public final void onSpeedChanged(float speed) {
        QueueManager queueManager = QueueManager.getInstance(requireContext());
        if (queueManager.startTime != 0) {
            queueManager.position = queueManager.getPosition();
            queueManager.startTime = System.currentTimeMillis();
        }
        queueManager.playbackSpeed = speed;
        PlaybackManager playbackManager = PlaybackManager.getInstance(requireContext());
        playbackManager.post(() -> {
            if (playbackManager.isConnected()) {
                playbackManager.controller.setPlaybackSpeed(speed);
            }
        });
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof MediaViewActivity && !activity.isFinishing()) {
            ((MediaViewActivity) activity).updateTimerView();
        }
    }
}
