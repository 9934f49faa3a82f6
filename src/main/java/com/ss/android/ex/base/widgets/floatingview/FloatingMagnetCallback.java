/*
 * Listener that receives the FloatingMagnetView whose state changed.
 */
package com.ss.android.ex.base.widgets.floatingview;

public interface FloatingMagnetCallback {
    void onViewChanged(FloatingMagnetView floatingView);
}
