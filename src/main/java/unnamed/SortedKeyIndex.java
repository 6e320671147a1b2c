/*
 * Fills two inherited structures from entries. valueToKey receives each value with its key, and
 * sortedValues receives every value and is then sorted.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;

public class SortedKeyIndex extends BaseSortedMap {
    public String currentKey = null;

    /**
     * Values are cast to String, so entries must map strings to strings. currentKey is left
     * holding the last key visited.
     */
    public final void build() {
        LinkedHashMap map = this.entries;
        keyIterator = map.keySet().iterator();
        while (keyIterator.hasNext()) {
            currentKey = (String) keyIterator.next();
            String value = (String) map.get(currentKey);
            valueToKey.put(value, currentKey);
        }
        keyIterator = map.keySet().iterator();
        while (keyIterator.hasNext()) {
            sortedValues.add(map.get(keyIterator.next()));
        }
        Collections.sort(sortedValues);
    }
}
