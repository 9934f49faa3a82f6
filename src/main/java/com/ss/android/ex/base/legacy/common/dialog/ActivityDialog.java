package com.ss.android.ex.base.legacy.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.ss.android.ex.context.AppEnvironment;

/**
 * A SafeDialog owned by an activity, without a title; subclasses set their content in onCreate
 * and reach the owner through mContext. Without an activity it is built on the app context.
 */
public class ActivityDialog extends SafeDialog {

    protected Activity mContext;

    public ActivityDialog(Activity activity) {
        this(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public ActivityDialog(Activity activity, int themeResId) {
        super(activity != null ? (Context) activity : AppEnvironment.getAppContext(), themeResId);
        this.mContext = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Activity getActivity() {
        return mContext;
    }
}
