package com.jalrarel.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * Link encoding and the hand-off to the JD app.
 */
public class CommonUtils {
    public static final String JD_PACKAGE = "com.jingdong.app.mall";

    /** UTF-8 form encoding; the input itself when it cannot be encoded. */
    public static String encodeUrl(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static boolean isJdAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the openapp link in the JD app; false when the JD app is not there to open it. */
    public static boolean openJdApp(Context context, String openAppUrl) {
        if (!isJdAppInstalled(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openAppUrl));
        intent.setPackage(JD_PACKAGE);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
