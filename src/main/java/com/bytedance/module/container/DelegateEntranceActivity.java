/*
 * Acts as a trampoline activity. It asks the application, which must implement ModuleDelegate, for
 * the module's entrance Intent, starts that Intent, and closes itself. When there is no entrance,
 * it stays open and shows a red error message.
 */
package com.bytedance.module.container;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateEntranceActivity extends Activity {
    public static ChangeQuickRedirect redirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirect, false, 5850).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // An application that is not a ModuleDelegate gets no screen at all; the activity just
        // closes.
        if (!(getApplicationContext() instanceof ModuleDelegate)) {
            finish();
            return;
        }

        ModuleDelegate moduleDelegate = (ModuleDelegate) getApplicationContext();
        Intent entranceIntent = moduleDelegate.getEntranceIntent(this);
        // Staying open here, rather than finishing, leaves the user on a visible explanation
        // instead of a screen that vanishes at once.
        if (entranceIntent == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(Color.BLACK);

            TextView textView = new TextView(this);
            textView.setTextSize(18);
            textView.setTextColor(Color.RED);
            textView.setGravity(Gravity.CENTER);
            textView.setText("Ooops!!! This module has no entrance Activity.");

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            layout.addView(textView, params);

            setContentView(layout);
            return;
        }

        // Calling finish after startActivity removes the trampoline from the back stack, so Back
        // does not return to it.
        startActivity(entranceIntent);
        finish();
    }
}
