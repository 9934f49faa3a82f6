/*
 * Shows a full-width image dialog with a confirm button and an optional close button. Setters
 * store the image, text, listener and close visibility. show() then calls bindViews, which applies
 * them to the views of the layout set in onCreate. Because Dialog runs onCreate during the first
 * show, bindViews must come after super.show() for the views to exist.
 */
package com.ss.android.ex.component.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.widgets.SuperDialog;
import com.ss.android.ex.toolkit.PhoneDisplayUtils;
import com.ss.android.ex.widget.R;

public class FreeCourseGetDialogNew extends SuperDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View.OnClickListener confirmClickListener;
    private ImageView newUserImage;
    private ImageView closeButton;
    private TextView confirmButton;
    private String confirmText;
    private boolean closeVisible;
    private int imageResource;

    public FreeCourseGetDialogNew(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports the call as handled, neither the layout nor the background
        // is set.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                24258).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.widget_dialog_free_success_new);
            // A transparent window background lets only the layout's own drawing show, without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public FreeCourseGetDialogNew setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public FreeCourseGetDialogNew setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public FreeCourseGetDialogNew setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    public FreeCourseGetDialogNew setImageResource(int imageResource) {
        this.imageResource = imageResource;
        return this;
    }

    /**
     * super.show() comes first so onCreate has set the content view before bindViews looks up
     * views. A repeated show binds again with the current field values.
     */
    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24259).isSupported) {
            super.show();
            bindViews();
        }
    }

    private void bindViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24260).isSupported) {
            View rootView = findViewById(R.id.v_root_view);
            // The root view is forced to the full screen width, e.g. 1080 px, overriding the
            // layout's own width.
            final int screenWidth = PhoneDisplayUtils.getScreenWidth(getContext());
            final ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = screenWidth;
            rootView.setLayoutParams(params);
            closeButton = (ImageView) findViewById(R.id.iv_close);
            confirmButton = (TextView) findViewById(R.id.tv_confirm);
            newUserImage = (ImageView) findViewById(R.id.iv_post_for_new_user);
            // imageResource stays 0 unless setImageResource was called.
            newUserImage.setImageResource(this.imageResource);
            // closeVisible defaults to false, so the close button is GONE unless enabled through
            // setCloseVisible(true).
            closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24261).isSupported) {
                        ClickAgent.onClick(view);
                        FreeCourseGetDialogNew.this.dismiss();
                    }
                }
            });
            // If confirmText was never set, the button text is set to null.
            confirmButton.setText(confirmText);

            // The confirm listener is attached as is and does not dismiss the dialog; the caller's
            // listener must do that if needed.
            confirmButton.setOnClickListener(confirmClickListener);
        }
    }
}
