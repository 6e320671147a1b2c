/*
 * Gives each thread its own Mac, created and keyed from spec on that thread's first get, because a
 * Mac object is not thread-safe.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MacThreadLocal extends ThreadLocal {


  public final MacSpec spec;


  public MacThreadLocal(MacSpec spec) {
    super();
    this.spec = spec;
  }

  @Override
  public final Object initialValue() {
    try {
      Mac mac = (Mac) TransportSettings.compactSpec.delegate.getInstance((String) spec.algorithm);
      mac.init((SecretKeySpec) spec.key);
      return mac;
    }
    catch (GeneralSecurityException e) {
      // After a failure is reported, that thread's value becomes null instead of an exception.
      ErrorLog.report(e);
    }
    return null;
  }
}
