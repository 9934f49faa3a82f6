/*
 * Badge that keeps all of ExCourseType's padding and text size but replaces its background and
 * text color. The superclass constructor runs ExCourseType's private applyStyle first, then each
 * constructor here runs this class's applyStyle, so this class's background and color win. It uses
 * its own redirect field, patchRedirect7.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;

public class ExCourseTypePublic extends ExCourseType {
    public static ChangeQuickRedirect patchRedirect7;
    public ExCourseTypePublic(Context context) {
        super(context);
        applyStyle();
    }

    public ExCourseTypePublic(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ExCourseTypePublic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 14887).isSupported) {
            return;
        }
        setBackgroundResource(R.drawable.ex_public_course_type_background);
        setTextColor(Color.parseColor("#FF964B00"));
    }
}
