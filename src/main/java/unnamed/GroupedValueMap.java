/*
 * Merges two ValueSources into one insertion-ordered, read-only map keyed by MapKey. Keys marked
 * repeated collect all their values into a list. Other keys keep only the last value, so the
 * second source overrides the first for those keys. Each value is cast to its key's type as it is
 * inserted. writeTo replays the entries in insertion order, writing lists through writeAll and
 * single values through write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupedValueMap extends AbstractValueMap {
    public final Map entries;

    public GroupedValueMap(ValueSource valueSource, ValueSource valueSource2) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        addEntries(linkedHashMap, valueSource);
        addEntries(linkedHashMap, valueSource2);
        // setValue on a LinkedHashMap entry swaps the list in place and keeps the key order.
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            if (((MapKey) entry.getKey()).repeated) {
                entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
        }
        this.entries = Collections.unmodifiableMap(linkedHashMap);
    }

    public static void addEntries(LinkedHashMap linkedHashMap, ValueSource valueSource) {
        for (int i = 0; i < valueSource.count(); i++) {
            MapKey key = valueSource.keyAt(i);
            // Example: source one gives repeated key A the value x and single key B the value 1,
            // and source two gives A y and B 2; the result is A=[x, y], B=2.
            Object obj = linkedHashMap.get(key);
            boolean repeated = key.repeated;
            Class cls = key.type;
            if (repeated) {
                List list = (List) obj;
                if (list == null) {
                    list = new ArrayList();
                    linkedHashMap.put(key, list);
                }
                // cast throws ClassCastException for a value of another type and lets null
                // through.
                list.add(cls.cast(valueSource.valueAt(i)));
            } else {
                // Re-putting an existing key replaces its value but keeps its first insertion
                // position.
                linkedHashMap.put(key, cls.cast(valueSource.valueAt(i)));
            }
        }
    }

    @Override
    public final void writeTo(ValueWriter valueWriter, WriteOptions writeOptions) {
        MapKey mapKey;
        Object obj;
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            mapKey = (MapKey) entry.getKey();
            obj = entry.getValue();
            if (mapKey.repeated) {
                // The List cast relies on addEntries storing a list for every repeated key.
                valueWriter.writeAll(mapKey, ((List) obj).iterator(), writeOptions);
            } else {
                valueWriter.write(mapKey, obj, writeOptions);
            }
        }
    }

    @Override
    public final int size() {
        return this.entries.size();
    }

    @Override
    public final Set keySet() {
        return this.entries.keySet();
    }
}
