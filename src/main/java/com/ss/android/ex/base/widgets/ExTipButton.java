/*
 * Compound widget that inflates a text label and a tip icon into this RelativeLayout and routes
 * text, color, background and enabled-state calls to the label. Styled XML attributes are read
 * once during construction; later setters overwrite them, and setEnabled replaces any text color
 * with one of two fixed colors. Each method first asks PatchProxy for a redirected implementation,
 * and when one is supported it returns that instead of running its own body.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;

public class ExTipButton extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentText;
    private ImageView tipIcon;

    public ExTipButton(Context context) {
        this(context, null);
    }

    public ExTipButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExTipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 14915).isSupported) {
            return;
        }
        // Inflating with this as root adds the layout's children to this view, which is why
        // tvContent and ivTip can be found on the next lines.
        LayoutInflater.from(context).inflate(R.layout.ex_tip_button_view, this);
        contentText = findViewById(R.id.tvContent);
        tipIcon = findViewById(R.id.ivTip);
        if (attrs != null)
        {
            TypedArray a = null;
            try
            {
                a = getContext().obtainStyledAttributes(attrs,  R.styleable.ExTipButton);
                String content = a.getString(R.styleable.ExTipButton_tipContent);
                // A missing tipContent leaves the text defined in the layout.
                if (content != null)
                {
                    contentText.setText(content);
                }
                // Without tipContentColor the label uses grey4, the same color that
                // setEnabled(true) sets.
                int contentColor = a.getColor(R.styleable.ExTipButton_tipContentColor, getResources().getColor(R.color.grey4));
                contentText.setTextColor(contentColor);

                // Valid resource ids are positive, so the -1 default or a 0 leaves the label with
                // its layout background.
                int contentBackground = a.getResourceId(R.styleable.ExTipButton_tipBackground, -1);
                if (contentBackground > 0) {
                    contentText.setBackgroundResource(contentBackground);
                }
            }
            finally
            {
                if (a != null)
                {
                    // This runs in finally so the TypedArray is recycled even if a lookup throws.
                    a.recycle();
                }
            }
        }
    }

    /**
     * Overridden so the drawable goes onto the label, not onto this layout.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 14916).isSupported) {
            return;
        }
        contentText.setBackgroundResource(resid);
    }

    public void setText(@StringRes int resid){
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 14917).isSupported) {
            return;
        }
        contentText.setText(resid);
    }

    public void setText(CharSequence  content){
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 14918).isSupported) {
            return;
        }
        contentText.setText(content);
    }

    public void setTextColor(@ColorInt int contentTextColor){
        if (PatchProxy.proxy(new Object[]{new Integer(contentTextColor)}, this, changeQuickRedirect, false, 14919).isSupported) {
            return;
        }
        contentText.setTextColor(contentTextColor);
    }

    /**
     * A negative id such as -1 hides the icon; zero or any positive id makes the icon visible and
     * is passed to setImageResource.
     */
    public void setTipResource(int resId){
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 14920).isSupported) {
            return;
        }
        if (resId < 0)
            tipIcon.setVisibility(GONE);
        else {
            tipIcon.setVisibility(VISIBLE);
            tipIcon.setImageResource(resId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14921).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        // Enabling resets the text to grey4 rather than restoring a color set through setTextColor
        // or tipContentColor.
        if (enabled)
        {
            contentText.setTextColor(getResources().getColor(R.color.grey4));
        }
        else {
            contentText.setTextColor(getResources().getColor(R.color.disabled_text_color));
        }
    }
}
