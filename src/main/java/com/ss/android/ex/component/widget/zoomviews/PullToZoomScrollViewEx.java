/*
 * Builds the page as a NestedScrollView holding a vertical LinearLayout, with the header frame
 * first and the content view below it. The header frame stacks the zoom view under the header
 * view. pullHeaderToZoom sets the frame's height from the scroll value it is given, which pushes
 * the content down, and smoothScrollToTop animates the frame back to headerHeight. A pull may
 * start only while the page is scrolled to its very top.
 */
package com.ss.android.ex.component.widget.zoomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ss.android.ex.widget.R;

/**
 * A scrolling page with a header image (the zoom view, with an optional header view over it)
 * above its content; the header grows while the page is pulled down at its top. The zoom, header
 * and content layouts come from app:zoomView, app:headerView and app:contentView, or from the
 * setters.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<NestedScrollView> {
    /**
     * rootContainer and headerContainer are assigned only in createRootView, and the constructor
     * uses them right after super returns. They carry no initializer: in Java a field initializer
     * runs after the superclass constructor and would overwrite values set from it.
     */
    private LinearLayout rootContainer;
    private FrameLayout headerContainer;
    private View contentView;
    /**
     * Rest height of the header. A value of 0 or below, whether unset, WRAP_CONTENT or
     * MATCH_PARENT, is replaced by the frame's measured height at the first pull.
     */
    private int headerHeight;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
            LayoutInflater inflater = LayoutInflater.from(context);
            int zoomRes = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
            if (zoomRes != 0) {
                setZoomView(inflater.inflate(zoomRes, headerContainer, false));
            }
            int headerRes = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
            if (headerRes != 0) {
                setHeaderView(inflater.inflate(headerRes, headerContainer, false));
            }
            int contentRes = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
            if (contentRes != 0) {
                // Inflated against rootContainer so the content gets LinearLayout params, matching
                // where setScrollContentView adds it.
                setScrollContentView(inflater.inflate(contentRes, rootContainer, false));
            }
            setParallax(a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true));
            a.recycle();
        }
    }

    @Override
    protected NestedScrollView createRootView(Context context, AttributeSet attrs) {
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setId(View.generateViewId());
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new NestedScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            headerContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            // Index 0 keeps the zoom view beneath the header view, which FrameLayout draws over
            // it.
            headerContainer.addView(zoomView, 0);
        }
    }

    @Override
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            headerContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
    }

    /** The page's content, below the header. */
    public void setScrollContentView(View view) {
        if (contentView != null) {
            rootContainer.removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            // Appended after the header frame, so the content sits below it.
            rootContainer.addView(view);
        }
    }

    /** Sizes the header; its height is the height the header springs back to. */
    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        // Edits the frame's existing LinearLayout params in place, so their weight, gravity and
        // margins are kept.
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // These params replace the old ones whole; a height of WRAP_CONTENT or MATCH_PARENT leaves
        // the rest height to be measured at the first pull.
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // scrollY is 0 only at the top of the page.
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // Example: headerHeight 500 and newScrollValue -80 make the frame 580 high, and the
        // content below moves down by 80.
        params.height = headerHeight - newScrollValue;
        headerContainer.setLayoutParams(params);
    }

    @Override
    protected void smoothScrollToTop() {
        animateHeight(headerContainer, headerContainer.getHeight(), headerHeight);
    }
}
