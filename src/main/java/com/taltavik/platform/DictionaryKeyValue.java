package com.taltavik.platform;

import java.util.LinkedHashMap;

/**
 * Key to value map that keeps insertion order. keys() walks a snapshot, so entries may be removed
 * or put while iterating.
 */
public class DictionaryKeyValue<K, V> {

    private final LinkedHashMap<K, V> map;

    public DictionaryKeyValue() {
        map = new LinkedHashMap<>();
    }

    public DictionaryKeyValue(int capacity) {
        map = new LinkedHashMap<>(capacity);
    }

    public void put(K key, V value) {
        map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public V getValue(K key) {
        return map.get(key);
    }

    /**
     * The stored value, or defaultValue when the key is absent.
     */
    public V getOrDefault(K key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public V get(K key, V defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public V remove(K key) {
        return map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    public int size() {
        return map.size();
    }

    public Iterator<K> keys() {
        return new Iterator<K>(map.keySet().toArray(), map::remove);
    }

    public Iterator<K> keyIterator() {
        return keys();
    }

    public Object[] getAllKeys() {
        return map.keySet().toArray();
    }

    /**
     * The values in insertion order.
     */
    public Object[] getAllValues() {
        return map.values().toArray();
    }

    public Object[] getValuesArray() {
        return getAllValues();
    }

    public Object[] valuesToArray() {
        return getAllValues();
    }

    public Object[] toArray() {
        return getAllValues();
    }
}
