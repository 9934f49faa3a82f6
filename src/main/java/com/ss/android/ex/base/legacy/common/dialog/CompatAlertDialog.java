/*
 * Adds nothing to the platform AlertDialog.Builder; it only gives that builder a nested name.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialog of the legacy screens.
 */
public class CompatAlertDialog {

    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
