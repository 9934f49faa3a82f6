/*
 * Puts the zoom view and header view into one FrameLayout, and the adapter shows that frame as its
 * first row, so the header scrolls away with the list. pullHeaderToZoom sets the frame's height
 * from the scroll value it is given, and smoothScrollToTop animates it back to headerHeight.
 * setAdapterAndLayoutManager is what hands the frame to the adapter; until it has run,
 * isReadyForPullStart answers false.
 */
package com.ss.android.ex.component.widget.zoomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ss.android.ex.widget.R;

/**
 * A list whose first row is a header image (the zoom view, with an optional header view over it)
 * that grows while the list is pulled down at its top. The layout names the zoom and header
 * layouts with app:zoomView and app:headerView.
 */
public class PullToZoomRecyclerViewEx extends PullToZoomBase<RecyclerView> {
    /**
     * Row 0 of the list, with the zoom view underneath and the header view on top. Its layout
     * params are RecyclerView.LayoutParams because the list lays it out as an item.
     */
    private FrameLayout headerContainer;
    /**
     * Rest height of the header. A value of 0 or below, such as WRAP_CONTENT or MATCH_PARENT, is
     * replaced by the frame's measured height at the first pull.
     */
    private int headerHeight;
    private RecyclerViewHeaderAdapter<?> adapter;

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            // Parallax is on unless the layout sets isHeaderParallax to false.
            setParallax(a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true));
            a.recycle();
        }
    }

    @Override
    protected RecyclerView createRootView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The list is built in code, so it gets a generated id; Android saves a view's instance
        // state only when it has an id.
        recyclerView.setId(View.generateViewId());
        return recyclerView;
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            headerContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            // Index 0 keeps the zoom view below any header view, because FrameLayout draws later
            // children on top.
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

    /** Sizes the header row; its height is the height the header springs back to. */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        headerHeight = params.height;
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(params.width, params.height));
    }

    public void setAdapterAndLayoutManager(RecyclerViewHeaderAdapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        mRootView.setLayoutManager(layoutManager);
        mRootView.setAdapter(adapter);
        // A null adapter takes the list's adapter away and leaves pulls disabled.
        if (adapter != null) {
            adapter.setHeader(headerContainer);
        }
    }

    public void setAdapter(RecyclerViewHeaderAdapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        setAdapterAndLayoutManager(adapter, layoutManager);
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        mRootView.addOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false only when the list cannot move further up, that is,
        // when it shows its top.
        return adapter != null && !mRootView.canScrollVertically(-1);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // Example: headerHeight 600 and newScrollValue -120 give a frame 720 high; a value of 0
        // restores 600.
        params.height = headerHeight - newScrollValue;
        headerContainer.setLayoutParams(params);
    }

    @Override
    protected void smoothScrollToTop() {
        // Springs the frame back from its present, stretched height to headerHeight.
        animateHeight(headerContainer, headerContainer.getHeight(), headerHeight);
    }
}
