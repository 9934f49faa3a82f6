/*
 * Gives activities a status-bar helper and sends every setContentView overload through one hook
 * that can place a fake status-bar view above the page. onCreate builds the helper from the
 * subclass's getImmersedStatusBarConfig and sets it up before super.onCreate. If the helper has a
 * fake bar, it is stacked on top of each content view. The root that is actually installed is kept
 * in contentView and handed back to the helper whenever the content changes.
 */
package com.bytedance.react.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.react.utils.DeviceUtils;
import com.bytedance.react.utils.ImmersedStatusBarHelper;

public class BaseActivity extends Activity {
    /**
     * Root actually installed: the wrapping LinearLayout when a fake status bar exists, otherwise
     * the caller's view.
     */
    protected View contentView;

    private ImmersedStatusBarHelper mImmersedStatusBarHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any failure here is swallowed and leaves the helper null, and every later use of the
        // helper checks for that.
        try {
            mImmersedStatusBarHelper = new ImmersedStatusBarHelper(this, getImmersedStatusBarConfig());
            mImmersedStatusBarHelper.setup();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates with no parent so the result goes through the View overload and gets wrapped
        // like any other view.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = onCreateContentView(view);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = onCreateContentView(view);
        super.setContentView(contentView, params);
    }

    protected View onCreateContentView(View view) {
        ImmersedStatusBarHelper helper = getImmersedStatusBarHelper();
        View fakeStatusBar = helper != null ? helper.getFakeStatusBar() : null;
        if(fakeStatusBar != null) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            // The fake bar gets the device's status-bar height, and the page added below it fills
            // the rest of the screen.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(this));
            container.addView(fakeStatusBar, layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, layoutParams);
            view = container;
        }

        return view;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        if (mImmersedStatusBarHelper != null) {
            mImmersedStatusBarHelper.onContentChanged(contentView);
        }
    }

    public ImmersedStatusBarHelper getImmersedStatusBarHelper() {
        return mImmersedStatusBarHelper;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        return config;
    }

    public View getFakeStatusBar() {
        return mImmersedStatusBarHelper != null ? mImmersedStatusBarHelper.getFakeStatusBar() : null;
    }
}
