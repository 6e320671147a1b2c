/*
 * An abstract Resources base built through super(null), with no asset manager behind it.
 */
package unnamed;

import android.content.res.Resources;

public abstract class BaseResources extends Resources {
   protected BaseResources() {
      super(null);
   }
}
