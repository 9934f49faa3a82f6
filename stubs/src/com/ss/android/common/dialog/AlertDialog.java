/*
 * Stand-in for the in-house common dialog library (not served): the app's alert dialog type.
 */
package com.ss.android.common.dialog;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
