/*
 * Holds the outcome of a payment call: a status code, a result payload and a memo. The values come
 * either from parsing a raw semicolon-separated string or from copying them out of a key/value
 * map. isSuccess and isCancel compare the status text against the numeric codes declared here.
 * getPayErrorContent turns the status into a localized message from string resources. toString,
 * gatValue, isSuccess, isCancel and getPayErrorContent each first pass the call to the Robust
 * redirect in changeQuickRedirect, and they return its result instead of running their own body
 * when it reports the call as supported.
 */
package com.ss.android.ex.base.model.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付宝支付结果实体类
 */

@Keep
public class PayResult implements Serializable {

    /**
     * resultStatus holds these codes as text. getPayErrorContent gives each of them except
     * ALI_PAY_UNKOWN a message of its own; ALI_PAY_UNKOWN gets the default message, as does any
     * code not listed here.
     */
    public static final int ALI_PAY_SUCCESS = 9000;
    public static final int ALI_PAY_PROCESSING = 8000;
    public static final int ALI_PAY_FAIL = 4000;
    public static final int ALI_PAY_REPEAT = 5000;
    public static final int ALI_PAY_CACEL = 6001;
    public static final int ALI_PAY_NET_ERROR = 6002;
    public static final int ALI_PAY_UNKOWN = 6004;


    private static final String TAG = "PayResult";
    /**
     * Static patch hook that each proxied method checks before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    // 返回码
    private String resultStatus;
    /**
     * Payload text. When parsing a raw string, it is filled only from a segment that starts with
     * "result=".
     */
    private String result;
    // 描述信息
    private String memo;





    /**
     * Null or empty input leaves all three fields null. Otherwise the text is split on ';' and
     * each segment, such as resultStatus={9000}, is matched by its key prefix. If a key appears
     * twice, the later segment wins. Segments that match no key are ignored.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // The '=' is needed because the segment resultStatus={9000} also starts with "result";
            // without it, the status segment would also be handled as the result segment.
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * A null map leaves every field null. Keys must match exactly; other keys are ignored, and a
     * missing key leaves its field null.
     */
    public PayResult(Map<String, String> result) {
        if (result == null)
            return;

        for (String key : result.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = result.get(key);
            } else if (TextUtils.equals(key, "result")) {
                this.result = result.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = result.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Fields appear in the order status, memo, result. For example, status "9000", memo "ok"
        // and a null result print as resultStatus={9000};memo={ok};result={null}.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13530);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("resultStatus={").append(resultStatus);
        sb.append("};memo={").append(memo);
        sb.append("};result={").append(result);
        sb.append("}");
        return sb.toString();
    }

    private String gatValue(String content, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, key}, this, changeQuickRedirect, false, 13531);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Takes the text after the first key={ and before the last '}' in the segment. For
        // resultStatus={9000} the prefix is 14 characters long and the last '}' is at index 18, so
        // substring(14, 18) gives 9000.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13532);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A plain text comparison with "9000": a null status, or one with spaces or leading zeros
        // such as "09000", is not a success.
        return TextUtils.equals(resultStatus, String.valueOf(ALI_PAY_SUCCESS));
    }

    public boolean isCancel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13533);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Same text comparison against "6001", so only that exact string counts as cancelled.
        return TextUtils.equals(resultStatus, String.valueOf(ALI_PAY_CACEL));
    }

    public String getPayErrorContent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13534);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Starts empty so that a status that cannot be parsed returns "" once the exception has
        // been logged.
        String errorContent = "";
        try {
            // Integer.valueOf throws NumberFormatException for null as well as for non-digit text,
            // so both cases end in the catch below.
            int status = Integer.valueOf(resultStatus);
            switch (status) {
                case ALI_PAY_SUCCESS:
                    errorContent = context.getString(R.string.ali_pay_success);
                    break;
                case ALI_PAY_PROCESSING:
                    errorContent = context.getString(R.string.ali_pay_processing);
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
                // Covers 6004 and any other number, for example 1234.
                default:
                    errorContent = context.getString(R.string.ali_pay_unkown);
            }
        } catch (NumberFormatException e) {
            Logger.d(TAG, "ali pay resultStatus is not number!");
        }
        return errorContent;
    }


}
