// Stand-in for the in-house RPC SDK (not served): reflection helpers for the declared types of
// service methods.
package com.bytedance.rpc.internal;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class TypeUtils {
    private TypeUtils() {
    }

    /** A wildcard type argument stands for its bound (`? super X` and `? extends X` give X). */
    public static Type resolveType(Type type) {
        if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            Type[] lower = wildcard.getLowerBounds();
            return lower.length > 0 ? lower[0] : wildcard.getUpperBounds()[0];
        }
        return type;
    }

    /** The class a type erases to (Object for a type variable). */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    /** Compares by name, so a library that is not on the class path is never loaded. */
    public static boolean matchesClassName(String className, Class<?> cl) {
        return cl != null && className.equals(cl.getName());
    }
}
