package com.ss.android.ex.component.widget.remain;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.ss.android.ex.component.widget.ScrollCompactDispatcher;

/**
 * A TabLayout that reports its horizontal scrolling to a ScrollCompactListener through
 * ScrollCompactDispatcher.
 */
public class ScrollListenableTabLayout extends TabLayout implements ScrollCompactable {
    private final ScrollCompactable scrollDelegate = new ScrollCompactDispatcher(this);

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
    public void setOnScrollChangeCompactListener(ScrollCompactListener listener) {
        scrollDelegate.setOnScrollChangeCompactListener(listener);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // TabLayout handles the scroll first, then the listener is told with the same positions.
        super.onScrollChanged(l, t, oldl, oldt);
        scrollDelegate.onScrollChanged(l, t, oldl, oldt);
    }
}
