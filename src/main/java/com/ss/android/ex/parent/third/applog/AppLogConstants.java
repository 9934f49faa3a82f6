/*
 * Fixed analytics identifiers: the app id passed to AppLog, plus an app name and a default channel
 * string.
 */
package com.ss.android.ex.parent.third.applog;

/**
 * app_name：gogokid英语
 * app_id：1277
 * 渠道：local
 */
public class AppLogConstants {

    public static final String APP_NAME = "gogokid英语";
    public static final String APP_CHANEL = "local";
    public static final int APPID = 1277;
}
