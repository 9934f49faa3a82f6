/*
 * Parameters for starting a payment, read from JSON: signed order info with its signature and sign
 * type, a pay URL, and an app ID, partner ID, prepay ID, package, nonce and timestamp. Every
 * field, the timestamp included, is kept as a string.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderOnPayingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("order_info")
    public String mOrderInfo;

    @SerializedName("sign")
    public String mSign;

    @SerializedName("sign_type")
    public String mSignType;

    @SerializedName("url")
    public String mPayUrl;

    @SerializedName("appid")
    public String mAppId;

    @SerializedName("partnerid")
    public String mParnerId;

    @SerializedName("prepayid")
    public String mPrepayId;

    @SerializedName("package")
    public String mPackage;

    @SerializedName("noncestr")
    public String mNonceStr;

    @SerializedName("timestamp")
    public String mTimestamp;

}
