package com.ss.android.ex.base.legacy.newmedia.helper;

import android.content.DialogInterface;

/**
 * Told when a dialog shows and when it is dismissed.
 */
public interface DialogLifecycleCallback {
    void onShow(DialogInterface dialog);

    void onDismiss(DialogInterface dialog);

    /**
     * Does nothing; subclasses override what they need.
     */
    class DialogLifecycleCallbackImpl implements DialogLifecycleCallback {
        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
}
