/*
 * Converts between datatransport Priority values and small integer codes: DEFAULT is 0, VERY_LOW 1
 * and HIGHEST 2. The static block fills the HashMap and derives the reverse SparseArray from it,
 * so each pair is declared once.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue;
    public static final HashMap<Priority, Integer> valueByPriority;

    /**
     * A Priority with no code goes to Failures.fail; 0 is returned only if that call returns.
     */
    public static int priorityToValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        Failures.fail("PriorityMapping is missing known Priority value ", priority);
        return 0;
    }

    /**
     * An unknown code such as 3 is logged and gives null, so callers must handle null.
     */
    public static Priority valueToPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        Logger.error(KeyFormatter.concat(value, "Unknown Priority for value "));
        return null;
    }

    static {
        priorityByValue = new SparseArray<>();
        valueByPriority = new HashMap<>();
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        for (Priority priority : valueByPriority.keySet()) {
            // append also accepts keys out of order, which matters because HashMap iteration order
            // is not sorted.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }
}
