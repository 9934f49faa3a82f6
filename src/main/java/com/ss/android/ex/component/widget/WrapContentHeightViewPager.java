/*
 * onMeasure first measures every child page with an unbounded height, then passes the tallest
 * height as an exact spec to ViewPager's own measuring; setWrapContent asks for a new layout only
 * when the flag changes.
 */
package com.ss.android.ex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, while wrap content is on, takes the height of its tallest page instead of
 * filling its parent.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private boolean wrapContent = true;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrapContent(boolean wrapContent) {
        if (this.wrapContent != wrapContent) {
            this.wrapContent = wrapContent;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapContent) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // UNSPECIFIED lets each page report its natural height; only pages that are
                // currently child views count.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children or only zero heights, the parent's spec is kept, so the pager sizes
            // as declared.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
