package com.ss.android.ex.base.legacy.newmedia.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.ex.base.legacy.common.utils.ApiUrlBuilder;

import org.json.JSONObject;

/**
 * Fetches the remote app settings on its own thread. Posts message 10008 with a Result on success
 * and 10009 on failure to the handler.
 */
public class AppSettingsTask extends Thread {

    public static final int MSG_OK = 10008;
    public static final int MSG_ERROR = 10009;

    /**
     * What the settings answer held: the app settings and, when asked for, the default settings.
     */
    public static class Result {
        public boolean hasDefaultSettings;
        public JSONObject defaultSettings;
        public JSONObject appSettings;
    }

    private final Context context;
    private final Handler handler;
    private final boolean withDefaultSettings;

    public AppSettingsTask(Context context, Handler handler, boolean withDefaultSettings) {
        super("AppSettingsTask");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.withDefaultSettings = withDefaultSettings;
    }

    @Override
    public void run() {
        Message msg = handler.obtainMessage(MSG_ERROR);
        try {
            String url = ApiUrlBuilder.buildUrl("/service/settings/v2/?app=1&default=" + (withDefaultSettings ? 1 : 0));
            JSONObject body = new JSONObject(HttpText.get(url));
            JSONObject data = body.optJSONObject("data");
            if (data != null) {
                Result result = new Result();
                result.appSettings = data.optJSONObject("app");
                result.defaultSettings = data.optJSONObject("default");
                result.hasDefaultSettings = result.defaultSettings != null;
                msg = handler.obtainMessage(MSG_OK, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendMessage(msg);
    }
}
