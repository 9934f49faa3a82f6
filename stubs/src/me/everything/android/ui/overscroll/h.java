/*
 * Stand-in for the overscroll-decor library (not served): the vertical bounce decorator
 * (scrambled name kept as the tree uses it). Plain stand-in: it keeps the adapter and the bounce
 * settings and draws no bounce, so the view scrolls as it would without the decorator.
 */
package me.everything.android.ui.overscroll;

import android.view.View;

import me.everything.android.ui.overscroll.adapters.a;

public class h {
    private final a adapter;
    private final float touchDragRatioFwd;
    private final float touchDragRatioBck;
    private final float decelerateFactor;
    private IOverScrollUpdateListener updateListener;

    public h(a adapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        this.adapter = adapter;
        this.touchDragRatioFwd = touchDragRatioFwd;
        this.touchDragRatioBck = touchDragRatioBck;
        this.decelerateFactor = decelerateFactor;
    }

    public View getView() {
        return adapter.getView();
    }

    /** Keeps the listener told of over-scroll offsets; this stand-in never over-scrolls, so it is never called. */
    public h a(IOverScrollUpdateListener listener) {
        this.updateListener = listener;
        return this;
    }
}
