/*
 * Stand-in for the QQ open SDK (not served): plain stand-in that never talks to QQ. b(context)
 * tells whether the QQ app is installed; a share to QQ (a) or QZone (b) is recorded and answered
 * as cancelled through the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;
    private final List<Bundle> shares = Collections.synchronizedList(new ArrayList<Bundle>());
    /** Shares requested through any instance in this process. */
    private static final List<Bundle> ALL_SHARES = Collections.synchronizedList(new ArrayList<Bundle>());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context == null ? null : context.getApplicationContext());
    }

    /** Shares requested so far, each tagged with "target" = "qq" or "qzone". */
    public List<Bundle> getShares() {
        return new ArrayList<>(shares);
    }

    /** Shares requested so far through any instance, each tagged with "target". */
    public static List<Bundle> getAllShares() {
        return new ArrayList<>(ALL_SHARES);
    }

    /** Share to a QQ chat. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    /** Share to QZone. */
    public void b(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /** Whether the QQ app is installed. */
    public boolean b(Context context) {
        Context c = context != null ? context : this.context;
        if (c == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void share(String target, Bundle params, IUiListener listener) {
        Bundle record = params == null ? new Bundle() : new Bundle(params);
        record.putString("target", target);
        shares.add(record);
        ALL_SHARES.add(record);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
