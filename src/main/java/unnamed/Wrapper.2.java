/*
 * Wraps a WrappedData as an immutable value. equals and toString delegate to it. EMPTY wraps a
 * fresh WrappedData.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class Wrapper {
   public static final Wrapper EMPTY;
   public static final com.google.android.gms.internal.measurement.a nullLock = new com.google.android.gms.internal.measurement.a();
   public final WrappedData delegate;

   static {
      List emptyList = Collections.EMPTY_LIST;
      EMPTY = new Wrapper(new WrappedData());
   }

   public Wrapper(WrappedData delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof Wrapper && ((Wrapper)other).delegate.equals(this.delegate)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The complement keeps this hash consistent with equals while making it differ from the
      // delegate's own hash. For example, 0 becomes -1.
      return ~this.delegate.hashCode();
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }
}
