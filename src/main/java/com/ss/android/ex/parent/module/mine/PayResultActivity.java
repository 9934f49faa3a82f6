/*
 * Shows the outcome of a payment from two intent extras, a success flag and the order. On success
 * it lists the order's course items and amount, posts PaySuccessEvent so OrderListPresenter
 * reloads the list, and asks MineModel to reload account info; its button then opens the main
 * screen. On failure the order section is hidden, and the button only closes this screen,
 * returning to the previous one.
 */
package com.ss.android.ex.parent.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.CustomTypefaceSpan;
import com.ss.android.ex.parent.event.pay.PaySuccessEvent;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.bean.OrderInfo;
import com.ss.android.ex.parent.module.main.HostActivity;
import com.ss.android.messagebus.MessageBus;

public class PayResultActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView resultText;
    private TextView resultHintText;
    private ImageView resultImage;
    private View resultBg;
    private TextView submitButton;
    private LinearLayout courseListLayout;
    private View orderInfoLayout;
    private TextView moneyNumText;
    /**
     * A missing flag reads as false and shows the failure state. A missing order only hides the
     * order section.
     */
    private boolean paySuccess;
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setContentView; initViews reads these fields to decide what
        // to show.
        paySuccess = getIntent().getBooleanExtra("key_pay_success", false);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("pay_order_info");
        setContentView(R.layout.mine_activity_pay_result);
    }

    @Override
    public void initViews() {
        super.initViews();
        resultText = (TextView) findView(R.id.result_text);
        resultHintText = (TextView) findView(R.id.result_hint_text);
        resultImage = (ImageView) findView(R.id.result_image);
        resultBg = findView(R.id.result_bg);
        courseListLayout = (LinearLayout) findView(R.id.course_list);
        orderInfoLayout = findView(R.id.order_info);
        submitButton = (TextView) findView(R.id.submit);
        moneyNumText = (TextView) findView(R.id.money_num);
        submitButton.setOnClickListener(this);
        // The order section needs both a successful payment and an order. A success with no order
        // still shows the success text and button.
        if (paySuccess && orderInfo != null) {
            orderInfoLayout.setVisibility(View.VISIBLE);
            if (orderInfo.mItems != null && orderInfo.mItems.size() > 0) {
                int count = orderInfo.mItems.size();
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < count; i++) {
                    // Rows are built as on the order detail screen: attachToRoot false followed by
                    // addView, only the "x" of "x 3" in grey, and the gift tag shown only for
                    // gifts.
                    View itemView = inflater.inflate(R.layout.mine_item_course_type,
                            courseListLayout, false);
                    TextView nameText = (TextView) itemView.findViewById(R.id.course_name);
                    TextView numText = (TextView) itemView.findViewById(R.id.course_num);
                    OrderInfo.Item item = orderInfo.mItems.get(i);
                    if (item != null) {
                        nameText.setText(item.mCourseName);
                        SpannableString spannableString = new SpannableString("x " + item
                                .mQuantity);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R
                                .color.text_grey3)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        numText.setText(spannableString);
                        if (item.mIsGift) {
                            itemView.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                        }
                    }
                    courseListLayout.addView(itemView);
                }
            }
            // The price styling covers index 5 up to two characters before the end of the
            // formatted pay_money text, so that text needs at least 7 characters.
            String payMoney = String.format(getString(R.string.pay_money), ToastUtils.formatPrice(orderInfo.mPayFee));
            SpannableString ss = new SpannableString(payMoney);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_orange1)), 5,
                    payMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) ViewUtils.dip2Px(this, 18)), 5, payMoney.length()
                    - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new CustomTypefaceSpan("", ToastUtils.getPriceTypeface()), 5, payMoney
                    .length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyNumText.setText(ss);
        } else {
            orderInfoLayout.setVisibility(View.GONE);
        }
        // On success, PaySuccessEvent is posted each time initViews runs, making a registered
        // OrderListPresenter refresh from page 1.
        if (paySuccess) {
            submitButton.setText(getString(R.string.go_book_course));
            resultBg.setBackgroundResource(R.drawable.bg_mine_top);
            resultText.setText(getString(R.string.pay_success));
            resultHintText.setText("快去帮宝宝约课吧");
            resultImage.setImageResource(R.drawable.ex_pc_pay_success);
            //update order list
            MessageBus.post(new PaySuccessEvent());
            //update account
            MineModel.getInstance().loadAccountInfo();
        } else {
            submitButton.setText(getString(R.string.back_repay));
            resultBg.setBackgroundResource(R.drawable.bg_pay_fail);
            resultText.setText(getString(R.string.pay_failed));
            resultHintText.setText("遇到问题了，重新试试看！");
            resultImage.setImageResource(R.drawable.ex_pc_pay_failed);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener. On success, HostActivity is opened with
        // CLEAR_TOP, which removes activities above an existing HostActivity instance, and
        // extra_main_position is set to 1. On failure, finish returns to the previous screen.
        if (paySuccess) {
            Intent intent = new Intent(this, HostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_main_position", 1);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
