/*
 * Extends TabLayout so scroll changes can reach one compact listener. Setting the listener and
 * each scroll change are both forwarded to a ScrollChangeDelegate built for this view.
 */
package com.ss.android.ex.parent.base.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class ScrollListenableTabLayout extends TabLayout implements ScrollObservable {
    /**
     * Created with the view, so it is ready before any scroll event arrives.
     */
    private final ScrollObservable scrollDelegate = new ScrollChangeDelegate(this);

    public ScrollListenableTabLayout(Context context) {
        super(context);
    }

    public ScrollListenableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnScrollChangeCompactListener(OnScrollChangeCompactListener onScrollChangeCompactListener) {
        scrollDelegate.setOnScrollChangeCompactListener(onScrollChangeCompactListener);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs the base scroll handling first, then forwards the same four values to the delegate.
        super.onScrollChanged(l, t, oldl, oldt);
        scrollDelegate.onScrollChanged(l, t, oldl, oldt);
    }
}
