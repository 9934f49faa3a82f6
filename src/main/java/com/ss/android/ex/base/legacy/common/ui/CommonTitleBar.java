/*
 * A RelativeLayout title bar that builds its children in code from styled attributes. The
 * constructor reads the attributes into fields first, then initViews adds a back button, a title
 * placed to its right, a right-aligned container holding a text button, and an optional one-pixel
 * bottom divider. Clicks on the back button, on the title when it is clickable, and on the
 * built-in right text view are routed through onClick to a single TitleBarListener. Most methods
 * first consult the patch redirect and skip their body when it reports the call as supported.
 */
package com.ss.android.ex.base.legacy.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.common.drawable.DrawableHelper;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.base.legacy.theme.ColorResolver;
import com.ss.android.ex.base.legacy.theme.ThemeResolver;
import com.ss.android.ex.context.AppEnvironment;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Computed once when the class loads, from the application context rather than the view's
     * context.
     */
    public static final int horizontalMargin = AppEnvironment.getAppContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    public static final int titlePadding = (int) UIUtils.dip2Px(AppEnvironment.getAppContext(), 12f);
    /**
     * Clamped at zero: with a 48px margin and 36px padding (12dp at density 3) the right text gets
     * 12px, while a margin smaller than the padding gives 0.
     */
    public static final int rightTextMargin = Math.max(horizontalMargin - titlePadding, 0);
    @IdRes
    private static final int backId = R.id.back;
    @IdRes
    private static final int titleId = R.id.title;
    @IdRes
    private static final int rightTextId = R.id.right_text;
    @IdRes
    private static final int dividerId = R.id.titleDividerBottom;
    private final Context context;
    /**
     * These ints hold resource ids read in readAttributes; -1 marks an attribute that was not set,
     * and the add methods test for a value above zero before using one.
     */
    private int backDrawable;
    private int backgroundColorRes;
    private int elevation;
    private int rightTextRes;
    /**
     * 1 mirrors right-side text views horizontally, 2 vertically; any other value leaves them
     * unflipped.
     */
    private int rightTextFlip;
    private int rightTextDrawable;
    private int titleRes;
    private int titleMaxWidthRes;
    private boolean showBack; //是否显示后退键
    private boolean titleClickable; //标题是否可以点击
    private boolean showBottomDivider;
    private int bottomDividerColor;
    /**
     * A character limit for the title, or -1 when none applies or when the same attribute named a
     * dimension instead.
     */
    private int titleMaxLength;
    private TextView titleView;
    private LinearLayout rightContainer;
    private TextView backView;
    private TextView rightTextView;
    private TitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initViews, because every add method reads the fields filled here.
        readAttributes(context, attrs);
        this.initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12936).isSupported) {
            return;
        }
        // Background colour comes from ColorResolver using the resource read from
        // ct_background_color, accent colour by default.
        setBackgroundColor(ColorResolver.getThemeColor(context, this.backgroundColorRes, false));

        // Order matters: the title is positioned RIGHT_OF the back id, so the back view has to be
        // added first, and the right text needs its container.
        addBackButton();
        addTitle();
        addRightText();
        addBottomDivider();
        // The back view is always created and only hidden afterwards, so its id stays in the
        // layout.
        UIUtils.setViewVisibility(backView, !showBack ? View.GONE : View.VISIBLE);
    }

    private void addBottomDivider() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12937).isSupported) {
            return;
        }
        // Checked again even though the attribute default already depends on the device, so an
        // explicit true in XML is still overridden on devices where DeviceUtils asks to hide it.
        if (!showBottomDivider || DeviceUtils.shouldHideTitleDivider()) {
            return;
        }
        // Full screen width and 1 pixel high; -1 on the next line is RelativeLayout's TRUE value
        // for the rule.
        LayoutParams lparams = new LayoutParams(UIUtils.getScreenWidth(context), 1);
        lparams.addRule(ALIGN_PARENT_BOTTOM, -1);
        View view = new View(context);
        // bottomDividerColor is a colour resource id and is resolved to a colour only here.
        view.setBackgroundColor(ContextCompat.getColor(context, bottomDividerColor));
        view.setLayoutParams(lparams);
        view.setId(dividerId);

        addView(view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 12938).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBr);
        if (typedArray != null) {
            showBack = typedArray.getBoolean(R.styleable.CommonTitleBr_ct_show_back, true);
            titleClickable = typedArray.getBoolean(R.styleable.CommonTitleBr_ct_title_clickable, false);
            backDrawable = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_back_drawable, R.drawable.material_ic_arrow_back_white);
            titleRes = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_title, -1);
            rightTextRes = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_right_text, -1);
            rightTextDrawable = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_right_text_drawable, -1);
            backgroundColorRes = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_background_color, R.color.color_accent);
            titleMaxWidthRes = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_title_max_length, -1);
            // The same attribute is read two ways: "@dimen/x" gives a resource id, which becomes a
            // maximum width and leaves the character limit at -1, while a plain "10" has no
            // resource id, so getResourceId returns -1 and the integer 10 becomes the limit.
            titleMaxLength = titleMaxWidthRes > 0 ? -1 : typedArray.getInt(R.styleable.CommonTitleBr_ct_title_max_length, -1);
            // Treated as dp and converted to pixels below.
            elevation = typedArray.getInt(R.styleable.CommonTitleBr_ct_background_elevation, 4);
            rightTextFlip = typedArray.getInt(R.styleable.CommonTitleBr_ct_right_text_drawable_flip, 0);
            boolean defaultShowDivider = !DeviceUtils.shouldHideTitleDivider();
            showBottomDivider = typedArray.getBoolean(R.styleable.CommonTitleBr_ct_show_bottom_divider, defaultShowDivider);
            bottomDividerColor = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_bottom_divider_color, R.color.material_title_bar_divider);
            typedArray.recycle();
        }
        // Runs outside the null check, so with no attributes obtained the elevation field is still
        // 0 and no shadow is set.
        ViewCompat.setElevation(this, UIUtils.dip2Px(this.context, elevation));
    }

    private void addBackButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12939).isSupported) {
            return;
        }
        // Each add method returns early when its view already exists, so repeated calls never add
        // duplicates.
        if (this.backView != null) {
            return;
        }
        backView = new TextView(context);
        // Only a left compound drawable is set; the back view has no text.
        backView.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(context, this.backDrawable), null, null, null);
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(CENTER_VERTICAL, -1);
        backView.setLayoutParams(layoutParams);
        backView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        backView.setId(backId);

        backView.setTextSize(15);
        backView.setTextColor(Color.WHITE);
        backView.setOnClickListener(this);
        backView.setBackgroundResource(ThemeResolver.getThemeResId(context, false));
        addView(backView);
    }

    private void addTitle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12940).isSupported) {
            return;
        }
        if (this.titleView != null) {
            return;
        }
        titleView = new TextView(context);
        titleView.setVisibility(VISIBLE);

        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Relies on the back view carrying backId; when back is GONE, RelativeLayout resolves the
        // rule against the hidden view.
        layoutParams.addRule(RIGHT_OF, backId);
        layoutParams.addRule(CENTER_VERTICAL, -1);
        titleView.setLayoutParams(layoutParams);
        titleView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        titleView.setId(titleId);

        titleView.setTextSize(19);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        if (titleMaxWidthRes > 0) {
            titleView.setMaxWidth(getResources().getDimensionPixelOffset(titleMaxWidthRes));
        }
        if (titleRes > 0) {
            titleView.setText(titleRes);
        }
        if (titleClickable) {
            titleView.setOnClickListener(this);
        }
        // The LengthFilter runs on later setText calls, so a setTitle("Hello world!") with a limit
        // of 10 shows "Hello worl".
        if (titleMaxLength > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            InputFilter.LengthFilter ChatFilter = new InputFilter.LengthFilter(titleMaxLength);
            FilterArray[0] = ChatFilter;
            titleView.setFilters(FilterArray);

        }

        addView(titleView);
    }

    private void addRightContainer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12941).isSupported) {
            return;
        }
        if (rightContainer != null) {
            return;
        }

        rightContainer = new LinearLayout(context);
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container is pinned to the right edge and lays its children out horizontally, so
        // createRightTextView can add more buttons into it.
        layoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(CENTER_VERTICAL, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        rightContainer.setLayoutParams(layoutParams);
        rightContainer.setPadding(0, 0, 0, 0);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightContainer, layoutParams);
    }

    private void addRightText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12942).isSupported) {
            return;
        }
        if (rightTextView != null) {
            return;
        }
        addRightContainer();
        // The text is only looked up when ct_right_text was set; createRightTextView adds the view
        // to the container itself.
        rightTextView = createRightTextView(rightTextId,
                rightTextDrawable, rightTextRes > 0 ? getResources().getString(rightTextRes) : null, this);
        // Replaces the params createRightTextView assigned so as to add the rightTextMargin on the
        // right side.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, rightTextMargin, 0);
        rightTextView.setLayoutParams(layoutParams);
        rightTextView.setPadding(titlePadding, 0, titlePadding, 0);
    }

    /**
     * Public so callers can add further buttons; it requires rightContainer to exist, which
     * initViews guarantees. Each new view is inserted at index 0, so later buttons appear to the
     * left of earlier ones.
     */
    public TextView createRightTextView(@IdRes int tvId,
                                        @DrawableRes int iconId, CharSequence text, OnClickListener listener) {

        final PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tvId, iconId, text, listener}, this, patchRedirect, false, 12943);
        if (patchProxyResult.isSupported) {
            return (TextView) patchProxyResult.result;
        }
        TextView v = new TextView(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setTextSize(15);

        // ColorStateList takes the first matching state set: disabled views match the negated
        // enabled state and get white at alpha 127, while the empty set matches everything else
        // and gives opaque white.
        ColorStateList textColors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        UIUtils.setColorAlpha(Color.WHITE, 128 - 1),//The color around 50% alpha
                        Color.WHITE         //The text color when enabled
                }
        );
        v.setTextColor(textColors);


        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setPadding(titlePadding, 0, titlePadding, 0);
        if (iconId > 0) {
            v.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(context, iconId), null, null, null);
        }
        if (!TextUtils.isEmpty(text)) {
            v.setText(text);
        }
        // Passing -1 leaves the view without an id.
        if (tvId != -1) {
            v.setId(tvId);
        }
        // The flip read from attributes applies to every view built here, including ones added by
        // callers.
        switch (rightTextFlip) {
            case 1:
                v.setScaleX(-1f);
                break;
            case 2:
                v.setScaleY(-1f);
                break;
            default:
                break;
        }
        // When the listener is this bar, onClick only recognises the built-in back, title and
        // right text views, so clicks on other added buttons reach no TitleBarListener callback.
        v.setOnClickListener(listener);
        v.setBackgroundResource(ThemeResolver.getThemeResId(context, false));
        this.rightContainer.addView(v, 0);
        return v;
    }

    public void setRightTextDrawableRes(@DrawableRes int sourceId) {
        if (PatchProxy.proxy(new Object[]{sourceId}, this, patchRedirect, false, 12944).isSupported) {
            return;
        }
        // Does nothing before the right text view exists.
        if (this.rightTextView != null) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(context, sourceId), null, null, null);
        }
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 12945).isSupported) {
            return;
        }
        if (this.titleView != null) {
            titleView.setText(title);
        }
    }

    public void setListener(TitleBarListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 12946).isSupported) {
            return;
        }
        // The click is reported to ClickAgent before the listener check, so it is recorded even
        // with no listener set.
        ClickAgent.onClick(view);
        if (this.listener == null) {
            return;
        }
        // Views are matched by identity against the stored children; the title only arrives here
        // when titleClickable registered this as its listener.
        if (view == backView) {
            listener.onBackClick();
        } else if (view == titleView) {
            listener.onTitleClick();
        } else if (view == rightTextView) {
            listener.onRightTextClick();
        }
    }
}
