/*
 * Applies ActivityThemer to every activity as soon as it is created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedObserver extends ActivityLifecycleAdapter {
   @Override
   public void onActivityCreated(Activity activity, Bundle savedState) {
      int defaultValue = ThemerDefaults.defaultValue;
      ActivityThemer.apply(activity);
   }
}
