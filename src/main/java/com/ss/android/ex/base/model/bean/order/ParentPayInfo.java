/*
 * Holds the payment side of an order, read by Gson from JSON keys such as order_id and pay_fee,
 * and kept Serializable. Every field is public, and all but antPayInstallment and the
 * zyFqNums-free installment list also have a getter and setter that only read or write it.
 * hasValidAnt is the only logic here. It combines optionalPayWayList and antPayInstallment to
 * decide whether installment payment can be offered, after first letting the Robust patch proxy
 * supply an answer.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ParentPayInfo implements Serializable {
    /**
     * Robust patch hook passed to PatchProxy in hasValidAnt; when the returned result is not
     * marked supported, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("order_id") public long orderId;
    @SerializedName("order_id_str") public String orderIdStr;
    @SerializedName("pay_order_id") public long payOrderId;
    @SerializedName("pay_order_id_str") public String payOrderIdStr;
    @SerializedName("stage_id") public int stageId;
    @SerializedName("currency") public String currency;
    @SerializedName("pay_fee") public int payFee;
    @SerializedName("pay_status") public int payStatus;
    @SerializedName("pay_deadline") public long payDeadline;
    /**
     * canBePayCode is carried as a separate int next to this flag, and nothing in this class reads
     * either one.
     */
    @SerializedName("can_be_pay") public boolean canBePay;
    @SerializedName("can_be_pay_code") public int canBePayCode;
    @SerializedName("pay_way") public int payWay;
    @SerializedName("channel_order_no") public String channelOrderNo;
    @SerializedName("pay_time") public long payTime;
    @SerializedName("optional_pay_way_list") public List<ShowPayWay> optionalPayWayList;
    @SerializedName("qrcode_url") public String qrcodeUrl;
    /**
     * Installment options from hb_fq_items. There is no getter or setter, so callers use the field
     * directly. hasValidAnt accepts it only when it is non-empty and every item is valid.
     */
    @SerializedName("hb_fq_items") public List<AntInstallmentItem> antPayInstallment;
    /**分期期数列表**/
    @SerializedName("zy_fq_nums") public List<Integer> zyFqNums;

    /**
     * 是否真正含有可用的花呗参数
     *
     * @return true为含有，false 为否
     */
    public boolean hasValidAnt() {
        // Robust hook: if a patch answers for this method, its Boolean is returned as is and none
        // of the checks below run.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14039);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 判断花呗是否需要展示
        boolean isShowHBPay = false;
        // When CollectionUtils reports the pay-way list as empty, installment is treated as not
        // offered and the installment items are never examined.
        if (CollectionUtils.isNotEmpty(optionalPayWayList)) {
            for (ShowPayWay item : optionalPayWayList) {
                // Enum constants are singletons, so an identity check is enough; break stops at
                // the first match.
                if (item == ShowPayWay.SHOW_PAY_WAY_HUABIE) {
                    isShowHBPay = true;
                    break;
                }
            }
        }

        // Example: a pay-way list of [SHOW_PAY_WAY_WEIXIN, SHOW_PAY_WAY_ALIPAY] returns false here
        // even if valid installment items exist.
        if (!isShowHBPay) {
            return false;
        }
        // Starting from non-emptiness means an empty installment list yields false even when the
        // installment pay way is offered.
        boolean hasVaild = CollectionUtils.isNotEmpty(antPayInstallment);
        // 判断花呗的各可分期项是否均有效，有无效项则整体无效
        if (hasVaild) {
            for (AntInstallmentItem item : antPayInstallment) {
                // One invalid item rejects the whole list. Items [valid, invalid, valid] give
                // false, and the loop stops at the second item.
                if (!item.isValid()) {
                    hasVaild = false;
                    break;
                }
            }
        }
        return hasVaild;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderIdStr() {
        return payOrderIdStr;
    }

    public void setPayOrderIdStr(String payOrderIdStr) {
        this.payOrderIdStr = payOrderIdStr;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPayFee() {
        return payFee;
    }

    public void setPayFee(int payFee) {
        this.payFee = payFee;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(long payDeadline) {
        this.payDeadline = payDeadline;
    }

    public boolean getCanBePay() {
        return canBePay;
    }

    public void setCanBePay(boolean canBePay) {
        this.canBePay = canBePay;
    }

    public int getCanBePayCode() {
        return canBePayCode;
    }

    public void setCanBePayCode(int canBePayCode) {
        this.canBePayCode = canBePayCode;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public List<ShowPayWay> getOptionalPayWayList() {
        return optionalPayWayList;
    }

    public void setOptionalPayWayList(List<ShowPayWay> optionalPayWayList) {
        this.optionalPayWayList = optionalPayWayList;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public List<Integer> getZyFqNums() {
        return zyFqNums;
    }

    public void setZyFqNums(List<Integer> zyFqNums) {
        this.zyFqNums = zyFqNums;
    }
}
