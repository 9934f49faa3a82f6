/*
 * Applies an activity transition type taken from the launching intent, both on create and again on
 * finish. When theme switching is enabled, setTheme goes through ThemeMapper and skips negative
 * ids and repeats of the theme already applied.
 */
package com.ss.android.ex.base.legacy.newmedia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.ex.base.legacy.common.app.AbsActivity;
import com.ss.android.ex.base.legacy.theme.ThemeMapper;
import com.ss.android.ex.base.legacy.theme.ThemeSwitchSupport;
import com.ss.android.ex.base.legacy.newmedia.helper.TransitionAnimator;

public class SSActivity extends AbsActivity {

    protected int transitionType = 0;
    private int originalTheme = -1;
    private int currentTheme = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            // The custom_trans_animation extra takes precedence and forces type 3; otherwise
            // activity_trans_type is read, keeping 0 when it is absent.
            if (intent.hasExtra("custom_trans_animation")) {
                transitionType = 3;
            } else {
                transitionType = intent.getIntExtra("activity_trans_type", transitionType);
            }
        }
        TransitionAnimator.applyTransition(this, transitionType);
    }

    @Override
    public void finish() {
        super.finish();
        // Reuses the type chosen in onCreate for the closing transition.
        TransitionAnimator.applyTransition(this, transitionType);
    }

    @Override
    public void setTheme(int resId) {
        if (!ThemeSwitchSupport.isEnabled()) {
            super.setTheme(resId);
        } else {
            if (resId < 0) {
                return;
            }
            // Remembers the first requested id; -1 means none has been set yet.
            if (originalTheme == -1) {
                originalTheme = resId;
            }
            int dayodnightResId = ThemeMapper.mapTheme(resId);
            // Example: setTheme(A), with A mapped to B, applies B; a second setTheme(A) maps to B
            // again and returns without reapplying.
            if (dayodnightResId == currentTheme) {
                return;
            }
            currentTheme = dayodnightResId;
            super.setTheme(currentTheme);
        }
    }
}
