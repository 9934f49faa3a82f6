/*
 * Shows a name and value row from an inflated left/right text layout. setIsFollow shows or hides
 * the right-hand value and pulls it back over the end of the name. sideWidth is the shared state:
 * it starts at -1, resolveSideWidth fills it lazily with 60dp, or applyCompactLayout sets it to
 * 50dp. It then sizes the name's right padding, the value's width and the value's negative margin.
 * Since resolveSideWidth fills only a negative value, calling applyCompactLayout first keeps 50dp
 * for later setIsFollow calls.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ExTeacherNameFollowView extends FrameLayout {

    public static ChangeQuickRedirect patchRedirect;

    public ExTeacherNameFollowView(Context context) {
        super(context);
        initView(null);
    }

    public ExTeacherNameFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ExTeacherNameFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Field initializers run before the constructor body, so this is already -1 when initView
     * runs. The -1 marks the width as not yet resolved.
     */
    private int sideWidth = -1;
    public TextView nameView;
    private TextView valueView;


    private void initView(@Nullable AttributeSet attributeSet) {
        if (PatchProxy.proxy(new Object[]{attributeSet}, this, patchRedirect, false, 14909).isSupported) {
            return ;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.op_widget_left_text_right_text, this);
        nameView = (TextView) findViewById(R.id.tv_left);
        valueView = (TextView) findViewById(R.id.tv_right);
    }

    /**
     * Draws only what FrameLayout draws, unless a patch takes over the call.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 14910).isSupported) {
            return ;
        }
        super.onDraw(canvas);
    }

    public void setName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 14911).isSupported) {
            return ;
        }
        nameView.setText(name);
    }



    private void resolveSideWidth() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14912).isSupported) {
            return ;
        }
        if (sideWidth < 0) {
            sideWidth = DensityUtils.dpToPx(getContext(), 60);
        }
    }

    public void setIsFollow(boolean isFollow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 14913).isSupported) {
            return ;
        }
        resolveSideWidth();
        // The name gets right padding equal to the value's width, and the value is pulled left by
        // the same amount so it sits inside that padding. With sideWidth at 180px, the value is
        // 180px wide with a -180px left margin.
        if (isFollow) {
            valueView.setVisibility(View.VISIBLE);
            ViewUtils.setPaddingRight(nameView,  sideWidth);
            // This cast requires valueView's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
            layoutParams.width = sideWidth;
            valueView.setLayoutParams(layoutParams);
            ViewUtils.setLeftMargin(valueView, 0 - sideWidth);
        } else {
            // The hidden value keeps its width, while its margin and the name's padding return to
            // 0.
            valueView.setVisibility(View.GONE);
            ViewUtils.setPaddingRight(nameView,  0);
            ViewUtils.setLeftMargin(valueView, 0);
        }
    }

    /**
     * Clears the follow mark left by a previously bound teacher.
     */
    public void reset() {
        setIsFollow(false);
    }

    public void applyCompactLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14914).isSupported) {
            return ;
        }
        // Setting a nonnegative value here also stops resolveSideWidth from switching back to
        // 60dp. Visibility is left alone, so the value keeps whatever state it had before.
        sideWidth = DensityUtils.dpToPx(getContext(), 50);
        // set left_size = 16
        nameView.setTextSize(16);
        // set right_size = 12
        valueView.setTextSize(12);
        ViewUtils.setPaddingRight(nameView, sideWidth);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
        layoutParams.width = sideWidth;
        valueView.setLayoutParams(layoutParams);
        ViewUtils.setPaddingLeft(valueView,  DensityUtils.dpToPx(getContext(), 2));
        ViewUtils.setLeftMargin(valueView, 0 - sideWidth);
    }
}
