/*
 * Passes in-app broadcasts on the "my.action.ACTIVITY" action to an open PlayQueueDialogFragment
 * and picks the work from the "action_key" extra. Playlist-loaded or playlist-changed events
 * re-read the whole queue, while a media update only refreshes the current-song highlight and the
 * title. Broadcasts that arrive while the fragment is inactive, or that lack an action or a key,
 * are ignored.
 */
package com.cytatia.mediaplayer.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentPlay$2 extends BroadcastReceiver {
   public final PlayQueueDialogFragment playQueueFragment;

   public FragmentPlay$2(PlayQueueDialogFragment fragment) {
      this.playQueueFragment = fragment;
   }

   public final void onReceive(Context context, Intent intent) {
      PlayQueueDialogFragment fragment = this.playQueueFragment;
      if (fragment.isActive && intent != null && intent.getAction() != null && intent.getAction().equals("my.action.ACTIVITY")) {
         String action = intent.getStringExtra("action_key");
         if (action != null) {
            switch(action) {
            case "action_load_playlist_play_complete":
            case "action_changed_playlist_play":
               fragment.reloadPlaylist();
               break;
            case "action_update_media":
               fragment.onPlaylistChanged();
               break;
            default:
               break;
            }
         }
      }

   }
}
