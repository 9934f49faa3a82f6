/*
 * Undoes one keyboard layout registration. It holds the activity and its global layout listener
 * only weakly, so the handle alone keeps neither alive. On release it removes the listener from
 * the view returned by KeyboardUtils.getContentView.
 */
package com.ss.android.ex.toolkit.utils.keyboard;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class KeyboardListenerHandle implements Releasable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public KeyboardListenerHandle(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(onGlobalLayoutListener);
    }

    @Override // com.ss.android.ex.toolkit.utils.keyboard.Releasable
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26072).isSupported) {
            Activity activity = this.activityRef.get();
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this.listenerRef.get();
            // If either reference has already been collected, nothing is removed, but both refs
            // are still cleared below.
            if (!(activity == null || onGlobalLayoutListener == null)) {
                View contentView = KeyboardUtils.getContentView(activity);
                // The removal method was renamed in API 16; older releases only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                }
            }
            // Clearing both refs makes any later release call a no-op.
            this.activityRef.clear();
            this.listenerRef.clear();
        }
    }
}
