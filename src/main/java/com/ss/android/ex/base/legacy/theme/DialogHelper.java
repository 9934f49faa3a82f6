/*
 * Static factories for the dialog builder and the progress dialog, plus the flag that
 * ColorResolver.resolveThemeId reads as its night switch.
 */
package com.ss.android.ex.base.legacy.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog;
import com.ss.android.ex.base.legacy.common.dialog.SafeProgressDialog;

public class DialogHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static MaterialAlertDialog.Builder createDialog(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 13251);
        if (result.isSupported) {
            return (MaterialAlertDialog.Builder) result.result;
        }
        return new MaterialAlertDialog.Builder(context);
    }

    /**
     * The return type is ProgressDialog, but unless patchRedirect supplies a result, this builds a
     * SafeProgressDialog for the given activity.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 13252);
        if (result.isSupported) {
            return (ProgressDialog) result.result;
        }
        return new SafeProgressDialog(activity);
    }

    /**
     * This is hard-coded false and is not routed through PatchProxy, so
     * ColorResolver.resolveThemeId never applies the night mapping.
     */
    public static boolean shouldShowDialog() {
        return false;
    }
}
