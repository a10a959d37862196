package com.taltavik.platform;

/**
 * Set of distinct items.
 */
public class HashSet<T> {

    private final java.util.HashSet<T> items = new java.util.HashSet<>();

    /**
     * False when the item was already in the set.
     */
    public boolean add(T item) {
        return items.add(item);
    }
}
