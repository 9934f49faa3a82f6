/*
 * Stand-in for the in-house captcha SDK (not served): the captcha dialog. No dialog is shown and
 * nothing is verified: popupCheckCode answers at once as if the user closed the dialog
 * (dialogOnClose(CLOSE_BY_USER)). The request params are only stored.
 */
package com.ss.sys.ck;

import android.app.Activity;
import android.content.Context;

public final class SCCheckUtils {
    public static final int CLOSE_BY_USER = 1;

    private static volatile SCCheckUtils instance;

    private volatile String language;
    private volatile int appLogAppId;
    private volatile String appId;
    private volatile String installId;
    private volatile String deviceId;
    private volatile String channel;
    private volatile boolean dialogTouch = true;

    private SCCheckUtils() {
    }

    public static SCCheckUtils getInstance(Context context, String language, int appLogAppId, String appId,
                                           String installId, String deviceId, String channel) {
        if (instance == null) {
            synchronized (SCCheckUtils.class) {
                if (instance == null) {
                    instance = new SCCheckUtils();
                }
            }
        }
        instance.updateHttpParams(language, appLogAppId, appId, installId, deviceId, channel);
        return instance;
    }

    public void updateHttpParams(String language, int appLogAppId, String appId, String installId,
                                 String deviceId, String channel) {
        this.language = language;
        this.appLogAppId = appLogAppId;
        this.appId = appId;
        this.installId = installId;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public void popupCheckCode(Activity activity, String sessionKey, int verifyType, SCCheckListener listener) {
        if (listener != null) {
            listener.dialogOnClose(CLOSE_BY_USER);
        }
    }

    public void setDialogTouch(boolean touchable) {
        dialogTouch = touchable;
    }
}
