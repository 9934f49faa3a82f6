/* Stand-in for the snap-scrolling layout manager library (not served): a LinearLayoutManager whose smooth scroll
 * brings the target item to the start (or end, centre, nearest visible edge), offset by a padding, over a set
 * duration with a set interpolator. */
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyLinearLayoutManager extends LinearLayoutManager {
    private SnapType snapType = SnapType.VISIBLE;
    private Interpolator snapInterpolator = new DecelerateInterpolator();
    private int snapDuration = 500;
    private int snapPadding;

    public SnappyLinearLayoutManager(Context context) {
        super(context);
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SnappyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSnapType(SnapType snapType) {
        this.snapType = snapType;
    }

    public void setSnapInterpolator(Interpolator snapInterpolator) {
        this.snapInterpolator = snapInterpolator;
    }

    public void setSnapDuration(int snapDuration) {
        this.snapDuration = snapDuration;
    }

    public void setSnapPadding(int snapPadding) {
        this.snapPadding = snapPadding;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SnapScroller scroller = new SnapScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class SnapScroller extends LinearSmoothScroller {
        SnapScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            switch (snapType) {
                case START:
                    return boxStart - viewStart + snapPadding;
                case END:
                    return boxEnd - viewEnd - snapPadding;
                case CENTER:
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                default:
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart + snapPadding, boxEnd - snapPadding,
                            snapPreference);
            }
        }

        /**
         * Unlike the onTargetFound of the base LinearSmoothScroller, which uses its horizontal and
         * vertical snap preferences and a deceleration time worked out from the distance, this one
         * always measures with SNAP_TO_ANY and uses the fixed snapDuration and snapInterpolator.
         */
        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            int dx = calculateDxToMakeVisible(targetView, SNAP_TO_ANY);
            int dy = calculateDyToMakeVisible(targetView, SNAP_TO_ANY);
            if (dx != 0 || dy != 0) {
                action.update(-dx, -dy, snapDuration, snapInterpolator);
            }
        }
    }
}
