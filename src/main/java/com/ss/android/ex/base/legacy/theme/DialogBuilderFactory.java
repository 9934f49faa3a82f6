/*
 * Gives callers one place to get a CompatAlertDialog.DialogBuilder for a context; each call
 * returns a new builder.
 */
package com.ss.android.ex.base.legacy.theme;

import android.content.Context;

import com.ss.android.ex.base.legacy.common.dialog.CompatAlertDialog;

public class DialogBuilderFactory {

    public static CompatAlertDialog.DialogBuilder create(Context context) {
        return new CompatAlertDialog.DialogBuilder(context);
    }
}
