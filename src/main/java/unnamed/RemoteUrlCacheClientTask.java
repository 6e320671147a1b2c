/*
 * Once the service connection is up, asks a remote cache service for a result, by request parcel
 * or by URL, and then settles the inherited resultFuture. requestType picks the call, and url must
 * be set before the connection when requestType is 3. Every failure, including a failed
 * connection, completes the future exceptionally with zzegr(1).
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzegr;

public final class RemoteUrlCacheClientTask extends RemoteServiceTask {
    public int requestType;
    public String url;

    @Override
    public final void onConnectionFailed(ConnectionFailure result) {
        AdLogger.log("Cannot connect to remote service, fallback to local instance.");
        // Completes the future exceptionally so it does not stay pending after a failed
        // connection.
        resultFuture.setException(new zzegr(1));
    }

    @Override
    public final void onConnected() {
        synchronized (lock) {
            // Only the first connection callback is handled.
            if (connectionHandled) {
                return;
            }
            // The flag is set before the request is tried, so a call that throws is not retried on
            // a later connection callback.
            connectionHandled = true;

            try {
                int i = this.requestType;
                if (i == 2) {
                    ICacheService service = (ICacheService) client.getService();
                    CacheRequestParcel request = this.request;
                    FlagKey flagKey = Flags.useForwardingCallback;
                    // The flag picks the callback: ForwardingCacheCallback gets the future and the
                    // request directly, while TaskCacheCallback gets this task. If the flag yields
                    // null, unboxing throws NullPointerException; the Throwable branch reports it
                    // and fails the future.
                    boolean bool = (Boolean) Services.instance.flags.get(flagKey);
                    service.requestByParcel(request, bool ? new ForwardingCacheCallback(resultFuture, this.request) : new TaskCacheCallback(this));
                } else if (i == 3) {
                    ICacheService service = (ICacheService) client.getService();
                    String url = this.url;
                    FlagKey flagKey = Flags.useForwardingCallback;
                    boolean bool = (Boolean) Services.instance.flags.get(flagKey);
                    // The URL branch also passes this.request to the forwarding callback.
                    service.requestByUrl(url, bool ? new ForwardingCacheCallback(resultFuture, this.request) : new TaskCacheCallback(this));
                } else {
                    // Any requestType other than 2 or 3 fails the future without calling the
                    // service.
                    resultFuture.setException(new zzegr(1));
                }
            } catch (RemoteException exception) {
                resultFuture.setException(new zzegr(1));
            } catch (IllegalArgumentException exception) {
                resultFuture.setException(new zzegr(1));
            } catch (Throwable th) {
                AdRuntime.instance.errorReporter.report("RemoteUrlAndCacheKeyClientTask.onConnected", th);
                resultFuture.setException(new zzegr(1));
            }
        }
    }
}
