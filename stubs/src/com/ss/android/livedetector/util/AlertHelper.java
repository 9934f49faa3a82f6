/*
 * Stand-in for the in-house liveness-detection SDK (not served): a two-button alert dialog whose
 * buttons and dismissal are reported to an AlertCallback.
 */
package com.ss.android.livedetector.util;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertHelper {
    private AlertHelper() {
    }

    public static AlertDialog show(Context context, AlertCallback callback, String title, String message,
                                   String confirmText, String cancelText) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setOnDismissListener(d -> {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public interface AlertCallback {
        void onConfirm();

        void onCancel();

        void onNeutral();

        void onDismiss();
    }
}
