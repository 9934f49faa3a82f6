/*
 * Small stateless view helpers: dimension lookups, dp-to-pixel conversion, screen width, immersive
 * system UI for windows and dialogs, layout inflation and text measurement. Each method first
 * defers to PatchProxy when it reports isSupported.
 */
package com.ss.android.ex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getEmojiSpanFixSize(@NonNull Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26137);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns the dimension in whole pixels, rounded, and at least 1 pixel for any non-zero
        // value.
        return context.getResources().getDimensionPixelSize(R.dimen.emoji_span_fix_value);
    }

    public static int dpToPxRounded(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 26146);
        // Truncates dpToPx, whose added 0.5 turns the truncation into rounding: 2.4 dp at 3 px per
        // dp gives 7.2 + 0.5 = 7.7, which becomes 7.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (int) dpToPx(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 26147);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        if (context == null) {
            return 0.0f;
        }
        // Scales by the whole-pixel size of size_one_dp, not the raw density. At a 2.625 density
        // that resource resolves to 3 px, so 10 dp gives 30.5. A null context yields 0.
        return (dp * ((float) context.getResources().getDimensionPixelSize(R.dimen.size_one_dp))) + 0.5f;
    }

    public static int getScreenWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26151);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Reads the system resources, so the result is the display width in pixels and does not
        // depend on any context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void setImmersiveMode(@NonNull Window window) {
        if (!PatchProxy.proxy(new Object[]{window}, null, changeQuickRedirect, true, 26157).isSupported) {
            // Replaces all of the decor view's system UI flags with this fixed value, clearing any
            // others.
            window.getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static void applyImmersiveToDialog(Activity activity, Dialog dialog) {
        if (!PatchProxy.proxy(new Object[]{activity, dialog}, null, changeQuickRedirect, true, 26159).isSupported) {
            // The dialog shows without focus and copies the activity's system UI flags before
            // becoming focusable. Call this instead of dialog.show().
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // Both the dialog's and the activity's windows are dereferenced without checks, so
            // both must exist.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            // Clearing the flag last lets the dialog take focus and input once the copied flags
            // are in place.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static View inflateLayout(ViewGroup viewGroup, @LayoutRes int layoutRes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(layoutRes)}, null, changeQuickRedirect, true, 26172);
        // attachToRoot is false: the parent supplies the layout params, but the caller adds the
        // view.
        return proxy.isSupported ? (View) proxy.result : LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
    }

    public static int measureTextHeight(TextView textView, String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, text}, null, changeQuickRedirect, true, 26175);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Rect rect = new Rect();
        // Tight glyph bounds of text, not the font's line height.
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
}
