/*
 * Models one order as Gson reads it from JSON, with its status, amounts, goods, payment records
 * and installment data, and derives display values from them. Installment state takes precedence:
 * whenever installmentStatus is positive, the status label comes only from it, and the color comes
 * from it for values 1 to 5; otherwise mStatus is used. The payment records in
 * mOrderPrePayInfoList feed both the JSON array of pay times and the first-installment check.
 * Several methods first call PatchProxy.proxy with the shared changeQuickRedirect and return its
 * result when isSupported, which skips their own body.
 */
package com.ss.android.ex.base.model.bean.order;

import androidx.annotation.ColorRes;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.model.bean.cls.CalCouponDetail;
import com.ss.android.ex.base.model.bean.enums.OrderType;
import com.ss.android.ex.base.utils.DateUtils2;
import com.ss.android.ex.base.utils.JsonUtils;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 订单纪录
 */
public class OrderInfo implements Serializable{
    /**
     * Static, so neither Java serialization nor Gson's default settings include it with the
     * order's data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    // 订单ID
    @SerializedName("order_id")
    public long mOrderId;

	@SerializedName("order_id_str")
	public String orderIdStr;

    /**
     * Compared against ONCE and STAGING by isPayOnlyOnce and isFirstPayInstallment.
     */
    @SerializedName("pay_type")
    public OrderPayTimes mOrderPayTimes;

    // 支付方式
    @SerializedName("pay_infos")
    public List<OrderPayInfo> mOrderPrePayInfoList;

    @SerializedName("order_type")
    public OrderType mOrderType;

    /**
     * pay_deadline
     * 客户支付卡支成功的最后时间
     */
    @SerializedName("pay_deadline")
    public long mPayDeadline;

    //用户ID
    @SerializedName("user_id")
    public long mUserId;

    /**
     * pay_time
     * 客户支付卡支成功的时间
     */
    @SerializedName("pay_time")
    public long mPayTime;

    //创建时间
    @SerializedName("create_time")
    public long mCreateTime;

    //支付状态,详见status定义
    @SerializedName("status")
    public OrderStatus mStatus;

    // 商品列表
    @SerializedName("items")
    public List<OrderGoodsItem> mItems;

    //总金额，订单总价
    @SerializedName("total_fee")
    public int mTotalFee;

    //用户需要支付的金额
    @SerializedName("pay_fee")
    public int mPayFee;

    // 订单是否可以支付
    @SerializedName("can_be_pay")
    public Boolean mCanPay;

    /**
     * A value of zero or less means the order is not on installments. Values 1 to 5 select the
     * labels and colors in getStatusStr and getStatusColor, and 5 means fully paid.
     */
    @SerializedName("installment_status")
    private int installmentStatus;

    /**
     * Milliseconds passed to new Date in getExpireTime, where 0 means no expiry and a negative
     * value gives an empty string.
     */
    @SerializedName("expire_time")
    private long mExpireTime;

    // 可选的分期期数
    @SerializedName("fq_nums")
    private List<Integer> mInstallmentPeriods;

    @SerializedName("name")
    public String name;
    @SerializedName("region")
    public String region;
    @SerializedName("chinese_desp")
    public String chinese_desp;
    /**
     * Gson runs the implicit no-argument constructor, so 18 remains whenever the JSON has no
     * show_to_cus key.
     */
    @SerializedName("show_to_cus")
    public int show_to_cus = 18;

    /**
     * Any non-null value marks a strengthen-package order, as isStrengthenOrder checks.
     */
    @SerializedName("strengthen_package_info")
    public OrderStrengthenPackageInfo mOrderStrengthenPackageInfo;

    @SerializedName("agreenment")
    public OrderPackageAgreement mOrderPackageAgreement;

    @SerializedName("cal_coupon_list")
    public List<CalCouponDetail> calCouponList;

    public boolean isStrengthenOrder(){
        return mOrderStrengthenPackageInfo != null;
    }

    /**
     * Any positive installmentStatus counts, including values above 5 that the switches below do
     * not name.
     */
    public boolean isPayBocInstallment() {
        return installmentStatus > 0;
    }

    public boolean isBocInstallmentAllPaid() {
        return installmentStatus == 5;
    }

    public int getInstallmentStatus() {
        return installmentStatus;
    }

    /**
     * An installment order is labeled only by installmentStatus and never reaches the mStatus
     * switch. For example, status 2 yields the "pending payment, installment under review" label,
     * and status 7 yields an empty string.
     */
    public String getStatusStr() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14023);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The empty string is the result for any status that has no case.
        String statusStr = "";
        if (isPayBocInstallment()) {
            switch (installmentStatus) {
                case 1:
                    statusStr = "待付款（分期申请中）";
                    break;
                case 2:
                    statusStr = "待付款（分期审核中）";
                    break;
                case 3:
                    statusStr = "支付失败（分期审核失败）";
                    break;
                case 4:
                    statusStr = "交易成功（还款中）";
                    break;
                case 5:
                    statusStr = "交易成功";
                    break;
            }
            return statusStr;
        }

        // ORDER_UNKNOWN_5 reaches the default branch and leaves the empty string.
        switch(mStatus){
            case ORDER_WAITING_FOR_PAY:
                statusStr = "待支付";
                break;
            case ORDER_PAYING:
                statusStr = "支付中";
                break;
            case ORDER_SUCCESS:
                statusStr = "已完成";
                break;
            case ORDER_FAILED:
                statusStr = "交易失败";
                break;
            case ORDER_CLOSED:
                statusStr = "已关闭";
                break;
            case ORDER_CANCELED:
                statusStr = "已取消";
                break;
            case ORDER_REFUNDING:
                statusStr = "退费中";
                break;
            case ORDER_REFUNDED:
                statusStr = "已退费";
                break;
            case ORDER_PART_PAID:
                statusStr = "部分支付";
                break;
            default:
                break;
        }
        return statusStr;
    }

    /**
     * Returns a color resource id, not a color value. Installment states 1 to 4 use order_to_pay
     * and state 5 uses the default black, while an installmentStatus above 5 matches no case and
     * falls through to the mStatus switch.
     */
    @ColorRes
    public int getStatusColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14024);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (isPayBocInstallment()) {
            switch (installmentStatus) {
                case 1:
                    return R.color.order_to_pay;
                case 2:
                    return R.color.order_to_pay;
                case 3:
                    return R.color.order_to_pay;
                case 4:
                    return R.color.order_to_pay;
                case 5:
                    return R.color.ex_default_text_color_black;
            }
        }

        // Closed, canceled and refunded break out to the final black return, the same color the
        // default branch gives.
        switch (mStatus) {
            case ORDER_WAITING_FOR_PAY:
                return R.color.order_to_pay;
            case ORDER_PAYING:
                return R.color.order_to_pay;
            case ORDER_SUCCESS:
                return R.color.ex_default_text_color_black;
            case ORDER_FAILED:
                return R.color.order_to_pay;
            case ORDER_CLOSED:
                break;
            case ORDER_CANCELED:
                break;
            case ORDER_REFUNDING:
                return R.color.order_to_pay;
            case ORDER_REFUNDED:
                break;
            case ORDER_PART_PAID:
                return R.color.order_to_pay;
            default:
                return R.color.ex_default_text_color_black;
        }
        return R.color.ex_default_text_color_black;
    }

    public boolean isShowBocInstallmentFinishSuccessStamp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14025);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The installmentStatus == 5 test already implies a positive status, so the result matches
        // isBocInstallmentAllPaid.
        return isPayBocInstallment() && installmentStatus == 5;
    }

    /**
     * Returns true for every order, whatever its state.
     */
    public boolean showDetailPage(){
        return true;
    }

    public String getExpireTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14026);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Zero returns the "permanent" label.
        if (mExpireTime == 0) {
            return "永久";
        } else if (mExpireTime > 0) {
            // Formats the date as year-month-day, and a new formatter is built on each call.
            return DateUtils2.newDateFormat("yyyy-MM-dd").format(new Date(mExpireTime));
        }
        return "";
    }

    /**
     * A null list yields a new empty list that is not stored, so adding to it leaves this order
     * unchanged. A non-null list is returned itself, so changes to it do affect the order.
     */
    public List<Integer> getPeriods() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14027);
        if (proxyResult.isSupported) {
            return (List<Integer>) proxyResult.result;
        }
        return mInstallmentPeriods == null ? new ArrayList<Integer>() : mInstallmentPeriods;
    }

    public long getPayDeadline() {

        return mPayDeadline;
    }

    public boolean isPayDeadlineExpires() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14028);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Compares the deadline with the current time from DateUtils2.newChinaCalendar. A deadline
        // at or before now counts as expired, including 0 when pay_deadline was absent from the
        // JSON.
        return getPayDeadline() - DateUtils2.newChinaCalendar().getTimeInMillis() <= 0;
    }

    /**
     * 获取支付时间数组的JSON字符串
     */
    public String getOrderPayTimeForProtocol() {
        // Collects each payment record's payTime in list order and serializes the list with
        // JsonUtils.toJson2. A record without pay_time contributes 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14029);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An empty list of payment records short-circuits to the literal "[]".
        if (CollectionUtils.isEmpty(mOrderPrePayInfoList)) {
            return "[]";
        }

        List<Long> payTimeList = new ArrayList<>();
        for (OrderPayInfo payInfo : mOrderPrePayInfoList) {
            payTimeList.add(payInfo.getPayTime());
        }

        String json = JsonUtils.toJson2(payTimeList);
        return json;
    }

    public long getOrderPayTime() {
        return mPayTime;
    }

    public boolean isCanPay() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14030);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mCanPay;
    }

    /**
     * 是否单次支付
     */
    public boolean isPayOnlyOnce(){
        return mOrderPayTimes == OrderPayTimes.ONCE;
    }

    /**
     * 是否首付款分期
     */
    public boolean isFirstPayInstallment(){
        return mOrderPayTimes == OrderPayTimes.STAGING;
    }

    // 是否已支付第一笔
    public boolean isFirstPayInstallmentPaied() {
        // Answers from the first record whose stageId is 1, by its payStatus alone. Later stage-1
        // records are ignored, and an empty list or no stage-1 record gives false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14031);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (CollectionUtils.isNotEmpty(mOrderPrePayInfoList)) {
            for (OrderPayInfo payInfo : mOrderPrePayInfoList) {
                if (payInfo.stageId == 1) {
                    return payInfo.payStatus == PayStatus.PAY_SUCCESS;
                }
            }
        }
        return false;
    }
}
