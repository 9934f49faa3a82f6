/*
 * Fixed-style course badge with no free/non-free switch. Every constructor applies the padding,
 * 10sp text, an opaque text color and the public-course background.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ExCourseTypeOld extends AppCompatTextView {
    public ExCourseTypeOld(Context context) {
        super(context);
        applyStyle();
    }

    public static ChangeQuickRedirect patchRedirect;

    public ExCourseTypeOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ExCourseTypeOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    private void applyStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14886).isSupported) {
            return;
        }
        // Horizontal padding is eight times this one-dp pixel value and vertical padding is twice
        // it, for example 16px and 4px if the value is 2.
        int APPROXIMATE_1PX = DensityUtils.dpToPx(getContext(), 1);
        setPadding(8 * APPROXIMATE_1PX, 2*APPROXIMATE_1PX,
                8 * APPROXIMATE_1PX, 2*APPROXIMATE_1PX);
        setTextSize(10);
        setTextColor(Color.parseColor("#FFFF2424"));
        setBackgroundResource(R.drawable.ex_course_public_background);
    }

}
