/*
 * Stand-in for the in-house common utility SDK (not served): the same bitmap helpers as
 * {@link b_2}, under another shipped short name.
 */
package com.bytedance.common.utility;

import android.graphics.Bitmap;

public final class a_2 {
    private a_2() {
    }

    public static Bitmap a(String path, int width, int height) {
        return b_2.a(path, width, height);
    }

    public static int a(String path) {
        return b_2.a(path);
    }

    public static Bitmap a(Bitmap bitmap, int degrees) {
        return b_2.a(bitmap, degrees);
    }
}
