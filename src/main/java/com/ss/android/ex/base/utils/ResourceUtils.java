/*
 * Resource helpers: a color lookup that accepts a null context, and building a parent's
 * LayoutParams from the root attributes of a layout resource.
 */
package com.ss.android.ex.base.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

public class ResourceUtils {
    @ColorInt
    public static int getColorSafe(Context context, @ColorRes int colorResId) {
        // A null context gives white instead of an exception.
        if (context == null) {
            return Color.WHITE;
        }
        return ContextCompat.getColor(context, colorResId);
    }

    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup root, @LayoutRes int layoutRes) {
        ViewGroup.LayoutParams params = null;
        XmlResourceParser parser = null;
        try {
            parser = root.getResources().getLayout(layoutRes);
            AttributeSet attr = Xml.asAttributeSet(parser);
            int type;
            // Skips ahead to the first start tag so that the attribute set describes the layout's
            // root element, whose layout_* attributes generateLayoutParams reads.
            while ((type=parser.next()) != parser.START_TAG &&
                    type != parser.END_DOCUMENT) {
            }

            params = root.generateLayoutParams(attr);
        } catch (Exception e) {
            // Any failure, such as a missing resource, returns null; the finally block still
            // passes the parser to close2, even when it was never assigned.
            params = null;
        } finally {
            ResourceReleaser.close2(parser);
        }

        return params;
    }
}
