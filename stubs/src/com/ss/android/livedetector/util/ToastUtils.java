/*
 * Stand-in for the in-house liveness-detection SDK (not served): short toasts, optionally with an
 * icon beside the text.
 */
package com.ss.android.livedetector.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String text, Drawable icon) {
        if (context == null) {
            return;
        }
        if (icon == null) {
            show(context, text);
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(view);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
