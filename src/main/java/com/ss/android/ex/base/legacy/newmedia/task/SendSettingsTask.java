/*
 * Runs once as a thread. It picks the user or app settings endpoint from the userSettings flag and
 * posts the content as JSON through HttpText. It then sends one empty message to the handler,
 * either OK or ERROR.
 */
package com.ss.android.ex.base.legacy.newmedia.task;

import android.content.Context;
import android.os.Handler;

import com.ss.android.ex.base.legacy.common.ApiRequest;
import com.ss.android.ex.base.legacy.common.utils.ApiUrlBuilder;

import org.json.JSONObject;

/**
 * Uploads the user's settings (a JSON object as text) on its own thread. Posts message 10005 when
 * the server answers "success" and 10006 otherwise.
 */
public class SendSettingsTask extends Thread {

    public static final int MSG_OK = 10005;
    public static final int MSG_ERROR = 10006;

    private final Context context;
    private final Handler handler;
    private final String content;
    private final boolean userSettings;

    public SendSettingsTask(Context context, Handler handler, String content, boolean userSettings) {
        super("SendSettingsTask");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.content = content;
        this.userSettings = userSettings;
    }

    @Override
    public void run() {
        // Starts as the error code, so a network failure, an answer that is not JSON and a
        // non-success answer all fall through to MSG_ERROR.
        int what = MSG_ERROR;
        try {
            String path = userSettings ? "/service/1/user_settings/" : "/service/1/app_settings/";
            JSONObject answer = new JSONObject(HttpText.post(ApiUrlBuilder.buildUrl(path), content));
            if (ApiRequest.isSuccess(answer)) {
                what = MSG_OK;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the handler still hears back when the request threw.
        handler.sendEmptyMessage(what);
    }
}
