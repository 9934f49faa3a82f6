/*
 * Wraps the map a payment SDK returns, keeping only the resultStatus, result and memo entries, and
 * turns the status into a success check and a localized message. The status stays a string;
 * getPayErrorContent parses it only when a message is asked for.
 */
package com.ss.android.ex.parent.alipay;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ss.android.ex.parent.R;

import java.util.Map;

@Keep
public class PayResult {
    private static final String TAG = "PayResult";

    /**
     * 9000： 支付成功 8000： 处理中 4000： 支付失败
     * 5000： 重复请求 6001： 取消 6002： 网络连接出错 6004： 支付结果未知
     * 其他：未知
     */
    private static final int ALI_PAY_SUCCESS = 9000;
    private static final int ALI_PAY_PROCESSING = 8000;
    private static final int ALI_PAY_FAIL = 4000;
    private static final int ALI_PAY_REPEAT = 5000;
    private static final int ALI_PAY_CACEL = 6001;
    private static final int ALI_PAY_NET_ERROR = 6002;
    private static final int ALI_PAY_UNKOWN = 6004;

    // 支付的返回结果
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, and any key that is missing leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched with TextUtils.equals, so matching is exact and case-sensitive, and any
        // other key is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result
                + "}";
    }

    public String getResult() {
        return result;
    }

    /**
     * The check compares strings, so only exactly "9000" counts; a null status or one with spaces
     * is not success.
     */
    public boolean isSuccess() {
        return TextUtils.equals(resultStatus, String.valueOf(ALI_PAY_SUCCESS));
    }

    /**
     * Returns a message for success and processing statuses as well, not only for failures.
     */
    public String getPayErrorContent(Context context) {
        String errorContent = "";
        try {
            // A null or non-numeric status throws NumberFormatException here, skipping the switch
            // so the empty string is returned; any other number, for example 6004, falls to the
            // default unknown message.
            int status = Integer.valueOf(resultStatus);
            switch (status) {
                case ALI_PAY_FAIL:
                    errorContent = context.getString(R.string.ali_pay_fail);
                    break;
                case ALI_PAY_REPEAT:
                    errorContent = context.getString(R.string.ali_pay_repeat);
                    break;
                case ALI_PAY_CACEL:
                    errorContent = context.getString(R.string.ali_pay_cancel);
                    break;
                case ALI_PAY_NET_ERROR:
                    errorContent = context.getString(R.string.ali_pay_net_error);
                    break;
                case ALI_PAY_PROCESSING:
                    errorContent = context.getString(R.string.ali_pay_processing);
                    break;
                case ALI_PAY_SUCCESS:
                    errorContent = context.getString(R.string.ali_pay_success);
                    break;
                default:
                    errorContent = context.getString(R.string.ali_pay_unkown);
                    break;
            }
        } catch (NumberFormatException e) {
            //ignore
        }
        return errorContent;
    }
}
