/*
 * A trace type that refuses to create children and always reports StaticSampler.NONE. ROOT is
 * built once, at class load, from a fresh random UUID, a string that t1.a produces from it, and
 * the TraceContext current at that moment.
 */
package unnamed;

import java.util.UUID;

public final class SkipTrace extends TraceBase {
   public static final SkipTrace ROOT;

   static {
      // The UUID is drawn randomly each time the class loads, so ROOT's id differs from one
      // process to the next.
      UUID uuid = UUID.randomUUID();
      ROOT = new SkipTrace("<skip trace>", uuid, com.google.android.gms.internal.measurement.t1.a(uuid), StaticSampler.NONE, TraceIdProvider.current());
   }

   public SkipTrace(String label, UUID fullId, String id, Sampler sampler, TraceContext previousLog) {
      super(label, fullId, id, sampler, previousLog);
   }

   @Override
   public final ChildTrace createChild(String name, Sampler sampler, TraceContext setPriority) {
      // Every call throws, so callers must handle this type before asking it for a child trace.
      throw new IllegalStateException("Can't create child trace for no trace!");
   }

   @Override
   public final Sampler getSampler() {
      return StaticSampler.NONE;
   }
}
