/*
 * A process-wide supplier whose get() returns the delegate's result cast to AdCacheFactory. The
 * delegate wraps a single AdCacheFactory created when INSTANCE is built.
 */
package unnamed;

public final class SingletonSupplier implements LazySupplier {
   public static final SingletonSupplier INSTANCE = new SingletonSupplier();
   public final LazySupplier delegate = com.google.common.base.a.e(new AdCacheFactory());

   @Override
   public final Object get() {
      // Throws ClassCastException if the delegate yields anything other than an AdCacheFactory.
      return (AdCacheFactory)this.delegate.get();
   }
}
