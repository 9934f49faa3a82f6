/*
 * Stand-in for the in-house common utility SDK (not served): reflection helpers that answer null
 * instead of throwing.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Finds a method by name and parameter types (null means none), searching the class and its
     * superclasses; null when absent.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... types) {
        if (clazz == null || name == null) {
            return null;
        }
        Class<?>[] params = types == null ? new Class<?>[0] : types;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    /** Calls a static method whose parameter types match the arguments' classes; null on failure. */
    public static Object invokeStaticMethod(Class<?> clazz, String name, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        Class<?>[] types = new Class<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = values[i] == null ? Object.class : values[i].getClass();
        }
        try {
            Method m = findMethod(clazz, name, types);
            return m == null ? null : m.invoke(null, values);
        } catch (Throwable t) {
            return null;
        }
    }
}
