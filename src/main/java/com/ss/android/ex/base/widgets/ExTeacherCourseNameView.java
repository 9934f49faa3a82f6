/*
 * Compound view that inflates a name layout into itself at construction. It exposes the name
 * TextView and the root LinearLayout as public fields so callers can restyle them, and setText
 * forwards the name to the name view.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;

public class ExTeacherCourseNameView extends FrameLayout{

    public static ChangeQuickRedirect patchRedirect;

    public ExTeacherCourseNameView(Context context) {
        super(context);
        // The code-only constructor passes null attributes, and initView inflates the same layout
        // either way.
        initView(null);
    }

    public ExTeacherCourseNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ExTeacherCourseNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public TextView nameView;
    public LinearLayout container;
    private ImageView iconView;


    private void initView(@Nullable AttributeSet attributeSet) {
        if (PatchProxy.proxy(new Object[]{attributeSet}, this, patchRedirect, false, 14907).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated views directly under this FrameLayout,
        // which is why the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ex_teacher_course_name, this);
        nameView = (TextView) findViewById(R.id.tv_left);
        iconView = (ImageView) findViewById(R.id.iv_right);
        container = (LinearLayout) findViewById(R.id.ll_root);
    }

    public void setText(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 14908).isSupported) {
            return;
        }
        // Relies on initView having set nameView during construction.
        nameView.setText(name);
    }

}
