/*
 * Flattens the values of a map-like object into one sequence. Each value is turned into an inner
 * iterator through a(), and items are drawn from the current inner iterator until it runs dry.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwi;
import com.google.android.gms.internal.ads.zzgwm;
import com.google.android.gms.internal.ads.zzgwu;

import java.util.Objects;

public final class NestedIterator extends IteratorBase {
   public final ValueIterator iterator;
   public IteratorBase current;

    public NestedIterator(zzgwu map) {
        super(4);
        Objects.requireNonNull(map);
        iterator = ((zzgwm)map.w.values()).listIterator(0);
        current = EmptyIterator.INSTANCE;
    }

   @Override
   public final boolean hasNext() {
      return this.current.hasNext() || this.iterator.hasNext();
   }

   @Override
   public final Object next() {
      // next() moves to the next value only once current is exhausted. current starts as
      // EmptyIterator.INSTANCE, so it is never null.
      if (!this.current.hasNext()) {
         this.current = ((zzgwi)this.iterator.next()).a();
      }

      return this.current.next();
   }
}
