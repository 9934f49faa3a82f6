package com.bytedance.module.container.provider;

/**
 * Stands in front of another provider and passes type and instances through from it. Registration
 * treats it like its target, so a proxy of a GroupedProvider joins the group.
 */
public class ProxyProvider<T> extends Provider<T> {
    private final Provider<T> target;

    public ProxyProvider(Provider<T> target) {
        this.target = target;
    }

    public Provider<T> getTarget() {
        return target;
    }

    @Override
    public Class<T> getType() {
        return target != null ? target.getType() : null;
    }

    @Override
    public T create(Object... args) {
        return target != null ? target.provide(args) : null;
    }
}
