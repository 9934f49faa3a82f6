package com.ss.android.common.ui.view.recyclerview;

/**
 * A layout manager that reports unconsumed scroll to its ScrollListeners.
 */
public interface ScrollNotifier {
    void addScrollListener(ScrollListener scrollListener);
}
