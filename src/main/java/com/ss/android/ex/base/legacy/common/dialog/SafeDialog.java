/*
 * Wraps Dialog so that showing and dismissing do not crash release builds. show is skipped while
 * the owning activity is finishing, and any Throwable from show or dismiss surfaces only when
 * Logger.debug() is true. Every listener set through the four setters is first wrapped by
 * DialogListenerWrapper together with the activity.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.base.legacy.newmedia.dialog.DialogListenerWrapper;

public class SafeDialog extends Dialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set directly by the Activity constructor, or found from the context by
     * DeviceUtils.findActivity in the other constructor; isActivityValid treats a null value as
     * valid.
     */
    protected Activity activity;

    public SafeDialog(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = DeviceUtils.findActivity(context);
    }

    public boolean isActivityValid() {
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12894);
	if (result.isSupported) {
	    return (Boolean) result.result;
	}
        // A null activity counts as valid, so a dialog with no activity found is still shown.
        return activity == null || !activity.isFinishing();
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12895).isSupported) {
	    return;
	}
        // Only the wrapped listener reaches Dialog; the raw one is never registered directly.
        super.setOnCancelListener(DialogListenerWrapper.wrapOnCancelListener(activity, listener));
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12896).isSupported) {
	    return;
	}
        super.setOnDismissListener(DialogListenerWrapper.wrapOnDismissListener(activity, listener));
    }

    @Override
    public void setOnKeyListener(@Nullable OnKeyListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12898).isSupported) {
	    return;
	}
        super.setOnKeyListener(DialogListenerWrapper.wrapOnKeyListener(activity, listener));
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12899).isSupported) {
	    return;
	}
        super.setOnShowListener(DialogListenerWrapper.wrapOnShowListener(activity, listener));
    }

    @Override
    public void show() {
	if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12901).isSupported) {
	    return;
	}
        if (!isActivityValid()) {
            return;
        }
        // Failures from super.show are swallowed in release builds and rethrown as-is in debug, so
        // show never throws unless Logger.debug() is true.
        try {
            super.show();
        } catch (Throwable e) {
            if (Logger.debug()) {
                throw e;
            }
        }
    }

    @Override
    public void dismiss() {
	if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12902).isSupported) {
	    return;
	}
        try {
            super.dismiss();
        } catch (Throwable e) {
            if (Logger.debug()) {
                // dismiss reports debug failures through Logger.throwException, unlike show, which
                // rethrows directly.
                Logger.throwException(e);
            }
        }
    }
}
