/*
 * Stand-in for the in-house common UI library (not served): base class of the app's dialogs.
 */
package com.ss.android.common.ui.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
