/*
 * Shows one order read-only. OrderDetailPresenter takes the order from the launching intent and
 * calls showOrderInfo, which fills in the parent's name and avatar, the status text and colour,
 * one inflated row per course item, the styled pay amount, and the order id with its two
 * timestamps. initViews must already have run, because showOrderInfo writes into the views it
 * looks up.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.CustomTypefaceSpan;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.bean.OrderInfo;
import com.ss.android.image.AsyncImageView;

import java.text.SimpleDateFormat;

@BindPresenter(OrderDetailPresenter.class)
public class OrderDetailActivity extends BaseActivity2<OrderDetailPresenter> {

    /**
     * Each view field is assigned in initViews and read only by showOrderInfo.
     */
    private AsyncImageView avatarView;
    private TextView nameText;
    private TextView statusText;
    private TextView moneyText;
    private LinearLayout courseListLayout;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView payTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_order_detail);
    }

    @Override
    public void initViews() {
        super.initViews();
        avatarView = (AsyncImageView) findView(R.id.avatar);
        nameText = (TextView) findView(R.id.name);
        statusText = (TextView) findView(R.id.status);
        moneyText = (TextView) findView(R.id.money);
        courseListLayout = (LinearLayout) findView(R.id.course_list);
        orderIdText = (TextView) findView(R.id.order_id);
        orderTimeText = (TextView) findView(R.id.order_time);
        payTimeText = (TextView) findView(R.id.pay_time);
    }

    /**
     * The name and avatar come from the MineModel singleton, not from the order, and are set only
     * when logged in; otherwise they keep their layout defaults. Course rows are appended to
     * whatever courseListLayout already holds.
     */
    void showOrderInfo(OrderInfo orderInfo) {
        if (MineModel.getInstance().isLoggedIn()) {
            nameText.setText(MineModel.getInstance().getParentInfo().mName);
            avatarView.setUrl(MineModel.getInstance().getParentInfo().getAvatar());
        }
        statusText.setText(orderInfo.getStatusStr());
        statusText.setTextColor(getResources().getColor(orderInfo.getStatusColor()));
        if (orderInfo.mItems != null && orderInfo.mItems.size() > 0) {
            int count = orderInfo.mItems.size();
            LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
            for (int i = 0; i < count; i++) {
                // Inflating against the list with attachToRoot false gives the row the list's
                // layout params, and addView below attaches it. A null item still adds a blank
                // row.
                View itemView = inflater.inflate(R.layout.mine_item_course_type, courseListLayout,
                        false);
                TextView nameText = (TextView) itemView.findViewById(R.id.course_name);
                TextView numText = (TextView) itemView.findViewById(R.id.course_num);
                OrderInfo.Item item = orderInfo.mItems.get(i);
                if (item != null) {
                    nameText.setText(item.mCourseName);
                    // For quantity 3 the text is "x 3", and the grey span covers only index 0, the
                    // "x".
                    SpannableString spannableString = new SpannableString("x " + item.mQuantity);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R
                            .color.text_grey3)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    numText.setText(spannableString);
                    // The gift tag is only ever made visible here, so rows for items that are not
                    // gifts keep the layout's own visibility for it.
                    if (item.mIsGift) {
                        itemView.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                    }
                }
                courseListLayout.addView(itemView);
            }
        }
        // Colour, 18dp size and price typeface all cover index 5 up to length minus 2 of the
        // formatted string. For a 12-character string that is characters 5 to 9. Below 7
        // characters the end would fall before the start and setSpan throws.
        String payMoney = String.format(getString(R.string.pay_money), ToastUtils.formatPrice(orderInfo.mPayFee));
        SpannableString ss = new SpannableString(payMoney);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_orange1)), 5,
                payMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) ViewUtils.dip2Px(this, 18)), 5, payMoney.length()
                - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomTypefaceSpan("", ToastUtils.getPriceTypeface()), 5, payMoney
                .length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(ss);
        // A single formatter serves both timestamps. DateFormat.format accepts a Number as epoch
        // milliseconds, so the stored values are passed directly.
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        orderIdText.setText("订单编号：" + orderInfo.mOrderId);
        orderTimeText.setText("下单时间：" + format.format(orderInfo.mCreateTime));
        payTimeText.setText("支付时间：" + format.format(orderInfo.mPayTime));
    }
}
