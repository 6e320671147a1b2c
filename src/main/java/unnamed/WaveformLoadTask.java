/*
 * Runs one of two steps for the ringtone cutter on behalf of a CutSongLoader. Action 0 shows an
 * error dialog saying the song can't be cut, whose close button runs ClickAction 10 for the owner.
 * Any other action gives the loaded sound file to the waveform view and resets the screen's scroll
 * and drag state. It then selects the first 30 seconds and redraws.
 */
package unnamed;

import android.content.Context;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.cutsong.WaveformView;

public final class WaveformLoadTask implements Runnable {
   public final int action;
   public final CutSongLoader owner;

   public WaveformLoadTask(CutSongLoader owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int action = this.action;
      CutSongLoader owner = this.owner;
      switch (action) {
         case 0:
            Context context = (CutRingtoneActivity)owner.activity;
            PermissionDialog dialog = new PermissionDialog(context);
            dialog.setContent(context.getString(R.string.error), context.getString(R.string.sorry_cant_cut_this_song), false);
            dialog.setPositiveButton(context.getString(R.string.closed), new ClickAction(10, owner));
            dialog.show();
            break;
         default:
            CutRingtoneActivity activity = (CutRingtoneActivity)owner.activity;
            activity.waveformView.setSoundFile(activity.soundFile);
            activity.waveformView.applyDensity(activity.density);
            WaveformView waveform = activity.waveformView;
            // This is read after setSoundFile and applyDensity, so it uses the zoom lengths they
            // leave behind, at the current zoom level.
            activity.maxPos = waveform.zoomLengths[waveform.zoomLevel];
            activity.lastDisplayedStartPos = -1;
            activity.lastDisplayedEndPos = -1;
            activity.touchDragging = false;
            activity.offset = 0;
            activity.offsetGoal = 0;
            activity.flingVelocity = 0;
            activity.startPos = waveform.secondsToPixels(0.0D);
            // The end marker is placed 30 seconds in and clamped to maxPos. For example, a clip
            // shorter than 30 seconds is selected in full.
            int endPos = activity.endPos = activity.waveformView.secondsToPixels(30.0D);
            int maxPos = activity.maxPos;
            if (endPos > maxPos) {
               activity.endPos = maxPos;
            }

            activity.updateDisplay();
      }
   }
}
