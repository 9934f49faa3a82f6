/*
 * Builds a two-button dialog with a title, text or custom content and a loading state, configured
 * through chainable setters. Each setter stores its value in a field and, once onCreate has
 * inflated the layout, also pushes it straight into the matching view. onCreate replays the stored
 * values, so setters take effect whether they are called before or after the first show. show then
 * sets the window background, decides whether the button separator is visible and notifies the
 * optional callback. create returns a new instance unless a patch supplies one.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.bytedance.common.utility.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.toolkit.callback.ResultCallback;

public class ExDialog extends SuperDialog {

    public static ChangeQuickRedirect patchRedirect;
    private CharSequence title;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View dialogView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Zero means no color was chosen. onCreate applies only a nonzero value, so a fully
     * transparent color 0 set before creation is ignored.
     */
    private int contentTextColor = 0;
    private TextView leftButton;
    private TextView rightButton;
    private ProgressBar loadingBar;

    /**
     * Called with null on every show that has a window, not just the first one.
     */
    private ResultCallback<Void> callback;
    private ViewStub contentStub;
    private View customView;

    public ExDialog(Context context) {
        super(context);
    }

    public static ExDialog create(Context context) {
        // A patch that handles this call returns its own dialog instead of a new one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 14888);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        return new ExDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 14889).isSupported) {
            return ;
        }
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs the first time the dialog is created or shown, so all the view
        // fields below stay null until then and setters called earlier only store their values.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_ex, null);
        setContentView(dialogView);
        Window window = getWindow();
        if (window != null) {
            // The width is the screen width minus twice marginHorizontal, and the height follows
            // the content. For example, a 1080px screen with a margin of 100 gives an 880px-wide
            // dialog.
            int marginHorizontal =
                    (int) k.a(getContext(), 37F);
            window.setLayout(
                    getContext().getResources().getDisplayMetrics().widthPixels - marginHorizontal
                            * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        leftButton = (TextView) findViewById(R.id.left_button);
        rightButton = (TextView) findViewById(R.id.right_button);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        contentStub = (ViewStub) findViewById(R.id.vs_content);

        // An empty title leaves whatever text the layout defines rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Empty content hides the content area, so a dialog with only a title and buttons shrinks.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (contentTextColor != 0) {
            contentView.setTextColor(contentTextColor);
        }
        // Listeners are attached whatever the button text. A button with empty text keeps the
        // visibility its layout defines and still receives the listener.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public ExDialog setTitleText(CharSequence title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 14890);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Unlike onCreate, this shows the content view whenever it exists, even for an empty or null
     * string.
     */
    public ExDialog setContent(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 14891);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.content = content;
        if (contentView != null) {
            contentView.setText(this.content);
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * Call this only after the dialog has been created. It changes the view directly and stores
     * nothing for onCreate to replay.
     */
    public ExDialog hideTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14892);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        titleView.setVisibility(View.GONE);
        return this;
    }

    /**
     * The spans go into the same content field as setContent, so whichever of the two runs last
     * decides the text.
     */
    public ExDialog setSpannableContent(SpannableStringBuilder content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 14893);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ExDialog setContentTextColor(int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 14894);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.contentTextColor = color;
        if (contentView != null) {
            contentView.setTextColor(this.contentTextColor);
        }
        return this;
    }

    public ExDialog setLeftClickListener(View.OnClickListener leftClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{leftClickListener}, this, patchRedirect, false, 14895);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.leftClickListener = leftClickListener;
        if (leftButton != null) {
            leftButton.setOnClickListener(this.leftClickListener);
        }
        return this;
    }

    private void onLeftButtonClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14905).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * Replaces any listener given to setLeftClickListener with one that only dismisses the dialog.
     * A later setLeftClickListener call replaces it in turn.
     */
    public ExDialog dismissOnLeftClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14896);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.leftClickListener = v -> onLeftButtonClick(v);
        if (leftButton != null) {
            leftButton.setOnClickListener(this.leftClickListener);
        }
        return this;
    }

    public ExDialog setRightClickListener(View.OnClickListener rightClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rightClickListener}, this, patchRedirect, false, 14897);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.rightClickListener = rightClickListener;
        if (rightButton != null) {
            rightButton.setOnClickListener(this.rightClickListener);
        }
        return this;
    }

    /**
     * Unlike onCreate, this makes the button visible even for empty text once the view exists.
     */
    public ExDialog setLeftText(CharSequence leftText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{leftText}, this, patchRedirect, false, 14898);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        return this;
    }

    public ExDialog setRightText(CharSequence rightText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rightText}, this, patchRedirect, false, 14899);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        return this;
    }

    /**
     * Reverses showLoading: it hides the progress bar and re-enables the right button so taps
     * reach it again.
     */
    public ExDialog showRightButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14900);
        if (result.isSupported) {
            return (ExDialog) result.result;
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
        }
        return this;
    }

    /**
     * The right button becomes INVISIBLE rather than GONE so it keeps its space in the layout. It
     * is also disabled so no tap gets through during loading. Before onCreate both steps do
     * nothing, because the views are still null.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14901).isSupported) {
            return ;
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14902).isSupported) {
            return ;
        }
        // super.show triggers onCreate on first use, so the views looked up below exist by this
        // point.
        super.show();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(
                    R.drawable.ex_dialog_background);
            // The separator is visible only when both buttons are visible. This is decided only
            // here, so changing a button's visibility while the dialog is already showing leaves
            // the separator as it was until the next show.
            View spliter = findViewById(R.id.v_button_separator);
            if (spliter != null) {
                if (leftButton != null && rightButton != null
                        && leftButton.getVisibility() == View.VISIBLE
                        && rightButton.getVisibility() == View.VISIBLE) {
                    spliter.setVisibility(View.VISIBLE);
                } else {
                    spliter.setVisibility(View.GONE);
                }
            }

            // The callback runs after the separator is set and is skipped when there is no window.
            if (this.callback != null) {
                this.callback.onResult(null);
            }
        }
    }

    @IdRes
    public int getLeftButtonId() {
        return R.id.left_button;
    }

    @IdRes
    public int getRightButtonId() {
        return R.id.right_button;
    }

    /**
     * This has an effect only after onCreate, when contentStub exists, and before showCustomView
     * inflates the stub. After that the inflated view is reused, so a new layout id changes
     * nothing on screen.
     */
    public void setContentLayoutResource(int layoutResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResId)}, this, patchRedirect, false, 14903).isSupported) {
            return ;
        }
        if (contentStub != null) {
            contentStub.setLayoutResource(layoutResId);
        }
    }

    /**
     * Inflates the stub at most once and caches the result in customView, then hides the text
     * content and shows the custom view. Before onCreate there is no stub, so this returns null.
     */
    public View showCustomView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14904);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (contentStub != null && customView == null) {
            customView = contentStub.inflate();
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (customView != null) {
            customView.setVisibility(View.VISIBLE);
        }

        return customView;
    }

    public void setCallback(ResultCallback<Void> callback) {
        this.callback = callback;
    }
}
