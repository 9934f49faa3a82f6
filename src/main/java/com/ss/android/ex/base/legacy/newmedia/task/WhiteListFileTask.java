package com.ss.android.ex.base.legacy.newmedia.task;

import android.content.Context;
import android.os.Handler;

/**
 * Downloads the white-list file (a JSON array as text) on its own thread. Posts message 106 with
 * the text on success and 107 on failure.
 */
public class WhiteListFileTask extends Thread {

    public static final int MSG_OK = 106;
    public static final int MSG_ERROR = 107;

    private final Context context;
    private final Handler handler;
    private final String url;

    public WhiteListFileTask(Context context, Handler handler, String url) {
        super("WhiteListFileTask");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            if (url != null && !url.isEmpty()) {
                handler.sendMessage(handler.obtainMessage(MSG_OK, HttpText.get(url)));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(MSG_ERROR);
    }
}
