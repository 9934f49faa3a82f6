/* Stand-in for the PullZoomView library's base view (not served): a vertical frame around a
 * scrolling view whose header grows while the list is pulled down at its top and springs back on
 * release; subclasses say how to grow the header and when the list is at its top. */
package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToZoomBase<T extends View> extends LinearLayout {
    /** Told how far the header is pulled while zooming, and when the pull ends. */
    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mZoomView;
    protected View mHeaderView;
    private boolean parallax = true;
    private boolean zoomEnabled = true;
    private boolean hideHeader;
    private boolean zooming;
    private boolean dragging;
    private float lastY;
    private float initialY;
    private final int touchSlop;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The layout attributes go only to createRootView in this stub; the PullZoomView library's
        // base view also reads its zoom view, header view and header-parallax attributes from them
        // while it is being built.
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /** Grows the header for a pull of -newScrollValue pixels (newScrollValue is 0 or negative). */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** Lets the header spring back to its own size. */
    protected abstract void smoothScrollToTop();

    /** The list shows its top, so a pull down zooms instead of scrolling. */
    protected abstract boolean isReadyForPullStart();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    public T getPullRootView() {
        return mRootView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean isParallax() {
        return parallax;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public boolean isZooming() {
        return zooming;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.onPullZoomListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!zoomEnabled || hideHeader) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    initialY = lastY = event.getY();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart() && event.getY() - initialY > touchSlop) {
                    lastY = event.getY();
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || hideHeader) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    initialY = lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging || isReadyForPullStart()) {
                    dragging = true;
                    lastY = event.getY();
                    int newScrollValue = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
                    pullHeaderToZoom(newScrollValue);
                    zooming = newScrollValue < 0;
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZooming(newScrollValue);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (zooming) {
                        smoothScrollToTop();
                        zooming = false;
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Animates a header height from `from` back to `to`, for the subclasses' smoothScrollToTop. */
    protected void animateHeight(final View header, int from, int to) {
        if (header == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = header.getLayoutParams();
                if (params != null) {
                    params.height = (Integer) animation.getAnimatedValue();
                    header.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}
