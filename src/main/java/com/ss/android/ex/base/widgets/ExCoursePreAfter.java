/*
 * Styles a text badge at construction with padding, 10sp text, a default background and the
 * orange6 text color. setIsFree then switches between that default pair and a free background with
 * the primary color. Its false branch restores exactly what applyStyle set, so clearing the flag
 * returns the view to its constructed look.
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

public class ExCoursePreAfter extends AppCompatTextView {

    public static ChangeQuickRedirect patchRedirect;

    public ExCoursePreAfter(Context context) {
        super(context);
        applyStyle();
    }

    public ExCoursePreAfter(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ExCoursePreAfter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        // If a patch handles this call, the view keeps plain TextView styling and gets its
        // background and color only from a later setIsFree.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14882).isSupported) {
            return;
        }
        int APPROXIMATE_1PX = DensityUtils.dpToPx(getContext(), 1);
        // left 4dp top 2dp
        setPadding(4 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX,
                4 * APPROXIMATE_1PX,
                2 * APPROXIMATE_1PX);
        setBackgroundResource(R.drawable.ex_course_pre_after_background);
        setTextSize(10);
        setTextColor(ContextCompat.getColor(getContext(), R.color.orange6));
    }

    public void setIsFree(Boolean isFree) {
        if (PatchProxy.proxy(new Object[]{isFree}, this, patchRedirect, false, 14883).isSupported) {
            return ;
        }
        // isFree must not be null, because unboxing a null Boolean here throws a
        // NullPointerException.
        if (isFree) {
            setBackgroundResource(R.drawable.ex_course_pre_after_free_background);
            setTextColor(ContextCompat.getColor(getContext(), R.color.ex_color_primary));
        } else {
            setBackgroundResource(R.drawable.ex_course_pre_after_background);
            setTextColor(ContextCompat.getColor(getContext(), R.color.orange6));
        }
    }
}
