package com.bytedance.module.container.provider;

/**
 * A provider that shares its type with others: registering it adds it to the type's
 * MultiProvider instead of replacing the provider already there.
 */
public abstract class GroupedProvider<T> extends Provider<T> {
}
