/*
 * Makes an ArrayList whose overridden mutators each call the abstract ensureMutable hook before
 * handing the change to ArrayList, so a subclass can refuse a change by throwing and leave the
 * contents as they were. The hook runs even when the change would do nothing, such as clear() on
 * an empty list or addAll of an empty collection.
 */
package app.guarded;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedList<E> extends ArrayList<E> {
    // Called before every change to the list's contents.
    public abstract void ensureMutable();

    /**
     * The capacity only sizes the backing array; the list starts empty.
     */
    public GuardedList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E element) {
        ensureMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        ensureMutable();
        return super.removeAll(c);
    }

    /**
     * Public here, widening ArrayList's protected removeRange, so any caller can drop the indices
     * from fromIndex up to but excluding toIndex.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        ensureMutable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }
}
