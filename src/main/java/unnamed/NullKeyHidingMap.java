/*
 * Wraps a backing map so that reads, size and views skip any entry whose key is null, while writes
 * pass straight through. Because put and remove are forwarded unchanged, put(null, v) stores a
 * value this view never reports, and remove(null) deletes it. unwrap still exposes the whole
 * backing map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map view over a backing map that hides entries with a null key.
 */
public final class NullKeyHidingMap extends PriorityQueueBase implements Map {
    /**
     * Not copied, so any change to the backing map, made through this view or elsewhere, shows in
     * this view at once.
     */
    public final Map backingMap;

    public NullKeyHidingMap(Map map) {
        super(17);
        this.backingMap = map;
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A null key always answers false, even when the backing map holds one.
        if (obj != null) {
            return this.backingMap.containsKey(obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        // Walks only the filtered entries, so a value stored only under the null key is not found.
        Iterator it = ((FilteredSet) entrySet()).iterator();
        it.getClass();
        if (obj == null) {
            while (it.hasNext()) {
                if (((Entry) it.next()).getValue() == null) {
                    return true;
                }
            }
            return false;
        }
        while (it.hasNext()) {
            if (obj.equals(((Entry) it.next()).getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return com.google.android.gms.internal.ads.x5.n(this.backingMap.entrySet(), NullKeyFilter.entryFilter);
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument is never equal; any other object is compared by MapComparisons.mapEquals
        // against this view.
        return obj != null && MapComparisons.mapEquals(obj, this);
    }

    @Override
    public final Object get(Object obj) {
        // get(null) returns null without reading the backing map. Stored values must be Lists or
        // null, because any other value makes the cast throw ClassCastException.
        if (obj == null) {
            return null;
        }
        return (List) this.backingMap.get(obj);
    }

    @Override
    public final int hashCode() {
        // The hash is computed from the filtered entry set, so the null-key entry does not affect
        // it.
        return com.google.android.gms.internal.ads.x5.q(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        Map map = this.backingMap;
        if (map.isEmpty()) {
            return true;
        }
        // The view also counts as empty when its only entry has a null key. Example: {null=a} is
        // empty, but {null=a, k=b} is not.
        if (map.size() != 1 || !map.containsKey(null)) {
            return false;
        }
        return true;
    }

    @Override
    public final Set keySet() {
        return com.google.android.gms.internal.ads.x5.n(this.backingMap.keySet(), NullKeyFilter.keyFilter);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return this.backingMap.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        this.backingMap.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        return this.backingMap.remove(obj);
    }

    @Override
    public final int size() {
        Map map = this.backingMap;
        // Example: for a backing map {null=a, k=b}, the backing size is 2 and this view reports 1.
        return map.size() - (map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final Collection values() {
        // Read through the filtered entry set, so the value stored under the null key is hidden.
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                final Iterator it = entrySet().iterator();
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Object next() {
                        return ((Entry) it.next()).getValue();
                    }

                    @Override
                    public void remove() {
                        // Removal goes through the entry-set iterator, so it works only if that
                        // iterator supports removal.
                        it.remove();
                    }
                };
            }

            @Override
            public int size() {
                return NullKeyHidingMap.this.size();
            }
        };
    }

    @Override
    public final Object unwrap() {
        return this.backingMap;
    }
}
