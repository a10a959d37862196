package com.taltavik.platform;

/**
 * Walks a snapshot of a collection's items. Both styles are offered: hasNext/next/remove and
 * moveNext/current. Because the snapshot is taken up front, the source collection may be changed
 * while iterating (remove() removes the current item from the source).
 */
public class Iterator<T> implements java.util.Iterator<T> {

    private final Object[] items;
    private final Remover<T> remover;
    private int index = -1;

    interface Remover<T> {
        void remove(T item);
    }

    Iterator(Object[] items, Remover<T> remover) {
        this.items = items;
        this.remover = remover;
    }

    @Override
    public boolean hasNext() {
        return index + 1 < items.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        index++;
        return (T) items[index];
    }

    /**
     * Removes the item last returned by next (or current) from the source collection.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void remove() {
        if (index < 0 || index >= items.length) {
            throw new IllegalStateException();
        }
        remover.remove((T) items[index]);
    }

    public boolean moveNext() {
        if (!hasNext()) {
            return false;
        }
        index++;
        return true;
    }

    @SuppressWarnings("unchecked")
    public T current() {
        return (T) items[index];
    }
}
