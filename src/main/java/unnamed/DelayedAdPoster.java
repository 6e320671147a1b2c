/*
 * When dispatched, stores the JSON held in the response's C field, as a string, through the shared
 * requestSignals store. The entry is keyed with the context, request.versionString and
 * info.adUnitId.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class DelayedAdPoster implements DispatchTask {
   public final int mode;
   public final Context context;
   public final AfmaVersion request;
   public final com.google.android.gms.internal.ads.d4 response;
   public final AdInfo info;

   public DelayedAdPoster(Context context, AfmaVersion request, com.google.android.gms.internal.ads.d4 response, AdInfo info, int mode) {
      this.mode = mode;
      this.context = context;
      this.request = request;
      this.response = response;
      this.info = info;
   }

   @Override
   public final void dispatch() {
      // Both switch arms run the same statements, so mode does not change the outcome.
      switch(this.mode) {
      case 0: {
         // If C is null, toString() throws NullPointerException before anything is stored.
         JSONObject object = this.response.C;
         ServiceLocator.INSTANCE.requestSignals.store(this.context, this.request.versionString, object.toString(), this.info.adUnitId);
         return;
      }
      default: {
         JSONObject object = this.response.C;
         ServiceLocator.INSTANCE.requestSignals.store(this.context, this.request.versionString, object.toString(), this.info.adUnitId);
         return;
      }
      }
   }
}
