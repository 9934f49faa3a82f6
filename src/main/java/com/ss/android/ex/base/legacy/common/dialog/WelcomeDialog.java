package com.ss.android.ex.base.legacy.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Full-screen welcome dialog the splash shows until the user accepts.
 */
public class WelcomeDialog extends Dialog {
    public WelcomeDialog(Context context) {
        super(context);
    }
}
