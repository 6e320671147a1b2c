/*
 * A set stored as two parallel arrays, one of element hash codes and one of the elements, with
 * size counting the occupied leading slots. Lookups go through AdLog.indexOf, which returns a
 * found index or, when negative, the complement of the insertion point that add then uses. add and
 * removeAt grow and shrink the arrays and shift entries in place. The bulk operations are built on
 * these single-element methods. Most mutators compare size against a snapshot taken at the start
 * and report concurrent modification if it changed.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set, CollectionMarker {
    /**
     * Number of live entries; slots at or beyond it in both arrays are unused.
     */
    public int size;
    /**
     * Kept the same length as values, with hashes[i] belonging to values[i]; starts as the shared
     * empty array so an unsized set allocates nothing.
     */
    public int[] hashes = PriorityQueueBase.emptyInts;
    public Object[] values = PriorityQueueBase.emptyObjects;

    public ArraySet(int capacity) {
        if (capacity > 0) {
            hashes = new int[capacity];
            values = new Object[capacity];
        }
    }

    /**
     * Removes the entry at index and returns it, shrinking storage when it is mostly empty;
     * removing the last element resets to the shared empty arrays through clear.
     */
    public final Object removeAt(int index) {
        int oldSize = size;
        Object[] oldValues = values;
        Object removed = oldValues[index];
        if (oldSize <= 1) {
            clear();
            return removed;
        }
        int newSize = oldSize - 1;
        int[] oldHashes = hashes;
        int newCapacity = 8;
        // Shrinks only when capacity is above 8 and fewer than a third of the slots are used.
        // Example: capacity 48 with 12 entries gives 12 < 16, so the new capacity is 12 + 6 = 18;
        // with 8 or fewer entries it becomes 8.
        if (oldHashes.length > 8 && oldSize < oldHashes.length / 3) {
            if (oldSize > 8) {
                newCapacity = oldSize + (oldSize >> 1);
            }
            int[] newHashes = new int[newCapacity];
            hashes = newHashes;
            values = new Object[newCapacity];
            // Copies the entries before index into the new arrays unchanged.
            if (index > 0) {
                ArrayCopy.copyInts(0, 0, index, oldHashes, newHashes);
                ArrayCopy.copyObjectsDefault(0, index, 6, oldValues, values);
            }
            // Copies the entries after index one slot to the left, closing the gap.
            if (index < newSize) {
                int next = index + 1;
                int[] currentHashes = hashes;
                ArrayCopy.copyInts(index, next, oldSize, oldHashes, currentHashes);
                ArrayCopy.copyObjects(index, next, oldSize, oldValues, values);
            }
        } else {
            // Without shrinking, later entries shift left in place within the same arrays.
            if (index < newSize) {
                int next = index + 1;
                ArrayCopy.copyInts(index, next, oldSize, oldHashes, oldHashes);
                Object[] currentValues = values;
                ArrayCopy.copyObjects(index, next, oldSize, currentValues, currentValues);
            }
            // Clears the now-unused last slot so the array no longer holds the removed element.
            values[newSize] = null;
        }
        // size should still equal the value read at entry; any change means another writer touched
        // the set during the removal.
        if (oldSize == size) {
            size = newSize;
            return removed;
        }
        ErrorReporter2.throwConcurrentModification();
        return null;
    }

    /**
     * Returns false for an element already present; otherwise inserts it at the position the
     * lookup reported, growing the arrays first when full.
     */
    @Override // java.util.Collection, java.util.Set
    public final boolean add(Object element) {
        int found;
        int hash;
        int oldSize = size;
        // null is stored with hash 0, so it can be a member like any other value.
        if (element == null) {
            found = AdLog.indexOf(this, null, 0);
            hash = 0;
        } else {
            hash = element.hashCode();
            found = AdLog.indexOf(this, element, hash);
        }
        if (found >= 0) {
            return false;
        }
        // A negative lookup result is the bitwise complement of the insertion point, e.g. -3 gives
        // index 2.
        int insertIndex = ~found;
        int[] oldHashes = hashes;
        // Growth rule: under 4 entries gives capacity 4, 4 to 7 gives 8, and 8 or more grows by
        // half, e.g. a full set of 8 grows to 12.
        if (oldSize >= oldHashes.length) {
            int newCapacity = 8;
            if (oldSize >= 8) {
                newCapacity = (oldSize >> 1) + oldSize;
            } else if (oldSize < 4) {
                newCapacity = 4;
            }
            Object[] oldValues = values;
            int[] newHashes = new int[newCapacity];
            hashes = newHashes;
            values = new Object[newCapacity];
            if (oldSize != size) {
                ErrorReporter2.throwConcurrentModification();
                return false;
            } else if (newHashes.length != 0) {
                ArrayCopy.copyInts(0, 0, oldHashes.length, oldHashes, newHashes);
                Object[] newValues = values;
                ArrayCopy.copyObjectsDefault(0, oldValues.length, 6, oldValues, newValues);
            }
        }
        // Moves entries from insertIndex onward one slot right to make room.
        if (insertIndex < oldSize) {
            int[] currentHashes = hashes;
            int next = insertIndex + 1;
            ArrayCopy.copyInts(next, insertIndex, oldSize, currentHashes, currentHashes);
            Object[] currentValues = values;
            ArrayCopy.copyObjects(next, insertIndex, oldSize, currentValues, currentValues);
        }
        int currentSize = size;
        // The final store happens only if size is unchanged and the slot is inside the array;
        // otherwise it reports concurrent modification.
        if (oldSize == currentSize) {
            int[] currentHashes = hashes;
            if (insertIndex < currentHashes.length) {
                currentHashes[insertIndex] = hash;
                values[insertIndex] = element;
                size = currentSize + 1;
                return true;
            }
        }
        ErrorReporter2.throwConcurrentModification();
        return false;
    }

    /**
     * Grows storage once to the current size plus the collection's size, then adds each element
     * through add, so duplicates leave spare capacity unused.
     */
    @Override // java.util.Collection, java.util.Set
    public final boolean addAll(Collection collection) {
        // getClass() serves as a null check, so a null collection throws NullPointerException
        // here.
        collection.getClass();
        int oldSize = size;
        int requiredSize = collection.size() + oldSize;
        int startSize = size;
        int[] oldHashes = hashes;
        boolean changed = false;
        // Capacity is raised to exactly the required size, not rounded up by the growth rule in
        // add.
        if (oldHashes.length < requiredSize) {
            Object[] oldValues = values;
            int[] newHashes = new int[requiredSize];
            hashes = newHashes;
            values = new Object[requiredSize];
            if (startSize > 0) {
                Object[] newValues = values;
                ArrayCopy.copyInts(0, 0, startSize, oldHashes, newHashes);
                ArrayCopy.copyObjectsDefault(0, size, 6, oldValues, newValues);
            }
        }
        if (size == startSize) {
            for (Object element : collection) {
                changed |= add(element);
            }
            return changed;
        }
        ErrorReporter2.throwConcurrentModification();
        return false;
    }

    /**
     * Drops both arrays in favour of the shared empty ones instead of nulling each slot.
     */
    @Override // java.util.Collection, java.util.Set
    public final void clear() {
        if (size != 0) {
            hashes = PriorityQueueBase.emptyInts;
            values = PriorityQueueBase.emptyObjects;
            size = 0;
        }
        if (size != 0) {
            ErrorReporter2.throwConcurrentModification();
        }
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object element) {
        return (element == null ? AdLog.indexOf(this, null, 0) : AdLog.indexOf(this, element, element.hashCode())) >= 0;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean containsAll(Collection collection) {
        collection.getClass();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal to any Set of the same size that contains every element here; if the other set's
     * contains throws NullPointerException or ClassCastException, the result is false.
     */
    @Override // java.util.Collection, java.util.Set
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Set) {
            if (size != ((Set) other).size()) {
                return false;
            }
            int i = 0;
            while (i < size) {
                try {
                    if (!((Set) other).contains(values[i])) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sums the stored hashes, with null counting as 0, as the Set contract asks; overflow wraps
     * around silently.
     */
    @Override // java.util.Collection, java.util.Set
    public final int hashCode() {
        int[] currentHashes = hashes;
        int count = size;
        int result = 0;
        for (int i = 0; i < count; i++) {
            result += currentHashes[i];
        }
        return result;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean isEmpty() {
        return size <= 0;
    }

    @Override // java.util.Collection, java.util.Set, java.lang.Iterable
    public final Iterator iterator() {
        return new ArraySetIterator(this);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object element) {
        int found = element == null ? AdLog.indexOf(this, null, 0) : AdLog.indexOf(this, element, element.hashCode());
        if (found >= 0) {
            removeAt(found);
            return true;
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        boolean changed = false;
        for (Object element : collection) {
            changed |= remove(element);
        }
        return changed;
    }

    /**
     * Walks from the last index down so that the left shift in removeAt never skips an element not
     * yet checked.
     */
    @Override // java.util.Collection, java.util.Set
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        int i = size - 1;
        boolean changed = false;
        while (-1 < i) {
            if (!collection.contains(values[i])) {
                removeAt(i);
                changed = true;
            }
            i--;
        }
        return changed;
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        return size;
    }

    @Override
    public final Object[] toArray() {
        return ArrayCopy.copyOfRange(values, 0, size);
    }

    /**
     * Fills target when it is large enough, otherwise allocates a new array of target's component
     * type and size.
     */
    @Override // java.util.Collection, java.util.Set
    public final Object[] toArray(Object[] target) {
        target.getClass();
        int length = target.length;
        int count = size;
        if (length < count) {
            target = (Object[]) Array.newInstance(target.getClass().getComponentType(), count);
        } else if (target.length > count) {
            target[count] = null;
        }
        Object[] currentValues = values;
        ArrayCopy.copyObjects(0, 0, size, currentValues, target);
        return target;
    }

    /**
     * Estimates 14 characters per element for the builder; an empty set prints as {}.
     */
    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 14);
        sb.append('{');
        int count = size;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object element = values[i];
            // A set that contains itself prints "(this Set)" instead of recursing forever.
            if (element != this) {
                sb.append(element);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
