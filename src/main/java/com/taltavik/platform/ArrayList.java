/*
 * Stores items in an Object array, in slots 0 to size - 1, with a size count. Slots from size on
 * are set back to null by clear and remove, so the array holds no dropped items. When full, the
 * array grows to double its length or to the needed capacity, whichever is larger. get, put and
 * remove(int) throw IndexOutOfBoundsException outside 0 to size - 1. Searches compare items with
 * equals. count, removeAt and add(int, T) are aliases of size, remove(int) and insert.
 */
package com.taltavik.platform;

/**
 * Growable list of items in insertion order.
 */
public class ArrayList<T> implements Iterable<T> {

    private Object[] items;
    private int size;

    public ArrayList() {
        this(10);
    }

    public ArrayList(int capacity) {
        // At least one slot, so a zero or negative capacity does not throw.
        items = new Object[Math.max(capacity, 1)];
    }

    private void ensureCapacity(int capacity) {
        if (capacity > items.length) {
            // Example: a full 10-slot array grows to 20 when the 11th item is added.
            items = java.util.Arrays.copyOf(items, Math.max(capacity, items.length * 2));
        }
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
    }

    public void add(T item) {
        ensureCapacity(size + 1);
        items[size++] = item;
    }

    public void addAll(ArrayList<? extends T> other) {
        // The count is read once, so addAll(this) appends the original items a single time instead
        // of looping on its own growth.
        int count = other.size;
        for (int i = 0; i < count; i++) {
            add(other.get(i));
        }
    }

    public void add(int index, T item) {
        insert(index, item);
    }

    /**
     * Puts the item at index, moving the items from index on one place up.
     */
    public void insert(int index, T item) {
        // index == size is allowed and appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        ensureCapacity(size + 1);
        // Moves size - index items up one slot; none when appending.
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = item;
        size++;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        checkIndex(index);
        return (T) items[index];
    }

    /**
     * Replaces the item at index.
     */
    public void put(int index, T item) {
        checkIndex(index);
        items[index] = item;
    }

    public int size() {
        return size;
    }

    public int count() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        java.util.Arrays.fill(items, 0, size, null);
        size = 0;
    }

    public int indexOf(T item) {
        for (int i = 0; i < size; i++) {
            // A null item matches null slots; otherwise the item's equals decides.
            if (item == null ? items[i] == null : item.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(T item) {
        return indexOf(item) >= 0;
    }

    /**
     * Removes and returns the item at index; the items after it move one place down.
     */
    @SuppressWarnings("unchecked")
    public T remove(int index) {
        checkIndex(index);
        T removed = (T) items[index];
        // Moves the tail down one slot, then clears the last slot so it does not keep a reference.
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[--size] = null;
        return removed;
    }

    public T removeAt(int index) {
        return remove(index);
    }

    /**
     * Removes the first occurrence of the item; false when it is not in the list.
     */
    public boolean remove(T item) {
        // For an ArrayList<Integer>, remove(5) with an int argument picks remove(int) and removes
        // by index; pass an Integer to remove by value.
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public Iterator<T> iterator() {
        // Walks a copy of the first size items, so adds and removes on the list during iteration
        // do not shift what is visited.
        return new Iterator<T>(java.util.Arrays.copyOf(items, size), this::remove);
    }

    @Override
    public String toString() {
        // Prints as "[a, b]", and "[]" when empty.
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(items[i]);
        }
        return sb.append(']').toString();
    }
}
