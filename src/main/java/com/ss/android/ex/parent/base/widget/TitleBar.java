/*
 * Builds a title bar by inflating a layout with a back button, a centre title and a clickable
 * right-hand text. Initial text, colours and back-button visibility come from styled XML
 * attributes; each text or colour is read directly first and then tried as a resource ID. The
 * setters change the inflated views afterwards, and the back button calls onBackPressed on the
 * hosting Activity.
 */
package com.ss.android.ex.parent.base.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.ex.parent.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;
    private boolean showBackButton = true;
    private String titleText;
    private String rightText;
    private int backgroundColor;
    private int rightTextColor;

    /**
     * Null until setRightClickListener runs, so wiring it during inflation attaches no listener.
     */
    private OnClickListener rightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Inflates into this view, so findViewById below can find the child views.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_text);
        rightTextView = (TextView) findViewById(R.id.right_text);

        backButton.setOnClickListener(this);
        rightTextView.setOnClickListener(rightClickListener);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Attribute index 2 controls the back button and defaults to shown; indexes 0 and 1 hold
        // the title and right-hand text.
        this.showBackButton = ta.getBoolean(2, true);
        this.titleText = ta.getString(0);
        // An empty string result falls back to the attribute's resource ID, with -1 meaning no
        // resource.
        if (TextUtils.isEmpty(this.titleText)) {
            int resId = ta.getResourceId(0, -1);
            if (resId != -1) {
                this.titleText = context.getString(resId);
            }
        }

        this.rightText = ta.getString(1);
        if (TextUtils.isEmpty(this.rightText)) {
            int resId = ta.getResourceId(1, -1);
            if (resId != -1) {
                this.rightText = context.getString(resId);
            }
        }

        // -1 marks a colour as not set, so resolving it through a resource ID is tried next.
        this.backgroundColor = ta.getColor(3, -1);
        if (this.backgroundColor == -1) {
            int resId = ta.getResourceId(3, -1);
            if (resId != -1) {
                this.backgroundColor = ContextCompat.getColor(context, resId);
            }
        }

        this.rightTextColor = ta.getColor(4, -1);
        if (this.rightTextColor == -1) {
            int resId = ta.getResourceId(4, -1);
            if (resId != -1) {
                this.rightTextColor = ContextCompat.getColor(context, resId);
            }
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        if (rightTextColor != -1) {
            rightTextView.setTextColor(rightTextColor);
        }

        if (!showBackButton) {
            backButton.setVisibility(GONE);
        }

        // With no colour from the attributes, the bar uses a default colour resource.
        if (backgroundColor != -1) {
            setBackgroundColor(backgroundColor);
        } else {
            // default background color resource
            setBackgroundColor(ContextCompat.getColor(context, R.color.ex_title_bar_background));
        }

        if(!TextUtils.isEmpty(rightText)){
            rightTextView.setText(rightText);
        }
        // Recycled only after all attribute reads, since the array can't be used once recycled.
        ta.recycle();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the view's context is not an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void setTitle(CharSequence text) {
        // Empty text is ignored, so this can't clear a title already shown.
        if (!TextUtils.isEmpty(text) && titleView != null) {
            titleView.setText(text);
        }
    }

    public void setRightText(CharSequence text) {
        // Like setTitle, empty text leaves the right-hand text as it is.
        if (!TextUtils.isEmpty(text) && rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    public void setRightTextColor(int color){
        if(rightTextView != null){
            rightTextView.setTextColor(color);
        }
    }

    public void setRightButtonClickable(boolean clickable) {
        if (rightTextView != null) {
            rightTextView.setClickable(clickable);
        }
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        // Stored as well as applied, so the field always matches the current listener.
        this.rightClickListener = rightClickListener;
        if(rightTextView != null) {
            rightTextView.setOnClickListener(rightClickListener);
        }
    }
}
