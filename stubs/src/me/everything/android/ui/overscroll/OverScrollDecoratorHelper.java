/*
 * Stand-in for the overscroll-decor library (not served): attaches the over-scroll effect to a
 * RecyclerView. Plain stand-in: the list scrolls as it would without the effect; the returned
 * decorator keeps its listener and reports the idle state.
 */
package me.everything.android.ui.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        return new IOverScrollDecor() {
            private IOverScrollUpdateListener listener;

            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
                this.listener = listener;
            }

            @Override
            public int getCurrentState() {
                return IOverScrollState.STATE_IDLE;
            }

            @Override
            public void detach() {
                listener = null;
            }
        };
    }
}
