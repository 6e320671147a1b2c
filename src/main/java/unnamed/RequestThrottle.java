/*
 * Counts requests for a single key and resumes a counting window kept in a PrefsStore.
 * recordRequest runs under lock and takes store.lock for each store read, so the two locks are
 * always taken in that order. decrementCounts, when its flag is on, takes back one count from each
 * counter.
 */
package unnamed;

import android.os.BaseBundle;

import java.util.HashMap;

public final class RequestThrottle {
    public final Object lock = new Object();
    public final Object spareLock = new Object();
    public final String key;
    public final PrefsStore cache;
    /**
     * Every counter starts at -1, so the first counted increment gives 0.
     */
    public long lastRequestTime = -1;
    public long firstRequestTime = -1;
    public int requestCount = -1;
    public int requestsInWindow = -1;
    public long elapsedSinceLast = 0;
    public final HashMap requestsByKey = new HashMap();
    public final HashMap resultsByKey = new HashMap();
    public int spareCountA = 0;
    public int spareCountB = 0;
    public int spareCountC = 0;
    public int spareCountD = 0;

    public RequestThrottle(String str, PrefsStore store) {
        this.key = str;
        this.cache = store;
    }

    public final void recordRequest(RequestParcel request, long requestTime) {
        synchronized (this.lock) {
            long lastTimestamp;
            PrefsStore store = this.cache;
            store.ensureLoaded();
            synchronized (store.lock) {
                lastTimestamp = store.lastTimestamp;
            }
            ServiceRegistry.instance.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            // Only the first recorded request decides the window. If the stored last timestamp is
            // older than the requestGapMillis flag, the window restarts at -1; otherwise it
            // continues from the stored count.
            if (this.firstRequestTime == -1) {
                if (currentTimeMillis - lastTimestamp > ((Long) FlagRegistry.instance.values.get(Flags.requestGapMillis)).longValue()) {
                    this.requestsInWindow = -1;
                } else {
                    store.ensureLoaded();
                    int storedCount;
                    synchronized (store.lock) {
                        storedCount = store.storedCount;
                    }
                    this.requestsInWindow = storedCount;
                }
                this.firstRequestTime = requestTime;
                this.lastRequestTime = requestTime;
            } else {
                this.lastRequestTime = requestTime;
            }
            // Unless countAllRequests is on, a request whose extras hold "gw" equal to 1 still
            // updates the times but is not counted.
            if (!((Boolean) FlagRegistry.instance.values.get(Flags.countAllRequests)).booleanValue()) {
                BaseBundle bundle = request.extras;
                if (bundle != null && bundle.getInt("gw", 2) == 1) {
                    return;
                }
            }
            this.requestCount++;
            int i = this.requestsInWindow + 1;
            this.requestsInWindow = i;
            // A value of 0 means this is the first request in a new window. Its wall-clock time
            // becomes the store's first timestamp, and the elapsed time is 0.
            if (i == 0) {
                this.elapsedSinceLast = 0;
                store.setFirstTimestamp(currentTimeMillis);
                return;
            }
            long firstTimestamp;
            store.ensureLoaded();
            synchronized (store.lock) {
                firstTimestamp = store.firstTimestamp;
            }
            // For example, if the window began at 1000 and now is 4000, elapsedSinceLast is 3000.
            // Time is measured from the window's start, not from the previous request.
            this.elapsedSinceLast = currentTimeMillis - firstTimestamp;
        }
    }

    public final void decrementCounts() {
        // When the flag is off, nothing changes. When it is on, both counters drop by one under
        // the same lock as recordRequest.
        if (((Boolean) ThrottleFlags.decrement.value()).booleanValue()) {
            synchronized (this.lock) {
                this.requestCount--;
                this.requestsInWindow--;
            }
        }
    }
}
