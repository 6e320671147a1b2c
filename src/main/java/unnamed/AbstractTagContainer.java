/*
 * Serves as a shared base class whose single storage field means something different for each type
 * code chosen at construction. It can be a LinkedHashMap from field id to a list of MetadataField
 * for tag handling, a ConcurrentHashMap cache, a listener-to-executor HashMap, a weak View
 * reference, a ServiceRuntime, a PendingFuture, or an AdRequestParams for building ad requests.
 * Each concrete method casts storage to the kind it expects, so it works only on an instance built
 * with the matching type; on any other instance it throws ClassCastException. The tag methods all
 * go through the map: setField and addField write lists, while getFields, iterator, getFieldCount
 * and toString read them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.logging.Level;

import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;

public abstract class AbstractTagContainer implements FieldTag, ServiceHost {
    public static MessageDigest digest = null;
    /**
     * Set by whichever constructor was used; toString switches on it, and every other method
     * relies on it only through its casts of storage.
     */
    public final int type;
    public Object storage;

    /**
     * Types 1, 7, 8, 11 and 13 get a new map, future, lock object, f1 or concurrent map. Every
     * other code gets an AdRequestParams with one test device id already added, which
     * addAdMobExtras can later remove.
     */
    public AbstractTagContainer(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.storage = new LinkedHashMap<>();
                return;
            case 7:
                this.storage = new PendingFuture(0, this);
                return;
            case 8:
                this.storage = new Object();
                return;
            case 11:
                this.storage = new com.google.android.gms.internal.ads.f1();
                return;
            case 13:
                this.storage = new ConcurrentHashMap<>();
                return;
            default:
                AdRequestParams params = new AdRequestParams();
                this.storage = params;
                ((HashSet) params.testDevices).add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
        }
    }

    /**
     * Uses the given storage as is, so the caller must pass the kind of object that the methods
     * used with this type expect.
     */
    public AbstractTagContainer(int type, Object storage) {
        this.type = type;
        this.storage = storage;
    }

    /**
     * Leaves storage null; the flag is not read.
     */
    public AbstractTagContainer(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 9 holds the view weakly, so this object does not keep the view alive.
     */
    public AbstractTagContainer(View view) {
        this.type = 9;
        this.storage = new WeakReference<>(view);
    }

    /**
     * Type 10 registers each listener with its executor, and a listener seen twice keeps the
     * executor of its last registration. The nested synchronized blocks take the same monitor,
     * which Java allows re-entrantly.
     */
    public AbstractTagContainer(Set registrations) {
        this.type = 10;
        this.storage = new HashMap<>();
        synchronized (this) {
            for (ListenerRegistration registration : (Set<ListenerRegistration>) registrations) {
                synchronized (this) {
                    addListener(registration.listener, registration.executor);
                }
            }
        }
    }

    /**
     * Type 12 rejects a null runtime up front; checkStreamThread later reads its stream.
     */
    public AbstractTagContainer(ServiceRuntime runtime) {
        this.type = 12;
        Checks.checkNotNull(runtime);
        this.storage = runtime;
    }

    public void deleteArtworkField() {
        deleteField(FieldKey.COVER_ART);
    }

    /**
     * Drops every field with this id at once; an unknown id is ignored.
     */
    public void removeField(String str) {
        ((LinkedHashMap) this.storage).remove(str);
    }

    public abstract void deleteField(FieldKey fieldKey);

    public String getArtworkUrl() {
        return null;
    }

    /**
     * Returns the stored list itself when the id exists, so changing it changes the container. For
     * an unknown id it returns a new empty list that is not stored, so adding to that list has no
     * effect.
     */
    public List getFields(String id) {
        List list = (List) ((LinkedHashMap) this.storage).get(id);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns the text of the first field with this id, or an empty string when there is none.
     */
    public String getFirstValue(String str) {
        List list = getFields(str);
        if (list.size() > 0) {
            return ((MetadataField) list.get(0)).toString();
        }
        return "";
    }

    public abstract void onEntryAdded(TagEntry entry);

    public abstract void onEntryRemoved(TagEntry entry);

    @Override
    public TagHeader getTagHeader() {
        throw null;
    }

    @Override
    public Iterator iterator() {
        Iterator iterator = ((LinkedHashMap) this.storage).entrySet().iterator();
        return new FieldIterator(iterator);
    }

    public abstract TagValue withFields(TagValue value, List list);

    public abstract EntryResult resolve(TagEntry entry, EntryResult result);

    @Override
    public String getFirst(FieldKey fieldKey) {
        return getValue(fieldKey);
    }

    public abstract AbstractTagContainer copy();

    /**
     * Rejects null, empty and over-long URLs before storing. A 512-character URL passes, while 513
     * characters throws with a message reporting 512 and 513.
     */
    public void setContentUrl(String str) {
        Checks.notNull("Content URL must be non-null.", str);
        Checks.notEmpty(str, "Content URL must be non-empty.");
        int length = str.length();
        Object[] args = {512, str.length()};
        if (length > 512) {
            throw new IllegalArgumentException(String.format("Content URL must not exceed %d in length.  Provided length was %d.",
                    args));
        }
        ((AdRequestParams) this.storage).contentUrl = str;
    }

    /**
     * Replaces the current list in place: it is cleared first, then each non-empty entry is
     * appended in input order and each null or empty one is skipped with a warning.
     */
    public void setNeighboringUrls(ArrayList arrayList) {
        ArrayList urls = (ArrayList) ((AdRequestParams) this.storage).neighboringContentUrls;
        urls.clear();
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object item = arrayList.get(i);
            i++;
            String url = (String) item;
            if (TextUtils.isEmpty(url)) {
                AdLog.warn("neighboring content URL should not be null or empty");
                continue;
            }
            urls.add(url);
        }
    }

    public abstract long getTimestamp();

    public abstract Object createValue();

    @Override
    public void setField(FieldKey fieldKey, String... values) throws FieldDataInvalidException {
        setField(createField(fieldKey, values));
    }

    public abstract void flush();

    public ListenableFuture getFuture() {
        return com.google.android.gms.internal.ads.z2.a.a((PendingFuture) this.storage);
    }

    /**
     * Returns the cached value for key, creating it on first use. When two threads miss at once
     * both call createValue, but putIfAbsent keeps only the first stored value and the other
     * thread returns that one, so every caller gets the same object per key.
     */
    public Object getOrCreate(LogSiteKey key, Config config) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.storage;
        Object obj = concurrentHashMap.get(key);
        if (obj != null) {
            return obj;
        }
        Object createValue = createValue();
        Object putIfAbsent = concurrentHashMap.putIfAbsent(key, createValue);
        if (putIfAbsent == null) {
            int size = config.size();
            for (int i = 0; i < size; i++) {
                if (MetadataKeys.MARKER.equals(config.getKey(i))) {
                    config.getValue(i);
                }
            }
            return createValue;
        }
        return putIfAbsent;
    }

    /**
     * Null fields are ignored. If the id already has a list, only its first entry is replaced and
     * any later entries stay; otherwise a new one-element list is stored.
     */
    @Override
    public void setField(MetadataField field) {
        LinkedHashMap fields = (LinkedHashMap) this.storage;
        if (field == null) {
            return;
        }
        List list = (List) fields.get(field.getId());
        if (list != null) {
            list.set(0, field);
            return;
        }
        ArrayList newList = new ArrayList<>();
        newList.add(field);
        fields.put(field.getId(), newList);
        field.isCommon();
    }

    /**
     * Lazily creates one MD5 instance in the static field, shared by every instance, and returns
     * it, locking on this instance's storage (type 8 creates a plain Object for that). If MD5 is
     * unavailable the result stays null.
     */
    public MessageDigest getDigest() {
        synchronized (this.storage) {
            if (digest == null) {
                for (int i = 0; i < 2; ++i) {
                    try {
                        digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                    }
                }
            }

            return digest;
        }
    }

    public abstract boolean isLoggable(Level level);

    public abstract void log(long j, int i);

    public abstract void logEvent(LogEntry entry);

    /**
     * Only logs; the entry argument is ignored and the exception is not rethrown.
     */
    public void logInternalError(RuntimeException runtimeException, LogEntry entry) {
        Log.e("AbstractAndroidBackend", "Internal logging error", runtimeException);
    }

    public abstract int getCount();

    public abstract int getCapacity();

    public abstract boolean isReady();

    @Override
    public HostOptions getOptions() {
        throw null;
    }

    public abstract void reset();

    public abstract com.google.android.gms.internal.ads.u2 getWriter();

    /**
     * Fails before any thread check if the runtime's stream has not been initialized.
     */
    public void checkStreamThread() {
        EventStream stream = ((ServiceRuntime) this.storage).stream;
        ServiceRuntime.checkInitialized(stream);
        stream.checkOnThread();
    }

    public abstract com.google.android.gms.internal.ads.j1 getReader();

    /**
     * Shares the instance monitor with notifyListeners, so a listener added during a notification
     * waits until tasks have been queued for all current listeners.
     */
    public synchronized void addListener(Object listener, Executor executor) {
        ((HashMap) this.storage).put(listener, executor);
    }

    public abstract int getOffset();

    public abstract int getFlags();

    public abstract void shutdown();

    @Override
    public EventStream getStream() {
        throw null;
    }

    /**
     * Posts one DispatchTask per listener to that listener's own executor instead of calling it
     * directly. Order follows HashMap iteration and is not fixed, and when each task runs depends
     * on its executor.
     */
    public synchronized void notifyListeners(ListenerEvent event) {
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.storage).entrySet()) {
            Object key = entry.getKey();
            ((Executor) entry.getValue()).execute(new DispatchTask(27, event, key));
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts distinct ids, not fields, so an id with several values counts once.
        return ((LinkedHashMap) this.storage).size() == 0;
    }

    @Override
    public Context getContext() {
        throw null;
    }

    public abstract long getDuration();

    public abstract long getElapsedTime();

    public abstract boolean isOpen();

    public abstract int getState();

    @Override
    public int getFieldCount() {
        // Counts by walking the FieldIterator, so the result is the number of items it yields
        // rather than the number of ids.
        FieldIterator fields = (FieldIterator) iterator();
        int count = 0;
        while (fields.hasNext()) {
            count++;
            fields.next();
        }
        return count;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 1:
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("Tag content:\n");
                FieldIterator it = (FieldIterator) iterator();
                while (it.hasNext()) {
                    MetadataField field = (MetadataField) it.next();
                    stringBuffer.append("\t");
                    stringBuffer.append(field.getId());
                    stringBuffer.append(":");
                    stringBuffer.append(field.toString());
                    stringBuffer.append("\n");
                }
                // Drops the final character, the trailing newline; with no fields it drops the
                // newline after the header, leaving just "Tag content:".
                String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
                return substring;
            default:
                return super.toString();
        }
    }

    @Override
    public TimeSource getTimeSource() {
        throw null;
    }

    @Override
    public ArtworkItem getFirstArtwork() {
        // Returns null rather than throwing when there is no artwork.
        List list = getArtworkList();
        if (list.size() > 0) {
            return (ArtworkItem) list.get(0);
        }
        return null;
    }

    public void putValue(String name, String value) {
        // A comma only triggers a warning; the value is still stored unchanged under name,
        // replacing any previous value.
        if (!TextUtils.isEmpty(value) && value.contains(",")) {
            int length = value.length();
            AdLog.warn(new StringBuilder(length + 108).append("Value ").append(value)
                    .append(" contains invalid character ',' (comma). The server will parse it as a list of comma-separated values.")
                    .toString());
        }
        ((Bundle) ((AdRequestParams) this.storage).customTargeting).putString(name, value);
    }

    public abstract int size();

    public void addField(MetadataField field) {
        LinkedHashMap fields = (LinkedHashMap) this.storage;
        if (field == null) {
            return;
        }
        List list = (List) fields.get(field.getId());
        if (list == null) {
            ArrayList newList = new ArrayList<>();
            newList.add(field);
            fields.put(field.getId(), newList);
            field.isCommon();
            return;
        }
        list.add(field);
    }

    /**
     * Stores the bundle under the AdMobAdapter class name in the network extras. When the bundle
     * sets _emulatorLiveAds to true, the test device id added by the default constructor is
     * removed. The return value is whatever copy produces, not this instance.
     */
    public AbstractTagContainer addAdMobExtras(Bundle bundle) {
        AdRequestParams params = (AdRequestParams) this.storage;
        ((Bundle) params.networkExtras).putBundle(AdMobAdapter.class.getName(), bundle);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            ((HashSet) params.testDevices).remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        return copy();
    }

    public abstract void applySettings(HostSettings settings);
}
