/*
 * Produces a map that holds an entry for the current process under the string from key(). The
 * entry pairs the current pid with a string that IndexedFunction builds from SessionSettings. The
 * key and the state come from TrackerLazyInit, and all three values sit in LazyValue fields read
 * through getValue.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SessionTracker {
    public final Context context;
    public final LazyValue keyLazy;
    public final int pid;
    public final LazyValue valueLazy$delegate;
    public final LazyValue stateLazy;
    /**
     * A flag that starts false; nothing here changes it.
     */
    public boolean started;

    public SessionTracker(Context context, SessionSettings settings) {
        this.context = context;
        this.keyLazy = kotlin.a.a(new TrackerLazyInit(this, 0));
        this.pid = android.os.Process.myPid();
        this.valueLazy$delegate = kotlin.a.a(new IndexedFunction(2, settings));
        this.stateLazy = kotlin.a.a(new TrackerLazyInit(this, 1));
    }

    public final String key() {
        return (String) keyLazy.getValue();
    }

    /**
     * A null map gives a one-entry singleton map. Otherwise the input is copied into a
     * LinkedHashMap, leaving the caller's map untouched; the entry for key() is added or replaced,
     * and the copy goes to kotlin.collections.a.R.
     */
    public final Map addSession(Map map) {
        if (map != null) {
            LinkedHashMap mutableMap = new LinkedHashMap(map);
            // Reads the pid again through myPid instead of using the pid field; both give the
            // current process id.
            mutableMap.put(key(), new ProcessEntry(android.os.Process.myPid(), (String) valueLazy$delegate.getValue()));
            return kotlin.collections.a.R(mutableMap);
        } else {
            Map singletonMap = Collections.singletonMap(key(), new ProcessEntry(android.os.Process.myPid(), (String) valueLazy$delegate.getValue()));
            singletonMap.getClass();
            return singletonMap;
        }
    }
}
