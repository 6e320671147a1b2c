/*
 * A List that allows fast indexed access and declares fromIndex, which returns another
 * FixedSizeList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface FixedSizeList extends List, RandomAccess {
   FixedSizeList fromIndex(int index);
}
