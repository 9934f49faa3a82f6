/*
 * The payment screen for one order. PayOrderPresenter supplies the order id and fee through
 * showOrderInfo, and the user picks Alipay or WeChat Pay and toggles agreement to the terms. The
 * pay button hands the chosen PayWay to the presenter and logs an analytics event. The chosen
 * method is held twice, as payWay for the presenter and as payWayType for the choice images, and
 * each selection sets both.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.CustomTypefaceSpan;

@BindPresenter(PayOrderPresenter.class)
public class PayOrderActivity extends BaseActivity2<PayOrderPresenter> implements View.OnClickListener {

    private TextView orderIdText;
    private TextView payMoneyText;
    private TextView payButton;
    private ImageView agreementCheck;
    private ImageView aliPayChoice;
    private ImageView wxPayChoice;
    private View aliPayLayout;
    private View wxPayLayout;
    View agreementLayout;
    private TextView agreementText;
    /**
     * Alipay is preselected and the terms start accepted, matching the initial payWayType of 1.
     */
    private PayOrderPresenter.PayWay payWay = PayOrderPresenter.PayWay.ALIPAY;
    private boolean agreed = true;

    // 1: Alipay, 2: WeChat Pay
    private int payWayType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_pay_order);
    }

    @Override
    public void initViews() {
        super.initViews();
        orderIdText = (TextView) findView(R.id.order_id);
        payMoneyText = (TextView) findView(R.id.pay_money);
        payButton = (TextView) findView(R.id.pay);
        aliPayChoice = (ImageView) findView(R.id.ali_pay_choice);
        wxPayChoice = (ImageView) findView(R.id.wx_pay_choice);
        agreementCheck = (ImageView) findView(R.id.select_agreement);
        aliPayLayout = findView(R.id.ali_pay_layout);
        wxPayLayout = findView(R.id.wx_pay_layout);
        agreementLayout = findView(R.id.agreement_layout);
        agreementText = (TextView) findView(R.id.agreement);
        payButton.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
    }

    /**
     * The price uses the same styling as the order detail screen: colour, 18dp size and typeface
     * from index 5 up to two characters before the end. The formatted text therefore needs at
     * least 7 characters.
     */
    void showOrderInfo(long orderId, int payFee) {
        orderIdText.setText("订单编号：" + orderId);
        String payMoney = String.format(getString(R.string.pay_money), ToastUtils.formatPrice(payFee));
        SpannableString ss = new SpannableString(payMoney);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_orange1)), 5,
                payMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) ViewUtils.dip2Px(this, 18)), 5, payMoney.length()
                - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomTypefaceSpan("", ToastUtils.getPriceTypeface()), 5, payMoney
                .length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payMoneyText.setText(ss);

        // The span ranges index into the agreement text taken from the layout. Characters 0 to 5
        // get ServiceAgreementSpan, and characters 7 to 14 get orange colour plus AgreementSpan.
        // The text must be at least 15 characters long or setSpan throws.
        Spannable span = new SpannableString(agreementText.getText());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange1)), 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AgreementSpan(this), 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ServiceAgreementSpan(this), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(span);
        agreementText.setHighlightColor(getResources().getColor(2131558802));
        // LinkMovementMethod passes touches on the text to its clickable spans; without it, taps
        // would not reach them.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // updatePayWayView reads payWayType, so payWayType is assigned before the call.
        if (id == R.id.ali_pay_layout) {
            payWayType = 1;
            updatePayWayView();
            payWay = PayOrderPresenter.PayWay.ALIPAY;
        } else if (id == R.id.wx_pay_layout) {
            payWayType = 2;
            updatePayWayView();
            payWay = PayOrderPresenter.PayWay.WXPAY;
        } else if (id == R.id.agreement_layout) {
            // Turning agreement off also disables the pay button, and turning it on enables the
            // button again.
            agreed = !agreed;
            agreementCheck.setImageResource(agreed ? R.drawable.ex_ic_pay_selected : R.drawable
                    .ex_ic_radio_unselected2);
            payButton.setEnabled(agreed);
        } else if (id == R.id.pay) {
            // The presenter is asked to pay first, and then the click is logged with the method
            // chosen at that moment.
            if (agreed) {
                getPresenter().pay(payWay);
                reportPayClick();
            } else {
                ToastUtils.showToast(R.string.agree_agreement);
            }
        }
    }

    /**
     * Any payWayType other than 1 or 2 shows both options as unselected.
     */
    private void updatePayWayView() {
        switch (payWayType) {
            case 1:
                aliPayChoice.setImageResource(R.drawable.ex_ic_pay_selected);
                wxPayChoice.setImageResource(R.drawable.bg_button_stroke_orange10);
                break;
            case 2:
                aliPayChoice.setImageResource(R.drawable.bg_button_stroke_orange10);
                wxPayChoice.setImageResource(R.drawable.ex_ic_pay_selected);
                break;
            default:
                aliPayChoice.setImageResource(R.drawable.bg_button_stroke_orange10);
                wxPayChoice.setImageResource(R.drawable.bg_button_stroke_orange10);
                break;
        }
    }

    private void reportPayClick() {
        // Sends "order_pay" with os "android" and method "alipay" for ALIPAY, or "wechat" for
        // anything else.
        AppLogger.onEvent("order_pay", "os", "android", "method",
                payWay == PayOrderPresenter.PayWay.ALIPAY ? "alipay" : "wechat");
    }
}
