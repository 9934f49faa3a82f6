package com.ss.android.ex.base.destructible;

/**
 * A Destructible held by something that ends it; BaseDestructible is one.
 */
public interface IDestructible extends Destructible {
}
