/*
 * Marks a ListWrapper as RandomAccess, adding no behaviour of its own.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends ListWrapper implements RandomAccess {
    public RandomAccessList(List list) {
        super(list);
    }
}
