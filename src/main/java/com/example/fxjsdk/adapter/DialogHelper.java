package com.example.fxjsdk.adapter;

import android.app.Activity;

/**
 * Lets the host show the JS "alert" dialog in its own style instead of the SDK's.
 */
public interface DialogHelper {

    void showDialog(Activity activity, String title, String content, String okLabel, String cancelLabel,
                    DialogCallback callback);

    /**
     * Told which button closed the dialog; both do nothing unless overridden.
     */
    abstract class DialogCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
