package com.bytedance.module.container.provider;

/**
 * A ProxyProvider that keeps the first non-null instance its target gives and hands that same
 * instance out afterwards. A failed or null creation is not kept, so the next request tries again.
 */
public class ProviderWrapper<T> extends ProxyProvider<T> {
    private volatile T instance;

    public ProviderWrapper(Provider<T> target) {
        super(target);
    }

    @Override
    public T create(Object... args) {
        T current = instance;
        if (current == null) {
            synchronized (this) {
                current = instance;
                if (current == null) {
                    current = super.create(args);
                    instance = current;
                }
            }
        }
        return current;
    }
}
