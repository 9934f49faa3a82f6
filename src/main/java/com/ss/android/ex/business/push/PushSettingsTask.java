/*
 * Requests push settings from a server and hands the returned settings object to
 * MotivationOrderStatusSwitchMap. The URL gets the push configuration's request parameters
 * appended. Each failure (throttled, offline, request error, empty body or unparsable JSON) logs
 * and returns without applying anything. run() performs the request synchronously on whichever
 * thread calls it.
 */
package com.ss.android.ex.business.push;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.push.MotivationOrderStatusSwitchMap;
import com.bytedance.push.PushConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.CommentTeacherDialog;
import com.ss.android.message.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingsTask implements Runnable {
    // Hot-fix hook: an installed patch may take over any method below.
    public static ChangeQuickRedirect settingsPatchRedirect;

    @Override
    public void run() {
        if(PatchProxy.proxy(new Object[0], this, settingsPatchRedirect, false, 21006).isSupported) {
            return;
        }
        Application context = CommentTeacherDialog.getApplication();
        // Either condition stops the run before any request, with the same error log.
        if(isThrottled() || !NetworkUtils.isNetworkAvailable(context)) {
            Logger.e("PushSettingsRequest", "命中频控或者无网，不请求");
            return;
        }
        String url = "https://api.example/service/settings/v3/?caller_name=PushSDK";
        url = UrlUtils.addParams(url, PushConfiguration.getInstance().getRequestParams());

        String response;
        try {
            // Any exception from the request ends the run. The stack trace is printed, and it is
            // logged as well only when debug logging is on.
            response = NetworkClient.getDefault().get(url);
        } catch(Exception e) {
            e.printStackTrace();
            if(Logger.debug()) {
                Logger.e("PushSettingsRequest", "settings 请求失败：" + Log.getStackTraceString(e));
            }
            return;
        }

        if(TextUtils.isEmpty(response)) {
            Logger.e("PushSettingsRequest", "server返回为空");
            return;
        }

        JSONObject response_json = null;
        try {
            response_json = new JSONObject(response);
        } catch(JSONException e) {
            e.printStackTrace();
            Logger.e("PushSettingsRequest", "response 解析失败：" + response);
            return;
        }

        String messageStr = response_json.optString("message");
        JSONObject data = response_json.optJSONObject("data");
        // Settings are applied only when message equals "success" and data is an object. A missing
        // data.settings makes optJSONObject return null, and that null is what applySettings
        // receives.
        if(TextUtils.equals(messageStr, "success") && data != null) {
            JSONObject settings = data.optJSONObject("settings");
            MotivationOrderStatusSwitchMap.getInstance().applySettings(context, settings);
        }
    }

    private boolean isThrottled() {
        return false;
    }

}
