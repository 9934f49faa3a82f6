/*
 * Wraps an existing object as a Provider under the given type; create() ignores its arguments and
 * returns that same object every time, null included.
 */
package com.bytedance.module.container.provider;

/**
 * Provides one existing instance under the given type.
 */
public class InstanceProvider<T> extends Provider<T> {
    private final T instance;
    private final Class<T> type;

    public InstanceProvider(T instance, Class<T> type) {
        this.instance = instance;
        this.type = type;
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public T create(Object... args) {
        return instance;
    }
}
