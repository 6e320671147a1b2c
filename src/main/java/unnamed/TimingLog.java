/*
 * Collects timed events, each linked to a parent node, along with named report parameters.
 * getInstance makes a root node stamped with elapsed realtime, and addEvent queues a named node
 * under a given parent. serialize drains the queue into a TimingReport of name.elapsed pairs. When
 * the reportEventTimes flag is on, the report also holds, per parent, its child names and a
 * wall-clock time. Every access to the queue and parameters holds lock, so events added from other
 * threads are drained once.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class TimingLog
{
    public final LinkedList<LinkedNode> pendingEvents;
    /**
     * Starts with two fixed entries and keeps insertion order. putParam merges further values into
     * it.
     */
    public final LinkedHashMap<String, String> reportParams;
    public final Object lock;

    public TimingLog(String adFormat)
    {
        this.pendingEvents = new LinkedList<>();
        this.reportParams = new LinkedHashMap<>();
        this.lock = new Object();
        this.reportParams.put("action", "make_wv");
        this.reportParams.put("ad_format", adFormat);
    }

    public static final LinkedNode getInstance()
    {
        ServiceRegistry.instance.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A root node has no name or parent, so serialize never reports it directly, only the gaps
        // from it to its children.
        return new LinkedNode(elapsedRealtime, null, null);
    }

    public final void addEvent(LinkedNode root, long timestamp, String... events)
    {
        Object object = this.lock;
        synchronized (object)
        {

            // Only the first name is recorded. An empty call fails with
            // ArrayIndexOutOfBoundsException.
            String name = events[0];
            this.pendingEvents.add(new LinkedNode(timestamp, name, root));
        }
    }

    public final TimingReport serialize()
    {
        Flag flag = Flags.reportEventTimes;
        boolean reportTimes = ((Boolean) ConfigRegistry.instance.flags.get(flag)).booleanValue();
        StringBuilder stringBuilder1 = new StringBuilder();
        HashMap<Long, StringBuilder> hashMap = new HashMap<>();

        synchronized (this.lock)
        {
            for (LinkedNode current: pendingEvents) {
                long startTimestamp = current.timestamp;
                String description = current.name;
                LinkedNode lastEvent = current.parent;
                // Events without a parent, or with a timestamp of 0 or less, are skipped. Example:
                // a parent at 1000 and event a at 1250 append a.250 and a comma.
                if (lastEvent != null && startTimestamp > 0L) {
                    long elapsedTime = startTimestamp - lastEvent.timestamp;
                    stringBuilder1.append(description);
                    stringBuilder1.append('.');
                    stringBuilder1.append(elapsedTime);
                    stringBuilder1.append(',');
                    if (reportTimes) {
                        // Names sharing a parent timestamp are joined with '+', as in a+b.
                        StringBuilder stringBuilder = hashMap.get(lastEvent.timestamp);
                        if (stringBuilder == null)
                            hashMap.put(Long.valueOf(lastEvent.timestamp), new StringBuilder(description));
                        else
                            stringBuilder.append('+').append(description);
                    }
                }
            }

            // The queue is cleared while lock is still held, so each event appears in at most one
            // report.
            this.pendingEvents.clear();
            String times = null;
            if (!TextUtils.isEmpty(null)) {
                stringBuilder1.append((String)null);
            } else if (stringBuilder1.length() > 0) {
                // The trailing comma is dropped, so a.250,b.40, becomes a.250,b.40.
                stringBuilder1.setLength(stringBuilder1.length() - 1);
            }

            StringBuilder stringBuilder2 = new StringBuilder();
            if (reportTimes) {
                // HashMap iteration gives the groups no fixed order.
                for (Map.Entry<Long, StringBuilder> entry : hashMap.entrySet()) {
                    stringBuilder2.append((CharSequence)entry.getValue());
                    stringBuilder2.append('.');
                    // Example: a parent stamped at 1000 ms elapsed, read when elapsed time is 5000
                    // and wall time is W, gives W - 4000.
                    long longValue = entry.getKey().longValue();
                    ServiceRegistry registry = ServiceRegistry.instance;
                    registry.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    registry.clock.getClass();
                    // Convert the elapsed-realtime timestamp into wall-clock time.
                    stringBuilder2.append(longValue - SystemClock.elapsedRealtime() + currentTimeMillis);
                    stringBuilder2.append(',');
                }

                if (stringBuilder2.length() > 0) {
                    stringBuilder2.setLength(stringBuilder2.length() - 1);
                }

                times = stringBuilder2.toString();
            }

            // times stays null when the flag is off, so the report then carries only the event
            // string.
            return new TimingReport(stringBuilder1.toString(), times);
        }
    }

    public final void putParam(String key, String value)
    {
        // An empty or null value, or a missing config, leaves the parameters unchanged.
        if (!TextUtils.isEmpty(value)) {
            ParamConfig config = ServiceRegistry.instance.configProvider.get();
            if (config != null) {
                Object lock = this.lock;
                synchronized (lock)
                {
                    // Keys without their own merger use ParamMerger.DEFAULT. The existing value,
                    // null on first use, is merged with the new one.
                    ParamMerger merger = (ParamMerger)((HashMap)config.mergers).get(key);
                    if (merger == null) {
                        merger = ParamMerger.DEFAULT;
                    }
                    LinkedHashMap<String, String> linkedHashMap = this.reportParams;
                    linkedHashMap.put(key, merger.merge(linkedHashMap.get(key), value));
                }
            }
        }
    }


}
