package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Keeps made objects per class for reuse. objectsByClass lists every object the pool knows, in
 * use or free; getObject hands out a free one.
 */
public class ObjectPool {
    public DictionaryKeyValue<Class<?>, ArrayList<Object>> objectsByClass = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Class<?>, ArrayList<Object>> freeObjects = new DictionaryKeyValue<>();

    /**
     * Makes count objects of the class (through its no-argument constructor) and keeps them free.
     */
    public void createObjects(Class<?> type, int count) {
        try {
            for (int i = 0; i < count; i++) {
                returnObject(type.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create pooled " + type.getName(), e);
        }
    }

    /**
     * A free object of the class, or null when none is free.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(Class<T> type) {
        ArrayList<Object> free = freeObjects.get(type);
        if (free == null || free.size() == 0) {
            return null;
        }
        return (T) free.removeAt(free.size() - 1);
    }

    /**
     * Gives an object back; one the pool did not know joins it.
     */
    public void returnObject(Object object) {
        Class<?> type = object.getClass();
        ArrayList<Object> all = objectsByClass.get(type);
        if (all == null) {
            all = new ArrayList<>();
            objectsByClass.put(type, all);
            freeObjects.put(type, new ArrayList<>());
        }
        if (!all.contains(object)) {
            all.add(object);
        }
        ArrayList<Object> free = freeObjects.get(type);
        if (!free.contains(object)) {
            free.add(object);
        }
    }

    public void clear() {
        objectsByClass.clear();
        freeObjects.clear();
    }

    public void dispose() {
        clear();
    }
}
