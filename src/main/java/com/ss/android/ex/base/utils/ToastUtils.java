/*
 * Builds toasts with the widget_toast layout, centered on screen and created from an application
 * context. makeToast does the building. The show helpers first check for a context and for
 * non-empty text or a positive resource id, then call makeToast with a short or long duration. On
 * Android 7.1 the toast is made through ToastCompat, and on every other level through a plain
 * Toast; both paths are otherwise set up the same way.
 */
package com.ss.android.ex.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.ex.base.R;
import com.ss.android.ex.context.AppEnvironment;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtils extends Toast {
    private static boolean isAndroid71() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            // A null context falls back to the app-wide context; otherwise the application context
            // is used, so the toast does not hold a reference to an activity.
            context = AppEnvironment.getAppContext();
        } else {
            context = context.getApplicationContext();
        }
        // Only SDK_INT equal to N_MR1 (API 25) takes the ToastCompat route; every other level
        // builds a plain Toast.
        if (isAndroid71()) {
            ToastCompat toast = ToastCompat.makeText(context, text, duration);
            ViewGroup contentView = (ViewGroup) View.inflate(context, R.layout.widget_toast, null);
            if (contentView != null) {
                // The layout's first child is cast to the TextView that shows the text.
                TextView textView = (TextView) contentView.getChildAt(0);
                textView.setText(text);
                toast.setView(contentView);
            }
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            return toast;
        } else {
            Toast toast = new Toast(context);
            ViewGroup contentView = (ViewGroup) View.inflate(context, R.layout.widget_toast, null);
            if (contentView != null) {
                TextView textView = (TextView) contentView.getChildAt(0);
                textView.setText(text);
                toast.setView(contentView);
            }
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            return toast;
        }
    }

    public static void showLongToastRes(Context context, int idRes) {
        // Ids at or below 0 are treated as unset and ignored.
        if (context == null || idRes <= 0) {
            return;
        }

        showLongToast(context, context.getResources().getString(idRes));
    }

    public static void showLongToast(Context context, String toast) {
        if (context == null || TextUtils.isEmpty(toast)) {
            return;
        }
        makeToast(context, toast, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String toast) {
        if (context == null || TextUtils.isEmpty(toast)) {
            return;
        }
        makeToast(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Short toast in the app context, for callers without a context at hand.
     */
    public static void show(String text) {
        // Empty text shows nothing, because showShortToast rejects it.
        showShortToast(AppEnvironment.getAppContext(), text);
    }

    public static void show(int idRes) {
        showToastRes(idRes);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToastRes(int idRes) {
        Context context = AppEnvironment.getAppContext();
        // A non-positive id shows nothing; the text is read from the resources of the app context.
        if (idRes > 0) {
            showShortToast(context, context.getResources().getString(idRes));
        }
    }

    protected ToastUtils() {
        super(null);
    }
}
