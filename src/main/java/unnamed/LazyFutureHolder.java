/*
 * Lazily creates a single result future per holder. The first ensureFuture call stores a settable
 * future and asks the client for a request whose success and failure are forwarded into it.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class LazyFutureHolder {
    public final FutureClient client;
    public ListenableFuture future;

    public LazyFutureHolder(FutureClient client) {
        this.client = client;
    }

    public final void ensureFuture() {
        if (this.future == null) {
            SettableResultFuture resultFuture = new SettableResultFuture();
            // The future is stored before the request is issued, so later calls find it and return
            // without another request.
            this.future = resultFuture;
            this.client.request().addCallbacks(new ResultForwarder(22, resultFuture), new ErrorForwarder(24, resultFuture));
        }
    }
}
