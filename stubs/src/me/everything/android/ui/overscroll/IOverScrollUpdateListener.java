/* Stand-in for the overscroll-decor library (not served): told of each step of an over-scroll. */
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    /** offset is how far the view is pulled past its edge, negative past its end. */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
