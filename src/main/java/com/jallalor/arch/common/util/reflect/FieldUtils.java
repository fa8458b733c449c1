package com.jallalor.arch.common.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, private ones and those of superclasses included.
 */
public class FieldUtils {

    /** The field of this name declared by cls or by its nearest superclass that has one. */
    public static Field getField(Class<?> cls, String fieldName) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Cannot locate field " + fieldName + " on " + cls);
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return getField(target.getClass(), fieldName).get(target);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        getField(target.getClass(), fieldName).set(target, value);
    }

    public static Object readStaticField(Class<?> cls, String fieldName) throws IllegalAccessException {
        return getField(cls, fieldName).get(null);
    }

    public static void writeStaticField(Class<?> cls, String fieldName, Object value) throws IllegalAccessException {
        getField(cls, fieldName).set(null, value);
    }
}
