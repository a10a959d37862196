package com.taltavik.riextensions.utilities;

import java.util.LinkedHashMap;

/**
 * Untyped key/value map of the extension library (event parameters, config); keys keep the order
 * in which they were first put.
 */
public class DictionaryKeyValue {

    private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public int size() {
        return map.size();
    }

    public Object[] getAllKeys() {
        return map.keySet().toArray();
    }
}
