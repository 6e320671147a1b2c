package unnamed;

import java.util.LinkedHashMap;

/**
 * The rows picked in a list's selection mode, in the order they were picked. selectedItems is null
 * outside selection mode.
 */
public final class SelectionState {
    public LinkedHashMap selectedItems;
}
