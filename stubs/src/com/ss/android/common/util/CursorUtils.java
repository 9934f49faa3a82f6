/*
 * Stand-in for the in-house common util SDK (not served): sets an EditText's cursor drawable.
 */
package com.ss.android.common.util;

import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public final class CursorUtils {
    private CursorUtils() {
    }

    public static void setCursorDrawable(EditText editText, int drawableRes) {
        if (editText == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawableRes);
            return;
        }
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.setInt(editText, drawableRes);
        } catch (Exception ignored) {
            // the field is not there on this system; the default cursor stays
        }
    }
}
