/*
 * Decides whether to show the SSO screen and holds the host-supplied depend that both it and
 * LarkSSOActivity use for check times and completion. launchSsoIfNeeded needs setDepend to have
 * been called first. It returns early when the depend reports that the check has passed or is not
 * required. Otherwise, after a short delay, it starts the activity only if the last check is over
 * 30 days old and no local validation file matches. The singleton is created lazily by the
 * holder-class idiom, which the JVM's class initialization makes thread-safe.
 */
package com.bytedance.sso.lark;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class LarkSSOManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static LarkSSOManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8903);
        return proxy.isSupported ? (LarkSSOManager) proxy.result : InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final LarkSSOManager INSTANCE = new LarkSSOManager();
    }

    private LarkSSOManager() {
    }

    /**
     * Null until setDepend is called; every other method here, and LarkSSOActivity through
     * getDepend, dereferences it.
     */
    private ILarkSSODepend depend;

    /**
     * set the SSO depend
     *
     * @param depend ILarkSSODepend implementation
     */
    public void setDepend(@NonNull ILarkSSODepend depend) {
        this.depend = depend;
    }

    /**
     * Package-private, so only classes in this package reach the depend; the NonNull promise holds
     * only after setDepend.
     */
    @NonNull
    ILarkSSODepend getDepend() {
        return depend;
    }

    public void launchSsoIfNeeded(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8904).isSupported) {
            return;
        }
        if (depend == null) {
            throw new IllegalStateException("You must set a ILarkSSODepend before invoke this method");
        }
        if (depend.isSsoPassed(activity)) {
            return;
        }
        if (!depend.isSsoRequired(activity)) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, normally the main thread. The expiry and file checks run when the
        // 500 ms delay ends, not at call time.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8909).isSupported) {
                    return;
                }
                if (isSsoExpired() && !isValidatedLocally(activity)) {
                    activity.startActivity(new Intent(activity, LarkSSOActivity.class));
                }
            }
        }, 500);
    }

    private boolean isSsoExpired() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8905);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long lastCheckTime = depend.getLastCheckTime();
        // Zero means never checked. A check 31 days ago gives a difference above 30 × 86,400,000 =
        // 2,592,000,000 ms, so it is expired; a check 29 days ago is not.
        return lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime > TimeUnit.DAYS.toMillis(30);
    }

    private boolean isValidatedLocally(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8906);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            String validationFilePath = depend.getValidationFilePath();
            // A null or empty path falls back to validation.prop in the app's external cache dir;
            // getExternalCacheDir can return null when external storage is unavailable, which
            // throws here and ends in the catch, yielding false.
            if (TextUtils.isEmpty(validationFilePath)) {
                validationFilePath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "validation.prop";
            }
            File validationFile = new File(validationFilePath);
            if (validationFile.exists() && validationFile.canRead() && validationFile.isFile()) {
                Properties properties = new Properties();
                try (FileInputStream inputStream = new FileInputStream(validationFile)) {
                    properties.load(inputStream);
                }
                // The file counts only when its "message" property equals a fixed marker value; a
                // missing key gives null, so the check returns false.
                if (TextUtils.equals(properties.getProperty("message"), "Achilles")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
