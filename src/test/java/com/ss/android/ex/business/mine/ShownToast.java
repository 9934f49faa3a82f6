/*
 * Returns the text of the most recent Robolectric toast. When the shadow recorded plain text, that
 * text is used. Otherwise the first TextView found in a depth-first walk of the toast's own view
 * is used. The result is null when there is no toast or no TextView.
 */
package com.ss.android.ex.business.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, whether plain or built on the app's own toast layout. */
public final class ShownToast {
    private ShownToast() {
    }

    public static String latest() {
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    /**
     * Depth-first in child-index order: the first TextView wins even if its text is empty. A null
     * view matches neither check, so it yields null.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
