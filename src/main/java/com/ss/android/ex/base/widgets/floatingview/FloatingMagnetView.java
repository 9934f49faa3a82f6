package com.ss.android.ex.base.widgets.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view that floats over the activity content and can be dragged; on release it snaps to the
 * nearer side of its parent. Taps still reach the children, a drag starts only once the finger
 * moved past the touch slop. FloatingViewManager keeps one instance attached to each activity.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Gap between the view and the side it snaps to, in pixels.
     */
    private static final int EDGE_MARGIN = 13;
    private static final long SNAP_DURATION = 250;

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;
    private int offsetX;
    private int offsetY;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * The horizontal offset moves the view from its laid-out place; the vertical one is applied by
     * the manager as the bottom margin.
     */
    public void updateOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        setTranslationX(offsetX);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * A touch somewhere else on the screen while this view shows.
     */
    public void handleOutsideTouch(MotionEvent event) {
        handleTouchEvent(event);
    }

    /**
     * Called for touches outside the view; subclasses react to them (for example by collapsing).
     */
    public void handleTouchEvent(MotionEvent event) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return movedPastSlop(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || movedPastSlop(event)) {
                    dragging = true;
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                    dragging = false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean movedPastSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * True while the view's centre is in the left half of its parent.
     */
    public boolean isNearLeftEdge() {
        int parentWidth = getParentWidth();
        return parentWidth <= 0 || getX() + getWidth() / 2f < parentWidth / 2f;
    }

    /**
     * Snaps to the nearer side, keeping the view inside the parent vertically.
     */
    public void moveToEdge() {
        int parentWidth = getParentWidth();
        float targetX = isNearLeftEdge() ? EDGE_MARGIN : parentWidth - getWidth() - EDGE_MARGIN;
        float targetY = getY();
        View parent = (View) getParent();
        if (parent != null) {
            targetY = Math.max(0, Math.min(targetY, parent.getHeight() - getHeight()));
        }
        animate().x(targetX).y(targetY).setDuration(SNAP_DURATION).start();
    }

    /**
     * Keeps the right side in place while the view's width changes at the right edge.
     */
    public void adjustPositionForWidth(int width) {
        int parentWidth = getParentWidth();
        if (parentWidth > 0) {
            setX(parentWidth - width - EDGE_MARGIN);
        }
    }

    private int getParentWidth() {
        View parent = (View) getParent();
        return parent != null ? parent.getWidth() : 0;
    }
}
