/*
 * AppCompatDialog that will not show while its Activity is finishing, skips repeated show and
 * dismiss calls, and swallows any exception those calls throw. The context passed in is kept so
 * that the check can run again at every show.
 */
package com.ss.android.ex.base.widgets;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SuperDialog extends AppCompatDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    public SuperDialog(Context context) {
        this(context , 0);
    }

    public SuperDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Only an Activity context that is finishing counts as invalid; any other context, such as an
     * application context, is always valid.
     */
    public boolean isContextValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14941);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14942).isSupported && isContextValid() && !isShowing()) {
            try {
                super.show();
                if (getWindow() != null) {
                    // Every shown dialog dims what lies behind it to half strength.
                    getWindow().setDimAmount(0.5f);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14943).isSupported && isShowing()) {
            // Exceptions from the platform dismiss are dropped without logging, unlike in show.
            try {
                super.dismiss();
            } catch (Throwable e) {
            }
        }
    }

}
