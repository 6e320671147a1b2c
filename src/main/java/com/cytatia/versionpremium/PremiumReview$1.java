/*
 * One-shot receiver for PremiumReview: on the first premium update broadcast it unregisters
 * itself, clears the review's receiver field and passes the "premium" extra to the listener, using
 * false when the intent or the extra is missing.
 */
package com.cytatia.versionpremium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PremiumReview$1 extends BroadcastReceiver {
   public final PremiumReview review;

   public PremiumReview$1(PremiumReview review) {
      this.review = review;
   }

   public final void onReceive(Context context, Intent intent) {
      context.unregisterReceiver(this);
      PremiumReview premiumReview = this.review;
      premiumReview.receiver = null;
      boolean premium = false;
      if (intent != null) {
         premium = intent.getBooleanExtra("premium", false);
      }

      PremiumReview.OnUpdateListener listener = premiumReview.listener;
      if (listener != null) {
         listener.onResult(premium);
      }

   }
}
