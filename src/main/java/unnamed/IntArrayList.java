/*
 * A growable List of ints that keeps primitive values in an array with a separate size, boxing to
 * Integer only at the List boundary. Every mutating method calls ensureMutable() before it changes
 * state, and bad indices are passed to IndexErrors.report. Fast paths apply when the other side is
 * also an IntArrayList; other cases defer to the superclass.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends MutabilityCheckedList implements RandomAccess, IntElementList {
    /**
     * Shared zero-length array, used by EMPTY and by copyWithCapacity(0).
     */
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * Shared empty instance, built with mutable set to false.
     */
    public static final IntArrayList EMPTY = new IntArrayList(IntArrayList.EMPTY_INTS, 0, false);
    /**
     * Capacity can exceed size; only the first size slots hold elements.
     */
    public int[] values;
    public int size;

    public IntArrayList(int[] values, int size, boolean mutable) {
        super(mutable);
        this.values = values;
        this.size = size;
    }

    @Override
    public final void add(int index, Object obj) {
        // Unboxing happens first, so a null or non-Integer argument throws before the mutability
        // or index checks run.
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // An index equal to size is allowed and appends at the end. The return leaves the list
        // unchanged if the report comes back.
        if (index < 0 || index > this.size) {
            IndexErrors.report(ListUtils.formatIndexMessage(index, this.size, "Index:", ", Size:"));
            return;
        }
        int[] array = this.values;
        if (this.size < array.length) {
            // The array has spare room, so the tail shifts right in place. For size 3 and index 1,
            // slots 1..2 move to 2..3.
            System.arraycopy(array, index, array, index + 1, this.size - index);
        } else {
            // The array is full: copy the head and the tail into a larger array, leaving a gap at
            // index.
            int[] grown = new int[CapacityMath.grow(array.length, 3, 2, 1, 10)];
            System.arraycopy(this.values, 0, grown, 0, index);
            System.arraycopy(this.values, index, grown, index + 1, this.size - index);
            this.values = grown;
        }
        this.values[index] = intValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean add(Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // Grows only when the array is exactly full, then writes to slot size.
        if (this.size == this.values.length) {
            int[] grown = new int[CapacityMath.grow(this.values.length, 3, 2, 1, 10)];
            System.arraycopy(this.values, 0, grown, 0, this.size);
            this.values = grown;
        }
        int[] array = this.values;
        int i = this.size;
        this.size = i + 1;
        array[i] = intValue;
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = CharsetConstants.CHARSET;
        // Dereferences the argument, so a null collection throws NullPointerException.
        collection.getClass();
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int otherSize = other.size;
        if (otherSize == 0) {
            return false;
        }
        int currentSize = this.size;
        // Guards the int sum against overflow; for example, a size of Integer.MAX_VALUE - 1 plus 2
        // elements throws here.
        if (Integer.MAX_VALUE - currentSize < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = currentSize + otherSize;
        int[] array = this.values;
        if (newSize > array.length) {
            // Grows to exactly newSize, with no extra headroom.
            this.values = Arrays.copyOf(array, newSize);
        }
        System.arraycopy(other.values, 0, this.values, this.size, other.size);
        this.size = newSize;
        this.modCount++;
        return true;
    }

    public final int getInt(int index) {
        checkIndex(index);
        return this.values[index];
    }

    public final void checkIndex(int index) {
        // Valid indices run from 0 to size - 1.
        if (index >= 0 && index < this.size) {
            return;
        }
        IndexErrors.report(ListUtils.formatIndexMessage(index, this.size, "Index:", ", Size:"));
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final CopyableList copyWithCapacity(int capacity) {
        // The copy is always mutable and keeps the current size. Asking for less capacity than
        // size fails; a capacity of 0 is only possible when the list is empty and reuses
        // EMPTY_INTS.
        if (capacity >= this.size) {
            int[] copy = capacity == 0 ? EMPTY_INTS : Arrays.copyOf(this.values, capacity);
            return new IntArrayList(copy, this.size, true);
        }
        ArgumentErrors.fail();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayList)) {
            // Lists of other types are compared through the superclass equals.
            return super.equals(obj);
        }
        IntArrayList other = (IntArrayList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] otherValues = other.values;
        for (int i = 0; i < this.size; i++) {
            if (this.values[i] != otherValues[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return Integer.valueOf(this.values[index]);
    }

    @Override
    public final int hashCode() {
        // Follows the List.hashCode formula with each int as its own hash, so [1, 2] gives 1*31+1
        // = 32, then 32*31+2 = 994.
        int hash = 1;
        for (int i = 0; i < this.size; i++) {
            hash = (hash * 31) + this.values[i];
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null or non-Integer argument is never found and gives -1.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int count = this.size;
        int i = 0;
        while (true) {
            if (i >= count) {
                return -1;
            }
            if (this.values[i] == intValue) {
                return i;
            }
            i++;
        }
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        int removed = this.values[index];
        // Removing the last element needs no shift.
        if (index < this.size - 1) {
            System.arraycopy(this.values, index + 1, this.values, index, (this.size - index) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex >= fromIndex) {
            // Slides the tail down over the range [fromIndex, toIndex). For size 5, from 1 and to
            // 3, elements 3 and 4 move into slots 1 and 2, and size becomes 3.
            System.arraycopy(this.values, toIndex, this.values, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        IndexErrors.report("toIndex < fromIndex");
    }

    @Override
    public final Object set(int index, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        checkIndex(index);
        // Replacing a value is not a structural change, so modCount stays the same.
        int previous = this.values[index];
        this.values[index] = intValue;
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
