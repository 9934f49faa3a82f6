package com.ss.android.ex.component.videoplayer;

/**
 * Single callback reporting whether something became visible or hidden.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
