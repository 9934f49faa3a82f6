/*
 * Styles a one-line label once, at construction. Each of the three constructors ends in
 * applyStyle, which sets the line limit, end ellipsis, 10sp text size, padding, background
 * drawable and a fully opaque text color, so callers only need to supply the text.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ExCourseFitLevel extends AppCompatTextView {
    public static ChangeQuickRedirect patchRedirect;

    public ExCourseFitLevel(Context context) {
        super(context);
        applyStyle();
    }

    public ExCourseFitLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ExCourseFitLevel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    private void applyStyle() {
        // When a redirect registered on patchRedirect reports the call as handled, all of the
        // styling below is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14881).isSupported) {
            return;
        }
        // The padding is this one-dp pixel value times a factor. If it is 3, the padding is 24px
        // left and right and 6px top and bottom.
        int APPROXIMATE_1PX = DensityUtils.dpToPx(getContext(), 1);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(10);
        // left 8dp top 2dp
        setPadding(8 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX,
                8 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX);
        setBackgroundResource(R.drawable.ex_history_course_level_background);
        setTextColor(Color.parseColor("#FFFF4E00"));
    }
}
