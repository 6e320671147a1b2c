/*
 * Runs one of two actions chosen by mode. Mode 0 fails the target with a new zzeed(3); any other
 * value releases the ServiceClient reached through the target's connection.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeed;

public final class DelayedRunnable implements Runnable {
   public final int mode;
   public final CallbackHost target;

   public DelayedRunnable(CallbackHost target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      // This cast chain throws ClassCastException if connection, holder or client has a different
      // type.
      default:
         ((ServiceClient)((ConnectionHolder)((ServiceBinder)this.target.connection).holder).client).release();
         return;
      case 0:
         this.target.fail(new zzeed(3));
      }
   }
}
