/*
 * Stand-in for the in-house common utility SDK (not served): UI helpers under their shipped short
 * names (dp to px, view visibility, screen and status bar size, text ellipsizing).
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public final class k {
    /** Result of {@link #a(String, int, Paint, int, a)}: {@code a} the text, {@code b} its width. */
    public static final class a {
        public String a;
        public int b;
    }

    /** Shared result holder for callers on the UI thread. */
    public static final a c = new a();

    private k() {
    }

    /** dp to px. */
    public static float a(Context context, float dp) {
        return DimensionUtils.dipToPx(context, dp);
    }

    /** Sets the visibility when the view exists and it differs. */
    public static void a(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Rounds a measured width up to whole pixels. */
    public static int a(float value) {
        return (int) Math.ceil(value);
    }

    /** Screen height in px. */
    public static int b(Context context) {
        return DimensionUtils.getScreenHeight(context);
    }

    /** Status bar height in px, 0 when the system has none. */
    public static int e(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Fits text into maxWidth, cutting it and adding an ellipsis ("\u2026", ellipsisWidth wide)
     * when it is too long; the text and its width go into out.
     */
    public static void a(String text, int maxWidth, Paint paint, int ellipsisWidth, a out) {
        if (out == null) {
            return;
        }
        if (text == null || paint == null) {
            out.a = text == null ? "" : text;
            out.b = 0;
            return;
        }
        int full = a(paint.measureText(text));
        if (full <= maxWidth) {
            out.a = text;
            out.b = full;
            return;
        }
        int room = maxWidth - ellipsisWidth;
        int count = room <= 0 ? 0 : paint.breakText(text, true, room, null);
        String cut = text.substring(0, count) + "\u2026";
        out.a = cut;
        out.b = a(paint.measureText(cut));
    }
}
