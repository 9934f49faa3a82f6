/*
 * Holds one order as Gson parses it from the JSON keys named in each @SerializedName, with its
 * line items in the nested Item type. getStatusStr and getStatusColor both switch on mStatus. The
 * first maps codes 1 to 6 to fixed Chinese status labels. The second picks an orange color
 * resource for codes 2, 3 and 6 and grey for every other code. Both types implement Serializable,
 * so a whole order, items included, can travel through Java serialization.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.parent.R;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {

    @SerializedName("user_id")
    public long mUserId;

    @SerializedName("order_id")
    public long mOrderId;

    @SerializedName("total_fee")
    public int mTotalFee;

    @SerializedName("pay_fee")
    public int mPayFee;

    @SerializedName("pay_way")
    public int mPayWay;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("pay_order_no")
    public String mPayOrderNum;
    @SerializedName("pay_time")
    public long mPayTime;
    @SerializedName("create_time")
    public long mCreateTime;

    @SerializedName("items")
    public List<Item> mItems;

    /**
     * 获取状态显示文案
     */
    public String getStatusStr() {
        // Any status outside 1 to 6 falls to the default and returns this empty string, never
        // null.
        String statusStr = "";
        switch (mStatus) {
            case 1:
                statusStr = "支付成功";
                break;
            case 2:
                statusStr = "待支付";
                break;
            case 3:
                statusStr = "支付中";
                break;
            case 4:
                statusStr = "交易失败";
                break;
            case 5:
                statusStr = "已关闭";
                break;
            case 6:
                statusStr = "已取消";
                break;
            default:
                break;
        }
        return statusStr;
    }


    /**
     * 根据订单状态获取状态显示文案颜色
     */
    public int getStatusColor() {
        int color;
        // Codes 2, 3 and 6 share orange; any other value goes to the default and gets grey, so
        // mStatus 4 returns R.color.grey4. The result is a color resource id, not a resolved color
        // value.
        switch (mStatus) {
            case 2:
            case 3:
            case 6:
                color = R.color.orange1;
                break;
            default:
                color = R.color.grey4;
        }

        return color;
    }

    /**
     * One line of an order. Quantity and the gift flag are kept as sent; nothing here computes
     * totals from them.
     */
    public static class Item implements Serializable {
        @SerializedName("goods_id")
        public long mGoodsId;

        @SerializedName("quantity")
        public int mQuantity;

        @SerializedName("is_gift")
        public boolean mIsGift;

        @SerializedName("course_id")
        public long mCourseId;

        @SerializedName("name")
        public String mCourseName;
    }

}
