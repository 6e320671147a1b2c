/*
 * Queue backed by one LinkedList, with nearly every Queue and Collection method delegating to it.
 * Only add(Object) applies ordering, and only for entries of type 3. addAll and offer append to
 * the tail without comparing anything. Polling and peeking read from the head of the list.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

public final class OrderedQueue extends PriorityQueueBase implements Queue, Collection {
    /**
     * The single store behind all operations. getItems returns this same list object, so changes
     * made through it affect the queue.
     */
    public final LinkedList items = new LinkedList();

    public OrderedQueue() {
        super(17);
    }

    @Override
    public final Object getItems() {
        return this.items;
    }

    @Override
    public final boolean add(Object obj) {
        QueueEntry node = (QueueEntry) obj;
        if (node.type == 3) {
            // Keeps type-3 entries ordered by time, then by sequence
            ListIterator<QueueEntry> listIterator = items.listIterator();
            while (listIterator.hasNext()) {
                QueueEntry existing = listIterator.next();
                if (existing.type == 3) {
                    double prevTime = existing.time;
                    double currTime = node.time;
                    if (prevTime < currTime || (prevTime == currTime && existing.sequence() > node.sequence())) {
                        listIterator.set(node);
                        node = existing;
                    }
                }
            }
            // The last carried entry, the lowest under this order, goes to the tail.
            items.add(node);
        } else {
            // Entries of any other type are appended with no comparison.
            items.add(node);
        }
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return items.addAll(collection);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return items.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }

    @Override
    public final boolean remove(Object obj) {
        return items.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return items.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return items.retainAll(collection);
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final Object[] toArray() {
        return items.toArray();
    }

    @Override
    public final Object element() {
        // element and remove() throw on an empty queue; peek and poll return null instead.
        return items.element();
    }

    @Override
    public final boolean offer(Object obj) {
        // Unlike add, offer skips the type-3 ordering and always appends.
        return items.offer(obj);
    }

    @Override
    public final Object peek() {
        return items.peek();
    }

    @Override
    public final Object poll() {
        return items.poll();
    }

    @Override
    public final Object remove() {
        return items.remove();
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        return items.toArray(objArr);
    }
}
