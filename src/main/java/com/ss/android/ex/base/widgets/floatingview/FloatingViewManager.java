/*
 * Process-wide singleton that holds at most one floating magnet view and the FrameLayout it is
 * shown in, and moves the view between screens. A caller sets the view with setMagnetView, which
 * stores the offsets and adds the view to the current parent if one is known. attachToActivity or
 * setParentLayout then moves it into an Activity's content frame, and detachFromActivity takes it
 * out again without forgetting it. removeMagnetView drops the view later on the main thread, and
 * dispatchTouchEvent passes touches that land outside the view on to it. The view, the parent and
 * the offsets are state shared by all callers.
 */
package com.ss.android.ex.base.widgets.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatingViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile FloatingViewManager instance = null;
    private FloatingMagnetView magnetView;
    private FrameLayout parentLayout;
    /**
     * Offsets from the last setMagnetView; offsetX reaches the view only through updateOffset,
     * while offsetY also becomes the bottom margin.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Singleton model
     */
    public static FloatingViewManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14975);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }

        return instance;
    }

    private FloatingViewManager() {
    }

    /** The same instance as getInstance(), under the name the song screens use. */
    public static FloatingViewManager get() {
        return getInstance();
    }

    /**
     * Remove the MagnetView from window
     */
    public FloatingViewManager removeMagnetView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14976);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }

        // Removal is posted to the main looper, so isShowing stays true until it runs. The view
        // removed is the one magnetView held at this call.
        final FloatingMagnetView removing = magnetView;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14990).isSupported) {
                    return;
                }
                if (removing == null) {
                    return;
                }

                // The view is taken out of the layout only if it is attached, but the reference is
                // cleared either way if it still holds that view.
                if (ViewCompat.isAttachedToWindow(removing)) {
                    if (parentLayout != null) {
                        parentLayout.removeView(removing);
                    }
                }

                // The identity check stops this older removal from clearing a view that was set
                // after it was posted.
                if (magnetView == removing) {
                    magnetView = null;
                }
            }
        });
        return this;
    }

    /**
     * Add the MagnetView to window with parentLayout
     */
    private void attachMagnetView(FloatingMagnetView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14977).isSupported) {
            return;
        }
        // Locked so that two concurrent attaches cannot interleave their remove-and-replace steps.
        synchronized (this) {
            // Reattaching the same view returns here, so new offsets stored by setMagnetView reach
            // the view only when a different view is attached.
            if (magnetView != null && magnetView == view) {
                return;
            }

            if (magnetView != null && parentLayout != null) {
                parentLayout.removeView(magnetView);
            }

            magnetView = view;
            magnetView.updateOffset(offsetX, offsetY);
            magnetView.setLayoutParams(createLayoutParams());

            // With no parent known yet, the view is only held; setParentLayout adds it once a
            // layout arrives.
            addToParent(magnetView);
        }
    }

    /**
     * set the floating View
     */
    public FloatingViewManager setMagnetView(FloatingMagnetView view, int offsetX, int offsetY) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 14978);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        attachMagnetView(view);
        return this;
    }

    /**
     * Bind with the activity's content layout
     */
    public FloatingViewManager attachToActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 14979);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }
        setParentLayout(findContentView(activity));
        return this;
    }

    public FloatingViewManager setParentLayout(FrameLayout frameLayout) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{frameLayout}, this, changeQuickRedirect, false, 14980);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }

        // When a view exists and the new layout is not already its parent, the view is taken out
        // of the old parent only if it really sits there, then added to the new one. A null
        // layout, or no view, just records the parent, so passing null forgets the layout without
        // removing the view.
        if (frameLayout != null) {
            if (magnetView != null) {
                if (magnetView.getParent() == frameLayout) return this;
                if (parentLayout != null) {
                    ViewParent parent = magnetView.getParent();
                    if (parent == parentLayout) {
                        parentLayout.removeView(magnetView);
                    }
                }

                parentLayout = frameLayout;
                frameLayout.addView(magnetView);
                return this;
            }
        }

        parentLayout = frameLayout;
        return this;
    }

    /**
     * Unbind from the activity's content layout
     */
    public FloatingViewManager detachFromActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 14981);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }
        detachFromLayout(findContentView(activity));
        return this;
    }

    /**
     * Unbind from the given layout
     */
    public FloatingViewManager detachFromLayout(FrameLayout layout) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 14982);
        if (proxy.isSupported) {
            return (FloatingViewManager) proxy.result;
        }
        if (magnetView != null) {
            // Removal needs a layout and an attached view. The view itself is kept, so isShowing
            // stays true and a later attachToActivity puts it back.
            if (layout != null && ViewCompat.isAttachedToWindow(magnetView)) {
                layout.removeView(magnetView);
            }
        }

        // The stored parent is cleared only when it is the layout being detached, so detaching an
        // older screen does not drop the current one.
        if (parentLayout == layout) {
            parentLayout = null;
        }

        return this;
    }

    /**
     * True while a view is held, even when that view is detached or its posted removal has not yet
     * run.
     */
    public boolean isShowing() {
        return this.magnetView != null;
    }

    /**
     * dispatch touch event
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14985).isSupported) {
            return;
        }
        // Raw coordinates are relative to the screen, which matches getLocationOnScreen in
        // isTouchInView.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Touches during a drag are not forwarded, so a drag that ends outside the view never
        // counts as an outside touch.
        if (magnetView != null && !magnetView.isDragging()
                && !isTouchInView(magnetView, x, y)) {
            magnetView.handleOutsideTouch(event);
        }
    }

    private boolean isTouchInView(View view, int x, int y) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 14986);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use the measured size and include all four edges; for example, a 100x100 view at
        // (13, 1500) accepts x from 13 to 113 and y from 1500 to 1600.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    private void addToParent(FloatingMagnetView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14987).isSupported) {
            return;
        }
        if (parentLayout == null) return;
        parentLayout.addView(view);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14988);
        if (proxy.isSupported) {
            return (FrameLayout.LayoutParams) proxy.result;
        }
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is pinned bottom-start with a fixed 13 px left margin and offsetY as its bottom
        // margin, so offsetY 200 puts its bottom edge 200 px above the parent's bottom. Top and
        // right margins keep the new params' values of 0.
        lp.gravity = Gravity.START | Gravity.BOTTOM;
        lp.setMargins(13, lp.topMargin, lp.rightMargin, offsetY);
        return lp;
    }

    private FrameLayout findContentView(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 14989);
        if (proxy.isSupported) {
            return (FrameLayout) proxy.result;
        }
        if (activity == null) {
            return null;
        }

        try {
            // Looks up the window's content frame. A null window or a content view that is not a
            // FrameLayout throws into the catch, and the method returns null.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
