/*
 * Stand-in for the Android-PickerView library (not served): the base picker (scrambled name kept
 * as the tree uses it). It is a Dialog whose root FrameLayout holds the container j(): the
 * picker content from the subclass and a row with a cancel and a confirm ("确定") button.
 * d() shows it, k() gives the Dialog; confirm hands the choice to the subclass, then dismisses.
 */
package com.bigkoo.pickerview.f;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class a {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final Button confirmButton;

    protected a(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
                dialog.dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirmButton);
        container.addView(buttons);
        dialog.setContentView(root);
    }

    /** Puts the picker content below the button row. */
    protected void setContent(View content) {
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract void onConfirm(View v);

    /** Shows the picker. */
    public void d() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The picker's dialog. */
    public Dialog k() {
        return dialog;
    }

    /** The container of the picker content (its layout params are FrameLayout's). */
    public ViewGroup j() {
        return container;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
