/*
 * Base activity that, while resumed and only if a subclass sets receiverEnabled, listens for
 * unexported "my.action.ACTIVITY" broadcasts and hands each non-null "action_key" extra to
 * onActionReceived. Every pause unregisters the receiver and notifies Preconditions and
 * QueueManager, and hasMediaChanged reports when MediaStoreSync has recorded a new sync time since
 * the last check.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import unnamed.MediaStoreSync;
import unnamed.Preconditions;
import unnamed.QueueManager;

public class MyActivity extends AppCompatActivity {
     /**
      * Read in onResume, so a subclass must set it during onCreate.
      */
     public boolean receiverEnabled = false;

     /**
      * Non-null only between onResume and onPause.
      */
     public BroadcastReceiverMedia mediaReceiver = null;
     /**
      * Starts at 0, the sync time seen by the previous hasMediaChanged call.
      */
     public long lastMediaVersion;

     public class BroadcastReceiverMedia extends BroadcastReceiver {
          @Override
          public final void onReceive(Context context, Intent intent) {
               // Intents that arrive while the activity is closing, and intents with any other
               // action, are dropped.
               if (isFinishing() || isDestroyed() || intent == null || intent.getAction() == null
                       || !intent.getAction().equals("my.action.ACTIVITY")) {
                    return;
               }
               String action = intent.getStringExtra("action_key");
               if (action != null) {
                    onActionReceived(action);
               }
          }
     }

     public void onActionReceived(String action) {
     }

     @Override
     public void onPause() {
          super.onPause();
          if (mediaReceiver != null) {
               // Nulling the receiver means a later pause will not unregister it a second time.
               unregisterReceiver(mediaReceiver);
               mediaReceiver = null;
          }
          Preconditions.onActivityPause();
          QueueManager.getInstance(this).onActivityPause();
     }

     @Override
     public void onResume() {
          super.onResume();
          if (receiverEnabled) {
               mediaReceiver = new BroadcastReceiverMedia();
               IntentFilter filter = new IntentFilter();
               filter.addAction("my.action.ACTIVITY");
               // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
               ContextCompat.registerReceiver(this, mediaReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
          }
     }

     /**
      * Reports each change once: with a stored 0 and a sync time of 1500 it returns true and
      * stores 1500, and the next call returns false until the time moves again.
      */
     public final boolean hasMediaChanged() {
          long version = MediaStoreSync.lastSyncTime;
          if (lastMediaVersion != version) {
               lastMediaVersion = version;
               return true;
          }
          return false;
     }
}
