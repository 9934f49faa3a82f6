/*
 * Maps network call outcomes for CommonResult<T> responses onto an IExCallback<T>, with logging,
 * toasts and server time sync along the way. The response handler records the server time first,
 * then routes the result to success with data, a network logout for two codes, a fixed toast for
 * one code, or an error callback. The failure handler drops cancelled calls silently and otherwise
 * reports a NET error and shows a network error toast. Each adapter wraps a single callback, fixed
 * at construction.
 */
package com.ss.android.ex.base.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.log.Logger2;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.ServerTimeManager;
import com.ss.android.ex.base.moduleapis.passport.IPassportService;
import com.ss.android.ex.base.utils.AppUtils2;

public class ExCallbackAdapter<T> implements e<CommonResult<T>> {
    private static final Logger2 logger = Logger2.Companion.forTag(ExCallbackAdapter.class);
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Receives onSuccess or onError, and its isEnabled only gates the generic server-message
     * toast.
     */
    private final IExCallback<T> callback;

    public ExCallbackAdapter(@NonNull IExCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void a(b_2<CommonResult<T>> call, w<CommonResult<T>> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, 14575).isSupported) {
            return;
        }
        CommonResult<T> commonResult = response.e();
        logMessage("url:" + call.h().b());
        logMessage("res:" + response.b());
        // Runs before any branch, so the time sync happens even for error responses as long as a
        // body with a positive ts exists.
        syncServerTime(commonResult, response);
        logMessage("url:" + call.h().b());
        if (commonResult == null) {
            logMessage("onResponse commonResult null");
            // The code -1 with an empty message marks a response that had no body.
            callback.onError(IExCallback.ERROR.ENVIRONMENT, -1, "");
        } else if (!response.d()) {
            logMessage("onResponse isSuccessful false ");
            callback.onError(IExCallback.ERROR.ENVIRONMENT, commonResult.errNo, commonResult.errTips);
            if (!TextUtils.isEmpty(commonResult.errTips)) {
                logMessage(" onResponse fail : " + commonResult.errTips);
                AppUtils2.showToast(commonResult.errTips);
            }
        } else {
            logMessage("onResponse isSuccessful");
            logMessage("commonResult != null: error_Code:" + commonResult.errNo + " error_message:" + commonResult.errTips);
            // With errNo 0 the data field goes to onSuccess as is, and it may be null if the JSON
            // had no data.
            if (commonResult.errNo == 0) {
                ExLog.log("ExCallbackAdapter onResponse isSuccessful commonResult != null: error_Code:" + commonResult.errNo + " error_message:" + commonResult.errTips);
                callback.onSuccess(commonResult.data);
            } else if (isLogoutErrorCode(commonResult.errNo)) {
                ServiceManager.getService(IPassportService.class).logoutOfNetwork();
            } else if (200013 == commonResult.errNo) {
                AppUtils2.showToast("预约失败\n课程开发中，敬请期待");
                callback.onError(IExCallback.ERROR.ENVIRONMENT, commonResult.errNo, "");
            } else {
                // The server message is toasted only when the callback is enabled and the tips are
                // non-empty, and onError fires either way.
                if (callback.isEnabled() && !TextUtils.isEmpty(commonResult.errTips)) {
                    AppUtils2.showToast(commonResult.errTips);
                }
                callback.onError(IExCallback.ERROR.ENVIRONMENT, commonResult.errNo, commonResult.errTips);
            }
        }
    }

    @Override
    public final void a(b_2<CommonResult<T>> call, Throwable t) {
        if (PatchProxy.proxy(new Object[]{call, t}, this, patchRedirect, false, 14576).isSupported) {
            return;
        }
        // A cancelled call, where call.f() is true, stops here without notifying the callback or
        // showing a toast.
        if (call.f()) {
            logger.logTagged("net call cancel: %s", call);
            return;
        }

        // Non-cancelled failures report code -1 with an empty message under NET, which keeps them
        // apart from the ENVIRONMENT errors above.
        callback.onError(IExCallback.ERROR.NET, -1, "");

        ExLog.log("ExCallbackAdapter onFailure " + t.getMessage());
        if (call.h() != null) {
            ExLog.log("ExCallbackAdapter onFailure " + call.h().b());
        }
        // Shown whatever callback.isEnabled returns.
        AppUtils2.showToastRes(R.string.net_error);
    }

    // Aligns the local clock with the server timestamp using the reference time header
    private static void syncServerTime(CommonResult<?> commonResult, w<?> response) {
        if (PatchProxy.proxy(new Object[]{commonResult, response}, null, patchRedirect, true, 14577).isSupported) {
            return;
        }
        // A missing body or response, missing headers, ts of 0 or less, a missing header, or a
        // non-numeric header value each end the sync quietly; only a positive ts together with a
        // parseable header reaches setServerTime(localTime, serverTime).
        if (commonResult == null || response == null) {
            return;
        }
        com.bytedance.retrofit2.a.d headers = response.a();
        if (headers == null) {
            return;
        }
        final long serverTime = commonResult.timestamp;
        if (serverTime <= 0) {
            return;
        }
        final String xExkLocalReferenceTime = "X-EXK-Local-Reference-Time";
        com.bytedance.retrofit2.a.b field = headers.a(xExkLocalReferenceTime);
        if (field == null) {
            return;
        }
        try {
            long localTime = Long.parseLong(field.b());
            ServerTimeManager.getInstance().setServerTime(localTime, serverTime);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefixes every message with the class name before handing it to ExLog.
     */
    private void logMessage(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 14578).isSupported) {
            return;
        }
        ExLog.log("ExCallbackAdapter:" + content);
    }

    // Error codes that force a logout
    private boolean isLogoutErrorCode(int errorCode) {
        return errorCode == 100003 || errorCode == 100001;
    }
}
