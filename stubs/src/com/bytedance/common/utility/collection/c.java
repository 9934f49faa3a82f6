/*
 * Stand-in for the in-house common utility SDK (not served): weak listener set under its shipped
 * short names (a add, b remove, c contains, a() clear, b() isEmpty); see WeakContainer.
 */
package com.bytedance.common.utility.collection;

import java.util.Iterator;

public class c<T> implements Iterable<T> {
    private final WeakContainer<T> items = new WeakContainer<>();

    /** Adds the element. */
    public void a(T item) {
        items.add(item);
    }

    /** Removes the element. */
    public void b(T item) {
        items.remove(item);
    }

    /** Whether the element is held. */
    public boolean c(T item) {
        return items.contains(item);
    }

    /** Removes all elements. */
    public void a() {
        items.clear();
    }

    /** Whether no live element is held. */
    public boolean b() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
