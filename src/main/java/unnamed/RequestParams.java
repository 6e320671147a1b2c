/*
 * Holds a request's config, an enabled flag and a key set. The volatile fingerprint starts as
 * null, so writes to it are visible across threads.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

public final class RequestParams {
   public final RequestConfig config;
   public final boolean enabled;
   public final ImmutableSet keys;
   public volatile String fingerprint = null;

   public RequestParams(RequestConfig config, boolean enabled, ImmutableSet keys) {
      this.config = config;
      this.enabled = enabled;
      this.keys = keys;
   }
}
