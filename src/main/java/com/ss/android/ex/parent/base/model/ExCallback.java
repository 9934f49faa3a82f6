/*
 * Turns each network response into one onSuccess or onError call, for subclasses to override.
 * Responses with code 0 reach onSuccess; any other outcome reaches onError and may show a toast.
 * Server time is synced from any response that carries it, and cancelled calls are only logged.
 */
package com.ss.android.ex.parent.base.model;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.ss.android.account.AccountSession;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.model.ServerTimeSync;

/**
 * 网络请求回调
 * <p>
 * 1.ERROR表明该次请求最终结果<br>
 * 2.若错误码为session 过期,则会执行{@link AccountSession#logout()}<br>
 */
public class ExCallback<T> implements Callback<ApiResponse<T>> {

    private static final String TAG = ExCallback.class.getSimpleName();

    public void onSuccess(T data) {

    }

    /**
     * @param errorCode 请求失败调用场景：
     *                  1.成功返回，但返回的errorCode != 0 该error为{@see ERROR.ENVIRONMENT}，errorCode通过{@see ApiResponse#code}拿到
     *                  2.因网络问题导致的失败{@see ERROR.NET},errorCode==-1
     */
    public void onError(ERROR error, int errorCode, String message) {

    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, SsResponse<ApiResponse<T>>
        response) {
        // May be null; every later read of res is guarded for that case.
        ApiResponse res = response.e();
        if (response.d() && res != null) {
            if (res.code == 0) {
                onSuccess((T) res.data);
            } else {
                // Logout happens before onError, so a subclass handling the error already sees the
                // logged-out session.
                if (isSessionInvalid(res.code)) {
                    AccountSession.getInstance().logout();
                }
                onError(ERROR.ENVIRONMENT, res.code, res.message);
                if (!TextUtils.isEmpty(res.message)){
                    ToastUtils.show(res.message);
                }
            }
        } else {
            // With no usable body the error code falls back to -1 and the message to an empty
            // string, so no toast is shown.
            onError(ERROR.ENVIRONMENT, res != null ? res.code : -1, res != null ? res.message : "");
            if (res != null && !TextUtils.isEmpty(res.message)){
                ToastUtils.show(res.message);
            }
        }

        // Runs after the callbacks, on both success and error paths; a time of 0 or less is
        // skipped.
        if (res != null) {
            if (res.serverTime > 0) {
                ServerTimeSync.getInstance().sync(res.serverTime);
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        // A cancelled call gets no onError, so subclasses hear nothing for it.
        if (call.isCanceled()) {
            Log.d(TAG, "net call cancel : "+call);
        } else {
            onError(ERROR.NET, -1, "");
            ToastUtils.show(R.string.net_error);
        }
    }

    /**
     * 判断是否session过期
     */
    private boolean isSessionInvalid(int errorCode) {
        return errorCode == 100003 ||
            errorCode == 100001;
    }

    public enum ERROR {
        NET,
        ENVIRONMENT
    }

}
