/*
 * A RequestGate decorator. matches goes straight to the wrapped gate. transform passes the wrapped
 * gate's future, together with the AsyncTransform, to x5.c0 along with z2.a and returns the
 * result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FilteredAsyncProcessor implements RequestGate {

  public final RequestGate delegate;

  public final AsyncTransform function;

  public FilteredAsyncProcessor(RequestGate delegate, AsyncTransform function) {
    this.delegate = delegate;
    this.function = function;
  }

  @Override
  public final boolean matches(RequestData info, com.google.android.gms.internal.ads.d4 d4Response) {
    return delegate.matches(info, d4Response);
  }

  @Override
  public final ListenableFuture transform(RequestData info, com.google.android.gms.internal.ads.d4 d4Response) {
    // delegate.transform runs on every call, and function never affects matches.
    return com.google.android.gms.internal.ads.x5.c0(delegate.transform(info, d4Response), function,
        com.google.android.gms.internal.ads.z2.a);
  }
}
