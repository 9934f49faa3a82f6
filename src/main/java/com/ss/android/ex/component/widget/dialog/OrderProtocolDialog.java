/*
 * Shows an agreement dialog for an order at most once per order id. The confirm button stays
 * inactive during a countdown started in show(). showOrderProtocol decides whether to show, using
 * the order's agreement data and a shared set of already-shown ids. show() binds the views, then a
 * weakly referenced Handler re-posts a message every second, lowering the count in arg1. When the
 * count reaches zero, confirm gets a listener that runs the caller's listener and dismisses.
 */
package com.ss.android.ex.component.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.cache.CurrentCourse;
import com.ss.android.ex.base.model.bean.order.OrderInfo;
import com.ss.android.ex.base.widgets.SuperDialog;
import com.ss.android.ex.toolkit.PhoneDisplayUtils;
import com.ss.android.ex.widget.R;

import java.lang.ref.WeakReference;
import java.util.Set;

public class OrderProtocolDialog extends SuperDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String titleText;
    private String contentText;
    private View.OnClickListener confirmClickListener;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private DialogHandler countdownHandler;

    /**
     * Returns whether a dialog was shown. It needs the strengthen-package info and an agreement
     * marked isPop, and the order id must not be in the shared shown set.
     */
    public static boolean showOrderProtocol(Context context, final OrderInfo info, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, info, listener}, null, changeQuickRedirect, true, 24262);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean show = (info.mOrderStrengthenPackageInfo != null
                && info.mOrderPackageAgreement != null && info.mOrderPackageAgreement.isPop);
        if (show) {
            Set<String> set = CurrentCourse.getShownOrderIds();
            // The id is turned into a string key so it matches the entries of the string set.
            String idStr = info.mOrderId + "";
            if (set.contains(idStr)) {
                show = false;
            } else {
                // The id is recorded before the dialog is shown, so later calls for the same order
                // return false even if this dialog is cancelled.
                set.add(idStr);
            }
        }
        if (show) {
            OrderProtocolDialog dialog = new OrderProtocolDialog(context);
            dialog.setTitle(info.mOrderPackageAgreement.title);
            dialog.setContent(info.mOrderPackageAgreement.content);
            dialog.setConfirmClickListener(listener);
            dialog.show();
        }

        return show;
    }

    public OrderProtocolDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24263).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.widget_dialog_order);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside do not cancel, so the dialog only closes through the cancel button
            // or the activated confirm button.
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which sets the content view bindViews
        // needs.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24264).isSupported) {
            super.show();
            bindViews();
        }
    }

    private void bindViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24265).isSupported) {
            View rootView = findViewById(R.id.v_root_view);
            final int screenWidth = PhoneDisplayUtils.getScreenWidth(getContext());
            final ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = screenWidth;
            rootView.setLayoutParams(params);
            titleView = (TextView) findViewById(R.id.tv_title);
            contentView = (TextView) findViewById(R.id.tv_content);
            confirmButton = (TextView) findViewById(R.id.tv_confirm);
            cancelButton = (TextView) findViewById(R.id.tv_cancel);

            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }
            if (!TextUtils.isEmpty(contentText)) {
                contentView.setText(contentText);
            }
            // The caller's listener is attached straight away, but the first countdown message
            // replaces it with null before the confirm button becomes active.
            confirmButton.setOnClickListener(this.confirmClickListener);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24267).isSupported) {
                        ClickAgent.onClick(view);
                        OrderProtocolDialog.this.dismiss();
                    }
                }
            });
            // This listener only records the click. Taps on the root area are handled here and do
            // nothing else.
            rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24268).isSupported) {
                        ClickAgent.onClick(view);
                    }
                }
            });

            int countDownTimeThreshold = 3;
            // The handler is reused across shows. Pending countdown messages are removed so a
            // second show does not run two countdowns that both lower the button label.
            if (this.countdownHandler == null) {
                this.countdownHandler = new DialogHandler(this);
            } else {
                this.countdownHandler.removeMessages(125);
            }
            // Starting at 3: the label reads 3s, then 2s and 1s at one-second steps. The message
            // with 0 arrives about 3 seconds after show and activates confirm.
            Message message = new Message();
            message.what = 125;
            message.arg1 = countDownTimeThreshold;
            this.countdownHandler.sendMessage(message);
        }
    }

    public OrderProtocolDialog setTitle(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OrderProtocolDialog setContent(String content) {
        this.contentText = content;
        return this;
    }

    public OrderProtocolDialog setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24266).isSupported) {
            super.dismiss();
        }
    }

    /**
     * Holds the dialog through a WeakReference so delayed messages do not keep a released dialog
     * reachable. A message arriving after the dialog is collected is dropped.
     */
    private static class DialogHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<OrderProtocolDialog> dialogRef;

        DialogHandler(OrderProtocolDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24269).isSupported && msg.what == 125) {
                final OrderProtocolDialog dialog = this.dialogRef.get();
                if (dialog != null) {
                    int time = msg.arg1;
                    // When the countdown ends, confirm gets a wrapper listener. With no caller
                    // listener set, a tap only records the click and the dialog stays open.
                    if (time <= 0) {
                        dialog.confirmButton.setText("同意");
                        dialog.confirmButton.setTextColor(Color.parseColor("#327DFF"));
                        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24270).isSupported) {
                                    ClickAgent.onClick(view);
                                    if (dialog.confirmClickListener != null) {
                                        dialog.confirmClickListener.onClick(view);
                                        dialog.dismiss();
                                    }

                                }
                            }
                        });
                    } else {
                        int timeTemp = time;
                        // The count is capped at 3, so a larger arg1 still shows at most 3s and
                        // the countdown lasts at most about 3 more seconds.
                        if (timeTemp > 3) {
                            timeTemp = 3;
                        }

                        dialog.confirmButton.setText("同意(" + timeTemp + "s)");
                        dialog.confirmButton.setTextColor(Color.parseColor("#CACACA"));
                        // Clearing the listener makes taps during the countdown do nothing.
                        dialog.confirmButton.setOnClickListener(null);
                        Message message = new Message();
                        message.what = 125;
                        message.arg1 = timeTemp - 1;
                        // Each step posts the next count one second later, e.g. 2 becomes a
                        // message with arg1 1.
                        this.sendMessageDelayed(message, 1000L);
                    }

                }
            }
        }
    }
}
