/*
 * Finds and calls a method by name and arguments through reflection. findMethod goes from the
 * given class up through its superclasses and picks the first method with the right name, the
 * right static or instance kind, and parameter types that accept the arguments. accepts compares
 * parameters with arguments one by one, and wrap lets boxed arguments match primitive parameters.
 * Exceptions thrown by the called method come back wrapped in InvocationTargetException.
 */
package com.jallalor.arch.common.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods by name, private ones and those of superclasses included; the first method of
 * that name whose parameters accept the arguments is called.
 */
public class MethodUtils {

    public static Object invokeMethod(Object target, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return findMethod(target.getClass(), methodName, args, false).invoke(target, args);
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return findMethod(cls, methodName, args, true).invoke(null, args);
    }

    private static Method findMethod(Class<?> cls, String methodName, Object[] args, boolean isStatic)
            throws NoSuchMethodException {
        // A subclass is searched before its superclass, so its own declaration wins. Within one
        // class, Java does not specify the order of getDeclaredMethods, so if two overloads both
        // accept the arguments, either may be picked.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers()) == isStatic
                        && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // A null array, passed for example as (Object[]) null, counts as no arguments.
        int count = args == null ? 0 : args.length;
        if (types.length != count) return false;
        for (int i = 0; i < count; i++) {
            // A null argument matches any reference parameter but never a primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Primitive parameters are compared through their box types. Example: an Integer 5 matches an
     * int parameter.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
