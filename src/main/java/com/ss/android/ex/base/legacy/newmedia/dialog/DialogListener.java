/*
 * Groups the cancel, click, dismiss and show dialog callbacks into one interface.
 */
package com.ss.android.ex.base.legacy.newmedia.dialog;

import android.content.DialogInterface;

public interface DialogListener extends DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
}
