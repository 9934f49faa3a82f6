/*
 * Shows toasts with a custom layout. showToast centers a short, text-only toast on the application
 * context. showCustomToast does the work: it inflates toast_simple, fills its text and icon views,
 * and chooses between the short duration and a timed cancel. Each method first defers to
 * PatchProxy when it reports isSupported.
 */
package com.ss.android.ex.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.classroom.base.app.AppContextProvider;

import java.util.HashMap;

public class MediaSessionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final HashMap<String, Long> toastTimestamps = new HashMap<>();

    /**
     * Uses the application context and centers the toast. No icon, short duration.
     */
    public static void showToast(final String message) {
        if (!PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 26124).isSupported) {
            showCenteredToast(AppContextProvider.getAppContext(), message);
        }
    }

    private static void showCenteredToast(Context context, String message) {
        if (!PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 26132).isSupported) {
            // An icon of 0 hides the icon view, and a duration of 0 selects LENGTH_SHORT.
            showCustomToast(context, message, 0, 0, Gravity.CENTER);
        }
    }

    public static void showCustomToast(Context context, String message, int iconRes, long durationMillis, int gravity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, new Integer(iconRes), new Long(durationMillis), new Integer(gravity)}, null, changeQuickRedirect, true, 26134);
        // A null context or empty message shows nothing.
        if (!proxy.isSupported && context != null && !TextUtils.isEmpty(message)) {
            // Both Toast and the new Handler below need a thread with a Looper, normally the main
            // thread.
            final Toast toast = new Toast(context);
            toast.setGravity(gravity, 0, 0);
            // Zero picks LENGTH_SHORT. Any other value keeps the toast's own duration and adds a
            // delayed cancel after durationMillis milliseconds, which can hide the toast early.
            if (durationMillis == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                // Cancel the toast once the requested time has passed.
                new Handler().postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26136).isSupported) {
                            toast.cancel();
                        }
                    }
                }, durationMillis);
            }
            // The layout is expected to have views with the ids text and icon; a missing one is
            // skipped rather than failing.
            View toastView = LayoutInflater.from(context).inflate(R.layout.toast_simple, null);
            TextView textView = (TextView) toastView.findViewById(R.id.text);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.icon);
            if (!TextUtils.isEmpty(message) && textView != null) {
                textView.setText(message);
            } else if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            // A non-positive iconRes hides the icon view.
            if (iconRes <= 0 || imageView == null) {
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setImageResource(iconRes);
            }
            // setView replaces the standard toast look with the inflated layout.
            toast.setView(toastView);
            toast.show();
        }
    }
}
