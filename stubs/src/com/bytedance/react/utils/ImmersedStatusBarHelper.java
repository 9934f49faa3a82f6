/*
 * Stand-in for the in-house React Native container SDK (not served): colours the window's status
 * bar from the config (colour, light bar with dark text, whether content fits below the bar). On
 * Android 5+ the real status bar can be coloured, so no fake status bar view is made.
 */
package com.bytedance.react.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersedStatusBarHelper {
    private final Activity activity;
    private final ImmersedStatusBarConfig config;

    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig config) {
        this.activity = activity;
        this.config = config != null ? config : new ImmersedStatusBarConfig();
    }

    public void setup() {
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (config.statusBarColorSet) {
            window.setStatusBarColor(config.statusBarColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = config.useLightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (!config.fitsSystemWindows) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Always null: the real status bar is coloured instead. */
    public View getFakeStatusBar() {
        return null;
    }

    public void onContentChanged(View content) {
        if (content != null) {
            content.setFitsSystemWindows(config.fitsSystemWindows);
        }
    }

    public int getStatusBarHeight() {
        return DeviceUtils.getStatusBarHeight(activity);
    }

    public static class ImmersedStatusBarConfig {
        private boolean fitsSystemWindows = true;
        private int statusBarColor;
        private boolean statusBarColorSet;
        private boolean useLightStatusBar;

        public ImmersedStatusBarConfig setFitsSystemWindows(boolean fits) {
            this.fitsSystemWindows = fits;
            return this;
        }

        public ImmersedStatusBarConfig setStatusBarColor(int color) {
            this.statusBarColor = color;
            this.statusBarColorSet = true;
            return this;
        }

        public ImmersedStatusBarConfig setIsUseLightStatusBar(boolean light) {
            this.useLightStatusBar = light;
            return this;
        }
    }
}
