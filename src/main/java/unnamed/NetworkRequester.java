/*
 * Sends network requests through one request queue shared by every instance. The first constructor
 * call creates that queue, and a flag picks between a factory-made queue and a locally built one.
 * performRequest wraps a call in an HttpRequest, logs it when logging is enabled, enqueues it and
 * returns the ArtworkFragment the request was given.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzasm;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRequester {
    public static PopupMenuBuilder requestQueue;
    public static final Object lock = new Object();

    public NetworkRequester(Context context) {
        // Falls back to the given context when there is no application context.
        Context localContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The lock makes the null check and the creation atomic, so concurrent constructors create
        // at most one queue.
        synchronized (lock) {
            if (requestQueue == null) {
                Flags.initialize(localContext);
                FlagKey flagKey = Flags.useSharedQueue;
                boolean booleanValue = ((Boolean) Services.instance.flags.get(flagKey)).booleanValue();
                PopupMenuBuilder queue;
                if (booleanValue) {
                    queue = RequestQueueFactory.create(localContext);
                } else {
                    queue = new PopupMenuBuilder(
                            new DiskCache(new CacheDirectory(localContext.getApplicationContext(), false)),
                            new NetworkClient(new ConnectionFactory(22)));
                    // Only the locally built queue is started here.
                    queue.start();
                }
                requestQueue = queue;
            }
        }
    }

    public final ArtworkFragment performRequest(int method, String url, HashMap<String, String> headers, byte[] postData) {

        ArtworkFragment artworkFragment = new ArtworkFragment();
        ExclusionStore clickListener = new ExclusionStore(this, url, artworkFragment);
        RequestLogger networkListener = new RequestLogger();
        HttpRequest request = new HttpRequest(this, method, url, artworkFragment, clickListener, postData, headers, networkListener);

        if (RequestLogger.isEnabled()) {

            try {
                Map requestHeaders = request.getHeaders();
                byte[] bytes = postData;

                if (RequestLogger.isEnabled()) {
                    networkListener.log("onNetworkRequest", new ValueWriter(url, "GET", requestHeaders, bytes, 3));
                }
            } catch (zzasm ex) {
                AdLog.warn(ex.getMessage());
            }

        }

        requestQueue.add(request);

        return artworkFragment;
    }
}
