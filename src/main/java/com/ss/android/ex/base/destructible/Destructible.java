/*
 * Minimal lifecycle contract: a teardown call and a query of whether it has happened.
 */
package com.ss.android.ex.base.destructible;

public interface Destructible {

    void destroy();

    boolean isDestroyed();

}
