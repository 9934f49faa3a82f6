package com.ss.android.ex.component.widget.remain;

import android.view.View;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

/**
 * Over-scroll listener of a list that opens more content when it is pulled past its end and let
 * go: with release enabled, letting go once the pull has gone beyond maxOffset (a negative offset,
 * past the end) calls onSlideRelease, which by default calls onRelease. Subclasses move their
 * "release for more" views in onOverScrollUpdate.
 */
public class OverscrollEffectHandler implements IOverScrollUpdateListener {
    protected final View view;
    private final float maxOffset;
    private final boolean releaseEnabled;
    private int lastState = IOverScrollState.STATE_IDLE;
    private float lastOffset;

    public OverscrollEffectHandler(View view) {
        this(view, 0f, false);
    }

    public OverscrollEffectHandler(View view, float maxOffset, boolean releaseEnabled) {
        this.view = view;
        this.maxOffset = maxOffset;
        this.releaseEnabled = releaseEnabled;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        boolean wasDragging = lastState == IOverScrollState.STATE_DRAG_START_SIDE
                || lastState == IOverScrollState.STATE_DRAG_END_SIDE;
        if (releaseEnabled && wasDragging && state == IOverScrollState.STATE_BOUNCE_BACK
                && lastOffset <= maxOffset) {
            onSlideRelease();
        }
        lastState = state;
        lastOffset = offset;
    }

    /** The list was let go after a pull past maxOffset. */
    public void onSlideRelease() {
        onRelease();
    }

    public void onRelease() {
    }
}
