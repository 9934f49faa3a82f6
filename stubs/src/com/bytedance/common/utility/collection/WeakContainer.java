/*
 * Stand-in for the in-house common utility SDK (not served): a set that holds its elements
 * weakly; iteration walks a snapshot of the elements still alive.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> items = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized boolean contains(T item) {
        return item != null && items.containsKey(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(items.keySet()).iterator();
    }
}
