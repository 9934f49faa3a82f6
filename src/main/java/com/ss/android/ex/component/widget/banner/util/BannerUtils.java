/*
 * Static helpers for the banner: reading an indicator color from a drawable, converting dp to
 * pixels, and mapping looping adapter positions to data indices.
 */
package com.ss.android.ex.component.widget.banner.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.ss.android.ex.widget.R;

public class BannerUtils {
    /**
     * A null drawable gives white and a ColorDrawable gives its own color. Any other drawable logs
     * an error message from the context's resources and also gives white.
     */
    public static int getIndicatorColor(Context context, Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof ColorDrawable) {
                return ((ColorDrawable) drawable).getColor();
            }
        } else {
            return Color.WHITE;
        }
        Log.e("banner_log", context.getString(R.string.indicator_color_error));
        return Color.WHITE;
    }

    public static float dpToPx(float dp) {
        // Uses the system display metrics, so no Context is needed. For example, at a density of
        // 2, 5 dp becomes 10 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 获取上一个位置
     */
    public static int getPreviousPosition(int position, int realCount) {
        // With realCount 3: position 0 maps to 2, position 4 maps to 0, and 1 to 3 map to 0 to 2.
        // Positions outside 0 to realCount + 1 are not range-checked.
        if (position == 0) {
            //指向最后一个真数据
            return realCount - 1;
        } else if (position == realCount + 1) {
            //指向第一个真数据
            return 0;
        } else {
            return position - 1;
        }
    }
}
