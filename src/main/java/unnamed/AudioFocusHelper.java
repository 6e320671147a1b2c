/*
 * Keeps audio focus in step with playback. Focus is requested when play is wanted, not paused and
 * volume is above zero, and it is given up otherwise. System focus changes also update hasFocus.
 * Every change calls the callback's t() so it can react.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.gms.internal.ads.zzcgt;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
   public final AudioManager audioManager;
   public final zzcgt callback;
   public boolean playRequested;
   public boolean isPaused;
   public float volume = 1.0F;
   public boolean hasFocus;

   public AudioFocusHelper(Context context, zzcgt callback) {
      this.audioManager = (AudioManager)context.getSystemService("audio");
      this.callback = callback;
   }

   public final void updateAudioFocus() {
      if (this.playRequested && !this.isPaused && this.volume > 0.0F) {
         if (!this.hasFocus) {
            if (this.audioManager != null) {
               // A result of 1 means focus was granted. If there is no AudioManager, hasFocus
               // stays false.
               this.hasFocus = this.audioManager.requestAudioFocus(this, 3, 2) == 1;
            }

            // The callback is told even when the request failed.
            this.callback.t();
         }
      } else if (this.hasFocus) {
         if (this.audioManager != null) {
            // Focus is still held if abandoning it failed.
            this.hasFocus = this.audioManager.abandonAudioFocus(this) == 0;
         }

         this.callback.t();
      }
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      boolean gained;
      // Positive values report a gain of focus; zero and negative values report a loss.
      if (focusChange > 0) {
         gained = true;
      } else {
         gained = false;
      }

      this.hasFocus = gained;
      this.callback.t();
   }
}
