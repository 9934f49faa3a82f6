/*
 * Stand-in for the in-house common utility SDK (not served): fluent field access and method calls
 * through reflection on one object. Failures throw a RuntimeException.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object) {
        this.object = object;
        this.type = object == null ? null : object.getClass();
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /** Value of the named field, searched from the object's class up through its superclasses. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            return (T) field(name).get(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Reflect set(String name, Object value) {
        try {
            field(name).set(object, value);
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the named method with the given parameter types; the result is wrapped again. */
    public Reflect call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = ReflectUtils.findMethod(type, name, types);
            if (method == null) {
                throw new NoSuchMethodException(name);
            }
            return on(method.invoke(object, args));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
