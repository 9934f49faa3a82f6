package com.ss.android.ex.component.widget.keepjava;

public interface WheelScrollListener {
    /**
     * Callbacks for changes to the state of the wheel.
     */
    void onScrollStart(int state);
    void onScrollEnd(int state);
    void onScrolled(int currentIndex, int offset);
    void onSelected(int currentIndex);
}
