/*
 * Stand-in for the in-house common dialog library (not served): the app's general dialog type.
 */
package com.ss.android.common.dialog;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
