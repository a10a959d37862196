package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Lets go of what an object (or a class's statics) refers to: every reference field that is not
 * final is set to null, except those holding an object of the keep list. With dispose set, each
 * value that has a public dispose() is disposed first.
 */
public class Deallocator {

    public static void deallocate(Object object, ArrayList<Object> keep, boolean dispose) {
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            clearFields(type, object, false, keep, dispose);
        }
    }

    public static void deallocateClass(Class<?> type, ArrayList<Object> keep, boolean dispose) {
        clearFields(type, null, true, keep, dispose);
    }

    private static void clearFields(Class<?> type, Object object, boolean statics, ArrayList<Object> keep, boolean dispose) {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) != statics || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value == null || (keep != null && keep.contains(value))) {
                    continue;
                }
                if (dispose) {
                    dispose(value);
                }
                field.set(object, null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static void dispose(Object value) throws ReflectiveOperationException {
        Method method;
        try {
            method = value.getClass().getMethod("dispose");
        } catch (NoSuchMethodException e) {
            return;
        }
        method.invoke(value);
    }
}
