/*
 * Registered on one dialog as both its show and dismiss listener, it forwards each event unchanged
 * to the callback given at construction; a null callback makes both events no-ops.
 */
package com.ss.android.ex.base.legacy.newmedia.helper;

import android.content.DialogInterface;

/**
 * Passes a dialog's show and dismiss events to one DialogLifecycleCallback.
 */
public class DialogLifecycleAdapter implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Fixed for the adapter's life and may be null, which is why both handlers check it before
     * forwarding.
     */
    private final DialogLifecycleCallback callback;

    public DialogLifecycleAdapter(DialogLifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (callback != null) {
            callback.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}
