/*
 * Applies the same guards as SafeDialog to a ProgressDialog. show does nothing once the activity
 * is finishing, and show and dismiss failures surface only when Logger.debug() is true. Cancel,
 * dismiss, key and show listeners are wrapped with DialogListenerWrapper and the activity.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.newmedia.dialog.DialogListenerWrapper;

public class SafeProgressDialog extends ProgressDialog {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only set from the constructor argument. If a caller passes null, isActivityValid always
     * returns true and show is never skipped.
     */
    protected Activity activity;

    public SafeProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public boolean isActivityValid() {
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12903);
	if (result.isSupported) {
	    return (Boolean) result.result;
	}
        return activity == null || !activity.isFinishing();
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12904).isSupported) {
	    return;
	}
        // Only the wrapped listener is passed to ProgressDialog, with the same activity that
        // isActivityValid checks.
        super.setOnCancelListener(DialogListenerWrapper.wrapOnCancelListener(activity, listener));
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12905).isSupported) {
	    return;
	}
        super.setOnDismissListener(DialogListenerWrapper.wrapOnDismissListener(activity, listener));
    }

    @Override
    public void setOnKeyListener(@Nullable OnKeyListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12907).isSupported) {
	    return;
	}
        super.setOnKeyListener(DialogListenerWrapper.wrapOnKeyListener(activity, listener));
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 12908).isSupported) {
	    return;
	}
        super.setOnShowListener(DialogListenerWrapper.wrapOnShowListener(activity, listener));
    }

    @Override
    public void show() {
	if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12910).isSupported) {
	    return;
	}
        // Skipping show for a finishing activity avoids attaching a window to an activity that is
        // going away.
        if (!isActivityValid()) {
            return;
        }
        // A Throwable from super.show is dropped unless Logger.debug() is true, in which case it
        // is rethrown unchanged.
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
	if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12911).isSupported) {
	    return;
	}
        // In release builds a failing dismiss is ignored; in debug it goes to
        // Logger.throwException rather than being rethrown here.
        try {
            super.dismiss();
        } catch (Throwable e) {
            if (Logger.debug()) {
                Logger.throwException(e);
            }
        }
    }
}
