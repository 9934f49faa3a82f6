/*
 * Parses a raw payment result made of semicolon-separated entries, such as
 * resultStatus={9000};memo={...};result={...}, into three string fields, then interprets the
 * status code. The constructor splits on ';' and pulls each value out with gatValue. isSuccess
 * compares the status with ALI_PAY_SUCCESS, and getPayErrorContent maps the same status to a
 * localized string resource. @Keep stops code shrinking from removing or renaming the class.
 */
package com.ss.android.ex.parent.model.bean;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.ex.parent.R;

@Keep
public class PayResult {
    private static final String TAG = "PayResult";

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Empty or null input leaves all three fields null, so isSuccess then returns false and
     * getPayErrorContent returns an empty string.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // Matches on 'result=' rather than 'result', because 'resultStatus' also begins with
            // 'result' and would otherwise overwrite this field.
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Returns the text between the first 'key={' and the last '}' of one entry. For 'memo={ok}'
     * with key 'memo', the prefix 'memo={' has length 6 and sits at index 0, and the last '}' is
     * at 8, so the result is substring(6, 8) = 'ok'. An entry with no '}' gives an end index of
     * -1, and substring throws.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        // Compares as strings, so only the exact text '9000' counts as success, and a null status
        // gives false.
        return TextUtils.equals(resultStatus, String.valueOf(ALI_PAY_SUCCESS));
    }

    /**
     * Status codes compared against resultStatus. getPayErrorContent has a case for each of them
     * except ALI_PAY_UNKOWN, whose message comes only through the default branch.
     */
    public static final int ALI_PAY_SUCCESS = 9000; // 支付成功
    public static final int ALI_PAY_PROCESSING = 8000; // 支付结果确认中
    public static final int ALI_PAY_FAIL = 4000; // 支付失败
    public static final int ALI_PAY_REPEAT = 5000; // 重复请求
    public static final int ALI_PAY_CACEL = 6001; // 用户中途取消
    public static final int ALI_PAY_NET_ERROR = 6002; // 网络连接出错
    public static final int ALI_PAY_UNKOWN = 6004; // 支付结果未知

    public String getPayErrorContent(Context context) {
        String errorContent = "";
        int status;
        try {
            // A null or non-numeric status throws NumberFormatException here and skips the switch,
            // so the method logs and returns the empty string.
            status = Integer.valueOf(resultStatus);
            switch (status) {
                // Success also maps to a message, so callers can show this text for any status;
                // unlisted numbers such as 6004 or 1234 get the unknown-result string.
                case ALI_PAY_SUCCESS:
                    errorContent = context.getString(R.string.ali_pay_success);
                    break;
                case ALI_PAY_PROCESSING:
                    errorContent = context
                            .getString(R.string.ali_pay_processing);
                    break;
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
                default:
                    errorContent = context.getString(R.string.ali_pay_unkown);
            }
        } catch (NumberFormatException e) {
            Logger.d(TAG, "ali pay resultStatus is not number!");
        }
        return errorContent;
    }
}
