/*
 * Collects non-null elements into the contents array, with size counting the filled slots. Both
 * add and addAll call ensureCapacity before writing. ensureCapacity copies the array when it lacks
 * room or when shared is set, and then clears shared. Only slots below size hold elements; slots
 * past it are spare capacity.
 */
package unnamed;

import com.google.common.collect.ImmutableCollection;

import java.util.Arrays;
import java.util.Collection;

public abstract class ArrayBuilder
        extends unnamed.BaseArrayBuilder {
    public Object[] contents;
    public int size;
    /**
     * When true, the array may also be held elsewhere, so the next ensureCapacity copies it even
     * if it has room.
     */
    public boolean shared;

    public ArrayBuilder(int initialCapacity) {
        ArgumentChecks.checkNonNegative(initialCapacity, "initialCapacity");
        this.contents = new Object[initialCapacity];
        this.size = 0;
    }

    public final void add(Object element) {
        // Reading the class throws NullPointerException for a null element before anything is
        // stored.
        element.getClass();
        ensureCapacity(1);
        this.contents[this.size++] = element;
    }

    public final void addAll(Iterable elements) {
        if (elements instanceof Collection) {
            Collection collection = (Collection) elements;
            // Reserves room for the whole collection up front, so the per-element loop below does
            // not need to grow the array again.
            ensureCapacity(collection.size());

            if ((collection instanceof ImmutableCollection)) {
                ImmutableCollection c = (ImmutableCollection) collection;
                this.size = c.b(this.size, this.contents);
                return;
            }
        }

        for (Object element : elements) {
            append(element);
        }
    }

    public final void ensureCapacity(int n) {
        Object[] current = this.contents;
        int capacity = BaseArrayBuilder.growCapacity(current.length, this.size + n);
        // Returns without copying only when the grown capacity fits the current array and it is
        // not shared. Otherwise contents is replaced by a copy of the needed length.
        if (capacity <= current.length && !this.shared) {
            return;
        }
        this.contents = Arrays.copyOf(this.contents, capacity);
        this.shared = false;
    }
}
