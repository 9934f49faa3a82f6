/*
 * Builds a two-button confirmation dialog fragment from chained setters that only store values.
 * The values reach the views in refreshViews, which runs once in onCreateView and again on every
 * onResume. Setters called after the views exist therefore show up only at the next resume.
 * showLoadingState and showConfirmState switch the right button between a progress bar and an
 * enabled button, and resume or un-hiding always falls back to the confirm state. Custom content
 * goes through a ViewStub: setCustomLayoutResource picks the layout and showCustomContent inflates
 * it in place of the text content.
 */
package com.ss.android.ex.component.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.toolkit.callback.ResultCallback;
import com.ss.android.ex.widget.R;

public class ExDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExDialogFragment() {
    }

    //标题
    private String titleText;
    //中间的文本内容
    private String contentText;
    private String leftText;
    private String rightText;

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private ProgressBar progressBar;
    private ViewStub contentStub;
    //点击左边按钮回调的方法
    private View.OnClickListener leftClickListener;
    //点击右边按钮回调的方法
    private View.OnClickListener rightClickListener;
    //跟视图
    private View rootView;
    //内容布局
    private View customContentView;

    /**
     * Invoked with null on each resume and each time the fragment becomes unhidden.
     */
    private ResultCallback<Void> resumeCallback;

    //本视图的根布局的点击事件
    View.OnClickListener rootClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                24247).isSupported) {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // When the patch proxy handles the call, its result becomes the root view and no views are
        // looked up.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container,
                savedInstanceState}, this, changeQuickRedirect, false, 24248);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflated with a null parent, so the layout's root attributes are not resolved against
        // the container. Every view field below is null until this runs.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_ex_fragment,
                null);

        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        leftButton = rootView.findViewById(R.id.left_button);
        rightButton = rootView.findViewById(R.id.right_button);
        progressBar = rootView.findViewById(R.id.loading);
        contentStub = rootView.findViewById(R.id.vs_content);

        // Applies any values stored by the setters before the fragment was shown.
        refreshViews();

        rootView.setOnClickListener(v -> onRootClick(v));
        return rootView;
    }

    private void onRootClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24257).isSupported) {
            return;
        }
        if (rootClickListener != null) {
            rootClickListener.onClick(v);
        }
    }

    public void setRootClickListener(View.OnClickListener rootClickListener) {
        this.rootClickListener = rootClickListener;
    }

    @UiThread
    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24249).isSupported) {
            return;
        }
        // An empty or null title leaves whatever text the layout already holds, so a title cannot
        // be cleared back to empty here.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if(leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        if(rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
        // Buttons are only ever made visible here, never hidden, so a button with no text keeps
        // its layout-defined visibility.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
        }
        // The separator shows only when both buttons are visible. For example, if only leftText is
        // set and the right button starts out hidden in the layout, the separator is GONE.
        View separator = rootView.findViewById(R.id.v_button_separator);
        if (separator != null) {
            if (leftButton == null || rightButton == null ||
                    leftButton.getVisibility() != View.VISIBLE ||
                    rightButton.getVisibility() != View.VISIBLE) {
                separator.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the title only; the view changes on the next refreshViews, which runs in onCreateView
     * or onResume.
     */
    public ExDialogFragment setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public ExDialogFragment setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ExDialogFragment setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public ExDialogFragment setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public ExDialogFragment setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public ExDialogFragment setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    @UiThread
    public ExDialogFragment showConfirmState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                24250);
        if (result.isSupported) {
            return (ExDialogFragment) result.result;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
        }
        return this;
    }

    @UiThread
    public void showLoadingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24251).isSupported) {
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24252).isSupported) {
            return;
        }
        super.onResume();
        // The callback fires before refreshViews, so values it sets through the setters are
        // applied in this same resume.
        if (resumeCallback != null) {
            resumeCallback.onResult(null);
        }
        refreshViews();
        // Any loading state left from before the pause is reset, so a resumed dialog always shows
        // an enabled right button.
        showConfirmState();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24253).isSupported) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible matters: the fragment is reset to the confirm state, then the
        // callback runs. Unlike onResume, refreshViews is not called here.
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 24254).isSupported) {
            return;
        }
        if (!hidden) {
            showConfirmState();
            if (resumeCallback != null) {
                resumeCallback.onResult(null);
            }
        }
    }

    /**
     * 设置自定义内容，以下两个接口，需要全部调用
     */
    public void setCustomLayoutResource(@LayoutRes int layoutResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResId)}, this, changeQuickRedirect,
                false, 24255).isSupported) {
            return;
        }
        // contentStub is assigned in onCreateView, so this must be called after the view exists
        // and before showCustomContent inflates the stub.
        contentStub.setLayoutResource(layoutResId);
    }

    @Nullable
    public View showCustomContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                24256);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The stub is inflated at most once and the result cached. A ViewStub leaves its parent
        // after inflating, so later calls reuse customContentView.
        if (contentStub != null && customContentView == null) {
            customContentView = contentStub.inflate();
        }

        // Hides the plain text content so the custom layout replaces it. Returns null if the stub
        // is missing.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (customContentView != null) {
            customContentView.setVisibility(View.VISIBLE);
        }
        return customContentView;
    }

    // 在 onResume 以及重新可见时回调
    public void setResumeCallback(ResultCallback<Void> callback) {
        this.resumeCallback = callback;
    }

}
