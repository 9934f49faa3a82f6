/*
 * Styles a text badge at construction with padding, 10sp white text and a default background.
 * setIsFree swaps only the background, so the text stays white in both states. ExCourseTypePublic
 * builds on this class and depends on this styling running first.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ExCourseType extends AppCompatTextView {
    public static ChangeQuickRedirect patchRedirect;

    public ExCourseType(Context context) {
        super(context);
        applyStyle();
    }

    public ExCourseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ExCourseType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        // If a patch handles this call, none of the sizing below is applied, and subclasses also
        // start from plain TextView styling.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14884).isSupported) {
            return;
        }
        int APPROXIMATE_1PX = DensityUtils.dpToPx(getContext(), 1);
        // left 4dp top 2dp
        setPadding(4 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX,
                4 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX);
        setBackgroundResource(R.drawable.ex_course_on_type_default_background);
        setTextSize(10);
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void setIsFree(Boolean isFree) {
        if (PatchProxy.proxy(new Object[]{isFree}, this, patchRedirect, false, 14885).isSupported) {
            return ;
        }
        // The Boolean is unboxed here, so it must not be null.
        if (isFree) {
            setBackgroundResource(R.drawable.ex_course_type_free_background);
        } else {
            setBackgroundResource(R.drawable.ex_course_on_type_default_background);
        }
    }

}
