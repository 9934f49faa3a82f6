/*
 * A reusable top bar that inflates widget_title_bar into itself, sets up back navigation, and
 * applies XML attributes for theme, title, right-side text, background and back visibility. Every
 * constructor ends in initViews, which has to run before the setters and getters, since they work
 * on the child views it looks up. The back arrow and its optional container share onClick, which
 * sends a back press to the hosting Activity. setTitle and setRightText ignore null or empty text,
 * so blanking the title needs clearTitle, and the right text's click handling is changed through
 * setRightClickListener.
 */
package com.ss.android.ex.base.mvp.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;

@SuppressLint("NewApi")
public class TitleBar extends FrameLayout implements View.OnClickListener {
    /**
     * Passed to PatchProxy.proxy at the top of each guarded method; when the proxy reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;
    private CharSequence titleText;
    private TextView rightTextView;
    private CharSequence rightText;
    /**
     * Read from back_enable with a default of true; only initViews uses it, to hide the back
     * arrow.
     */
    private boolean backEnabled = true;
    private ColorStateList titleColor;
    private Drawable backgroundDrawable;
    private ImageView shareButton;
    /**
     * Holds the last listener given to setRightClickListener, which also attaches it to
     * rightTextView directly.
     */
    private View.OnClickListener rightClickListener;
    /**
     * The layout may lack this view, so it is null-checked; when it is present it shares onClick
     * with the back arrow.
     */
    private View backContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two-argument constructor used for XML inflation arrives here with defStyleAttr 0.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Only available on API 21 and later, where FrameLayout has the four-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Replaces whatever background initViews chose with the bordered default drawable.
     */
    public void setDefaultBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14505).isSupported) {
            return;
        }
        setBackgroundResource(R.drawable.ex_bottom_border_default);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 14506).isSupported) {
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to the bar, so
        // the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        rightTextView = findViewById(R.id.right_text);
        searchButton = findViewById(R.id.ic_search);
        shareButton = findViewById(R.id.iv_share);
        backContainer = findViewById(R.id.ll_back_container);
        // Clicks on the back arrow and on its container both end in onClick.
        backButton.setOnClickListener(this);
        rightTextView.setOnClickListener(rightClickListener);
        if (backContainer != null) backContainer.setOnClickListener(this);
        // The array must be recycled once every attribute has been read, which happens at the end
        // of this method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // bar_theme 1 is the dark theme, anything else the light one
        boolean darkTheme = typedArray.getInt(R.styleable.TitleBar_bar_theme, 2) == 1;
        if (darkTheme) {
            backButton.setImageResource(R.drawable.ex_ic_back_white);
            setBackgroundColor(ContextCompat.getColor(context, R.color.black1));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            rightTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            backButton.setImageResource(R.drawable.ex_ic_back);
            setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.text_black1));
            rightTextView.setTextColor(ContextCompat.getColor(context, R.color.text_black1));
        }
        // Defaults when attributes are absent: back arrow visible, no title or right text, and no
        // custom background or title color.
        backEnabled = typedArray.getBoolean(R.styleable.TitleBar_back_enable, true);
        titleText = typedArray.getText(R.styleable.TitleBar_title_text);
        rightText = typedArray.getText(R.styleable.TitleBar_right_button_text);

        // Read as a drawable, so the attribute may be a plain color or a drawable reference.
        backgroundDrawable = typedArray.getDrawable(R.styleable.TitleBar_bar_background_color);
        titleColor = typedArray.getColorStateList(R.styleable.TitleBar_title_color);

        // An absent or empty title_text leaves whatever text the layout itself set.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // A title_color overrides the theme color applied in the branch above.
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }


        if (!backEnabled) {
            backButton.setVisibility(View.GONE);
        }

        // This runs after the theme branch and replaces the background set there when
        // bar_background_color is given. Without it the dark theme keeps its black background.
        if (backgroundDrawable != null) {
            this.setBackground(backgroundDrawable);
        } else if (!darkTheme) {
            this.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
        typedArray.recycle();
    }

    public ImageView getSearchButton() {
        return searchButton;
    }

    /**
     * Only defers to FrameLayout, because the child views were already found in initViews during
     * construction.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14507).isSupported) {
            return;
        }
        super.onFinishInflate();
    }

    /**
     * Handles both back views. The view is passed to ClickAgent first, and a back press is sent
     * only when the context is itself an Activity, so a bar inflated with a wrapping context does
     * nothing more.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14508).isSupported) {
            return;
        }
        ClickAgent.onClick(view);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * Returns the TextView's current text, or an empty string if the layout had no title view.
     */
    public CharSequence getTitle() {
        return titleView != null ? titleView.getText() : "";
    }

    /**
     * Null or empty text is ignored, e.g. setTitle("") keeps the previous title.
     */
    public void setTitle(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 14509).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (titleView != null) {
                titleView.setText(text);
            }
        }
    }

    public void clearTitle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14510).isSupported) {
            return;
        }
        if (titleView != null) {
            final String text = "";
            titleView.setText(text);
        }
    }

    public void setTitleTextStyle(Typeface typeface) {
        if (PatchProxy.proxy(new Object[]{typeface}, this, patchRedirect, false, 14511).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
    }

    /**
     * Overrides both the theme color and any title_color state list from XML.
     */
    public void setTitleColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 14512).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Same rule as setTitle: null or empty text leaves the current right text in place.
     */
    public void setRightText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 14513).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (rightTextView != null) {
                rightTextView.setText(text);
            }
        }
    }

    public void setRightTextStyle(Typeface typeface) {
        if (PatchProxy.proxy(new Object[]{typeface}, this, patchRedirect, false, 14514).isSupported) {
            return;
        }
        if (rightTextView != null) {
            rightTextView.setTypeface(typeface);
        }
    }

    /**
     * Callers who replace this view's listener lose the default back press.
     */
    public ImageView getGoBack() {
        return backButton;
    }

    public void setRightTextColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 14515).isSupported) {
            return;
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    public void setRightTextColor(ColorStateList colorStateList) {
        if (PatchProxy.proxy(new Object[]{colorStateList}, this, patchRedirect, false, 14516).isSupported) {
            return;
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(colorStateList);
        }
    }

    /**
     * Calling setRightClickListener afterwards with a non-null listener makes the view clickable
     * again, since View.setOnClickListener sets clickable.
     */
    public void setRightButtonClickable(boolean clickable) {
        if (PatchProxy.proxy(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 14517).isSupported) {
            return;
        }
        if (rightTextView != null) {
            rightTextView.setClickable(clickable);
        }
    }

    /**
     * A null listener removes click handling from the right text.
     */
    public void setRightClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, patchRedirect, false, 14518).isSupported) {
            return;
        }
        this.rightClickListener = clickListener;
        if (rightTextView != null) {
            rightTextView.setOnClickListener(clickListener);
        }
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * GONE lets the title give up its space in the layout.
     */
    public void hideTitle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14519).isSupported) {
            return;
        }
        titleView.setVisibility(GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getShareView() {
        return shareButton;
    }
}
