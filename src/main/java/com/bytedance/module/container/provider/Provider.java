package com.bytedance.module.container.provider;

/**
 * Gives instances of one type. getType() is the key a provider is registered under in
 * AppServiceManager and AppProviderManager; provide() hands out an instance, made by create().
 */
public abstract class Provider<T> {

    public abstract Class<T> getType();

    /**
     * Makes the instance for one request. May return null.
     */
    public abstract T create(Object... args);

    public T provide(Object... args) {
        return create(args);
    }
}
