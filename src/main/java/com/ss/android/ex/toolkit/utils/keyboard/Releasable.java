/*
 * Single-method contract for undoing a registration, as KeyboardListenerHandle does.
 */
package com.ss.android.ex.toolkit.utils.keyboard;

public interface Releasable {
    void release();
}
