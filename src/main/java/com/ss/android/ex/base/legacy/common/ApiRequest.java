/*
 * Abstract base for requests whose JSON reply counts as a success when its message field matches
 * success. The constructors fill in NORMAL priority, and a null url when none is given, and pass
 * both to BaseRequest.
 */
package com.ss.android.ex.base.legacy.common;

import com.bytedance.frameworks.baselib.network.dispatcher.BaseRequest;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于api服务接口基类，判断message字段值为success表示成功
 */

public abstract class ApiRequest extends BaseRequest {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isSuccess(JSONObject response) throws JSONException {
        // When patchRedirect supplies a handler, PatchProxy sets isSupported and its result
        // replaces the check below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 12751);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null response, or any message other than the exact lowercase string success, gives
        // false.
        if (response != null && "success".equals(response.optString("message"))) {
            return true;
        }
        return false;
    }

    public ApiRequest(String url, IRequest.Priority priority) {
        super(url, priority);
    }
    public ApiRequest(String url) {
        this(url, IRequest.Priority.NORMAL);
    }
    public ApiRequest() {
        this(null, IRequest.Priority.NORMAL);
    }
}
