package com.bytedance.module.container.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every grouped provider registered under one type, in registration order. provide() gives
 * the first non-null instance among them; getProviders() lists them all.
 */
public class MultiProvider<T> extends Provider<T> {
    private final Class<T> type;
    private final List<Provider<? extends T>> providers = new CopyOnWriteArrayList<>();

    public MultiProvider(Class<T> type) {
        this.type = type;
    }

    public void add(Provider<? extends T> provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public List<Provider<? extends T>> getProviders() {
        return new ArrayList<>(providers);
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public T create(Object... args) {
        for (Provider<? extends T> provider : providers) {
            T instance = provider.provide(args);
            if (instance != null) {
                return instance;
            }
        }
        return null;
    }
}
