package com.ss.android.common.ui.view.recyclerview;

/**
 * Told the part of a scroll the list could not consume (positive = past the end, negative = past
 * the start).
 */
public interface ScrollListener {
    void onVerticalScrollUnconsumed(int dy);

    void onHorizontalScrollUnconsumed(int dx);
}
