/*
 * Detects the soft keyboard by measuring how much of the window the visible display frame leaves
 * uncovered. addGlobalLayoutListener attaches a listener to the activity's content view. On every
 * layout pass, that listener computes the obscured height, compares it with a 100 dp threshold and
 * reports the old and new values to the KeyboardListener. It returns a KeyboardListenerHandle that
 * detaches the listener. registerKeyboardListener does the same and also calls release when an
 * ActivityDestroyWatcher reports the activity destroyed, so callers need no manual cleanup.
 */
package com.ss.android.ex.toolkit.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerKeyboardListener(Activity activity, KeyboardListener keyboardListener) {
        if (PatchProxy.proxy(new Object[]{activity, keyboardListener}, null, changeQuickRedirect, true, 26065).isSupported) {
            return;
        }
        // The layout listener is attached right away; the lifecycle callback registered next only
        // calls release once the watcher reports this activity destroyed.
        final Releasable releasable = addGlobalLayoutListener(activity, keyboardListener);
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyWatcher(activity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTargetDestroyed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26070).isSupported) {
                    return;
                }
                releasable.release();
            }
        });
    }

    public static Releasable addGlobalLayoutListener(final Activity activity, final KeyboardListener keyboardListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, keyboardListener}, null, changeQuickRedirect, true, 26066);
        if (proxy.isSupported) {
            return (Releasable) proxy.result;
        }
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        } else if (keyboardListener != null) {
            final View contentView = getContentView(activity);
            final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                private final Rect visibleFrame = new Rect();
                // Scales 100 dp by the screen density once, when the listener is created; at 480
                // dpi that is 100 × 3.0 = 300 px.
                private final int thresholdPx = Math.round(dipToPx(activity, 100.0f));
                private boolean keyboardVisible = false;
                // Sentinel height passed as lastHeight on the first callback, before any height
                // has been measured.
                private int lastHeight = -999;

                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26071).isSupported) {
                        return;
                    }
                    contentView.getWindowVisibleDisplayFrame(this.visibleFrame);
                    // The keyboard counts as shown once it hides more than about 100dp of the window.
                    int height = contentView.getRootView().getHeight() - this.visibleFrame.height();
                    boolean visible = true;
                    // Example: a root height of 2340 and a visible frame height of 1440 give 900
                    // px, which is above a 300 px threshold, so the keyboard counts as visible.
                    if (height <= this.thresholdPx) {
                        visible = false;
                    }
                    // Fires on every global layout, even when nothing changed, so listeners must
                    // compare the previous and current values themselves. The fields are updated
                    // only after the callback, so the callback sees the prior pair.
                    keyboardListener.onKeyboardChanged(this.keyboardVisible, this.lastHeight, visible, height);
                    this.keyboardVisible = visible;
                    this.lastHeight = height;
                }
            };
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            return new KeyboardListenerHandle(activity, onGlobalLayoutListener);
        } else {
            throw new NullPointerException("Parameter:listener must not be null");
        }
    }

    static View getContentView(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 26068);
        // Returns the first child of the ViewGroup found under that id; the listener is attached
        // to this view and later removed from it.
        return proxy.isSupported ? (View) proxy.result : ((ViewGroup) activity.findViewById(16908290)).getChildAt(0);
    }

    private static float dipToPx(Context context, float dip) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dip)}, null, changeQuickRedirect, true, 26064);
        // densityDpi / 160 gives the pixels per dp.
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : dip * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }
}
