/*
 * Builds BridgeResult values for common bridge replies: success, error, no privilege, method not
 * found and parameter errors, with or without JSON data. Each method first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect and, when the returned result reports isSupported,
 * returns that result instead of running its own body. The empty-data builders all end in
 * createEmptyDataResult, which maps an integer code to a BridgeResult.b factory call with a fresh
 * empty JSONObject. The no-argument variants only supply a default message from BridgeConstants
 * and delegate to the one-argument form, so both proxy checks run in turn.
 */
package com.ss.android.ex.classroom.slide;

import com.bytedance.sdk.bridge.model.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * 构建{@link BridgeResult} 提供一些常用的构建方法
 */
public class BridgeUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class; being static, one value covers all its
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static BridgeResult createEmptyDataResult(final String msg, final int code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, code}, null, changeQuickRedirect, true, 23045);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Codes used by the callers below: 0 error, 1 success, -1 no privilege, -2 method not
        // found, -3 parameter error. Any other code yields null, but every caller in this class
        // passes one of these five, so that branch is not reached from here.
        final BridgeResult result;
        switch (code) {
            case -3:
                result = BridgeResult.b.d(msg, new JSONObject());
                break;
            case -2:
                result = BridgeResult.b.b(msg, new JSONObject());
                break;
            case -1:
                result = BridgeResult.b.createNoPreviledgeResult(msg, new JSONObject());
                break;
            case 0:
                // Codes 0 and 1 call the same name a, told apart only by argument order: message
                // then JSONObject here, JSONObject then message for code 1.
                result = BridgeResult.b.a(msg, new JSONObject());
                break;
            case 1:
                result = BridgeResult.b.a(new JSONObject(), msg);
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * 构建错误,返回"error", 不返回任何数据 in 异常.
     *
     * @param errMsg 错误描述.
     * @return {@link BridgeResult}
     */
    public static BridgeResult createErrorEmptyDataResult(String errMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true, 23046);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Code 0 with the caller's message and an empty JSONObject.
        return createEmptyDataResult(errMsg, 0);
    }

    /**
     * 构建未知错误，返回"error", 不返回任何数据 in 异常.
     *
     * @return {@link BridgeResult}.
     */
    public static BridgeResult createErrorEmptyDataResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23047);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Goes through the one-argument form, so its proxy check also runs; the message becomes
        // "error".
        return createErrorEmptyDataResult(BridgeConstants.MESSAGE_ERROR);
    }

    /**
     * 构建错误,返回"error", 返回数据, in 异常或者验证失败.
     *
     * @param data 错误数据.
     * @return {@link BridgeResult}
     */
    public static BridgeResult createErrorDataResult(JSONObject data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 23048);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Same message-first a overload as code 0, but it carries the caller's JSONObject instead
        // of a new empty one.
        return BridgeResult.b.a(BridgeConstants.MESSAGE_ERROR, data);
    }

    /**
     * Context 为null的错误结果.
     *
     * @return {@link BridgeResult}.
     */
    public static BridgeResult createContextNullErrorResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23049);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // An error with code 0 and the fixed message "Context is null".
        return createErrorEmptyDataResult("Context is null");
    }

    /**
     * 构建成功,返回"success", 不返回任何数据, in 操作成功.
     *
     * @param successMsg success 信息.
     * @return {@link BridgeResult}
     */
    public static BridgeResult createSuccessEmptyDataResult(String successMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{successMsg}, null, changeQuickRedirect, true, 23050);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Code 1, the data-first a overload with an empty JSONObject.
        return createEmptyDataResult(successMsg, 1);
    }

    /**
     * 构建成功,返回"success", 不返回任何数据, in 操作成功.
     *
     * @return {@link BridgeResult}
     */
    public static BridgeResult createSuccessEmptyDataResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23051);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // The message becomes "success" by way of the one-argument form.
        return createSuccessEmptyDataResult(BridgeConstants.MESSAGE_SUCCESS);
    }

    /**
     * 构建成功,返回"success", 返回数据, in 操作成功.
     *
     * @return {@link BridgeResult}
     */
    public static BridgeResult createSuccessDataResult(JSONObject data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 23052);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Same data-first overload as code 1, with the caller's data and "success".
        return BridgeResult.b.a(data, BridgeConstants.MESSAGE_SUCCESS);
    }

    /**
     * 构建无权限结果, 不返回任何数据.
     *
     * @param failMsg 操作失败描述.
     * @return {@link BridgeResult}
     */
    public static BridgeResult createNoPrivilegeEmptyDataResult(String failMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{failMsg}, null, changeQuickRedirect, true, 23053);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Code -1 selects createNoPreviledgeResult with an empty JSONObject.
        return createEmptyDataResult(failMsg, -1);
    }

    /**
     * 构建无权限结果,返回"noPrivilege", 不返回任何数据.
     *
     * @return {@link BridgeResult}
     */
    public static BridgeResult createNoPrivilegeResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23054);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Fixed message "noPrivilege" passed on with code -1.
        return createNoPrivilegeEmptyDataResult(BridgeConstants.MESSAGE_NO_PRIVILEGE);
    }

    /**
     * 构建方法不存在.
     *
     * @param errMsg 错误信息.
     * @return 错误信息的{@link BridgeResult}.
     */
    public static BridgeResult createMethodNotFountEmptyDataResult(String errMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true, 23055);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Code -2 selects BridgeResult.b.b with an empty JSONObject.
        return createEmptyDataResult(errMsg, -2);
    }

    /**
     * 构建参数错误
     *
     * @param errMsg 错误信息.
     * @return 错误信息的{@link BridgeResult}.
     */
    public static BridgeResult createParamsErrorEmptyDataResult(String errMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true, 23056);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        // Code -3 selects BridgeResult.b.d with an empty JSONObject.
        return createEmptyDataResult(errMsg, -3);
    }
}
