/*
 * A raw List marked RandomAccess, whose withCapacity method returns another IndexedList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList extends List, RandomAccess {
    IndexedList withCapacity(int capacity);
}
