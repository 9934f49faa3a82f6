/*
 * Exposes an ExPage through a single getter for whoever holds the implementer.
 */
package com.ss.android.ex.base;

public interface PageProvider {
    ExPage getPage();
}
