/*
 * Records one entry per response for a screen, kept both as a position-ordered list and as a map
 * from response key to that same entry, each wrapped as a synchronized collection. addEntry
 * creates an entry once per key at a chosen position, updateEntry fills in its time and result,
 * and selectCurrentEntry moves the current pointer and clears every entry after it. All three find
 * entries through getResponseKey.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterResponseCollector {
    public CollectorListener listener = null;
    public com.google.android.gms.internal.ads.d4 firstResponse = null;
    public AdapterResponseEntry currentEntry = null;
    public final Map entriesByKey = Collections.synchronizedMap(new HashMap());
    public final List entries = Collections.synchronizedList(new ArrayList());
    public final String screenName;

    public AdapterResponseCollector(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The flag is read on every call to choose which response field is the key, so entries added
     * under one flag setting may not be found by key after it changes.
     */
    public static String getResponseKey(com.google.android.gms.internal.ads.d4 response) {
        return ((Boolean) AdsSettings.instance.flagStore.get(AdsFlags.useAlternateResponseKey)).booleanValue() ? response.p0 : response.w;
    }

    public final void selectCurrentEntry(com.google.android.gms.internal.ads.d4 response) {
        String responseKey = getResponseKey(response);
        Map map = this.entriesByKey;
        Object entry = map.get(responseKey);
        List list = this.entries;
        int indexOf = list.indexOf(entry);
        // A response with no entry maps to null, which the list doesn't hold, so the current entry
        // is used instead; when there is no current entry either, nothing changes.
        if (indexOf < 0 || indexOf >= map.size()) {
            indexOf = list.indexOf(this.currentEntry);
        }
        if (indexOf < 0 || indexOf >= map.size()) {
            return;
        }
        // Example: with entries A, B, C and B selected, B becomes current and C's time and result
        // are reset, while A keeps its own.
        this.currentEntry = (AdapterResponseEntry) list.get(indexOf);
        // entries after the selected one are reset
        while (true) {
            indexOf++;
            if (indexOf >= list.size()) {
                return;
            }
            AdapterResponseEntry laterEntry = (AdapterResponseEntry) list.get(indexOf);
            laterEntry.responseTime = 0L;
            laterEntry.result = null;
        }
    }

    public final synchronized void addEntry(com.google.android.gms.internal.ads.d4 response, int i) {
        Map map = this.entriesByKey;
        String responseKey = getResponseKey(response);
        // A key already present is ignored, so a second add for the same response keeps the first
        // entry and its position.
        if (map.containsKey(responseKey)) {
            return;
        }
        Bundle bundle = new Bundle();
        JSONObject extras = response.v;
        Iterator keys = extras.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                bundle.putString(key, extras.getString(key));
            } catch (JSONException ignored) {
            }
        }
        AdapterResponseEntry entry = new AdapterResponseEntry(response.E, 0L, null, bundle, response.F, response.G, response.H, response.I);
        try {
            // The position must lie between 0 and the list size; outside that range the error goes
            // to the error reporter instead of being thrown.
            this.entries.add(i, entry);
        } catch (IndexOutOfBoundsException e) {
            AdsRuntime.instance.errorReporter.report("AdapterResponseInfoCollector.addAdapterResponseInfoEntryAtLocation", e);
        }
        this.entriesByKey.put(responseKey, entry);
    }

    public final void updateEntry(com.google.android.gms.internal.ads.d4 response, long time, ResponseResult result, boolean makeCurrent) {
        String responseKey = getResponseKey(response);
        Map map = this.entriesByKey;
        if (map.containsKey(responseKey)) {
            // Only the first update whose key has an entry is remembered; later updates never
            // replace it.
            if (this.firstResponse == null) {
                this.firstResponse = response;
            }
            AdapterResponseEntry entry = (AdapterResponseEntry) map.get(responseKey);
            entry.responseTime = time;
            entry.result = result;
            if (((Boolean) AdsSettings.instance.flagStore.get(AdsFlags.selectEntryOnUpdate)).booleanValue() && makeCurrent) {
                this.currentEntry = entry;
            }
        }
    }
}
