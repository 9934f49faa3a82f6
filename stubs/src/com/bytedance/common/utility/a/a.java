/*
 * Stand-in for the in-house common utility SDK (not served): puts text on the clipboard.
 */
package com.bytedance.common.utility.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class a {
    private a() {
    }

    /** Copies text to the clipboard under the label; false when no clipboard is available. */
    public static boolean a(Context context, CharSequence label, CharSequence text) {
        if (context == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }
}
